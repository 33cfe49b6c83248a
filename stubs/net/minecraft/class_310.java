// Stand-in for the Minecraft client: one instance with a window, font, game folder, player,
// level and the current screen. Setting a screen initialises it at the window's size.
package net.minecraft;

import java.io.File;

public class class_310 {
    private static class_310 instance;

    public final class_327 field_1772 = new class_327();
    public File field_1697;
    public class_1937 field_1687;
    public class_1657 field_1724;
    private final class_1041 window;
    private final class_1144 soundManager = new class_1144();
    private final class_374 toasts = new class_374();

    public class_310(File gameDirectory, int width, int height) {
        this.field_1697 = gameDirectory;
        this.window = new class_1041(width, height);
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public class_1041 method_22683() { return window; }
    public class_1144 method_1483() { return soundManager; }
    public class_374 method_1566() { return toasts; }

    public void method_1507(class_437 screen) {
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }
}
