/*
 * Drives the mod's client popups with simulated clicks and key presses in a running test game,
 * then checks both the screen that results and what reached the config and the category files.
 * Each test seeds the game with start, calls pressO, and then works one popup: new category,
 * rename, or global settings. retype is how each test overwrites a text field before confirming.
 */
package com.briderix.dynamicchestloot.client;

import static com.briderix.dynamicchestloot.TestGame.*;
import static com.briderix.dynamicchestloot.client.MainScreenTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.briderix.dynamicchestloot.client.gui.screen.CategoryEditorScreen;
import com.briderix.dynamicchestloot.client.gui.screen.GlobalSettingsPopupScreen;
import com.briderix.dynamicchestloot.client.gui.screen.NewCategoryPopupScreen;
import com.briderix.dynamicchestloot.client.gui.screen.RenameCategoryPopupScreen;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_437;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class PopupScreensTest {
    /**
     * Error text the popups show when a name clashes with an existing category; the tests expect
     * the clash check to ignore case, so "tower" clashes with "Tower".
     */
    static final String EXISTS = "A category with this name already exists.";

    /** Focuses the field with the given placeholder and replaces its text. */
    static void retype(String placeholder, String text) {
        click(placeholder);
        press(GLFW.GLFW_KEY_END, 0);
        // End plus sixteen backspaces clears at most 16 characters, so a longer text in the field
        // would keep its leading part.
        for (int i = 0; i < 16; i++) press(GLFW.GLFW_KEY_BACKSPACE, 0);
        type(text);
    }

    @Test
    void newCategoryIgnoresEmptyRefusesExistingAndCreatesOnServer() throws Exception {
        start(2, categories("Tower"));
        pressO();
        click("New Category");
        // Confirm with the name field still empty must leave the new-category popup open, which
        // the next assertion checks.
        click("Confirm");
        assertInstanceOf(NewCategoryPopupScreen.class, screen());
        // "tower" differs from the existing "Tower" only in case, yet it is refused: EXISTS is
        // shown and the category count stays at 1.
        retype("e.g. dungeon_loot", "tower");
        click("Confirm");
        assertTrue(shown().contains(EXISTS));
        assertEquals(1, config().getCategories().size());
        retype("e.g. dungeon_loot", "Vault");
        click("Confirm");
        // The new category is written to the file looked up by its lowercased name ("Vault"
        // becomes vault), and confirming opens the editor on it.
        assertTrue(Files.readString(categoryFile("vault")).contains("\"name\": \"Vault\""));
        assertInstanceOf(CategoryEditorScreen.class, screen());
        assertTrue(shown().contains("Editing: Vault"));
    }

    @Test
    void renameIgnoresEmptyClosesOnSameNameRefusesExistingAndRenamesOnServer() throws Exception {
        start(2, categories("Tower", "Crypt"));
        pressO();
        // Kept so that later assertSame calls prove the popups return to this same main screen
        // instance and do not build a new one.
        class_437 main = screen();
        clickCard("Tower");
        click("Rename");
        retype("Enter a name", "");
        click("Confirm");
        assertInstanceOf(RenameCategoryPopupScreen.class, screen());
        // "TOWER" differs from the current "Tower" only in case, so confirming just closes the
        // popup and the stored name stays "Tower".
        retype("Enter a name", "TOWER");
        click("Confirm");
        assertSame(main, screen());
        assertEquals("Tower", config().getCategory("tower").getName());
        click("Rename");
        retype("Enter a name", "crypt");
        click("Confirm");
        assertTrue(shown().contains(EXISTS));
        retype("Enter a name", "Keep");
        // Enter confirms the popup the same way the Confirm button does.
        press(GLFW.GLFW_KEY_ENTER, 0);
        assertSame(main, screen());
        // A rename moves the category: the old file is gone, the new file holds the new display
        // name, and the main screen's cards list it.
        assertFalse(Files.exists(categoryFile("tower")));
        assertTrue(Files.readString(categoryFile("keep")).contains("\"name\": \"Keep\""));
        assertEquals("Keep", config().getCategory("keep").getName());
        assertTrue(cards().contains("Keep"));
    }

    @Test
    void globalSettingsSendsSliderOnSaveOrEnterAndNothingOnCancelOrEsc() throws Exception {
        Path global = Path.of("config/dynamicchestloot/global_config.json");
        // The global config is seeded at 0.5, which the popup shows as 50%.
        start(2, global.toString(), "{\"chestRandomizeChance\":0.5}");
        pressO();
        click("Global Settings");
        assertTrue(shown().contains("50%"));
        // The test expects a click 65 pixels right of x 297 to give 0.25 and a click 195 pixels
        // right of it to give 0.75, both fitting a linear track 260 pixels wide (65/260 and
        // 195/260).
        click(297 + 65, 227);
        click("Save");
        // Save writes compact JSON with no spaces, whatever layout the file was seeded with.
        assertEquals("{\"chestRandomizeChance\":0.25}", Files.readString(gameDir.resolve(global)));
        click("Global Settings");
        assertTrue(shown().contains("25%"));
        click(297 + 195, 227);
        press(GLFW.GLFW_KEY_ENTER, 0);
        assertEquals(0.75, config().getChestRandomizeChance());
        click("Global Settings");
        // Clicking the track's left end and then cancelling here, or pressing Escape below, must
        // send nothing: file and config both still hold 0.75 at the end.
        click(297, 227);
        click("Cancel");
        click("Global Settings");
        click(297, 227);
        press(GLFW.GLFW_KEY_ESCAPE, 0);
        assertEquals("{\"chestRandomizeChance\":0.75}", Files.readString(gameDir.resolve(global)));
        assertEquals(0.75, config().getChestRandomizeChance());
    }
}
