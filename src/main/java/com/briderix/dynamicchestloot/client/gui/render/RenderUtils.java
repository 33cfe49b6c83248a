package com.briderix.dynamicchestloot.client.gui.render;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * GUI drawing primitives.
 *
 * Corner radii are clamped so small components never produce negative spans.
 */
public final class RenderUtils {

    private RenderUtils() {}

    // ──── Fill primitives ────────────────────────────────────────────────────

    /**
     * Fills a rectangle whose four corners are rounded by {@code radius} pixels.
     * The radius is clamped to half the smaller dimension so small components
     * (e.g. tiny buttons) never produce negative spans.
     */
    public static void fillRoundedRect(class_332 guiGraphics, int x, int y,
                                       int width, int height, int radius, int color) {
        if (width <= 0 || height <= 0) return;
        int r = Math.min(radius, Math.min(width / 2, height / 2));
        if (r <= 0) {
            guiGraphics.method_25294(x, y, x + width, y + height, color);
            return;
        }
        // A full-height center column and the two side pieces of the middle row, so no pixel is filled twice.
        guiGraphics.method_25294(x + r,         y,                x + width - r, y + height,     color);
        guiGraphics.method_25294(x,             y + r,            x + r,         y + height - r, color);
        guiGraphics.method_25294(x + width - r, y + r,            x + width,     y + height - r, color);
        // Corner arcs: compute chord-inset per scanline.
        for (int i = 0; i < r; i++) {
            int dx = r - (int) Math.sqrt(r * r - (r - i) * (r - i));
            // top-left
            guiGraphics.method_25294(x + dx,              y + i, x + r,         y + i + 1, color);
            // top-right
            guiGraphics.method_25294(x + width - r,       y + i, x + width - dx, y + i + 1, color);
            // bottom-left
            guiGraphics.method_25294(x + dx,              y + height - i - 1, x + r,         y + height - i, color);
            // bottom-right
            guiGraphics.method_25294(x + width - r,       y + height - i - 1, x + width - dx, y + height - i, color);
        }
    }

    /**
     * Draws a 1-pixel outline rectangle using the given color.
     */
    public static void drawOutline(class_332 guiGraphics, int x, int y,
                                   int width, int height, int color) {
        guiGraphics.method_25294(x,             y,              x + width, y + 1,             color); // top
        guiGraphics.method_25294(x,             y + height - 1, x + width, y + height,        color); // bottom
        guiGraphics.method_25294(x,             y,              x + 1,     y + height,        color); // left
        guiGraphics.method_25294(x + width - 1, y + 1,          x + width, y + height - 1,    color); // right
    }

    /**
     * Draws a 1-pixel outline with rounded corners. Radius is clamped like
     * {@link #fillRoundedRect}.
     */
    public static void drawRoundedOutline(class_332 guiGraphics, int x, int y,
                                          int width, int height, int radius, int color) {
        if (width <= 0 || height <= 0) return;
        int r = Math.min(radius, Math.min(width / 2, height / 2));
        if (r <= 0) {
            drawOutline(guiGraphics, x, y, width, height, color);
            return;
        }
        guiGraphics.method_25294(x + r,         y,              x + width - r,   y + 1,            color);
        guiGraphics.method_25294(x + r,         y + height - 1, x + width - r,   y + height,       color);
        guiGraphics.method_25294(x,             y + r,          x + 1,           y + height - r,   color);
        guiGraphics.method_25294(x + width - 1, y + r,          x + width,       y + height - r,   color);
        for (int i = 0; i < r; i++) {
            int dx = r - (int) Math.sqrt(r * r - (r - i) * (r - i));
            guiGraphics.method_25294(x + dx,              y + i,              x + dx + 1,      y + i + 1,        color);
            guiGraphics.method_25294(x + width - dx - 1,  y + i,              x + width - dx,  y + i + 1,        color);
            guiGraphics.method_25294(x + dx,              y + height - i - 1, x + dx + 1,      y + height - i,   color);
            guiGraphics.method_25294(x + width - dx - 1,  y + height - i - 1, x + width - dx,  y + height - i,   color);
        }
    }

    // ──── Gradients ──────────────────────────────────────────────────────────

    /**
     * Vertical gradient: {@code colorTop} at top edge, {@code colorBottom} at bottom.
     * Colors are ARGB ints.
     */
    public static void fillGradientVertical(class_332 guiGraphics, int x, int y,
                                            int width, int height,
                                            int colorTop, int colorBottom) {
        guiGraphics.method_25296(x, y, x + width, y + height, colorTop, colorBottom);
    }

