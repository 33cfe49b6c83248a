/*
 * Lets the player view and change one global chance value, held in currentChance and kept within 0
 * to 1. The slider's callback updates currentChance as it moves, but nothing leaves the client
 * until Save or Enter. At that point saveAndClose sends the value in a C2SUpdateGlobalConfigPacket
 * through Services.NETWORK and returns to the parent screen. Cancel and Escape return without
 * sending anything.
 */
package com.briderix.dynamicchestloot.client.gui.screen;

import com.briderix.dynamicchestloot.client.gui.framework.ModernScreen;
import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernButton;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernSlider;
import com.briderix.dynamicchestloot.common.network.packet.C2SUpdateGlobalConfigPacket;
import com.briderix.dynamicchestloot.platform.Services;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Modal popup to view & edit the global chest random chance value.
 */
public class GlobalSettingsPopupScreen extends ModernScreen {

    /**
     * Always within [0, 1]: the constructor clamps the start value, so 1.5 becomes 1.0 and -0.2
     * becomes 0.0.
     */
    private double currentChance;
    private ModernSlider chanceSlider;

    public GlobalSettingsPopupScreen(class_437 parent, double initialChance) {
        super(class_2561.method_43471("dynamicchestloot.screen.global_settings.title"), parent);
        this.currentChance = Math.max(0.0, Math.min(1.0, initialChance));
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        int modalW = 300;
        int modalH = 170;
        int modalX = (this.field_22789 - modalW) / 2;
        int modalY = (this.field_22790 - modalH) / 2;

        class_2561 label = class_2561.method_43471("dynamicchestloot.gui.chest_random_chance");
        // The slider starts at the clamped value and pushes each change back into currentChance.
        chanceSlider = new ModernSlider(
                modalX + 16, modalY + 62, modalW - 32, 20,
                label, this.currentChance,
                val -> {
                    this.currentChance = val;
                });
        method_37063(chanceSlider);

        // ── Actions ────────────────────────────────────────────────────────
        int halfW = (modalW - 16 - 16 - 10) / 2;
        method_37063(new ModernButton(
                modalX + 16, modalY + 126, halfW, 22,
                class_2561.method_43471("dynamicchestloot.gui.save"),
                b -> saveAndClose()));

        method_37063(new ModernButton(
                modalX + 16 + halfW + 10, modalY + 126, halfW, 22,
                class_2561.method_43471("dynamicchestloot.gui.cancel"),
                ModernButton.Variant.SECONDARY,
                b -> this.field_22787.method_1507(this.parentScreen)));
    }

    private void saveAndClose() {
        // Sends whatever the slider last reported, even if it is unchanged. This screen does not
        // alter any local config.
        Services.NETWORK.sendToServer(new C2SUpdateGlobalConfigPacket(this.currentChance));
        this.field_22787.method_1507(this.parentScreen);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Checked before super, so Enter saves even while the slider has focus.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) { // ENTER / NUMPAD ENTER
            saveAndClose();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { // ESC — go back to parent
            this.field_22787.method_1507(this.parentScreen);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        method_25420(guiGraphics);

        // Must match init's layout. The description at modalY + 92 sits between the slider (62 to
        // 82) and the buttons (starting at 126).
        int modalW = 300;
        int modalH = 170;
        int modalX = (this.field_22789 - modalW) / 2;
        int modalY = (this.field_22790 - modalH) / 2;

        RenderUtils.fillRoundedRect(guiGraphics, modalX, modalY, modalW, modalH, 6, 0xFF16100D);
        RenderUtils.drawRoundedOutline(guiGraphics, modalX, modalY, modalW, modalH, 6, 0xFFDF8A28);

        int titleX = modalX + (modalW - this.field_22793.method_27525(this.field_22785)) / 2;
        guiGraphics.method_51439(this.field_22793, this.field_22785, titleX, modalY + 16, 0xFFDF8A28, false);

        // Description
        class_2561 desc = class_2561.method_43471("dynamicchestloot.gui.chest_random_chance_desc");
        guiGraphics.method_51439(this.field_22793, desc, modalX + 16, modalY + 92, 0xFFC7B19C, false);

        // Called last so the slider and buttons are drawn over the panel.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }
}
