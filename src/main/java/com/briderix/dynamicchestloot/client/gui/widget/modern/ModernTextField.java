/*
 * A rounded-frame text input for configuration screens that puts a separate inner edit box inside
 * a frame it draws itself. Position setters forward to the inner box with fixed offsets: 6 pixels
 * in from the left and vertically centred. Mouse clicks decide focus, key and character events
 * reach the inner box only while this widget is focused, and the inner box holds the text, so
 * value access and the responder callback go straight through to it. The render method draws the
 * label, frame and border, then lets the inner box draw its text, then adds a placeholder or a
 * fake caret when the field is empty.
 */
package com.briderix.dynamicchestloot.client.gui.widget.modern;

import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;
import com.briderix.dynamicchestloot.client.gui.theme.ModernTheme;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_6382;

/**
 * Modern rounded-frame text field for configuration screens.
 * <p>
 * This class wraps a borderless inner edit box and draws its own frame:
 * <ul>
 * <li>The inner box is vertically centered with {@code (height - 8) / 2}.</li>
 * <li>Clicks inside the frame focus the field, clicks outside unfocus it.</li>
 * <li>An optional label is drawn above the frame and a placeholder is shown
 * while the field is empty and unfocused.</li>
 * </ul>
 */
public class ModernTextField extends class_339 {

    /**
     * Holds the actual text, cursor and change callback; this widget only frames it and routes
     * input to it.
     */
    private final class_342 editBox;
    private class_2561 label = class_2561.method_43473();
    private class_2561 placeholder = class_2561.method_43473();

    public ModernTextField(int x, int y, int width, int height, class_2561 placeholder,
            Consumer<String> responder) {
        super(x, y, width, height, placeholder != null ? placeholder : class_2561.method_43473());
        this.placeholder = placeholder != null ? placeholder : class_2561.method_43473();

        class_327 font = class_310.method_1551().field_1772;
        // Placed 6 pixels in on each side, so its width is width - 12. For a height of 20 the top
        // offset is (20 - 8) / 2 = 6; every position setter below must repeat this same offset.
        this.editBox = new class_342(font, x + 6, y + (height - 8) / 2, width - 12, 12, this.placeholder);
        // The same colour value is used for the fake caret in the render method, so the text and
        // caret match; the responder is attached only when one is given.
        this.editBox.method_1858(false);
        this.editBox.method_1868(ModernTheme.COLOR_TEXT);
        this.editBox.method_1880(512);
        if (responder != null) {
            this.editBox.method_1863(responder);
        }
    }

    // Convenience overload taking a plain string placeholder
    public ModernTextField(int x, int y, int width, int height, String placeholderText, Consumer<String> responder) {
        // A null or empty string gives an empty text, which the render method treats as "no
        // placeholder".
        this(x, y, width, height,
                placeholderText != null && !placeholderText.isEmpty() ? class_2561.method_43470(placeholderText)
                        : class_2561.method_43473(),
                responder);
    }

    public ModernTextField setLabel(class_2561 label) {
        // A null label is stored as empty text, and the render method skips drawing empty labels.
        this.label = label != null ? label : class_2561.method_43473();
        return this;
    }

    public ModernTextField setLabel(String labelText) {
        this.label = labelText != null && !labelText.isEmpty() ? class_2561.method_43470(labelText)
                : class_2561.method_43473();
        return this;
    }

    public String getValue() {
        return editBox.method_1882();
    }

    public void setValue(String val) {
        // Null is replaced with an empty string, so getValue never has to deal with a null value
        // set here.
        editBox.method_1852(val != null ? val : "");
    }

    public void insertText(String text) {
        editBox.method_1867(text != null ? text : "");
    }

    public void setResponder(Consumer<String> responder) {
        // Replaces any responder passed to the constructor, and the new one is not null-checked.
        this.editBox.method_1863(responder);
    }

    @Override
    public void method_46421(int x) {
        super.method_46421(x);
        // The guard skips forwarding while editBox is still unassigned, which is the case while
        // the superclass constructor runs.
        if (editBox != null)
            editBox.method_46421(x + 6);
    }

