/*
 * Exercises the server side of the mod inside the test game: config loading, migration and saving,
 * filling containers on first open, the dcl commands, and the packets the GUI sends. Each test
 * calls start with a number, 2 in runs that may use operator actions and 0 in runs that may not,
 * followed by pairs of relative path and file text that seed the game folder. category builds such
 * text with deterministic settings. Containers are placed, opened by posting a right-click event,
 * and read back through items.
 */
package com.briderix.dynamicchestloot.common;

import static com.briderix.dynamicchestloot.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.briderix.dynamicchestloot.DynamicChestLoot;
import com.briderix.dynamicchestloot.client.gui.screen.RandomChestsMainScreen;
import com.briderix.dynamicchestloot.common.config.io.JsonSerializer;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.config.model.LootItemConfig;
import com.briderix.dynamicchestloot.common.core.engine.LootEngine;
import com.briderix.dynamicchestloot.common.core.tracker.ChestTracker;
import com.briderix.dynamicchestloot.common.network.packet.C2SReloadConfigPacket;
import com.briderix.dynamicchestloot.common.network.packet.C2SRenameCategoryPacket;
import com.briderix.dynamicchestloot.common.network.packet.C2SRequestConfigPacket;
import com.briderix.dynamicchestloot.common.network.packet.C2SUpdateCategoryPacket;
import com.briderix.dynamicchestloot.common.network.packet.C2SUpdateGlobalConfigPacket;
import com.briderix.dynamicchestloot.network.ForgeNetworkHandler;
import com.briderix.dynamicchestloot.platform.Services;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.Test;

class ServerJobsTest {
    static final String CATEGORIES = "config/dynamicchestloot/categories/";
    /**
     * Global config path; tests that write chestRandomizeChance 1.0 here expect every eligible
     * container they open to be filled.
     */
    static final String ALWAYS = "config/dynamicchestloot/global_config.json";
    static final class_2338 POS = new class_2338(0, 64, 0);

    /**
     * Both numeric settings are 1.0, min and max slots both equal slots, and each item has count
     * range 1 to 1, so a fill places exactly slots single stacks; category "A" with slots 3, for
     * example, yields 3 stacks.
     */
    static String category(String name, int slots, String... itemIds) {
        List<LootItemConfig> items = new ArrayList<>();
        for (String id : itemIds) items.add(new LootItemConfig(id, 1.0, 1, 1, ""));
        return JsonSerializer.toJson(new CategoryConfig(name, 1.0, 1.0, slots, slots, items));
    }

    static void open(class_2338 pos) {
        // Opening is simulated by posting the right-click event on the Forge bus; the tests rely
        // on the mod doing its filling in its handler for this event.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, level, pos));
    }

    /**
     * items yields only occupied slots, which is why a 27-slot chest filled with 3 stacks gives a
     * list of 3, and an unfilled container gives an empty list.
     */
    static List<class_1799> openNatural(String blockId) {
        class_2586 be = place(POS, blockId);
        open(POS);
        return items((class_1263) be);
    }

    @Test
    void forgeStartWiresPlatformServicesAndConfigFolder() throws Exception {
        // The categories folder lives under the game folder start prepared, and the platform
        // service hands back Forge's own persistent-data object as a block entity's custom data.
        start(2);
        assertEquals(gameDir.resolve("config/dynamicchestloot/categories").toFile(), config().getCategoriesDir());
        assertTrue(ModList.get().isLoaded("dynamicchestloot"));
        assertEquals("Forge", Services.PLATFORM.getPlatformName());
        class_2586 be = place(POS, "minecraft:chest");
        assertSame(be.getPersistentData(), Services.PLATFORM.getCustomData(be));
    }

    @Test
    void fabricStartLogsPlatformAndEnvironment() {
        // System.err is swapped for a buffer and restored in finally, so even if onInitialize
        // throws, later output goes to the real stream.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log));
        try {
            new DynamicChestLoot().onInitialize();
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("on Forge in a production environment"), log.toString());
    }

