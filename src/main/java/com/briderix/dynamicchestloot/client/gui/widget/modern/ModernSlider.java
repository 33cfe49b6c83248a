/*
 * A class_357 subclass that keeps its value in field_22753 as a fraction and shows it as a whole
 * percentage. method_25346 rewrites the message, method_25344 passes the raw value to onChange,
 * and method_25357 runs onRelease after the superclass. Rendering draws the label above the left
 * edge and the percentage above the right edge. Below them a rounded track is filled in proportion
 * to the value, with a 12 px handle centred on the end of the fill.
 */
package com.briderix.dynamicchestloot.client.gui.widget.modern;

import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_357;

/**
 * A rounded slider component showing its value as a percentage, with change and release callbacks.
 */
public class ModernSlider extends class_357 {

    private final Consumer<Double> onChange;
    private final Runnable onRelease;
    private final class_2561 labelComponent;
    
    public ModernSlider(int x, int y, int w, int h, class_2561 label, double initialValue, Consumer<Double> onChange, Runnable onRelease) {
        super(x, y, w, h, label != null ? label : class_2561.method_43473(), initialValue);
        // The label is kept separately because the superclass message is replaced by percentage
        // text just below.
        this.labelComponent = label != null ? label : class_2561.method_43473();
        this.onChange = onChange;
        this.onRelease = onRelease;
        // Called once here so the message is a percentage before any change, for example 0.25
        // gives "25%".
        this.method_25346(); // update message on init
    }

    public ModernSlider(int x, int y, int w, int h, String label, double initialValue, Consumer<Double> onChange) {
        // A null or empty string label becomes method_43473(), which the render check then skips.
        this(x, y, w, h, label != null && !label.isEmpty() ? class_2561.method_43470(label) : class_2561.method_43473(), initialValue, onChange, null);
    }

    public ModernSlider(int x, int y, int w, int h, class_2561 label, double initialValue, Consumer<Double> onChange) {
        this(x, y, w, h, label, initialValue, onChange, null);
    }

    @Override
    protected void method_25346() {
        // The cast truncates: 0.999 gives 99%, so 100% appears only at exactly 1.0.
        method_25355(class_2561.method_43470((int)(this.field_22753 * 100) + "%"));
    }

    @Override
    protected void method_25344() {
        if (onChange != null) {
            // The raw fraction is passed, not the percentage shown.
            onChange.accept(this.field_22753);
        }
    }

    @Override
    public void method_25357(double mouseX, double mouseY) {
        // The superclass runs first; a null onRelease is skipped.
        super.method_25357(mouseX, mouseY);
        if (onRelease != null) {
            onRelease.run();
        }
    }

    @Override
    public void method_48579(class_332 gui, int mouseX, int mouseY, float delta) {
        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;

        // Render slider label if provided
        if (labelComponent != null && !labelComponent.getString().isEmpty()) {
            // Both the label and the percentage are drawn 12 px above the widget's top, so they
            // need room above it.
            gui.method_51439(font, labelComponent, this.method_46426(), this.method_46427() - 12, 0xFFC7B19C, false);
        }

        int trackH = 6;
        int trackY = this.method_46427() + (this.field_22759 - trackH) / 2;

        // Background track
        RenderUtils.fillRoundedRect(gui, this.method_46426(), trackY, this.field_22758, trackH, 4, 0xFF1B130F);
        RenderUtils.drawRoundedOutline(gui, this.method_46426(), trackY, this.field_22758, trackH, 4, 0xFF543E31);

        // Active filled track part
        int fillW = (int) (this.field_22758 * this.field_22753);
        if (fillW > 0) {
            RenderUtils.fillRoundedRect(gui, this.method_46426(), trackY, fillW, trackH, 4, 0xFFDF8A28);
        }

        // Slider dragging handle
        int handleW = 12;
        // The handle is centred on the end of the fill and clamped inside the track: with a width
        // of 200, a fill of 66 puts it at 60, a fill of 0 at 0, and a full fill at 188.
        int handleX = this.method_46426() + Math.max(0, Math.min(this.field_22758 - handleW, fillW - handleW / 2));
        // Hover covers the handle's column over the full widget height.
        boolean hovered = mouseX >= handleX && mouseX <= handleX + handleW && mouseY >= this.method_46427() && mouseY <= this.method_46427() + this.field_22759;
        int handleBg = hovered ? 0xFFF3A338 : 0xFFDF8A28;

        RenderUtils.fillRoundedRect(gui, handleX, this.method_46427() + 2, handleW, this.field_22759 - 4, 4, handleBg);
        RenderUtils.drawRoundedOutline(gui, handleX, this.method_46427() + 2, handleW, this.field_22759 - 4, 4, 0xFFFFFFFF);

        // Draw slider percentage text above the track, right-aligned
        String valText = (int)(this.field_22753 * 100) + "%";
        // Subtracting the text width right-aligns the percentage against the widget's right edge.
        gui.method_51433(font, valText, this.method_46426() + this.field_22758 - font.method_1727(valText), this.method_46427() - 12, 0xFFF5EBDC, false);
    }
}
