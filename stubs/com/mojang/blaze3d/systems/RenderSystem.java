// Stand-in for Blaze3D's render system: GL scissor is not modelled.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableScissor(int x, int y, int width, int height) { }

    public static void disableScissor() { }
}
