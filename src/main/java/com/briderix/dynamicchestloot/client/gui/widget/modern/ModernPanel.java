/*
 * Decorative container that draws a shadow, a rounded background and an outline, plus a title and
 * a separator below it when showHeader is true and the title is non-empty. It never consumes
 * clicks, and getHeaderOffset tells callers how far below the top their own content should start
 * so it clears the header.
 */
package com.briderix.dynamicchestloot.client.gui.widget.modern;

import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class ModernPanel extends class_339 {

    private final String title;
    private final int backgroundColor;
    private final boolean showHeader;

    public ModernPanel(int x, int y, int width, int height, String title) {
        this(x, y, width, height, title, 0xFF291E18, true);
    }

    public ModernPanel(int x, int y, int width, int height, String title, int backgroundColor, boolean showHeader) {
        super(x, y, width, height, class_2561.method_43470(title != null ? title : ""));
        // Unlike the message, title is stored as given and may be null, which the header checks
        // handle.
        this.title = title;
        this.backgroundColor = backgroundColor;
        this.showHeader = showHeader;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Always false, so clicks pass on to whatever lies under or inside the panel.
        return false;
    }

    @Override
    protected void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        RenderUtils.drawShadow(guiGraphics, method_46426(), method_46427(), field_22758, field_22759, 2);

        RenderUtils.fillRoundedRect(guiGraphics, method_46426(), method_46427(), field_22758, field_22759, 6, backgroundColor);
        
        RenderUtils.drawRoundedOutline(guiGraphics, method_46426(), method_46427(), field_22758, field_22759, 6, 0xFF543E31);

        if (showHeader && title != null && !title.isEmpty()) {
            class_327 font = class_310.method_1551().field_1772;
            guiGraphics.method_51433(font, title, method_46426() + 12, method_46427() + 8, 0xFFDF8A28, false);

            RenderUtils.drawHorizontalSeparator(guiGraphics, method_46426() + 8, method_46427() + 24, field_22758 - 16, 0xFF543E31);
        }
    }

    public int getHeaderOffset() {
        // 28 clears the separator drawn 24 pixels below the top; without a header only an 8-pixel
        // margin remains.
        return (showHeader && title != null && !title.isEmpty()) ? 28 : 8;
    }

    @Override
    protected void method_47399(class_6382 narrationElementOutput) {
        this.method_37021(narrationElementOutput);
    }
}