    @Override
    public void method_46419(int y) {
        super.method_46419(y);
        // Uses the current height, so after a move the inner box is centred the same way as in the
        // constructor.
        if (editBox != null)
            editBox.method_46419(y + (this.field_22759 - 8) / 2);
    }

    @Override
    public void method_48229(int x, int y) {
        super.method_48229(x, y);
        if (editBox != null)
            editBox.method_48229(x + 6, y + (this.field_22759 - 8) / 2);
    }

    @Override
    public void method_25365(boolean focused) {
        super.method_25365(focused);
        // Focus is mirrored onto the inner box so that its own focus-dependent behaviour follows
        // this widget.
        editBox.method_25365(focused);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicks are handled only when both flags field_22763 and field_22764 are set; otherwise
        // the click is ignored and focus stays as it was.
        if (this.field_22763 && this.field_22764) {
            if (this.method_25405(mouseX, mouseY)) {
                this.method_25365(true);
                // The click is forwarded after focusing so the inner box can place its cursor at
                // the click position.
                editBox.method_25402(mouseX, mouseY, button);
                return true;
            } else {
                // A click outside the frame drops focus and returns false, so another widget can
                // still consume the same click.
                this.method_25365(false);
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean method_25400(char codePoint, int modifiers) {
        // Without this check, typing on the screen would edit every field, not only the focused
        // one.
        if (this.method_25370()) {
            return editBox.method_25400(codePoint, modifiers);
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (this.method_25370()) {
            return editBox.method_25404(keyCode, scanCode, modifiers);
        }
        return false;
    }

    @Override
    protected void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        class_327 font = class_310.method_1551().field_1772;

        if (label != null && !label.getString().isEmpty()) {
            // The label sits 12 pixels above the frame's top edge, so callers must leave that
            // space free above the widget.
            guiGraphics.method_51439(font, label, method_46426(), method_46427() - 12, ModernTheme.COLOR_TEXT_MUTED,
                    false);
        }

        boolean focused = this.method_25370();
        boolean hovered = this.method_25367();
        // Focus takes priority over hover when choosing the border colour.
        int borderColor = focused ? ModernTheme.COLOR_BORDER_FOCUS
                : hovered ? ModernTheme.COLOR_BORDER_LIGHT : ModernTheme.COLOR_BORDER;

        // The fill is drawn before the outline and before the text, so the border and the text
        // stay visible on top of it.
        RenderUtils.fillRoundedRect(guiGraphics, method_46426(), method_46427(), this.field_22758,
                this.field_22759, 4, ModernTheme.COLOR_INPUT_BG);
        RenderUtils.drawRoundedOutline(guiGraphics, method_46426(), method_46427(), this.field_22758,
                this.field_22759, 4, borderColor);

        // The underlying edit box handles rendering its text
        editBox.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        // Placeholder if not focused and empty
        if (getValue().isEmpty() && !focused && placeholder != null && !placeholder.getString().isEmpty()) {
            // Uses the same 6-pixel inset and vertical offset as the inner box, so the placeholder
            // lines up where typed text would appear.
            guiGraphics.method_51439(font, placeholder, method_46426() + 6, method_46427() + (this.field_22759 - 8) / 2,
                    ModernTheme.COLOR_TEXT_DIM, false);
        } else if (getValue().isEmpty() && focused) {
            // Simulated blinking caret if focused and empty
            boolean showCursor = (System.currentTimeMillis() % 1000L) < 500L;
            // The caret shows during the first half of each wall-clock second: at 1,234,250 ms the
            // remainder is 250, so it is drawn, and at 1,234,730 ms it is hidden.
            if (showCursor) {
                guiGraphics.method_51433(font, "_", method_46426() + 6, method_46427() + (this.field_22759 - 8) / 2,
                        ModernTheme.COLOR_TEXT, false);
            }
        }
    }

    @Override
    protected void method_47399(class_6382 narrationElementOutput) {
        this.method_37021(narrationElementOutput);
    }
}
