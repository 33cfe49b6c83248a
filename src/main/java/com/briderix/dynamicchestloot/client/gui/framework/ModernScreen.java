/*
 * Abstract base for screens that keep a parent screen, draw the ModernTheme background and expose
 * a fade value. The start time is recorded on each init, so getFadeAlpha measures progress over
 * 150 ms from the most recent init.
 */
package com.briderix.dynamicchestloot.client.gui.framework;

import com.briderix.dynamicchestloot.client.gui.theme.ModernTheme;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public abstract class ModernScreen extends class_437 {
    protected final class_437 parentScreen;
    /**
     * Zero until init runs, then the time of the latest init.
     */
    protected long initTimeMs = 0;
    protected static final int FADE_DURATION_MS = 150;

    protected ModernScreen(class_2561 title, class_437 parentScreen) {
        super(title);
        this.parentScreen = parentScreen;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Set after super so the fade clock restarts every time the screen is initialised.
        initTimeMs = System.currentTimeMillis();
    }

    @Override
    public void method_25420(class_332 guiGraphics) {
        ModernTheme.renderBackground(guiGraphics, this.field_22789, this.field_22790);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Background first so everything super draws lands on top of it.
        method_25420(guiGraphics);
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    public class_437 getParentScreen() {
        return parentScreen;
    }

    public float getFadeAlpha() {
        return AnimationHelper.getProgress(initTimeMs, FADE_DURATION_MS);
    }
}
