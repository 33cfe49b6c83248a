// The host's part, as a short example in the stand-in: does what Forge and the game do for the
// mod and no more. It loads the @Mod class, starts the server on the game folder given as its
// argument, registers commands, lets a player open a natural chest (twice) and a chest the player
// placed, runs "dcl reload" and "dcl config", and prints what came back.
package host;

import com.briderix.dynamicchestloot.DynamicChestLootForge;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;

import net.minecraft.class_1263;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2621;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_7923;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

public class ForgeHostExample {
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "example/gamedir").toAbsolutePath();
        FMLPaths.GAMEDIR.set(gameDir);
        Minecraft client = new Minecraft(gameDir.toFile(), 854, 480);
        // Forge's ModLoader offers no loadMod call; there FML itself finds and constructs @Mod
        // classes.
        ModLoader.loadMod(DynamicChestLootForge.class);
        ModLoader.MOD_BUS.post(new RegisterKeyMappingsEvent());
        // Forge's ServerStartingEvent is built with the MinecraftServer; this one takes none.
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // Forge's RegisterCommandsEvent also takes a command selection and a build context; here
        // only the dispatcher is passed.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        Connection connection = new Connection();
        ServerPlayer player = new ServerPlayer("Steve", 2, connection);
        client.join(player, connection);
        class_1937 level = new class_1937(false);

        class_2338 naturalPos = new class_2338(0, 64, 0);
        class_2621 natural = (class_2621) level.setBlock(naturalPos, chest());
        natural.method_11285(new class_2960("minecraft", "chests/simple_dungeon"), 42L);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, level, naturalPos));
        System.out.println("Natural chest, first opening:  " + contents(natural));
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, level, naturalPos));
        System.out.println("Natural chest, second opening: " + contents(natural));

        class_2338 placedPos = new class_2338(10, 64, 0);
        class_2586 placed = level.setBlock(placedPos, chest());
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, placedPos));
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, level, placedPos));
        System.out.println("Chest placed by the player:    " + contents((class_1263) placed));

        CommandSourceStack source = new CommandSourceStack(player);
        dispatcher.execute("dcl reload", source);
        System.out.println("/dcl reload -> " + source.feedback);
        dispatcher.execute("dcl config", source);
        client.runTick();
        class_332 graphics = new class_332();
        client.f_91080_.method_25394(graphics, 0, 0, 0f);
        System.out.println("/dcl config -> screen " + client.f_91080_.getClass().getSimpleName() + " showing " + graphics.drawnText);
    }

    private static net.minecraft.class_2680 chest() {
        return class_7923.field_41175.method_10223(new class_2960("minecraft", "chest")).method_9564();
    }

    private static String contents(class_1263 container) {
        StringBuilder out = new StringBuilder("[");
        for (int slot = 0; slot < container.method_5439(); slot++) {
            if (!container.method_5438(slot).method_7960()) {
                out.append(out.length() > 1 ? ", " : "").append(slot).append(": ").append(container.method_5438(slot));
            }
        }
        return out.append("]").toString();
    }
}
