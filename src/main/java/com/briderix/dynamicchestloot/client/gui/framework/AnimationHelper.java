package com.briderix.dynamicchestloot.client.gui.framework;

public final class AnimationHelper {

    private AnimationHelper() {}

    /**
     * Returns the fraction (0..1) of durationMs that has elapsed since startMs.
     */
    public static float getProgress(long startMs, int durationMs) {
        if (durationMs <= 0) return 1.0f;
        float progress = (System.currentTimeMillis() - startMs) / (float) durationMs;
        return Math.max(0.0f, Math.min(1.0f, progress));
    }
}
