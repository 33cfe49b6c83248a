/*
 * Collects the colour constants, corner radii and padding sizes in one place, along with a helper
 * that paints the screen background. Widgets read these directly; for example,
 * LiveChestPreviewWidget draws its slots with COLOR_INPUT_BG and COLOR_BORDER. Nothing here has
 * state, and the class cannot be instantiated.
 */
package com.briderix.dynamicchestloot.client.gui.theme;

import net.minecraft.class_332;

public final class ModernTheme {
    public static final int COLOR_BG = -15331315;
    public static final int COLOR_BG_GRADIENT_END = -14542829;
    public static final int COLOR_SURFACE_0 = -14082536;
    public static final int COLOR_SURFACE_1 = -13228256;
    public static final int COLOR_SURFACE_2 = -12110805;
    public static final int COLOR_INPUT_BG = -15002865;
    public static final int COLOR_BORDER = -11256271;
    public static final int COLOR_BORDER_LIGHT = -9086907;
    /**
     * COLOR_BORDER_FOCUS and COLOR_WARNING hold the same value, but they are separate constants,
     * so editing one leaves the other unchanged.
     */
    public static final int COLOR_BORDER_FOCUS = -1730000;
    public static final int COLOR_PRIMARY = -2127320;
    public static final int COLOR_PRIMARY_HOVER = -810184;
    public static final int COLOR_PRIMARY_ACTIVE = -4033511;
    public static final int COLOR_PRIMARY_DIM = -9944811;
    public static final int COLOR_TEXT = -660516;
    public static final int COLOR_TEXT_MUTED = -3690084;
    public static final int COLOR_TEXT_DIM = -7375262;
    public static final int COLOR_SUCCESS = -12606643;
    public static final int COLOR_SUCCESS_HOVER = -13400259;
    public static final int COLOR_DANGER = -3655635;
    public static final int COLOR_DANGER_HOVER = -6280414;
    public static final int COLOR_WARNING = -1730000;
    /**
     * Radii and paddings are plain int sizes, each step larger than the one before it (radii 4, 6,
     * 10; paddings 2 up to 16).
     */
    public static final int RADIUS_SM = 4;
    public static final int RADIUS_MD = 6;
    public static final int RADIUS_LG = 10;
    public static final int PADDING_XS = 2;
    public static final int PADDING_SM = 4;
    public static final int PADDING_MD = 8;
    public static final int PADDING_LG = 12;
    public static final int PADDING_XL = 16;

    private ModernTheme() {}

    /**
     * Passes the origin, width, height and COLOR_BG to method_25294 in one call, so callers must
     * supply the full screen size.
     */
    public static void renderBackground(class_332 guiGraphics, int width, int height) {
        guiGraphics.method_25294(0, 0, width, height, COLOR_BG);
    }
}
