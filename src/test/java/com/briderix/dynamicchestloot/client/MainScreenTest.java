/*
 * UI tests for the main category screen. They cover opening it by key or from the pause screen,
 * filtering and selecting cards, deleting with Remove or the Delete key and restoring with Ctrl+Z,
 * reloading, opening each popup, and remembering search, selection and scroll across openings.
 * Cards are found from the drawn text rather than from widgets: a title is any line followed by an
 * item-count subtitle line.
 */
package com.briderix.dynamicchestloot.client;

import static com.briderix.dynamicchestloot.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.briderix.dynamicchestloot.client.gui.screen.CategoryEditorScreen;
import com.briderix.dynamicchestloot.client.gui.screen.ExportCategoryPopupScreen;
import com.briderix.dynamicchestloot.client.gui.screen.GlobalSettingsPopupScreen;
import com.briderix.dynamicchestloot.client.gui.screen.ImportCategoryPopupScreen;
import com.briderix.dynamicchestloot.client.gui.screen.NewCategoryPopupScreen;
import com.briderix.dynamicchestloot.client.gui.screen.RandomChestsMainScreen;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_437;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MainScreenTest {
    /**
     * Builds start arguments: for each name, a lowercased file path and a category with weight 2,
     * fill chance 0.5 and no items; for example, Tower gives categories/tower.json.
     */
    static String[] categories(String... names) {
        List<String> files = new ArrayList<>();
        for (String name : names) {
            files.add("config/dynamicchestloot/categories/" + name.toLowerCase() + ".json");
            files.add("{\"name\":\"" + name + "\",\"weight\":2,\"fillChance\":0.5,\"items\":[]}");
        }
        return files.toArray(new String[0]);
    }

    static void pressO() {
        // Passes the O key code to KeyMapping.m_90835_, posts an end-phase client tick so the key
        // is handled, then runs a client tick so the opened screen becomes current.
        KeyMapping.m_90835_(GLFW.GLFW_KEY_O);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        CLIENT.runTick();
    }

    /** The titles of the sidebar cards drawn, in order (each is followed by its subtitle). */
    static List<String> cards() {
        List<String> drawn = shown();
        List<String> titles = new ArrayList<>();
        for (int k = 0; k + 1 < drawn.size(); k++) {
            // A line counts as a card title when the next drawn line matches "<n> items | <n>%",
            // for example Tower followed by "0 items | 50%".
            if (drawn.get(k + 1).matches("\\d+ items \\| \\d+%")) titles.add(drawn.get(k));
        }
        return titles;
    }

    /** Clicks the sidebar card titled name (the list is not scrolled). */
    static void clickCard(String name) {
        int index = cards().indexOf(name);
        assertTrue(index >= 0, "No card " + name);
        // Cards are 36 pixels apart starting at y 62, and +16 lands inside a card; index 1, for
        // example, is clicked at y 114.
        click(50, 62 + index * 36 + 16);
    }

    @Test
    void keyOOpensMainScreenWithServerCategories() throws Exception {
        start(2, categories("Tower", "Crypt"));
        pressO();
        assertInstanceOf(RandomChestsMainScreen.class, screen());
        // "2 categories" counts the two seeded files.
        assertTrue(shown().containsAll(List.of("Tower", "Crypt", "2 categories")));
    }

    @Test
    void pauseButtonOpensMainScreenAndCloseOrEscReturns() throws Exception {
        start(2, categories("Tower"));
        PauseScreen pause = new PauseScreen();
        // Opened from a pause screen, both Close and Escape return to that same pause instance,
        // which assertSame checks.
        CLIENT.m_91152_(pause);
        click("Dynamic Chest Loot");
        assertInstanceOf(RandomChestsMainScreen.class, screen());
        assertTrue(shown().contains("Tower"));
        click("Close");
        assertSame(pause, screen());
        click("Dynamic Chest Loot");
        press(GLFW.GLFW_KEY_ESCAPE, 0);
        assertSame(pause, screen());
    }

    @Test
    void searchFiltersAndCardClicksSelectThenOpenEditor() throws Exception {
        start(2, categories("Tower", "Crypt"));
        pressO();
        // Before anything is selected, the Edit, Rename and Remove labels are not drawn.
        assertFalse(shown().contains("Edit") || shown().contains("Rename") || shown().contains("Remove"));
        click(widget("Search categories..."));
        type("tow");
        assertEquals(List.of("Tower"), cards());
        clickCard("Tower");
        assertTrue(shown().containsAll(List.of("Selected: Tower", "0 items", "Fill chance: 50%", "Weight: 2",
                "Edit", "Rename", "Remove")));
        // Once a category is selected, Export is drawn twice.
        assertEquals(2, shown().stream().filter("Export"::equals).count());
        // Clicking the already selected card a second time opens its editor.
        clickCard("Tower");
        assertInstanceOf(CategoryEditorScreen.class, screen());
        assertTrue(shown().contains("Editing: Tower"));
    }

    @Test
    void removeAndDeleteKeyDeleteOnServerAndCtrlZRestores() throws Exception {
        start(2, categories("Tower", "Crypt"));
        pressO();
        clickCard("Tower");
        click(widget("Search categories..."));
        type("t");
        // Home then Delete erase the typed "t", so the search is empty again and the key does not
        // touch the selected Tower file.
        press(GLFW.GLFW_KEY_HOME, 0);
        press(GLFW.GLFW_KEY_DELETE, 0);
        assertTrue(Files.exists(categoryFile("tower")));
        // Remove deletes both the file and the in-memory category.
        click("Remove");
        assertFalse(Files.exists(categoryFile("tower")));
        assertNull(config().getCategory("Tower"));
        clickCard("Crypt");
        // With the Crypt card selected, the Delete key removes it, which leaves the list empty.
        press(GLFW.GLFW_KEY_DELETE, 0);
        assertFalse(Files.exists(categoryFile("crypt")));
        assertTrue(shown().contains("No categories yet."));
        // Ctrl+Z restores the most recent deletion first: Crypt, then Tower.
        press(GLFW.GLFW_KEY_Z, GLFW.GLFW_MOD_CONTROL);
        assertTrue(Files.exists(categoryFile("crypt")));
        press(GLFW.GLFW_KEY_Z, GLFW.GLFW_MOD_CONTROL);
        assertTrue(Files.exists(categoryFile("tower")));
        assertEquals(2, config().getCategories().size());
        // After both restores, the cards list Crypt before Tower.
        assertEquals(List.of("Crypt", "Tower"), cards());
    }

    @Test
    void reloadAndTopButtonsOpenTheirScreens() throws Exception {
        start(2, categories("Tower"));
        pressO();
        class_437 main = screen();
        // A file written straight to disk appears only after Reload, and here it is found by
        // getCategory with "crypt" although its name is Crypt.
        Files.writeString(categoryFile("crypt"), "{\"name\":\"Crypt\",\"items\":[]}");
        click("Reload");
        assertNotNull(config().getCategory("crypt"));
        assertTrue(shown().contains("Crypt"));
        // Each top button opens its popup, and Escape returns to the very same main screen
        // instance.
        for (Object[] opens : new Object[][] {{"Global Settings", GlobalSettingsPopupScreen.class},
                {"New Category", NewCategoryPopupScreen.class}, {"Import", ImportCategoryPopupScreen.class},
                {"Export", ExportCategoryPopupScreen.class}}) {
            click((String) opens[0]);
            assertInstanceOf((Class<?>) opens[1], screen());
            press(GLFW.GLFW_KEY_ESCAPE, 0);
            assertSame(main, screen());
        }
        // Escape from a main screen opened by key leaves no screen at all.
        press(GLFW.GLFW_KEY_ESCAPE, 0);
        assertNull(screen());
    }

    @Test
    void searchSelectionAndScrollAreRememberedBetweenOpenings() throws Exception {
        // Eleven categories, of which the "box" search keeps ten.
        start(2, categories("box0", "box1", "box2", "box3", "box4", "box5", "box6", "box7", "box8", "box9", "Tower"));
        pressO();
        click(widget("Search categories..."));
        type("box");
        clickCard("box5");
        List<String> before = cards();
        // One scroll of -2 at (50, 100) moves the list by one card, so the drawn titles become
        // entries 1 to 9 of before.
        screen().method_25401(50, 100, -2);
        assertEquals(before.subList(1, 10), cards());
        press(GLFW.GLFW_KEY_ESCAPE, 0);
        // Reopening restores the search text, the selection and the scroll, because UIStateManager
        // is cleared only in TestGame.start.
        pressO();
        assertTrue(shown().containsAll(List.of("box", "Selected: box5")));
        assertEquals(before.subList(1, 10), cards(), "filtered to the boxes and scrolled by one card");
        click(widget("Search categories..."));
        // Typing "5" narrows the search to box5, shortening the scrolled list to one card that
        // must still be drawn.
        type("5");
        assertEquals(List.of("box5"), cards(), "a search that shortens the scrolled list");
    }
}
