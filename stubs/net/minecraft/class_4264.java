// Stand-in for Minecraft's abstract button: a click or Enter/Space while focused presses it.
package net.minecraft;

/**
 * Presses on click or Enter/Space; unlike Minecraft, it plays no sound and draws only its message.
 */
public abstract class class_4264 extends class_339 {
    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public abstract void method_25306();

    @Override public void method_25348(double mouseX, double mouseY) { method_25306(); }

    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (field_22763 && field_22764 && (keyCode == 257 || keyCode == 32 || keyCode == 335)) {
            method_25306();
            return true;
        }
        return false;
    }

    @Override protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_51439(class_310.method_1551().field_1772, method_25369(), method_46426(), method_46427(), 0xFFFFFFFF, true);
    }

    @Override protected void method_47399(class_6382 output) { }
}
