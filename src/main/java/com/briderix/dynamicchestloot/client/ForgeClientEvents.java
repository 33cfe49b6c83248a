/*
 * Adds two client-side ways to open RandomChestsMainScreen: a key, bound to O by default, that is
 * checked at the end of every client tick, and a button added to the pause screen. Both paths send
 * a C2SRequestConfigPacket and then show the screen straight away. If the server answers,
 * ForgeNetworkHandler passes its S2CSyncConfigPacket to the open screen through updateCategories.
 * The nested class registers the key on the mod bus, and the tick handler relies on that
 * registration to see presses.
 */
package com.briderix.dynamicchestloot.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.briderix.dynamicchestloot.client.gui.screen.RandomChestsMainScreen;
import com.briderix.dynamicchestloot.common.network.packet.C2SRequestConfigPacket;
import com.briderix.dynamicchestloot.network.ForgeNetworkHandler;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "dynamicchestloot", value = Dist.CLIENT)
public class ForgeClientEvents {

    public static final KeyMapping OPEN_GUI_KEY = new KeyMapping(
            "key.dynamicchestloot.open_gui",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_O,
            "key.categories.dynamicchestloot"
    );

    @Mod.EventBusSubscriber(modid = "dynamicchestloot", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModBusEvents {
        @SubscribeEvent
        public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
            event.register(OPEN_GUI_KEY);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // Repeats for as long as m_90859_ returns true, so the checks below run once per true
            // result within a single tick.
            while (OPEN_GUI_KEY.m_90859_()) {
                Minecraft mc = Minecraft.m_91087_();
                // The key path acts only when f_91074_ is set and f_91080_ is null, while the
                // pause-menu button below has no such check.
                if (mc.f_91074_ != null && mc.f_91080_ == null) {
                    ForgeNetworkHandler.sendToServer(new C2SRequestConfigPacket());
                    mc.m_91152_(new RandomChestsMainScreen(null));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof PauseScreen pauseScreen) {
            // Worked example: with f_96544_ = 240 the button sits at y = 240 / 4 + 152 = 212, and
            // an x of f_96543_ / 2 - 102 with width 204 centres it on f_96543_ / 2.
            int buttonY = pauseScreen.f_96544_ / 4 + 152;
            event.addListener(Button.m_253074_(Component.m_237115_("dynamicchestloot.gui.pause_btn"), btn -> {
                Minecraft mc = Minecraft.m_91087_();
                ForgeNetworkHandler.sendToServer(new C2SRequestConfigPacket());
                // Passing pauseScreen, where the key path passes null, gives the new screen a
                // reference to the pause menu it was opened from.
                mc.m_91152_(new RandomChestsMainScreen(pauseScreen));
            }).m_252987_(pauseScreen.f_96543_ / 2 - 102, buttonY, 204, 20).m_253136_());
        }
    }
}
