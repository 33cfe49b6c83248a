/*
 * Clickable button drawn as a rounded rectangle whose fill, border and text colors come from the
 * Variant, a hover test and field_22763, with an optional item icon placed before the message. The
 * constructors and setVariant fall back to PRIMARY on null, and setIcon falls back to
 * class_1799.field_8037, so drawing never sees a null variant or icon. method_25306 hands the
 * button itself to the OnPress callback. The draw override recomputes every color from current
 * state on each call, so a changed variant or icon shows on the next frame.
 */
package com.briderix.dynamicchestloot.client.gui.widget.modern;

import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

public class ModernButton extends class_4264 {

    public enum Variant { PRIMARY, SECONDARY, DANGER, GHOST }

    private final OnPress onPress;
    private Variant variant;
    /**
     * While this reports empty through method_7960, no icon is drawn and no space is reserved for
     * one.
     */
    private class_1799 icon = class_1799.field_8037;

    public interface OnPress { void onPress(ModernButton button); }

    public ModernButton(int x, int y, int width, int height, class_2561 message, OnPress onPress) {
        this(x, y, width, height, message, Variant.PRIMARY, onPress);
    }

    public ModernButton(int x, int y, int width, int height, class_2561 message, Variant variant, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
        this.variant = variant != null ? variant : Variant.PRIMARY;
    }

    public Variant getVariant() { return variant; }
    public void setVariant(Variant variant) { this.variant = variant != null ? variant : Variant.PRIMARY; }

    public ModernButton setIcon(class_1799 icon) {
        this.icon = icon != null ? icon : class_1799.field_8037;
        return this;
    }

    /**
     * Does nothing when no callback was given, so a null OnPress yields a button with no action.
     */
    @Override
    public void method_25306() {
        if (onPress != null) {
            onPress.onPress(this);
        }
    }

    @Override
    protected void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Hover is tested by hand against inclusive bounds and is false whenever field_22763 is
        // false, so the hover colors never apply in that state.
        boolean hovered = field_22763 && mouseX >= method_46426() && mouseX <= method_46426() + field_22758 &&
                mouseY >= method_46427() && mouseY <= method_46427() + field_22759;

        int bg;
        int borderCol;
        int textCol;
        switch (variant) {
            case SECONDARY:
                bg = hovered ? 0xFF47342B : 0xFF362720;
                borderCol = hovered ? 0xFFDF8A28 : 0xFF543E31;
                textCol = hovered ? 0xFFFFFFFF : 0xFFF5EBDC;
                break;
            case DANGER:
                bg = hovered ? 0xFFA02B22 : 0xFFC8382D;
                borderCol = hovered ? 0xFFF5EBDC : 0xFFA02B22;
                textCol = 0xFFFFFFFF;
                break;
            case GHOST:
                bg = hovered ? 0xFF47342B : 0x00000000;
                borderCol = hovered ? 0xFF755845 : 0x00000000;
                textCol = hovered ? 0xFFF5EBDC : 0xFFC7B19C;
                break;
            case PRIMARY:
            default:
                bg = hovered ? 0xFFF3A338 : 0xFFDF8A28;
                borderCol = hovered ? 0xFFF5EBDC : 0xFFF3A338;
                textCol = 0xFFFFFFFF;
                break;
        }

        // Applied after the switch so these fixed colors win over every variant and hover
        // combination.
        if (!field_22763) {
            bg = 0xFF291E18;
            borderCol = 0xFF543E31;
            textCol = 0xFF8F7662;
        }

        // An idle GHOST button draws neither fill nor outline, leaving only its text and icon.
        if (variant != Variant.GHOST || hovered) {
            RenderUtils.fillRoundedRect(guiGraphics, method_46426(), method_46427(),
                    field_22758, field_22759, 4, bg);
            
            // Skips the outline when the border is 0x00000000, which only the idle GHOST colors
            // use.
            if (borderCol != 0x00000000) {
                RenderUtils.drawRoundedOutline(guiGraphics, method_46426(), method_46427(),
                        field_22758, field_22759, 4, borderCol);
            }
        }

        class_327 font = class_310.method_1551().field_1772;
        int textWidth = font.method_27525(method_25369());
        // Example: a 100-wide button with a 40-wide message and an icon has content width 58, so
        // startX is x plus 21, the icon sits at startX and the text at startX plus 18.
        int iconOffset = icon.method_7960() ? 0 : 18;
        int totalContentWidth = textWidth + iconOffset;
        
        int startX = method_46426() + (field_22758 - totalContentWidth) / 2;
        // Text is centered for an 8-pixel line and the icon below for a 16-pixel square.
        int textY = method_46427() + (field_22759 - 8) / 2;

        if (!icon.method_7960()) {
            guiGraphics.method_51427(icon, startX, method_46427() + (field_22759 - 16) / 2);
        }

        // Active messages carrying formatting codes use white as base so their own colors show unchanged
        int finalTextColor = textCol;
        String strMsg = method_25369().getString();
        if (field_22763 && strMsg.contains("§")) {
            finalTextColor = 0xFFFFFFFF;
        }
        
        guiGraphics.method_51439(font, method_25369(), startX + iconOffset, textY, finalTextColor, false);
    }

    @Override
    protected void method_47399(class_6382 narrationElementOutput) {
        this.method_37021(narrationElementOutput);
    }
}
