/*
 * Selectable tile that draws a rounded box with a title and an optional subtitle, and runs a
 * Runnable on a button-0 click inside its bounds. The selected flag changes only through
 * setSelected, never by clicking, and when drawing it outranks hover.
 */
package com.briderix.dynamicchestloot.client.gui.widget.modern;

import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class ModernCard extends class_339 {

    private final String title;
    private final String subtitle;
    private boolean selected = false;
    private final Runnable onClick;

    public ModernCard(int x, int y, int width, int height, String title, String subtitle, Runnable onClick) {
        super(x, y, width, height, class_2561.method_43470(title != null ? title : ""));
        // Null title or subtitle becomes an empty string, so the draw code can call isEmpty
        // without a null check.
        this.title = title != null ? title : "";
        this.subtitle = subtitle != null ? subtitle : "";
        this.onClick = onClick;
    }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The click is consumed even when onClick is null; other buttons and clicks outside return
        // false.
        if (this.method_25405(mouseX, mouseY) && button == 0) {
            if (onClick != null) {
                onClick.run();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        boolean hovered = this.method_25367();

        int bg = selected ? 0xFF684115 : hovered ? 0xFF47342B : 0xFF362720;
        int borderCol = selected ? 0xFFDF8A28 : hovered ? 0xFF755845 : 0xFF543E31;

        RenderUtils.fillRoundedRect(guiGraphics, method_46426(), method_46427(), field_22758, field_22759, 4, bg);
        RenderUtils.drawRoundedOutline(guiGraphics, method_46426(), method_46427(), field_22758, field_22759, 4, borderCol);

        class_327 font = class_310.method_1551().field_1772;

        int textCol = selected ? 0xFFFFFFFF : 0xFFF5EBDC;
        // The title sits 8 pixels in and 6 down; the subtitle goes 12 pixels lower and is drawn
        // only when non-empty.
        guiGraphics.method_51433(font, title, method_46426() + 8, method_46427() + 6, textCol, false);

        if (!subtitle.isEmpty()) {
            guiGraphics.method_51433(font, subtitle, method_46426() + 8, method_46427() + 18, 0xFFC7B19C, false);
        }
    }

    @Override
    protected void method_47399(class_6382 narrationElementOutput) {
        this.method_37021(narrationElementOutput);
    }
}
