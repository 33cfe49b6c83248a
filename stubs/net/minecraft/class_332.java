// Stand-in for Minecraft's GUI graphics: draws nothing, but keeps the strings and item stacks
// drawn so a reader can see what a screen shows.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> drawnText = new ArrayList<>();
    public final List<class_1799> drawnItems = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) { }
    public void method_25296(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) { }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(font, text.getString(), x, y, color, shadow);
    }

    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        drawnText.add(text);
        return x + font.method_1727(text);
    }

    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        method_51433(font, text, centerX - font.method_1727(text) / 2, y, color, true);
    }

    public void method_51427(class_1799 stack, int x, int y) { drawnItems.add(stack); }
    public void method_51431(class_327 font, class_1799 stack, int x, int y) { }
}
