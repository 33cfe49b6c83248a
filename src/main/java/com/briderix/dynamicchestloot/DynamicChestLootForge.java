/*
 * Forge entry point that connects Forge events to the mod's shared code. The constructor logs
 * startup and registers networking once, when the mod loads. Static handlers then pass server
 * start to the config, command registration to DclCommand, and block right-clicks and placements
 * to ChestOpenHandler. The config is loaded again on every ServerStartingEvent, from whatever game
 * directory FMLPaths reports at that moment.
 */
package com.briderix.dynamicchestloot;

import com.briderix.dynamicchestloot.command.DclCommand;
import com.briderix.dynamicchestloot.common.config.ConfigManager;
import com.briderix.dynamicchestloot.common.event.ChestOpenHandler;
import com.briderix.dynamicchestloot.network.ForgeNetworkHandler;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod(Constants.MOD_ID)
@Mod.EventBusSubscriber(modid = "dynamicchestloot")
public class DynamicChestLootForge {

    public DynamicChestLootForge() {
        CommonClass.init();
        ForgeNetworkHandler.register();
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Reads FMLPaths.GAMEDIR each time the event fires, so posting ServerStartingEvent again
        // after changing that path loads the config from the new folder.
        ConfigManager.getInstance().init(FMLPaths.GAMEDIR.get());
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        DclCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        class_1937 level = event.getLevel();
        class_2338 pos = event.getPos();
        // Forwards every right-clicked block, with no filtering here, together with
        // level.method_8321 at that position and the acting entity.
        ChestOpenHandler.onChestInteract(level, pos, level.method_8321(pos), event.getEntity());
    }

    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        class_1937 level = event.getLevel();
        class_2338 pos = event.getPos();
        // Forwards placements of any block; the lookup runs after the place event, at the same
        // position the placed block occupies.
        ChestOpenHandler.onBlockPlaced(level, pos, level.method_8321(pos));
    }
}