    /**
     * Gradient helper for side edge fades: {@code colorLeft} at the left edge,
     * {@code colorRight} at the right, one blended column per pixel.
     */
    public static void fillGradientHorizontal(class_332 guiGraphics, int x, int y,
                                              int width, int height,
                                              int colorLeft, int colorRight) {
        for (int i = 0; i < width; i++) {
            float t = width > 1 ? i / (float) (width - 1) : 0f;
            int color = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int from = (colorLeft >>> shift) & 0xFF, to = (colorRight >>> shift) & 0xFF;
                color |= Math.round(from + (to - from) * t) << shift;
            }
            guiGraphics.method_25294(x + i, y, x + i + 1, y + height, color);
        }
    }

    // ──── Vignette ───────────────────────────────────────────────────────────

    /**
     * Darkens the four edges of the screen using gradient bands up to 40px deep.
     */
    public static void renderVignette(class_332 guiGraphics, int width, int height) {
        int shadowColor = 0x88000000;   // semi-opaque black at the edge
        int shadowSize  = Math.min(40, Math.min(width, height) / 6);
        if (shadowSize <= 0) return;

        // Top
        fillGradientVertical(guiGraphics, 0, 0,     width, shadowSize, shadowColor, 0x00000000);
        // Bottom
        fillGradientVertical(guiGraphics, 0, height - shadowSize, width, shadowSize, 0x00000000, shadowColor);
        // Left
        fillGradientHorizontal(guiGraphics, 0, 0, shadowSize, height, shadowColor, 0x00000000);
        // Right
        fillGradientHorizontal(guiGraphics, width - shadowSize, 0, shadowSize, height, 0x00000000, shadowColor);
    }

    // ──── Inset separator ────────────────────────────────────────────────────

    /**
     * Horizontal faint divider line, used between sections inside panels.
     */
    public static void drawHorizontalSeparator(class_332 guiGraphics, int x, int y,
                                               int width, int color) {
        guiGraphics.method_25294(x, y, x + width, y + 1, color);
    }

    // ──── Shadow ─────────────────────────────────────────────────────────────

    /**
     * Light drop shadow drawn as a solid rounded rect with low alpha, placed
     * behind a card/modal to simulate elevation.
     */
    public static void drawShadow(class_332 guiGraphics, int x, int y,
                                  int width, int height, int offsetY) {
        fillRoundedRect(guiGraphics, x, y + offsetY, width, height, 6, 0x40000000);
    }

    // ──── Scissor (clipped list rendering) ───────────────────────────────────

    /**
     * Pushes a GL scissor rectangle so nothing draws outside (x, y, width, height).
     * The GUI-space rectangle is converted to framebuffer pixels using the GUI
     * scale, with the Y axis flipped to GL's bottom-left origin. MUST be paired
     * with {@link #disableScissor()} on every exit path (including exceptions)
     * or the clipping state leaks across screens.
     */
    public static void enableScissor(int x, int y, int width, int height) {
        class_310 mc = class_310.method_1551();
        double scale = mc.method_22683().method_4495();
        int screenHeight = mc.method_22683().method_4506();
        int sx = (int) Math.round(x * scale);
        int sy = (int) Math.round(screenHeight - (y + height) * scale);
        int sw = (int) Math.round(width * scale);
        int sh = (int) Math.round(height * scale);
        RenderSystem.enableScissor(Math.max(0, sx), Math.max(0, sy), Math.max(0, sw), Math.max(0, sh));
    }

    public static void disableScissor() {
        RenderSystem.disableScissor();
    }

    /**
     * Draws a vertical slim scrollbar track + thumb in the given rect.
     * When {@code maxScroll <= 0} nothing is drawn.
     */
    public static void drawVerticalScrollbar(class_332 guiGraphics, int x, int y, int width,
                                             int height, int scrollOffset, int maxScroll) {
        if (maxScroll <= 0 || height <= 0) return;
        int trackColor = 0x20FFFFFF;
        int thumbColor = 0x80FFFFFF;

        guiGraphics.method_25294(x, y, x + width, y + height, trackColor);
        int thumbHeight = Math.max(8, (int) ((float) height * height / (height + maxScroll)));
        int thumbY = y + (int) ((float) (height - thumbHeight) * scrollOffset / maxScroll);
        fillRoundedRect(guiGraphics, x, thumbY, width, thumbHeight, width / 2, thumbColor);
    }
}
