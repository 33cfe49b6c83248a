/*
 * Harness that boots the mod once per JVM in a static initializer. For each test it builds a fresh
 * temporary game folder, seeds it with files, fires server start and joins a player, so the mod
 * loads its config from that folder. Static fields hold the shared client and command dispatcher
 * plus the current test's folder, player and level, so start has to run before a test touches
 * them. Every input helper acts on the current screen and then runs one client tick, so a screen
 * change queued by that input is applied before the next check.
 */
package com.briderix.dynamicchestloot;

import com.briderix.dynamicchestloot.client.gui.state.UIStateManager;
import com.briderix.dynamicchestloot.common.config.ConfigManager;
import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

/** The game as Forge runs it for the mod, once per JVM, with a fresh game folder per test. */
public final class TestGame {
    /**
     * One client for the whole JVM, sized 854 by 480; the tests click at fixed pixel coordinates
     * on its screens.
     */
    public static final Minecraft CLIENT = new Minecraft(null, 854, 480);
    /**
     * Filled once when the static block posts RegisterCommandsEvent, then shared by every test.
     */
    public static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
    public static Path gameDir;
    public static ServerPlayer player;
    public static class_1937 level;

    static {
        try {
            // Loads the mod class and runs its constructor before any event is posted; a failure
            // is rethrown unchecked, so TestGame fails to initialise.
            ModLoader.loadMod(DynamicChestLootForge.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Key-mapping registration goes to the mod bus and command registration to the Forge bus,
        // each exactly once per JVM.
        ModLoader.MOD_BUS.post(new RegisterKeyMappingsEvent());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
    }

    private TestGame() {}

    /** Lets the last game's queued work pass, writes the given files (path relative to the game folder, content), starts the server, joins a player. */
    public static void start(int permissionLevel, String... pathsAndContents) throws IOException {
        CLIENT.runTick();
        // Every call makes a new, uniquely named folder under target/games, so files from earlier
        // tests never show up; old folders are not deleted here.
        gameDir = Files.createTempDirectory(Files.createDirectories(Path.of("target", "games").toAbsolutePath()), "dcl-game");
        // Arguments come in pairs of relative path and content, for example ("a/b.json", "{}"); an
        // odd count makes pathsAndContents[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pathsAndContents.length; i += 2) {
            Path file = gameDir.resolve(pathsAndContents[i]);
            Files.createDirectories(file.getParent());
            Files.writeString(file, pathsAndContents[i + 1]);
        }
        // GAMEDIR has to be set before ServerStartingEvent is posted, because the mod's handler
        // reads it at that moment to load the config.
        FMLPaths.GAMEDIR.set(gameDir);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        Connection connection = new Connection();
        // permissionLevel goes to the joining player; the tests here pass 2.
        player = new ServerPlayer("Alex", permissionLevel, connection);
        CLIENT.join(player, connection);
        CLIENT.field_1697 = gameDir.toFile();
        // Clears any screen left over and resets UIStateManager, which otherwise carries the
        // search, selection and scroll remembered by the main screen into the next test.
        CLIENT.m_91152_(null);
        UIStateManager.getInstance().clear();
        // A fresh level for each test, where place puts blocks.
        level = new class_1937(false);
    }

    public static Path categoryFile(String name) {
        return gameDir.resolve("config/dynamicchestloot/categories/" + name + ".json");
    }

    public static ConfigManager config() {
        return ConfigManager.getInstance();
    }

    public static class_2586 place(class_2338 pos, String blockId) {
        // Looks the block up by id and places its default state.
        class_2680 state = class_7923.field_41175.method_10223(new class_2960(blockId)).method_9564();
        return level.setBlock(pos, state);
    }

    public static List<class_1799> items(class_1263 container) {
        // Visits every slot index in order and drops empty stacks, so positions in the result do
        // not match slot indexes.
        return java.util.stream.IntStream.range(0, container.method_5439()).mapToObj(container::method_5438)
                .filter(s -> !s.method_7960()).toList();
    }

    // --- Client input, as a player gives it, each followed by a frame ---

    public static class_437 screen() {
        return CLIENT.f_91080_;
    }

    /** The text a frame draws, after the frame's queued work. */
    public static List<String> shown() {
        // Ticks first so that the screen drawn is the one a previously queued switch leaves
        // current.
        CLIENT.runTick();
        class_332 graphics = new class_332();
        // Renders with the mouse at 0,0 and a partial tick of 0; drawnText collects only what this
        // fresh graphics object drew.
        screen().method_25394(graphics, 0, 0, 0f);
        return graphics.drawnText;
    }

    /** The first visible child whose message reads the given text. */
    public static class_339 widget(String message) {
        // Fails with an AssertionError naming the current screen class, so a missing button shows
        // where the test was.
        return screen().children().stream()
                .filter(w -> w.field_22764 && w.method_25369().getString().equals(message)).findFirst()
                .orElseThrow(() -> new AssertionError("No widget '" + message + "' on " + screen().getClass().getSimpleName()));
    }

    public static void click(class_339 widget) {
        // Aims at the widget's centre; for example, a widget at x 40 with width 100 is clicked at
        // x 90.
        click(widget.method_46426() + widget.field_22758 / 2.0, widget.method_46427() + widget.field_22759 / 2.0);
    }

    public static void click(String message) {
        click(widget(message));
    }

    public static void click(double x, double y) {
        class_437 target = screen();
        // Sends a press and a release at the same point with button 0, followed by a single tick.
        target.method_25402(x, y, 0);
        target.method_25406(x, y, 0);
        CLIENT.runTick();
    }

    public static void type(String text) {
        // Each character goes to the current screen separately, and one tick follows the whole
        // string rather than each character.
        for (char c : text.toCharArray()) screen().method_25400(c, 0);
        CLIENT.runTick();
    }

    public static void press(int keyCode, int modifiers) {
        // The scan code is always 0; modifiers are GLFW bit flags such as GLFW_MOD_CONTROL.
        screen().method_25404(keyCode, 0, modifiers);
        CLIENT.runTick();
    }
}
