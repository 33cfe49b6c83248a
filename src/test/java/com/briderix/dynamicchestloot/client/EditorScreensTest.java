/*
 * UI tests for the category editor, item picker and item config screens. Each test seeds an ores
 * category, opens its editor from the main screen, acts by clicks and keys, and then checks the
 * file that Escape saves. The tests cover removing rows and undoing a deletion, changing category
 * settings, picking and unpicking items in the picker, and editing every item field. Save on the
 * item screen keeps the edits, and Escape on it reverts them.
 */
package com.briderix.dynamicchestloot.client;

import static com.briderix.dynamicchestloot.TestGame.*;
import static com.briderix.dynamicchestloot.client.ImportExportTest.*;
import static com.briderix.dynamicchestloot.client.MainScreenTest.pressO;
import static org.junit.jupiter.api.Assertions.*;

import com.briderix.dynamicchestloot.client.gui.screen.CategoryEditorScreen;
import com.briderix.dynamicchestloot.client.gui.screen.ItemConfigScreen;
import com.briderix.dynamicchestloot.client.gui.screen.ItemPickerScreen;
import com.briderix.dynamicchestloot.client.gui.screen.RandomChestsMainScreen;
import com.briderix.dynamicchestloot.common.config.io.JsonSerializer;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.config.model.LootItemConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_332;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class EditorScreensTest {
    /**
     * One-item category whose ender pearl has weight 2, count 1 to 4, name Old, lore Dusty and
     * unbreaking 1; the item tests change each of these values.
     */
    static final String PEARL = "{\"name\":\"Ores\",\"items\":[{\"id\":\"minecraft:ender_pearl\",\"weight\":2,\"minCount\":1,\"maxCount\":4,"
            + "\"nbt\":\"\",\"customName\":\"Old\",\"lore\":[\"Dusty\"],\"enchantments\":{\"minecraft:unbreaking\":1},\"potionId\":\"\"}]}";

    /**
     * Seeds ores.json, opens the main screen with O and draws a frame. It then clicks (60, 78),
     * which is the first card row because cards start at y 62 and 62 + 16 = 78, and finally clicks
     * Edit.
     */
    static void openEditor(String categoryJson) throws IOException {
        start(2, ORES, categoryJson);
        pressO();
        shown();
        click(60, 78);
        click("Edit");
    }

    /** Ids of the item stacks the screen draws (table icons and preview slots). */
    static List<String> drawnIds() {
        // Renders a frame and maps each drawn stack's item to its registry id, in draw order.
        class_332 graphics = new class_332();
        screen().method_25394(graphics, 0, 0, 0f);
        return graphics.drawnItems.stream().map(s -> class_7923.field_41178.method_10221(s.method_7909()).toString()).toList();
    }

    static LootItemConfig savedItem() throws IOException {
        // Reads the first item back from disk, so it reflects only what the editor last wrote.
        return saved("ores").getItems().get(0);
    }

    @Test
    void editorChangesTheCategoryAndSavesItOnEscape() throws IOException {
        // Fifteen fillers with weights 30 down to 16 (30 - i), followed by coal with weight 5 and
        // iron with weight 1, making 17 entries.
        List<String> fillers = List.of("stone", "dirt", "cobblestone", "oak_planks", "oak_log", "stick", "gold_ingot", "diamond",
                "emerald", "redstone", "lapis_lazuli", "bread", "apple", "golden_apple", "golden_carrot");
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < fillers.size(); i++) {
            items.append("{\"id\":\"minecraft:").append(fillers.get(i)).append("\",\"weight\":").append(30 - i).append("},");
        }
        openEditor("{\"name\":\"Ores\",\"weight\":3,\"fillChance\":1,\"minSlots\":3,\"maxSlots\":3,\"items\":[" + items
                + "{\"id\":\"minecraft:coal\",\"weight\":5},{\"id\":\"minecraft:iron_ingot\",\"weight\":1}]}");
        screen().method_25401(100, 200, -1000);
        // Thirteen removals of the row at (100, 200) leave 4 of the 17 entries: the last two
        // fillers, golden_apple and golden_carrot, then coal and iron.
        for (int removed = 0; removed < 13; removed++) {
            click(100, 200);
            click("Remove");
        }
        assertEquals(List.of("minecraft:golden_apple", "minecraft:golden_carrot", "minecraft:coal", "minecraft:iron_ingot"), drawnIds().subList(0, 4));
        // Two more removals leave only coal and iron; each row click must leave the Edit widget's
        // field_22763 true.
        for (int removed = 0; removed < 2; removed++) {
            click(100, 200);
            assertTrue(widget("Edit").field_22763);
            click("Remove");
        }
        click(100, 200);
        click(50, 116);
        // Home and Delete after the click at (50, 116) leave both rows in place, as the next
        // assertion checks.
        press(GLFW.GLFW_KEY_HOME, 0);
        press(GLFW.GLFW_KEY_DELETE, 0);
        assertEquals(List.of("minecraft:coal", "minecraft:iron_ingot"), drawnIds().subList(0, 2));
        // Enter followed by Delete removes coal. Four iron ids are drawn afterwards, which fits
        // one table row plus three preview slots with minSlots = maxSlots = 3.
        press(GLFW.GLFW_KEY_ENTER, 0);
        press(GLFW.GLFW_KEY_DELETE, 0);
        assertEquals(List.of("minecraft:iron_ingot", "minecraft:iron_ingot", "minecraft:iron_ingot", "minecraft:iron_ingot"), drawnIds());
        press(GLFW.GLFW_KEY_Z, GLFW.GLFW_MOD_CONTROL);
        // After the undo only membership is checked, not which of coal and iron is drawn first.
        assertEquals(Set.of("minecraft:coal", "minecraft:iron_ingot"), Set.copyOf(drawnIds().subList(0, 2)));
        click(129, 82);
        click(432, 116);
        // The two identical clicks at (432, 116) take the weight from 3 to the 5 that is asserted
        // after saving.
        click(432, 116);
        click(480, 190);
        click(480, 212);
        shown();
        retype(500, 232, "Vault");
        shown();
        click(640, 272);
        shown();
        retype(500, 314, "diam");
        // Typing "diam" must list minecraft:diamond_sword, yet after Enter the saved
        // keepSpecificItemId is minecraft:diamond.
        assertTrue(shown().contains("minecraft:diamond_sword"));
        press(GLFW.GLFW_KEY_ENTER, 0);
        // Escape returns to the main screen and writes the category, which the assertions below
        // read from disk.
        press(GLFW.GLFW_KEY_ESCAPE, 0);
        assertInstanceOf(RandomChestsMainScreen.class, screen());
        CategoryConfig ores = saved("ores");
        // fillChance started at 1 and weight at 3 in the seeded JSON; these values come from the
        // clicks above.
        assertEquals(0.25, ores.getFillChance());
        assertEquals(5.0, ores.getWeight());
        assertEquals(2, ores.getItems().size());
        assertFalse(ores.getTargetContainers().contains("chest"));
        assertTrue(ores.isCustomNameFilterEnabled());
        assertEquals("Vault", ores.getTargetCustomName());
        assertEquals(1, ores.getLootMode());
        assertEquals("minecraft:diamond", ores.getKeepSpecificItemId());
        // Ores is still selected on the main screen, so Edit reopens it, and Delete Category
        // removes the file and returns to the main screen.
        click("Edit");
        click("Delete Category");
        assertInstanceOf(RandomChestsMainScreen.class, screen());
        assertFalse(Files.exists(categoryFile("ores")));
    }

    @Test
    void pickerAddsTheSelectedItemsAndRemovesTheUnselected() throws IOException {
        openEditor("{\"name\":\"Ores\",\"items\":[{\"id\":\"minecraft:coal\",\"weight\":1}]}");
        // Leaving the picker by Back and saving with Escape must keep the coal entry's weight at
        // 1.0.
        click("Add Item");
        click(822, 114);
        click("Back");
        press(GLFW.GLFW_KEY_ESCAPE, 0);
        assertEquals(1.0, savedItem().getWeight());
        click("Edit");
        click("Add Item");
        retype(50, 42, "sharpness");
        // Filtering by "sharpness" draws five Enchanted Book rows.
        assertEquals(5, shown().stream().filter("Enchanted Book"::equals).count());
        // Clicks the first result row, (100, 71), to select it.
        click(100, 71);
        click(822, 114);
        retype(50, 42, "name tag");
        click(100, 71);
        retype(50, 42, "");
        screen().method_25401(100, 200, -1000);
        retype(50, 42, "apple");
        // Clicking A-Z switches the order to Z-A, so Golden Apple sorts before Apple and the
        // following click on the first row picks golden_apple.
        click("A-Z");
        click("All");
        assertTrue(shown().containsAll(List.of("Z-A", "minecraft", "Golden Apple", "Apple")));
        click(100, 71);
        retype(50, 42, "minecraft:coal");
        // Coal is already in the category, so clicking its row deselects it; book, name tag and
        // golden apple make the three counted on the Save button.
        click(100, 71);
        click("Save (3 selected)");
        assertInstanceOf(CategoryEditorScreen.class, screen());
        press(GLFW.GLFW_KEY_ESCAPE, 0);
        Map<String, LootItemConfig> items = saved("ores").getItems().stream().collect(Collectors.toMap(LootItemConfig::getId, i -> i));
        // Coal is missing from the result, so saving the picker removes deselected entries from
        // the category as well as adding the new ones.
        assertEquals(Set.of("minecraft:enchanted_book", "minecraft:name_tag", "minecraft:golden_apple"), items.keySet());
        LootItemConfig book = items.get("minecraft:enchanted_book");
        // Passing the NBT text as the message prints it when the check fails.
        assertTrue(book.getNbt().contains("minecraft:sharpness") && book.getNbt().contains("lvl:1s"), book.getNbt());
        assertEquals(2.0, book.getWeight());
        assertEquals(1, book.getMaxCount());
    }

    /** Double-clicks the only row, then changes every field on every tab of the item config. */
    static void editEveryField() {
        // Two clicks on the only row open ItemConfigScreen for it.
        click(100, 200);
        click(100, 200);
        assertInstanceOf(ItemConfigScreen.class, screen());
        click(591, 194);
        // Types 40 here, while the save test expects a maxCount of 16.
        retype(516, 232, "40");
        // Clicks along y 152 at x 356, 425, 494 and 563, spaced 69 pixels apart, each of which is
        // followed by edits of a different group of fields.
        click(356, 152);
        retype(300, 194, "Pearl");
        click(260, 194);
        click(472, 273);
        // Lore is typed as one line with " | " between entries and is saved as the list ["Shiny",
        // "Bright"].
        retype(300, 232, "Shiny | Bright");
        click(425, 152);
        retype(300, 194, "sharp");
        press(GLFW.GLFW_KEY_ENTER, 0);
        click(522, 194);
        click(566, 194);
        // Enchantment rows are found by their "(Lv " text. The rows are 18 pixels apart starting
        // at y 220, so unbreaking at index 1 is clicked at y 238, and it no longer appears in the
        // saved enchantments.
        List<String> rows = shown().stream().filter(s -> s.contains("(Lv ")).toList();
        click(590, 220 + 18 * rows.indexOf("minecraft:unbreaking (Lv 1)"));
        click(494, 152);
        retype(300, 194, "heal");
        press(GLFW.GLFW_KEY_ENTER, 0);
        // Damage starts at 0, and these two clicks give the saved value of 2.
        click(591, 232);
        click(591, 232);
        click(563, 152);
        retype(300, 194, "{CustomModelData:3}");
    }

    @Test
    void itemConfigSaveHandsEveryFieldBack() throws IOException {
        openEditor(PEARL);
        editEveryField();
        click("Save");
        assertInstanceOf(CategoryEditorScreen.class, screen());
        press(GLFW.GLFW_KEY_ESCAPE, 0);
        LootItemConfig pearl = savedItem();
        assertEquals(3.0, pearl.getWeight());
        assertEquals(16, pearl.getMaxCount());
        // The typed name Pearl is saved as &6Pearl after the click at (260, 194).
        assertEquals("&6Pearl", pearl.getCustomName());
        assertEquals(List.of("Shiny", "Bright"), pearl.getLore());
        // Sharpness was added and unbreaking removed, so only one enchantment is left.
        assertEquals(Map.of("minecraft:sharpness", 2), pearl.getEnchantments());
        assertEquals("minecraft:healing", pearl.getPotionId());
        assertEquals(2, pearl.getDamage());
        assertEquals("{CustomModelData:3}", pearl.getNbt());
    }

    @Test
    void itemConfigEscapeRevertsEveryField() throws IOException {
        openEditor(PEARL);
        // Parsed straight from PEARL before any edit, so fields the JSON omits take the same
        // defaults as an untouched entry read back from the file.
        LootItemConfig before = JsonSerializer.fromJson(PEARL).getItems().get(0);
        editEveryField();
        // Escape on the item screen returns to the editor without applying the edits; the second
        // Escape saves the category.
        press(GLFW.GLFW_KEY_ESCAPE, 0);
        assertInstanceOf(CategoryEditorScreen.class, screen());
        press(GLFW.GLFW_KEY_ESCAPE, 0);
        // LootItemConfig.equals compares all eleven fields, so any edit that leaked through fails
        // here.
        assertEquals(before, savedItem());
    }
}