    @Test
    void configLoadsCategoriesDropsUnknownItemsSkipsBadFilesAndClampsChance() throws Exception {
        // Seeds one valid category naming one known and one unknown item, one file that is not
        // JSON, and a global chance of 1.7.
        start(2, CATEGORIES + "good.json", category("Good", 1, "minecraft:diamond", "minecraft:no_such_item"),
                CATEGORIES + "broken.json", "{ not json",
                ALWAYS, "{\"chestRandomizeChance\": 1.7}");
        // Only "good" loads; the broken file is skipped without stopping startup. The lookup with
        // "GOOD" below succeeds, so category lookup ignores case, and minecraft:no_such_item has
        // been removed from the loaded items.
        assertEquals(List.of("good"), List.copyOf(config().getCategories().keySet()));
        assertEquals(List.of("minecraft:diamond"), config().getCategory("GOOD").getItems().stream().map(LootItemConfig::getId).toList());
        // 1.7 is clamped to 1.0; the global-config packet test shows -0.3 clamped to 0.0 in the
        // same way.
        assertEquals(1.0, config().getChestRandomizeChance());
    }

    @Test
    void oldConfigFolderIsMovedOver() throws Exception {
        // A category in the old config/randomchests folder is loaded and appears in the current
        // categories folder, and the old folder is deleted.
        start(2, "config/randomchests/categories/legacy.json", category("Legacy", 1, "minecraft:apple"));
        assertNotNull(config().getCategory("legacy"));
        assertTrue(Files.exists(categoryFile("legacy")));
        assertFalse(Files.exists(gameDir.resolve("config/randomchests")));
    }

    @Test
    void everySettingSurvivesSaveAndReload() throws Exception {
        start(2);
        CategoryConfig saved = SerializationTest.fullCategory();
        // Loot mode 2, a single target container and weight 0 are layered on the full category, so
        // values other than fullCategory's own are checked too; a weight of 0 must not stop the
        // category from being loaded again.
        saved.setLootMode(2);
        saved.setTargetContainers(new ArrayList<>(List.of("barrel")));
        saved.setWeight(0);
        config().saveCategory(saved);
        // Reloading through the command replaces the in-memory config with what is read from disk,
        // so equality proves the saved file kept every field.
        DISPATCHER.execute("dcl reload", new CommandSourceStack(player));
        assertEquals(saved, config().getCategory("treasure room"));
    }

    @Test
    void firstOpeningFillsOnceAndDropsTheLootTable() throws Exception {
        start(2, CATEGORIES + "a.json", category("A", 3, "minecraft:diamond"), ALWAYS, "{\"chestRandomizeChance\": 1.0}");
        class_2621 chest = (class_2621) place(POS, "minecraft:chest");
        // The chest first gets a vanilla loot table with seed 1; after opening, the mod's category
        // has filled it and the table must be null.
        chest.method_11285(new class_2960("minecraft", "chests/simple_dungeon"), 1L);
        open(POS);
        List<class_1799> first = items(chest);
        assertEquals(3, first.size());
        assertNull(chest.lootTable());
        // The processed mark is why the second open finds the same stacks and fills nothing again.
        assertTrue(ChestTracker.isProcessed(chest));
        open(POS);
        assertEquals(first, items(chest));
    }

    @Test
    void generatorAppliesEveryItemSetting() throws Exception {
        // Slots fixed at 1 and fill chance 1.0 yield exactly one stack, the diamond sword. Loot
        // mode 0 and the disabled name filter leave only the target list to pass, and a barrel is
        // opened because fullCategory targets only barrel and shulker_box.
        CategoryConfig category = SerializationTest.fullCategory();
        category.setMinSlots(1);
        category.setMaxSlots(1);
        category.setFillChance(1.0);
        category.setLootMode(0);
        category.setCustomNameFilterEnabled(false);
        start(2, CATEGORIES + "full.json", JsonSerializer.toJson(category), ALWAYS, "{\"chestRandomizeChance\": 1.0}");
        class_1799 stack = openNatural("minecraft:barrel").get(0);
        String tag = stack.method_7969().toString();
        assertEquals("minecraft:diamond_sword", stack.method_7909().toString());
        // The & colour code in the custom name becomes §, the game's formatting character.
        assertEquals("§6Blade", stack.method_7964().getString());
        // Each item setting must appear in the stack's NBT: the extra NBT string, the lore as JSON
        // text lines, the enchantment with its level as a short, the damage, the potion and the
        // custom model data.
        for (String part : List.of("Unbreakable:1b", "Lore:['{\"text\":\"§7line one\"}','{\"text\":\"line two\"}']",
                "{id:\"minecraft:sharpness\",lvl:4s}", "Damage:12", "Potion:\"minecraft:healing\"", "CustomModelData:7")) {
            assertTrue(tag.contains(part), part + " missing in " + tag);
        }
    }

