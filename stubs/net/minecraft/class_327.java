// Stand-in for Minecraft's font: every character is a fixed 6 pixels wide.
package net.minecraft;

public class class_327 {
    public static final int CHAR_WIDTH = 6;

    public int method_1727(String text) { return text == null ? 0 : text.length() * CHAR_WIDTH; }
    public int method_27525(class_2561 text) { return method_1727(text.getString()); }
}
