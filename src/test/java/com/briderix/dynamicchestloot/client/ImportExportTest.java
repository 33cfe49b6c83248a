/*
 * UI tests for the import and export popups reached from the main screen. They cover importing
 * pasted JSON and a loot table file path, rejecting malformed JSON and duplicate names, exporting
 * one category to a typed path or all of them to the exports folder, and a failed write. The
 * retype and saved helpers, and the ORES constants, are also used by the other screen test
 * classes.
 */
package com.briderix.dynamicchestloot.client;

import static com.briderix.dynamicchestloot.TestGame.*;
import static com.briderix.dynamicchestloot.client.MainScreenTest.pressO;
import static org.junit.jupiter.api.Assertions.*;

import com.briderix.dynamicchestloot.client.gui.screen.CategoryEditorScreen;
import com.briderix.dynamicchestloot.client.gui.screen.ImportCategoryPopupScreen;
import com.briderix.dynamicchestloot.common.config.io.JsonSerializer;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.config.model.LootItemConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ImportExportTest {
    /**
     * Relative path of the ores file inside the game folder, passed as the path half of a start
     * pair.
     */
    static final String ORES = "config/dynamicchestloot/categories/ores.json";
    /**
     * A one-item ores category with fill chance 1, passed as the content half of that pair.
     */
    static final String ORES_JSON = "{\"name\":\"Ores\",\"weight\":1,\"fillChance\":1,\"items\":[{\"id\":\"minecraft:coal\",\"weight\":1}]}";

    /** Clicks a text field, empties it and types the text. */
    static void retype(double x, double y, String text) {
        click(x, y);
        // End followed by 200 backspaces empties any field holding up to 200 characters; longer
        // text would leave a remainder in front of the typed text.
        press(GLFW.GLFW_KEY_END, 0);
        for (int i = 0; i < 200; i++) press(GLFW.GLFW_KEY_BACKSPACE, 0);
        type(text);
    }

    static CategoryConfig saved(String name) throws IOException {
        // Reads the file from disk, so a category that was never saved throws NoSuchFileException
        // rather than returning null.
        return JsonSerializer.readCategory(categoryFile(name).toFile());
    }

    @Test
    void pastedCategoryIsPreviewedAndSavedWithEnter() throws IOException {
        start(2);
        pressO();
        click("Import");
        // The name field at y 186 gets "gems", which replaces the Gems name inside the pasted
        // JSON, as the saved-name check below expects.
        retype(300, 186, "gems");
        retype(300, 238, "{\"name\":\"Gems\",\"weight\":2,\"fillChance\":0.5,\"items\":[{\"id\":\"minecraft:emerald\",\"weight\":3,"
                + "\"minCount\":1,\"maxCount\":2},{\"id\":\"minecraft:diamond\",\"weight\":1},{\"id\":\"othermod:ruby\",\"weight\":1}]}");
        // Of the three pasted items, othermod:ruby is not counted, which gives 2.
        assertTrue(shown().contains("Ready to import 2 items."));
        press(GLFW.GLFW_KEY_ENTER, 0);
        assertInstanceOf(CategoryEditorScreen.class, screen());
        CategoryConfig gems = saved("gems");
        assertEquals("gems", gems.getName());
        assertEquals(0.5, gems.getFillChance());
        // The remaining items keep their order from the JSON, and the unknown othermod:ruby is
        // left out.
        assertEquals(java.util.List.of("minecraft:emerald", "minecraft:diamond"), gems.getItems().stream().map(LootItemConfig::getId).toList());
    }

    @Test
    void lootTableFileIsConvertedAndImported() throws IOException {
        // A loot table with a diamond item entry (weight 2, set_count 1 to 3), a tag entry and an
        // item from another mod; only the diamond counts toward the preview.
        start(2, "dungeon.json", "{\"type\":\"minecraft:chest\",\"pools\":[{\"rolls\":1,\"entries\":["
                + "{\"type\":\"minecraft:item\",\"name\":\"minecraft:diamond\",\"weight\":2,\"functions\":[{\"function\":\"minecraft:set_count\",\"count\":{\"min\":1,\"max\":3}}]},"
                + "{\"type\":\"minecraft:tag\",\"name\":\"minecraft:logs\"},{\"type\":\"minecraft:item\",\"name\":\"othermod:ruby\"}]}]}");
        pressO();
        click("Import");
        // A file path pasted into the JSON field is read from disk as the import source.
        retype(300, 238, gameDir.resolve("dungeon.json").toString());
        assertTrue(shown().contains("Ready to import 1 items."));
        click("Import");
        assertInstanceOf(CategoryEditorScreen.class, screen());
        // The saved category is named after the file, dungeon, and set_count max 3 becomes
        // maxCount 3.
        LootItemConfig diamond = saved("dungeon").getItems().get(0);
        assertEquals(1, saved("dungeon").getItems().size());
        assertEquals("minecraft:diamond", diamond.getId());
        assertEquals(2.0, diamond.getWeight());
        assertEquals(3, diamond.getMaxCount());
    }

    @Test
    void invalidJsonAndExistingNameShowErrorsAndImportNothing() throws IOException {
        start(2, ORES, ORES_JSON);
        pressO();
        click("Import");
        retype(300, 238, "{oops");
        // The preview shows an error line starting "Invalid JSON: ", and Enter then leaves the
        // popup open.
        assertTrue(shown().stream().anyMatch(s -> s.startsWith("Invalid JSON: ")));
        press(GLFW.GLFW_KEY_ENTER, 0);
        assertInstanceOf(ImportCategoryPopupScreen.class, screen());
        // Valid JSON whose name Ores clashes with the seeded ores category.
        retype(300, 238, "{\"name\":\"Ores\",\"fillChance\":1,\"items\":[]}");
        click("Import");
        assertTrue(shown().contains("A category with this name already exists."));
        assertInstanceOf(ImportCategoryPopupScreen.class, screen());
        // The existing file still holds its one item, and no second category was added.
        assertEquals(1, saved("ores").getItems().size());
        assertEquals(1, config().getCategories().size());
    }

    @Test
    void exportsOneCategoryToAFileAndAllToTheDefaultFolder() throws IOException {
        start(2, ORES, ORES_JSON, "config/dynamicchestloot/categories/food.json", "{\"name\":\"Food\",\"fillChance\":1,\"items\":[]}");
        pressO();
        // Searching "ores" puts Ores first, so the click at (60, 78) selects it.
        retype(50, 46, "ores");
        shown();
        click(60, 78);
        click("Export");
        // The export popup opens already set to the selected category.
        assertEquals("Category: Ores", widget("Category: Ores").method_25369().getString());
        retype(300, 238, gameDir.resolve("backup/ores_copy").toString());
        click("Export");
        // .json is appended to the typed path ending in ores_copy.
        assertEquals("Ores", JsonSerializer.readCategory(gameDir.resolve("backup/ores_copy.json").toFile()).getName());
        assertTrue(shown().contains("✔ Exported to ores_copy.json"));
        click("All Categories");
        click("Export");
        // All Categories writes every category, 2 here, into config/dynamicchestloot/exports,
        // naming each file after the category name.
        assertTrue(shown().contains("✔ Exported 2 categories to exports"));
        Path exports = gameDir.resolve("config/dynamicchestloot/exports");
        assertTrue(Files.exists(exports.resolve("Ores.json")) && Files.exists(exports.resolve("Food.json")));
        // widget throws unless a visible button reads Exported!, so this call is itself the check.
        widget("Exported!");
    }

    @Test
    void exportToAFolderThatCannotBeWrittenShowsTheFailure() throws IOException {
        // Puts a plain file where the exports folder would be created, so writing there fails.
        start(2, ORES, ORES_JSON, "config/dynamicchestloot/exports", "a file, not a folder");
        pressO();
        // The first Export opens the popup from the main screen, and the second runs the export
        // with the popup left as opened.
        click("Export");
        click("Export");
        assertTrue(shown().stream().anyMatch(s -> s.startsWith("✖ Export failed: ")));
        // The button still reads Export after the failure, unlike the Exported! label after a
        // success.
        widget("Export");
    }
}