    @Test
    void containerTypeAndCustomNameFiltersExcludeCategories() throws Exception {
        // The target name " Vault " is padded while the chest below is named "vault", so the match
        // trims spaces and ignores case.
        CategoryConfig named = new CategoryConfig("Named", 1.0, 1.0, 1, 1, new ArrayList<>(List.of(new LootItemConfig("minecraft:emerald", 1, 1, 1, ""))));
        named.setCustomNameFilterEnabled(true);
        named.setTargetCustomName(" Vault ");
        CategoryConfig barrels = JsonSerializer.fromJson(category("Barrels", 1, "minecraft:bread"));
        barrels.setTargetContainers(new ArrayList<>(List.of("barrel")));
        start(2, CATEGORIES + "named.json", JsonSerializer.toJson(named), CATEGORIES + "barrels.json", JsonSerializer.toJson(barrels),
                ALWAYS, "{\"chestRandomizeChance\": 1.0}");
        // An unnamed chest matches neither category, Named through its name filter and Barrels
        // through its container list, so it stays empty.
        assertEquals(List.of(), openNatural("minecraft:chest"));
        assertEquals("minecraft:bread", openNatural("minecraft:barrel").get(0).method_7909().toString());
        class_2621 vault = (class_2621) place(POS, "minecraft:chest");
        vault.method_35314(class_2561.method_43470("vault"));
        open(POS);
        assertEquals("minecraft:emerald", items(vault).get(0).method_7909().toString());
    }

    @Test
    void lootModesKeepReplaceOrClearWhatIsThere() throws Exception {
        // Each mode starts a fresh game with a 27-slot chest full of stone except slot 0, which
        // holds the apple named as keepSpecificItemId; one diamond is the generated loot.
        for (int mode = 0; mode <= 2; mode++) {
            CategoryConfig category = JsonSerializer.fromJson(category("Mode", 1, "minecraft:diamond"));
            category.setLootMode(mode);
            category.setKeepSpecificItemId("minecraft:apple");
            start(2, CATEGORIES + "mode.json", JsonSerializer.toJson(category), ALWAYS, "{\"chestRandomizeChance\": 1.0}");
            class_2621 chest = (class_2621) place(POS, "minecraft:chest");
            for (int slot = 0; slot < 27; slot++) chest.method_5447(slot, new class_1799(class_7923.field_41178.method_10223(new class_2960("minecraft:stone"))));
            chest.method_5447(0, new class_1799(class_7923.field_41178.method_10223(new class_2960("minecraft:apple"))));
            open(POS);
            List<String> ids = items(chest).stream().map(s -> s.method_7909().toString()).toList();
            // Expected results: mode 0 leaves all 27 stacks as they were and adds no diamond; mode
            // 1 gives 3 - 1 = 2 stacks, the kept apple plus the diamond; mode 2 gives 3 - 2 = 1
            // stack, the diamond alone, with even the apple cleared.
            assertEquals(mode == 0 ? 27 : 3 - mode, ids.size(), "loot mode " + mode);
            assertEquals(mode != 0, ids.contains("minecraft:diamond"));
            assertEquals(mode != 2, ids.contains("minecraft:apple"));
        }
    }

