/*
 * Draws a multi-line tooltip next to a cursor position with a shadow, a rounded fill and an
 * outline, moving it so it stays on screen. The box size comes from the widest line plus padding
 * and a fixed 12-pixel line height.
 */
package com.briderix.dynamicchestloot.client.gui.widget.modern;

import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;
import com.briderix.dynamicchestloot.client.gui.theme.ModernTheme;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Modern tooltip system for configuration screens.
 */
public final class ModernTooltip {

    private ModernTooltip() {
    }

    /**
     * Render a modern tooltip near the given position, kept inside the screen.
     */
    public static void renderTooltip(class_332 guiGraphics, List<String> lines, int x, int y, int screenWidth, int screenHeight) {
        // A null or empty list draws nothing, not even an empty box.
        if (lines == null || lines.isEmpty())
            return;

        class_327 font = class_310.method_1551().field_1772;

        int maxLineW = 0;
        for (String line : lines) {
            maxLineW = Math.max(maxLineW, font.method_1727(line));
        }

        // Adds 8 pixels of padding on each side; for example, 3 lines with the widest at 100 give
        // a 116 × 46 box, with text at renderY + 6, + 18 and + 30.
        int width = maxLineW + 16;
        int height = lines.size() * 12 + 10;

        int renderX = x + 12;
        int renderY = y - 12;

        // If the box would pass the right 6-pixel margin, it flips to the cursor's left: with x =
        // 300, width 60 and a screen 320 wide, 312 + 60 > 314, so renderX becomes 234.
        if (renderX + width > screenWidth - 6) {
            renderX = x - width - 6;
        }
        if (renderY + height > screenHeight - 6) {
            renderY = screenHeight - height - 6;
        }
        // This top clamp runs after the bottom clamp, so a box taller than the screen stays pinned
        // at the top.
        if (renderY < 6) {
            renderY = 6;
        }

        // Background + border
        RenderUtils.drawShadow(guiGraphics, renderX, renderY, width, height, 2);
        RenderUtils.fillRoundedRect(guiGraphics, renderX, renderY, width, height, 4, ModernTheme.COLOR_BG);
        RenderUtils.drawRoundedOutline(guiGraphics, renderX, renderY, width, height, 4, ModernTheme.COLOR_BORDER);

        // Text lines
        for (int i = 0; i < lines.size(); i++) {
            guiGraphics.method_51433(font, lines.get(i), renderX + 8, renderY + 6 + (i * 12), ModernTheme.COLOR_TEXT, false);
        }
    }
}
