/*
 * Integer spinner made of a "-" button, a text edit box and a "+" button, keeping a value clamped
 * between minValue and maxValue and reporting it through onChange. The edit box accepts only
 * digits; its responder updates value live while typing, and commit reparses and rewrites the text
 * when Enter is pressed or an outside click takes focus away. The buttons step by one through
 * setValue, which also rewrites the box text. The position overrides keep the inner box aligned
 * when the widget moves, and focus, characters and keys reach the box only while this widget is
 * focused.
 */
package com.briderix.dynamicchestloot.client.gui.widget.modern;

import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_6382;
import org.lwjgl.glfw.GLFW;

public class ModernNumberField extends class_339 {

    private final class_342 editBox;
    private Consumer<Integer> onChange;
    private int value;

    private int minValue;
    private int maxValue;

    private class_2561 label = class_2561.method_43473();

    public ModernNumberField(int x, int y, int width, int height, class_2561 label, int initialValue, int minValue, int maxValue, Consumer<Integer> onChange) {
        super(x, y, width, height, label != null ? label : class_2561.method_43473());
        this.label = label != null ? label : class_2561.method_43473();
        this.minValue = minValue;
        this.maxValue = maxValue;
        // Clamped before anything is shown, so an initial 150 with a range of 0 to 100 becomes
        // 100.
        this.value = Math.max(minValue, Math.min(maxValue, initialValue));
        this.onChange = onChange;

        class_327 font = class_310.method_1551().field_1772;

        // The edit box sits between the "-" and "+" buttons
        int btnW = Math.min(20, Math.max(14, width / 4));
        // btnW is a quarter of the width held between 14 and 20: width 80 gives 20, so the box
        // starts at x plus 22 and is 36 wide; width 40 gives 10, raised to 14, leaving a box 8
        // wide.
        int editX = x + btnW + 2;
        int editW = width - (btnW * 2 + 4);

        // Max(1, ...) keeps the box width positive when the buttons take the whole width.
        this.editBox = new class_342(font, editX, y + (height - 8) / 2, Math.max(1, editW), 12, this.label);
        editBox.method_1858(false);
        editBox.method_1868(0xFFF5EBDC);
        editBox.method_1852(String.valueOf(value));

        // The filter rejects a minus sign and every other non-digit, so negative values are
        // reachable only with the buttons.
        this.editBox.method_1890(val -> val.isEmpty() || val.matches("\\d+"));

        // Blank text is ignored here, leaving value unchanged until commit restores the text.
        this.editBox.method_1863(val -> {
            if (val.trim().isEmpty()) {
                return;
            }
            try {
                // A digit string too large for an int throws and is swallowed, so value stays as
                // it was; typing 500 with a maximum of 100 stores 100 while the box still shows
                // 500 until commit.
                int parsed = Integer.parseInt(val.trim());
                int clamped = Math.max(this.minValue, Math.min(this.maxValue, parsed));
                this.value = clamped;
                if (this.onChange != null) {
                    this.onChange.accept(this.value);
                }
            } catch (Exception ignored) {}
        });
    }

    public ModernNumberField(int x, int y, int width, int height, String labelText, int initialValue, int minValue, int maxValue, Consumer<Integer> onChange) {
        this(x, y, width, height, labelText != null && !labelText.isEmpty() ? class_2561.method_43470(labelText) : class_2561.method_43473(), initialValue, minValue, maxValue, onChange);
    }

    public int getValue() {
        return value;
    }

    /**
     * Fires onChange even when clamping leaves the value unchanged, for example pressing "-" at
     * the minimum.
     */
    public void setValue(int val) {
        this.value = Math.max(minValue, Math.min(maxValue, val));
        this.editBox.method_1852(String.valueOf(this.value));
        if (onChange != null) {
            onChange.accept(this.value);
        }
    }

    /**
     * Pulls value up only when it falls below the new bound, and then through setValue, so
     * onChange fires.
     */
    public void setMinValue(int min) {
        this.minValue = min;
        if (this.value < min) setValue(min);
    }

    public void setMaxValue(int max) {
        this.maxValue = max;
        if (this.value > max) setValue(max);
    }

    public void setOnChange(Consumer<Integer> onChange) {
        this.onChange = onChange;
    }

    @Override
    public void method_46421(int x) {
        super.method_46421(x);
        // editBox stays null until the constructor assigns it, so this guard keeps an earlier call
        // from failing; the box x is recomputed the same way as in the constructor.
        if (editBox != null) {
            int btnW = Math.min(20, Math.max(14, field_22758 / 4));
            editBox.method_46421(x + btnW + 2);
        }
    }

    @Override
    public void method_46419(int y) {
        super.method_46419(y);
        if (editBox != null) {
            editBox.method_46419(y + (field_22759 - 8) / 2);
        }
    }