    @Test
    void doubleChestIsFilledAsOneAndBothHalvesMarked() throws Exception {
        start(2, CATEGORIES + "big.json", category("Big", 40, "minecraft:coal"), ALWAYS, "{\"chestRandomizeChance\": 1.0}");
        // Two chest states that differ only in class_2281.field_10770 (field_12574 here,
        // field_12571 for the neighbour found through method_9758) are placed side by side as one
        // double chest.
        class_2680 left = class_7923.field_41175.method_10223(new class_2960("minecraft:chest")).method_9564().method_11657(class_2281.field_10770, class_2745.field_12574);
        class_2338 otherPos = POS.method_10093(class_2281.method_9758(left));
        class_2586 a = level.setBlock(POS, left);
        class_2586 b = level.setBlock(otherPos, left.method_11657(class_2281.field_10770, class_2745.field_12571));
        open(POS);
        // Category Big asks for 40 stacks, more than one half's 27 slots, and the two halves
        // together hold all 40, so the pair is filled as one container.
        assertEquals(40, items((class_1263) a).size() + items((class_1263) b).size());
        // Both halves are marked processed, not only the one that was opened.
        assertTrue(ChestTracker.isProcessed(a) && ChestTracker.isProcessed(b));
    }

    @Test
    void playerPlacedChestAndItsOtherHalfAreNeverFilled() throws Exception {
        start(2, CATEGORIES + "a.json", category("A", 3, "minecraft:diamond"), ALWAYS, "{\"chestRandomizeChance\": 1.0}");
        class_2680 left = class_7923.field_41175.method_10223(new class_2960("minecraft:chest")).method_9564().method_11657(class_2281.field_10770, class_2745.field_12574);
        class_2338 otherPos = POS.method_10093(class_2281.method_9758(left));
        // The natural half is placed first and the player's half second, and only the second gets
        // a place event; opening either position must still leave both halves empty.
        class_2586 natural = level.setBlock(otherPos, left.method_11657(class_2281.field_10770, class_2745.field_12571));
        class_2586 placed = level.setBlock(POS, left);
        // The test expects this place event to mark the player's half, and that mark to keep the
        // joined natural half from being filled too.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, POS));
        open(POS);
        open(otherPos);
        assertEquals(List.of(), items((class_1263) placed));
        assertEquals(List.of(), items((class_1263) natural));
    }

    @Test
    void reloadCommandForOpsOnly() throws Exception {
        // b.json is written after startup, so it is only known once the reload command has run.
        start(2, CATEGORIES + "a.json", category("A", 1, "minecraft:diamond"));
        Files.writeString(categoryFile("b"), category("B", 1, "minecraft:apple"));
        CommandSourceStack op = new CommandSourceStack(player);
        DISPATCHER.execute("dcl reload", op);
        assertEquals(List.of("Dynamic Chest Loot configuration reloaded."), op.feedback);
        assertNotNull(config().getCategory("b"));
        // After a restart with 0 the player fails the reload node's requirement, and the
        // dispatcher throws CommandSyntaxException for a literal whose requirement rejects the
        // source.
        start(0);
        assertThrows(CommandSyntaxException.class, () -> DISPATCHER.execute("dcl reload", new CommandSourceStack(player)));
    }

    @Test
    void configCommandOpensMainScreenForPlayersOnly() throws Exception {
        start(2, CATEGORIES + "a.json", category("Alpha", 1, "minecraft:diamond"), CATEGORIES + "b.json", category("Beta", 1, "minecraft:apple"));
        DISPATCHER.execute("dcl config", new CommandSourceStack(player));
        // The test runs one client tick before checking, so the screen may open on that tick and
        // not during execute.
        CLIENT.runTick();
        assertInstanceOf(RandomChestsMainScreen.class, screen());
        assertTrue(shown().containsAll(List.of("Alpha", "Beta")), shown().toString());
        // A source built without a player gets a failure message here, not an exception.
        CommandSourceStack console = new CommandSourceStack();
        DISPATCHER.execute("dcl config", console);
        assertEquals(List.of("This command can only be run by a player."), console.failures);
    }

