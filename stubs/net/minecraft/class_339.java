// Stand-in for Minecraft's GUI widget: bounds, message, active/visible/focus flags, hover
// tracking in render, and the default mouse and key handling (left click inside -> onClick).
package net.minecraft;

/**
 * Keeps a widget's bounds, message and flags, and passes left-button clicks, releases and drags to
 * its hooks; a click here plays no sound, while Minecraft plays the button click sound before
 * onClick.
 */
public abstract class class_339 {
    private int x;
    private int y;
    public int field_22758;
    public int field_22759;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    protected boolean hovered;
    private boolean focused;
    private class_2561 message;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public void method_46421(int x) { this.x = x; }
    public void method_46419(int y) { this.y = y; }
    public void method_48229(int x, int y) {
        method_46421(x);
        method_46419(y);
    }
    public int method_25368() { return field_22758; }
    public int method_25364() { return field_22759; }
    public void method_25358(int width) { this.field_22758 = width; }

    public class_2561 method_25369() { return message; }
    public void method_25355(class_2561 message) { this.message = message; }

    public boolean method_25370() { return focused; }
    public void method_25365(boolean focused) { this.focused = focused; }
    public boolean method_25367() { return hovered || focused; }

    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (!field_22764) return;
        hovered = mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
        method_48579(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick);

    protected abstract void method_47399(class_6382 output);

    protected void method_37021(class_6382 output) { }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && method_25405(mouseX, mouseY)) {
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    public void method_25348(double mouseX, double mouseY) { }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) {
            method_25357(mouseX, mouseY);
            return true;
        }
        return false;
    }

    public void method_25357(double mouseX, double mouseY) { }

    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0) {
            method_25349(mouseX, mouseY, dragX, dragY);
            return true;
        }
        return false;
    }

    protected void method_25349(double mouseX, double mouseY, double dragX, double dragY) { }

    public boolean method_25401(double mouseX, double mouseY, double delta) { return false; }
    public boolean method_25400(char codePoint, int modifiers) { return false; }
    public boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }
}