    @Override
    public void method_48229(int x, int y) {
        super.method_48229(x, y);
        if (editBox != null) {
            int btnW = Math.min(20, Math.max(14, field_22758 / 4));
            editBox.method_48229(x + btnW + 2, y + (field_22759 - 8) / 2);
        }
    }

    /**
     * Empty or unparsable text, including an overflowing digit string, restores the box to the
     * current value.
     */
    private void commit() {
        try {
            int parsed = Integer.parseInt(editBox.method_1882().trim());
            setValue(parsed);
        } catch (Exception e) {
            editBox.method_1852(String.valueOf(value));
        }
    }

    @Override
    public void method_25365(boolean focused) {
        super.method_25365(focused);
        editBox.method_25365(focused);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Ignores clicks unless both field_22763 and field_22764 are true.
        if (!field_22763 || !field_22764) return false;

        int btnW = Math.min(20, Math.max(14, field_22758 / 4));
        
        // The left btnW pixels decrement and the right btnW pixels increment; both also take
        // focus.
        if (mouseX >= method_46426() && mouseX <= method_46426() + btnW &&
            mouseY >= method_46427() && mouseY <= method_46427() + field_22759) {
            method_25365(true);
            setValue(value - 1);
            return true;
        }

        if (mouseX >= method_46426() + field_22758 - btnW && mouseX <= method_46426() + field_22758 &&
            mouseY >= method_46427() && mouseY <= method_46427() + field_22759) {
            method_25365(true);
            setValue(value + 1);
            return true;
        }

        if (method_25405(mouseX, mouseY)) {
            method_25365(true);
            editBox.method_25402(mouseX, mouseY, button);
            return true;
        } else {
            // A click outside while focused drops focus and commits, so text typed without Enter
            // is applied here.
            if (method_25370()) {
                method_25365(false);
                commit();
            }
            return false;
        }
    }

    @Override
    public boolean method_25400(char codePoint, int modifiers) {
        if (method_25370()) {
            return editBox.method_25400(codePoint, modifiers);
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (method_25370()) {
            // Enter or keypad Enter commits the typed value
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) { 
                // Commits before dropping focus so the clamped value is written back into the box
                // text.
                commit();
                method_25365(false);
                return true;
            }
            return editBox.method_25404(keyCode, scanCode, modifiers);
        }
        return false;
    }

    @Override
    protected void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        class_327 font = class_310.method_1551().field_1772;

        if (label != null && !label.getString().isEmpty()) {
            // The label is drawn 12 pixels above the widget's top, outside its own bounds.
            guiGraphics.method_51439(font, label, method_46426(), method_46427() - 12, 0xFFC7B19C, false);
        }

        int btnW = Math.min(20, Math.max(14, field_22758 / 4));

        boolean focused = method_25370();
        boolean hovered = method_25367();
        int borderColor = focused ? 0xFFE59A30 : (hovered ? 0xFF755845 : 0xFF543E31);

        RenderUtils.fillRoundedRect(guiGraphics, method_46426(), method_46427(), field_22758, field_22759, 4, 0xFF1B130F);
        RenderUtils.drawRoundedOutline(guiGraphics, method_46426(), method_46427(), field_22758, field_22759, 4, borderColor);

        boolean minusHover = mouseX >= method_46426() && mouseX <= method_46426() + btnW &&
                             mouseY >= method_46427() && mouseY <= method_46427() + field_22759;
        boolean plusHover = mouseX >= method_46426() + field_22758 - btnW && mouseX <= method_46426() + field_22758 &&
                             mouseY >= method_46427() && mouseY <= method_46427() + field_22759;

        // The button fills are inset by 1 pixel so the outline drawn just before stays visible
        // around them.
        RenderUtils.fillRoundedRect(guiGraphics, method_46426() + 1, method_46427() + 1, btnW - 1, field_22759 - 2, 3, minusHover ? 0xFF47342B : 0xFF362720);
        RenderUtils.fillRoundedRect(guiGraphics, method_46426() + field_22758 - btnW, method_46427() + 1, btnW - 1, field_22759 - 2, 3, plusHover ? 0xFF47342B : 0xFF362720);

        int minusTxtX = method_46426() + btnW / 2;
        int plusTxtX = method_46426() + field_22758 - btnW / 2;
        int txtY = method_46427() + (field_22759 - 8) / 2;

        guiGraphics.method_25300(font, "-", minusTxtX, txtY, minusHover ? 0xFFF5EBDC : 0xFFC7B19C);
        guiGraphics.method_25300(font, "+", plusTxtX, txtY, plusHover ? 0xFFF5EBDC : 0xFFC7B19C);

        // Drawn last so the edit box text sits on top of the background and buttons.
        editBox.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void method_47399(class_6382 narrationElementOutput) {
        this.method_37021(narrationElementOutput);
    }
}