    @Test
    void guiPacketsChangeConfigAndAnswerWithSync() throws Exception {
        start(2, CATEGORIES + "a.json", category("A", 1, "minecraft:diamond"));
        // A main screen opened directly on the client, so each sync the server sends back shows up
        // in its drawn text.
        RandomChestsMainScreen main = new RandomChestsMainScreen(null);
        CLIENT.m_91152_(main);
        // Saved on the server with no sync sent, so "Quiet" reaches the screen only through the
        // reply to the request packet.
        config().saveCategory(JsonSerializer.fromJson(category("Quiet", 1, "minecraft:apple")));
        ForgeNetworkHandler.CHANNEL.sendToServer(new C2SRequestConfigPacket());
        assertTrue(shown().contains("Quiet"));

        ForgeNetworkHandler.CHANNEL.sendToServer(new C2SUpdateCategoryPacket(JsonSerializer.fromJson(category("New", 1, "minecraft:bread")), false));
        assertTrue(Files.exists(categoryFile("new")));
        assertTrue(shown().contains("New"));
        // Deletion sends the category with the delete flag set, and its file disappears.
        ForgeNetworkHandler.CHANNEL.sendToServer(new C2SUpdateCategoryPacket(config().getCategory("new"), true));
        assertFalse(Files.exists(categoryFile("new")));

        ForgeNetworkHandler.CHANNEL.sendToServer(new C2SRenameCategoryPacket("A", "Renamed Loot"));
        assertFalse(Files.exists(categoryFile("a")));
        // The rename takes the old name "A" as written; the new file is found under "renamed loot"
        // and holds the new display name.
        assertEquals("Renamed Loot", JsonSerializer.readCategory(categoryFile("renamed loot").toFile()).getName());

        Files.writeString(categoryFile("disk"), category("Disk", 1, "minecraft:bread"));
        // The reload packet picks up a file written directly to disk, as the reload command does.
        ForgeNetworkHandler.CHANNEL.sendToServer(new C2SReloadConfigPacket());
        assertTrue(shown().contains("Disk"));

        // The out-of-range -0.3 is clamped to 0.0 both in memory and in the saved file, which is
        // written as compact JSON.
        ForgeNetworkHandler.CHANNEL.sendToServer(new C2SUpdateGlobalConfigPacket(-0.3));
        assertEquals(0.0, config().getChestRandomizeChance());
        assertEquals("{\"chestRandomizeChance\":0.0}", Files.readString(gameDir.resolve(ALWAYS)));
    }

    @Test
    void nonOpPacketsAreIgnored() throws Exception {
        // With 0 as the first start argument, the delete, the rename and the chance change must
        // all leave file, category and chance as they were.
        start(0, CATEGORIES + "a.json", category("A", 1, "minecraft:diamond"), ALWAYS, "{\"chestRandomizeChance\": 0.4}");
        ForgeNetworkHandler.CHANNEL.sendToServer(new C2SUpdateCategoryPacket(config().getCategory("a"), true));
        ForgeNetworkHandler.CHANNEL.sendToServer(new C2SRenameCategoryPacket("a", "b"));
        ForgeNetworkHandler.CHANNEL.sendToServer(new C2SUpdateGlobalConfigPacket(0.9));
        assertTrue(Files.exists(categoryFile("a")));
        assertNotNull(config().getCategory("a"));
        assertEquals(0.4, config().getChestRandomizeChance());
    }

    @Test
    void populateContainerFillsEligibleContainersOnly() throws Exception {
        start(2, CATEGORIES + "a.json", category("A", 2, "minecraft:gold_ingot"));
        class_2621 chest = (class_2621) place(POS, "minecraft:chest");
        chest.method_11285(new class_2960("minecraft", "chests/village"), 3L);
        // This run seeds no global config file and the fill still happens: true is returned, 2
        // stacks for slots 2, and the village loot table is cleared.
        assertTrue(LootEngine.populateContainer(chest, chest));
        assertEquals(2, items(chest).size());
        assertNull(chest.lootTable());
        // A second call returns false, since the chest is now processed.
        assertFalse(LootEngine.populateContainer(chest, chest));
        class_2586 placed = place(new class_2338(5, 64, 5), "minecraft:barrel");
        // A barrel marked as player placed is refused and stays empty, although it was never
        // filled.
        ChestTracker.markPlayerPlaced(placed);
        assertFalse(LootEngine.populateContainer(placed, (class_1263) placed));
        assertEquals(List.of(), items((class_1263) placed));
    }
}
