/*
 * Wraps a class_342 text box in a rounded frame. The frame draws the background, the border, the
 * placeholder, a blinking underscore and an "x" clear glyph, while the inner box holds and draws
 * the text. A mouse press is first tested against the clear zone, then focuses or unfocuses both
 * this frame and the inner box. Character and key input reach the inner box only while this frame
 * reports focus through method_25370. The responder is attached directly to the inner box, so this
 * class never calls it itself.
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

/**
 * A rounded text input field with placeholder support, a clear button and a responder consumer.
 */
public class ModernSearchBar extends class_339 {

    private final class_342 editBox;
    private final class_2561 placeholder;
    private final Consumer<String> responder;

    public ModernSearchBar(int x, int y, int w, int h, class_2561 placeholder, Consumer<String> responder) {
        // The superclass gets the given placeholder or method_43473(), but the field below falls
        // back to a translatable default, so a null placeholder still draws hint text.
        super(x, y, w, h, placeholder != null ? placeholder : class_2561.method_43473());
        this.placeholder = placeholder != null ? placeholder : class_2561.method_43471("dynamicchestloot.gui.search_default");
        this.responder = responder;

        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;

        // The inner box is inset 6 px and made 24 px narrower so its text stays left of the clear
        // glyph; (h - 8) / 2 centres an 8 px text line, for example h = 20 puts it at y + 6.
        this.editBox = new class_342(font, x + 6, y + (h - 8) / 2, w - 24, 12, this.placeholder);
        this.editBox.method_1858(false);
        this.editBox.method_1868(0xFFF5EBDC); // Soft cream text color
        this.editBox.method_1880(256);
        // A null responder leaves no listener on the inner box.
        if (responder != null) {
            this.editBox.method_1863(responder);
        }
    }

    public ModernSearchBar(int x, int y, int w, int h, String placeholderText, Consumer<String> responder) {
        // A null or empty string becomes method_43473(), not null, so through this constructor the
        // translatable default is never used and no hint is drawn.
        this(x, y, w, h, placeholderText != null && !placeholderText.isEmpty() ? class_2561.method_43470(placeholderText) : class_2561.method_43473(), responder);
    }

    public String getValue() {
        return editBox.method_1882();
    }

    public void setValue(String val) {
        // Null is written as the empty string, which the isEmpty checks in click handling and
        // rendering treat as no text.
        editBox.method_1852(val != null ? val : "");
    }

    @Override
    public void method_25365(boolean focused) {
        // Focus is mirrored onto the inner box so both always agree.
        super.method_25365(focused);
        editBox.method_25365(focused);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Presses are ignored unless field_22763 and field_22764 are both true, and an ignored
        // press is not consumed.
        if (this.field_22763 && this.field_22764) {
            // Check if clear button clicked
            int clearX = this.method_46426() + this.field_22758 - 16;
            if (!getValue().isEmpty() && mouseX >= clearX && mouseX <= this.method_46426() + this.field_22758 &&
                    mouseY >= this.method_46427() && mouseY <= this.method_46427() + this.field_22759) {
                // Clearing consumes the press and returns before the focus logic, so focus stays
                // as it was.
                setValue("");
                return true;
            }
            
            // Standard widget event handling
            if (this.method_25405(mouseX, mouseY)) {
                method_25365(true);
                // The press is forwarded only after focusing, its result is ignored, and a press
                // inside the frame always counts as handled.
                editBox.method_25402(mouseX, mouseY, button);
                return true;
            } else {
                // A press outside drops focus and returns false, so another widget can take it.
                method_25365(false);
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean method_25400(char codePoint, int modifiers) {
        // Input depends on this frame's focus, not on the inner box's own state.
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
    protected void method_48579(class_332 gui, int mouseX, int mouseY, float delta) {
        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;

        // Render background
        boolean focused = this.method_25370();
        boolean hovered = this.method_25367();
        
        // Focus wins over hover, and hover wins over the idle border colour.
        int borderColor = focused ? 0xFFE59A30 : (hovered ? 0xFF755845 : 0xFF543E31); // Accent focus
        RenderUtils.fillRoundedRect(gui, this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, 4, 0xFF1B130F);
        RenderUtils.drawRoundedOutline(gui, this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, 4, borderColor);

        // Render actual cursor input and text
        editBox.method_25394(gui, mouseX, mouseY, delta);
        
        // Custom placeholder rendering if empty
        if (getValue().isEmpty() && !focused && placeholder != null) {
            gui.method_51439(font, placeholder, this.method_46426() + 6, this.method_46427() + (this.field_22759 - 8) / 2, 0xFF8F7662, false);
        } else if (getValue().isEmpty() && focused) {
            // The underscore shows during the first half of each wall-clock second: 1234 ms gives
            // 234, which is below 500, so it is drawn.
            boolean showCursor = (System.currentTimeMillis() % 1000) < 500;
            if (showCursor) {
                gui.method_51433(font, "_", this.method_46426() + 6, this.method_46427() + (this.field_22759 - 8) / 2, 0xFFF5EBDC, false);
            }
        }

        // "x" clear button
        if (!getValue().isEmpty()) {
            // The glyph sits 14 px from the right edge; its hover band runs from width - 16 to
            // width - 4 and only changes its colour.
            int clearX = this.method_46426() + this.field_22758 - 14;
            boolean xHover = mouseX >= clearX - 2 && mouseX <= clearX + 10 && mouseY >= this.method_46427() && mouseY <= this.method_46427() + this.field_22759;
            gui.method_51433(font, "x", clearX, this.method_46427() + (this.field_22759 - 8) / 2, xHover ? 0xFFC8382D : 0xFFC7B19C, false);
        }
    }

    @Override
    protected void method_47399(class_6382 output) {
        this.method_37021(output);
    }
}
