/*
 * Base for a vertically scrolling area: subclasses report getContentHeight and draw their rows in
 * renderContent at a y already shifted by the scroll amount. Scrolling comes from the mouse wheel
 * or from pressing and dragging in a 6-pixel strip on the right edge; the scrolling flag set by
 * that press is cleared on release. Draw order matters: content is clipped to the area left of the
 * strip, the clip is turned off, and only then is the thumb drawn.
 */
package com.briderix.dynamicchestloot.client.gui.widget.modern;

import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public abstract class ModernScrollPanel extends class_339 {

    private double scrollAmount = 0;
    private boolean scrolling = false;

    public ModernScrollPanel(int x, int y, int width, int height) {
        super(x, y, width, height, class_2561.method_43470(""));
    }

    public abstract int getContentHeight();

    public abstract void renderContent(class_332 guiGraphics, int mouseX, int mouseY, float partialTick, int x, int y, int width);

    /**
     * Clamped again on read because the content height can shrink after the amount was set.
     */
    public double getScrollAmount() { return Math.max(0, Math.min(getMaxScroll(), scrollAmount)); }

    public void setScrollAmount(double amount) {
        int maxScroll = getMaxScroll();
        scrollAmount = Math.max(0, Math.min(maxScroll, amount));
    }

    public int getMaxScroll() {
        return Math.max(0, getContentHeight() - field_22759);
    }

    public boolean method_25401(double mouseX, double mouseY, double delta) {
        if (this.method_25405(mouseX, mouseY)) {
            // Each wheel step moves 18 pixels and a positive delta scrolls toward the top, so from
            // 50 a delta of 1 gives 32.
            setScrollAmount(getScrollAmount() - delta * 18);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!this.method_25405(mouseX, mouseY)) return false;

        // Only the scrollbar strip on the right edge starts a drag
        int scrollbarX = method_46426() + field_22758 - 6;
        if (mouseX >= scrollbarX && mouseX <= method_46426() + field_22758) {
            scrolling = true;
            updateScrollFromMouse(mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        scrolling = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (scrolling) {
            updateScrollFromMouse(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    private void updateScrollFromMouse(double mouseY) {
        int maxScroll = getMaxScroll();
        if (maxScroll <= 0) return;

        // Maps the pointer's height within the panel onto the scroll range: with height 100 and
        // content 300 the maximum is 200, and a pointer 25 pixels below the top gives 50;
        // positions above or below clamp to 0 or 200.
        double ratio = (mouseY - method_46427()) / field_22759;
        setScrollAmount(ratio * maxScroll);
    }

    @Override
    protected void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        RenderUtils.enableScissor(method_46426(), method_46427(), field_22758 - 6, field_22759);

        // Content width is the panel width minus 12, leaving room beside the strip.
        renderContent(guiGraphics, mouseX, mouseY, partialTick, method_46426(), (int) (method_46427() - getScrollAmount()), field_22758 - 12);
        
        RenderUtils.disableScissor();

        int maxScroll = getMaxScroll();
        if (maxScroll > 0) {
            int scrollbarX = method_46426() + field_22758 - 6;
            // Thumb height is the visible fraction of the panel height but at least 16: 100 of 300
            // gives 33, and at scroll 50 the thumb's top lands 16 pixels down.
            int scrollbarH = Math.max(16, (int) ((double) field_22759 / getContentHeight() * field_22759));
            int scrollbarY = method_46427() + (int) (getScrollAmount() / maxScroll * (field_22759 - scrollbarH));

            boolean hovered = mouseX >= scrollbarX && mouseX <= method_46426() + field_22758 &&
                    mouseY >= method_46427() && mouseY <= method_46427() + field_22759;

            int color = (scrolling || hovered) ? 0xFFDF8A28 : 0xFF755845;
            RenderUtils.fillRoundedRect(guiGraphics, scrollbarX, scrollbarY, 6, scrollbarH, 3, color);
        }
    }

    @Override
    protected void method_47399(class_6382 narrationElementOutput) {
        this.method_37021(narrationElementOutput);
    }
}
