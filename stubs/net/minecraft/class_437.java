// Stand-in for Minecraft's screen: init at a size (children cleared first), renders its
// renderables, and sends mouse clicks, releases, drags and scrolls to its visible, active
// children, and keys and typed characters to the focused child. Escape closes it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a screen's size, widgets and focus and routes input; here any live child may take a
 * scroll, while Minecraft asks only the child under the cursor.
 */
public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_339> children = new ArrayList<>();
    private final List<class_339> renderables = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    public final void method_25423(class_310 minecraft, int width, int height) {
        this.field_22787 = minecraft;
        this.field_22793 = minecraft.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        renderables.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() { }

    public <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        renderables.add(widget);
        return widget;
    }

    protected <T extends class_339> T method_37060(T widget) {
        renderables.add(widget);
        return widget;
    }

    public List<class_339> children() { return children; }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        for (class_339 widget : renderables) widget.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    public void method_25420(class_332 graphics) { }

    public boolean method_25421() { return true; }

    public void method_25419() { field_22787.method_1507(null); }

    private List<class_339> live() {
        return children.stream().filter(c -> c.field_22764 && c.field_22763).toList();
    }

    private void setFocused(class_339 child) {
        if (focused != null && focused != child) focused.method_25365(false);
        focused = child;
        if (child != null) child.method_25365(true);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 child : live()) {
            if (child.method_25402(mouseX, mouseY, button)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        return focused != null && focused.method_25406(mouseX, mouseY, button);
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return focused != null && focused.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    public boolean method_25401(double mouseX, double mouseY, double delta) {
        for (class_339 child : live()) {
            if (child.method_25401(mouseX, mouseY, delta)) return true;
        }
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (focused != null && focused.method_25404(keyCode, scanCode, modifiers)) return true;
        // The focused child sees Escape first and method_25421 is ignored; Minecraft checks Escape
        // first, closing only when that method returns true.
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25400(char codePoint, int modifiers) {
        return focused != null && focused.method_25400(codePoint, modifiers);
    }
}
