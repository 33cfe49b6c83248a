/*
 * Toggle drawn as a 16-pixel rounded box followed by a text label, holding its own checked flag
 * and reporting every change through a Consumer. Clicks flip the flag through setChecked only
 * while field_22763 is true, and the checked state is shown only by the box's fill color.
 */
package com.briderix.dynamicchestloot.client.gui.widget.modern;

import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class ModernCheckbox extends class_339 {

    private boolean checked;
    private final Consumer<Boolean> onChange;
    private final String label;

    public ModernCheckbox(int x, int y, String label, boolean initialChecked, Consumer<Boolean> onChange) {
        // Width is 18 plus the label's font width plus 6, so a 50-pixel label gives a 74-wide
        // widget; the height is fixed at 18.
        super(x, y, 18 + class_310.method_1551().field_1772.method_1727(label != null ? label : "") + 6, 18, class_2561.method_43470(label != null ? label : ""));
        this.checked = initialChecked;
        this.label = label != null ? label : "";
        this.onChange = onChange;
    }

    public boolean isChecked() { return checked; }

    /**
     * Calls onChange on every call, even when the value is unchanged or the call comes from code
     * rather than a click.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (onChange != null) {
            onChange.accept(this.checked);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (this.method_25405(mouseX, mouseY) && button == 0 && this.field_22763) {
            this.setChecked(!this.checked);
            return true;
        }
        return false;
    }

    @Override
    protected void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        boolean hovered = this.method_25367() && this.field_22763;

        int boxSize = 16;
        // With the height of 18 the box starts 1 pixel below the top, centering it.
        int boxY = method_46427() + (field_22759 - boxSize) / 2;

        int bg = checked ? 0xFFDF8A28 : (hovered ? 0xFF47342B : 0xFF1B130F);
        int borderCol = checked ? 0xFFDF8A28 : (hovered ? 0xFF755845 : 0xFF543E31);

        // Overrides the checked and hover colors, so checked and unchecked boxes look the same
        // when field_22763 is false.
        if (!field_22763) {
            bg = 0xFF291E18;
            borderCol = 0xFF543E31;
        }

        RenderUtils.fillRoundedRect(guiGraphics, method_46426(), boxY, boxSize, boxSize, 4, bg);
        RenderUtils.drawRoundedOutline(guiGraphics, method_46426(), boxY, boxSize, boxSize, 4, borderCol);

        if (!label.isEmpty()) {
            class_327 font = class_310.method_1551().field_1772;
            int textCol = field_22763 ? 0xFFF5EBDC : 0xFF8F7662;
            // The label starts 6 pixels right of the box, vertically centered for an 8-pixel line.
            guiGraphics.method_51433(font, label, method_46426() + boxSize + 6, method_46427() + (field_22759 - 8) / 2, textCol, false);
        }
    }

    @Override
    protected void method_47399(class_6382 narrationElementOutput) {
        this.method_37021(narrationElementOutput);
    }
}
