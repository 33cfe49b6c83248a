/*
 * Builds the main loot-category screen: a left sidebar with a search bar, a scrollable list of
 * category cards and create/import/export buttons, plus a right-hand panel that shows the selected
 * category's details and its Edit, Rename, Export and Delete buttons. Category data arrives
 * through updateCategories, which replaces the list, restores the remembered selection and
 * rebuilds the cards; init only requests it from the server. The search text, the last selected
 * category name and the sidebar scroll offset live in the UIStateManager singleton, so they
 * survive the screen being rebuilt or reopened. Deletions are sent to the server at once and
 * pushed on an undo stack that Ctrl+Z replays newest first.
 */
package com.briderix.dynamicchestloot.client.gui.screen;

import com.briderix.dynamicchestloot.client.gui.framework.ModernScreen;
import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;
import com.briderix.dynamicchestloot.client.gui.state.UIStateManager;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernButton;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernCard;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernPanel;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernScrollPanel;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernSearchBar;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.network.packet.C2SReloadConfigPacket;
import com.briderix.dynamicchestloot.common.network.packet.C2SRequestConfigPacket;
import com.briderix.dynamicchestloot.common.network.packet.C2SUpdateCategoryPacket;
import com.briderix.dynamicchestloot.platform.Services;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.stream.Collectors;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public class RandomChestsMainScreen extends ModernScreen {
    private ModernSearchBar searchBar;
    private CategoryScrollPanel scrollPanel;
    
    /**
     * Replaced wholesale by updateCategories and edited in place by delete and undo; the inner
     * scroll panel reads it directly whenever it rebuilds its cards.
     */
    private List<CategoryConfig> allCategories = new ArrayList<>();
    /**
     * Handed to the global settings popup; it stays 1.0 until updateCategories supplies a value.
     */
    private double chestRandomizeChance = 1.0;
    /**
     * Card highlighting and the open-on-second-click check compare this by reference (==), not by
     * name.
     */
    private CategoryConfig selectedCategory = null;
    /**
     * Holds deleted categories with the newest on top; it belongs to this screen instance, so a
     * new instance starts with an empty history.
     */
    private final Stack<CategoryConfig> undoStack = new Stack<>();
    /**
     * Stored in lower case, because the search callback lowercases before saving, and the card
     * filter matches it as a substring of lowercased names; the empty string matches every
     * category.
     */
    private String searchQuery = "";

    // Buttons toggled by the current selection
    private ModernButton editCategoryBtn;
    private ModernButton renameCategoryBtn;
    private ModernButton exportCategoryBtn;
    private ModernButton deleteCategoryBtn;

    /**
     * The saved query is restored before init runs, so the search bar can be seeded with it and
     * the first card filter already applies it.
     */
    public RandomChestsMainScreen(class_437 parent) {
        super(class_2561.method_43471("dynamicchestloot.screen.main.title"), parent);
        // Restore search query from global UI state
        this.searchQuery = UIStateManager.getInstance().getMainSearchQuery();
    }

    @Override
    protected void method_25426() {
        // The sidebar width below is a third of the screen width clamped to 160..220: 600 gives
        // 200, 900 gives 300 and is cut to 220, 360 gives 120 and is raised to 160. The render
        // method repeats the same formula, and the two must agree for widgets to line up with the
        // drawn sidebar.
        super.method_25426();
        
        // Sidebar width clamped between 160 and 220
        int sidebarWidth = Math.min(220, Math.max(160, this.field_22789 / 3));

        // 1. Search Bar fields
        this.searchBar = new ModernSearchBar(10, 36, sidebarWidth - 20, 20, 
            class_2561.method_43471("dynamicchestloot.gui.search_category"), (query) -> {
                // Runs on every change of the search text: the query is lowercased, saved globally
                // so it survives reopening, and the card list is rebuilt immediately.
                this.searchQuery = query.toLowerCase();
                UIStateManager.getInstance().setMainSearchQuery(this.searchQuery);
                refreshList();
            });
        // Puts the restored query back into the rebuilt bar, so the visible text matches the
        // filter already in effect.
        this.searchBar.setValue(this.searchQuery);
        this.method_37063(this.searchBar);

        // 2. Category Scroll Panel
        int scrollY = 62;
        // The list runs from y=62 to height-94, leaving an 8px gap above the first footer button
        // at height-86; a screen 300 high gives a list 144 high.
        int scrollH = this.field_22790 - 156;
        // Constructing the panel already builds its cards from the current list and query; the
        // saved scroll offset is applied straight after.
        this.scrollPanel = new CategoryScrollPanel(10, scrollY, sidebarWidth - 20, scrollH);
        // Restore main sidebar scroll position from global state
        this.scrollPanel.setScrollAmount(UIStateManager.getInstance().getScrollPosition("main_sidebar"));
        this.method_37063(this.scrollPanel);

        // 3. Sidebar Footer Action Buttons
        this.method_37063(new ModernButton(10, this.field_22790 - 86, sidebarWidth - 20, 22, 
            class_2561.method_43471("dynamicchestloot.gui.create_category"), btn -> {
                // Names are collected in lower case, so the popup receives case-folded names for
                // its duplicate check; the import and rename buttons build the same set.
                Set<String> existingNames = new HashSet<>();
                for (CategoryConfig cat : allCategories) {
                    existingNames.add(cat.getName().toLowerCase());
                }
                this.field_22787.method_1507(new NewCategoryPopupScreen(this, existingNames));
            }));
            
        // The three footer buttons sit 26px apart at height-86, -60 and -34, each 22px tall,
        // leaving 4px between them and 12px below the last.
        this.method_37063(new ModernButton(10, this.field_22790 - 60, sidebarWidth - 20, 22, 
            class_2561.method_43471("dynamicchestloot.gui.import_category"), ModernButton.Variant.SECONDARY, btn -> {
                Set<String> existingNames = new HashSet<>();
                for (CategoryConfig cat : allCategories) {
                    existingNames.add(cat.getName().toLowerCase());
                }
                this.field_22787.method_1507(new ImportCategoryPopupScreen(this, existingNames));
            }));
            
        this.method_37063(new ModernButton(10, this.field_22790 - 34, sidebarWidth - 20, 22, 
            class_2561.method_43471("dynamicchestloot.gui.export_category"), ModernButton.Variant.SECONDARY, btn -> {
                // Passes the current selection, which is null when nothing is selected; unlike the
                // dashboard Export button, this footer button is always visible.
                this.field_22787.method_1507(new ExportCategoryPopupScreen(this, this.allCategories, this.selectedCategory));
            }));

        // 4. Top-right settings, reload, global options
        int topBtnWidth = 85;
        // The top buttons are laid out from the right edge: Close at width-95, Reload at width-186
        // (two 85px buttons plus gaps), and the 106px global settings button at width-383.
        this.method_37063(new ModernButton(this.field_22789 - topBtnWidth - 10, 8, topBtnWidth, 22, 
            class_2561.method_43471("dynamicchestloot.gui.close"), ModernButton.Variant.SECONDARY, btn -> {
                this.field_22787.method_1507(this.parentScreen);
            }));
            
        this.method_37063(new ModernButton(this.field_22789 - topBtnWidth * 2 - 16, 8, topBtnWidth, 22, 
            class_2561.method_43471("dynamicchestloot.gui.reload"), ModernButton.Variant.SECONDARY, btn -> {
                // Only asks the server to reload; the local list is not touched here.
                Services.NETWORK.sendToServer(new C2SReloadConfigPacket());
            }));
            
        this.method_37063(new ModernButton(this.field_22789 - topBtnWidth * 3 - 128, 8, 106, 22, 
            class_2561.method_43471("dynamicchestloot.gui.global_settings"), ModernButton.Variant.SECONDARY, btn -> {
                // The popup receives the chance exactly as last supplied through updateCategories.
                this.field_22787.method_1507(new GlobalSettingsPopupScreen(this, this.chestRandomizeChance));
            }));

        // 5. Category dashboard grid buttons (Edit, Rename, Export, Delete)
        int mainX = sidebarWidth + 16;
        // These offsets repeat the ones in the render method: content starts 16px inside the panel
        // and 36px below its top, so the buttons at contentY + 68 = 140 sit under the four info
        // lines drawn from contentY to contentY + 40.
        int mainY = 36;
        
        int contentX = mainX + 16;
        int contentY = mainY + 36;
        
        int btnY = contentY + 68;
        // Four 75px buttons with 5px gaps start at contentX, +80, +160 and +240.
        int btnW = 75;
        
        this.editCategoryBtn = new ModernButton(contentX, btnY, btnW, 22, 
            class_2561.method_43471("dynamicchestloot.gui.edit"), ModernButton.Variant.PRIMARY, btn -> {
                // The selection is read when the button is clicked, not when it is created, so it
                // is checked again here.
                if (selectedCategory != null) {
                    // Remembers the name, so that updateCategories can select this category again
                    // after the data is reloaded.
                    UIStateManager.getInstance().setLastCategoryName(selectedCategory.getName());
                    this.field_22787.method_1507(new CategoryEditorScreen(this, selectedCategory, false));
                }
            });
        // Visibility is taken from the selection at build time because init rebuilds every widget,
        // for example on resize; later changes go through updateActionButtons.
        this.editCategoryBtn.field_22764 = selectedCategory != null;
        this.method_37063(this.editCategoryBtn);

        this.renameCategoryBtn = new ModernButton(contentX + btnW + 5, btnY, btnW, 22, 
            class_2561.method_43471("dynamicchestloot.gui.rename"), ModernButton.Variant.SECONDARY, btn -> {
                if (selectedCategory != null) {
                    Set<String> existingNames = new HashSet<>();
                    for (CategoryConfig cat : allCategories) {
                        existingNames.add(cat.getName().toLowerCase());
                    }
                    this.field_22787.method_1507(new RenameCategoryPopupScreen(this, selectedCategory, existingNames));
                }
            });
        this.renameCategoryBtn.field_22764 = selectedCategory != null;
        this.method_37063(this.renameCategoryBtn);

        this.exportCategoryBtn = new ModernButton(contentX + (btnW + 5) * 2, btnY, btnW, 22, 
            class_2561.method_43471("dynamicchestloot.gui.export_btn"), ModernButton.Variant.SECONDARY, btn -> {
                if (selectedCategory != null) {
                    this.field_22787.method_1507(new ExportCategoryPopupScreen(this, this.allCategories, this.selectedCategory));
                }
            });
        this.exportCategoryBtn.field_22764 = selectedCategory != null;
        this.method_37063(this.exportCategoryBtn);

        this.deleteCategoryBtn = new ModernButton(contentX + (btnW + 5) * 3, btnY, btnW, 22, 
            class_2561.method_43471("dynamicchestloot.gui.remove"), ModernButton.Variant.DANGER, btn -> {
                if (selectedCategory != null) {
                    // Takes the same path as the Delete key, so this removal can also be undone
                    // with Ctrl+Z.
                    deleteCategory(selectedCategory);
                }
            });
        this.deleteCategoryBtn.field_22764 = selectedCategory != null;
        this.method_37063(this.deleteCategoryBtn);

        // Request fresh configurations from server
        Services.NETWORK.sendToServer(new C2SRequestConfigPacket());
    }

    /**
     * Replaces the category list (null becomes an empty list) and the chance, then selects the
     * category whose name equals the remembered one, case-sensitively; if none matches,
     * selectedCategory keeps its previous value. It can run before init, because refreshList and
     * the scroll restore both skip a null panel.
     */
    public void updateCategories(List<CategoryConfig> categories, double chance) {
        this.allCategories = categories != null ? categories : new ArrayList<>();
        this.chestRandomizeChance = chance;
        
        String lastCatName = UIStateManager.getInstance().getLastCategoryName();
        // An empty remembered name means no selection was stored or a delete cleared it, so the
        // lookup is skipped.
        if (!lastCatName.isEmpty()) {
            for (CategoryConfig c : this.allCategories) {
                if (c.getName().equals(lastCatName)) {
                    this.selectedCategory = c;
                    break;
                }
            }
        }
        refreshList();
        // The saved offset is applied after the cards are rebuilt, so it is set against the new
        // list rather than the old one.
        if (this.scrollPanel != null) this.scrollPanel.setScrollAmount(UIStateManager.getInstance().getScrollPosition("main_sidebar"));
    }

    /**
     * Supplies 1.0 as the chance, so callers of this overload also reset any chance received
     * earlier.
     */
    public void updateCategories(List<CategoryConfig> categories) {
        updateCategories(categories, 1.0);
    }

    /**
     * Shows the four dashboard buttons exactly when a category is selected; the null checks allow
     * calls before init has created them.
     */
    private void updateActionButtons() {
        boolean hasSel = selectedCategory != null;
        if (this.editCategoryBtn != null) this.editCategoryBtn.field_22764 = hasSel;
        if (this.renameCategoryBtn != null) this.renameCategoryBtn.field_22764 = hasSel;
        if (this.exportCategoryBtn != null) this.exportCategoryBtn.field_22764 = hasSel;
        if (this.deleteCategoryBtn != null) this.deleteCategoryBtn.field_22764 = hasSel;
    }

    /**
     * updateActionButtons runs here and again inside refresh, so the buttons follow the selection
     * even when the panel does not exist yet.
     */
    private void refreshList() {
        updateActionButtons();
        if (this.scrollPanel != null) {
            this.scrollPanel.refresh();
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // A focused search bar gets the key first, so a Delete or Ctrl+Z that the bar consumes
        // edits the text instead of deleting or restoring a category.
        if (searchBar != null && searchBar.method_25370() && searchBar.method_25404(keyCode, scanCode, modifiers)) return true;
        if (keyCode == GLFW.GLFW_KEY_DELETE && selectedCategory != null) { // Delete Key
            deleteCategory(selectedCategory);
            return true;
        }
        // Only the control bit of the modifier mask is tested, so Ctrl+Shift+Z also undoes; the
        // key counts as handled even when there is nothing to undo.
        if (keyCode == GLFW.GLFW_KEY_Z && (modifiers & GLFW.GLFW_MOD_CONTROL) != 0) { // Ctrl + Z
            undoLastDelete();
            return true;
        }
        // Escape goes straight back to the parent screen instead of reaching the superclass
        // handler.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.field_22787.method_1507(this.parentScreen);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * The category is pushed for undo before the delete is sent, and the local list changes at
     * once rather than waiting for the server. Clearing both the selection and the remembered name
     * keeps a later updateCategories from selecting it again.
     */
    private void deleteCategory(CategoryConfig cat) {
        undoStack.push(cat);
        Services.NETWORK.sendToServer(new C2SUpdateCategoryPacket(cat, true));
        this.allCategories.remove(cat);
        this.selectedCategory = null;
        // Forget the remembered selection
        UIStateManager.getInstance().setLastCategoryName("");
        refreshList();
    }

    private void undoLastDelete() {
        if (!undoStack.isEmpty()) {
            // Takes the most recently deleted category first, resends it with the delete flag
            // false and appends it to the end of the list, so its old position is lost and it is
            // not selected again.
            CategoryConfig restored = undoStack.pop();
            Services.NETWORK.sendToServer(new C2SUpdateCategoryPacket(restored, false));
            this.allCategories.add(restored);
            refreshList();
        }
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Drawing order matters: background, sidebar and panel card first, then the widgets via
        // super, then the dashboard text on top of them.
        this.method_25420(guiGraphics);

        // Sidebar width clamped between 160 and 220
        int sidebarWidth = Math.min(220, Math.max(160, this.field_22789 / 3));

        // Draw Left Panel Background (Sidebar)
        RenderUtils.fillRoundedRect(guiGraphics, 0, 0, sidebarWidth, this.field_22790, 0, 0xFF291E18);
        // Vertical separator line
        guiGraphics.method_25294(sidebarWidth, 0, sidebarWidth + 1, this.field_22790, 0xFF543E31);

        // Render Header Title on Sidebar (horizontally centered)
        int titleX = (sidebarWidth - this.field_22793.method_27525(this.field_22785)) / 2;
        // The title is centred in the sidebar but never starts left of x=6, so a title wider than
        // the sidebar begins at the margin instead of at a negative x.
        guiGraphics.method_51439(this.field_22793, this.field_22785, Math.max(6, titleX), 12, 0xFFDF8A28, false);

        // Draw Main Content controls panel card
        int mainX = sidebarWidth + 16;
        int mainY = 36;
        // On a 600x300 screen the sidebar is 200 wide, so the panel sits at x=216, y=36 with size
        // 368x248.
        int mainW = this.field_22789 - mainX - 16;
        int mainH = this.field_22790 - mainY - 16;

        // A new panel object is built every frame only to draw the card background and its header.
        ModernPanel mainPanel = new ModernPanel(mainX, mainY, mainW, mainH, 
            class_2561.method_43471("dynamicchestloot.gui.loot_control_panel").getString());
        mainPanel.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        // Render details dashboard based on selection
        int contentX = mainX + 16;
        int contentY = mainY + 36;

        // Three cases: no categories at all, a selected category, or categories with nothing
        // selected.
        if (allCategories.isEmpty()) {
            guiGraphics.method_51439(this.field_22793, class_2561.method_43471("dynamicchestloot.info.no_categories"), contentX, contentY, 0xFFC7B19C, false);
            guiGraphics.method_51439(this.field_22793, class_2561.method_43471("dynamicchestloot.info.click_create"), contentX, contentY + 20, 0xFFDF8A28, false);
        } else if (selectedCategory != null) {
            String selName = String.format(class_2561.method_43471("dynamicchestloot.info.selected_cat").getString(), selectedCategory.getName());
            String totItems = String.format(class_2561.method_43471("dynamicchestloot.info.total_items").getString(), selectedCategory.getItems().size());
            // The fill chance is shown as a truncated percentage, so 0.755 shows as 75; the weight
            // is also truncated to an int.
            String fillCh = String.format(class_2561.method_43471("dynamicchestloot.info.fill_chance_fmt").getString(), (int)(selectedCategory.getFillChance() * 100));
            String weightFmt = String.format(class_2561.method_43471("dynamicchestloot.info.weight_fmt").getString(), (int)selectedCategory.getWeight());

            guiGraphics.method_51433(this.field_22793, selName, contentX, contentY, 0xFFF5EBDC, false);
            guiGraphics.method_51433(this.field_22793, totItems, contentX, contentY + 16, 0xFFC7B19C, false);
            guiGraphics.method_51433(this.field_22793, fillCh, contentX, contentY + 28, 0xFFC7B19C, false);
            guiGraphics.method_51433(this.field_22793, weightFmt, contentX, contentY + 40, 0xFFC7B19C, false);

            // The shortcut hint sits at contentY + 98 = 170, below the buttons that span y 140 to
            // 162.
            guiGraphics.method_51439(this.field_22793, class_2561.method_43471("dynamicchestloot.info.shortcuts"), contentX, contentY + 98, 0xFF8F7662, false);
        } else {
            guiGraphics.method_51439(this.field_22793, class_2561.method_43471("dynamicchestloot.info.select_prompt"), contentX, contentY, 0xFFC7B19C, false);
            String totCat = String.format(class_2561.method_43471("dynamicchestloot.info.total_categories").getString(), allCategories.size());
            guiGraphics.method_51433(this.field_22793, totCat, contentX, contentY + 24, 0xFFDF8A28, false);
        }
    }

    // --- Custom Inner Scroll Panel representing Sidebar Tabs ---------------
    private class CategoryScrollPanel extends ModernScrollPanel {
        /**
         * Rebuilt from scratch on each refresh; each card is 32px tall, and cards are spaced 36px
         * apart.
         */
        private final List<ModernCard> cards = new ArrayList<>();

        public CategoryScrollPanel(int x, int y, int width, int height) {
            super(x, y, width, height);
            // Cards are built immediately, so a list that is already filled shows at once without
            // waiting for updateCategories.
            refresh();
        }

        /**
         * Keeps categories whose non-null, lowercased name contains the query and makes one card
         * for each, with the item count and the truncated fill percentage as subtitle. Card
         * positions stay at 0,0 until renderContent places them.
         */
        public void refresh() {
            this.cards.clear();
            List<CategoryConfig> filtered = allCategories.stream()
                .filter(c -> c.getName() != null && c.getName().toLowerCase().contains(searchQuery))
                .collect(Collectors.toList());

            for (CategoryConfig cat : filtered) {
                String sub = String.format(class_2561.method_43471("dynamicchestloot.info.total_items").getString(), cat.getItems().size()) + 
                             " | " + (int)(cat.getFillChance() * 100) + "%";
                
                // The initial width is the panel width minus 12; renderContent resets both
                // position and width every frame.
                ModernCard card = new ModernCard(0, 0, this.field_22758 - 12, 32, 
                    cat.getName(), sub, () -> {
                        // First click selects, clicking the selected card opens the editor
                        if (selectedCategory == cat) {
                            // Reached when the card clicked is already selected (the same object),
                            // so the editor opens instead of the selection changing.
                            UIStateManager.getInstance().setLastCategoryName(cat.getName());
                            RandomChestsMainScreen.this.field_22787.method_1507(new CategoryEditorScreen(RandomChestsMainScreen.this, cat, false));
                        } else {
                            selectedCategory = cat;
                            UIStateManager.getInstance().setLastCategoryName(cat.getName());
                            // The first click on another card selects it and rebuilds the cards so
                            // the highlight moves; this refresh also updates the dashboard
                            // buttons.
                            refresh();
                        }
                    });
                card.setSelected(selectedCategory == cat);
                this.cards.add(card);
            }
            // Keeps the outer dashboard buttons in step with a selection change made by a card
            // click.
            updateActionButtons();
        }

        @Override
        public int getContentHeight() {
            // Includes the 4px gap after the last card: 5 cards give 180.
            return cards.size() * 36;
        }

        /**
         * The scroll offset is saved every frame, but only while cards exist, so an empty list (no
         * data yet or no search match) does not overwrite the remembered position.
         */
        @Override
        public void renderContent(class_332 guiGraphics, int mouseX, int mouseY, float partialTick, int contentX, int contentY, int contentWidth) {
            // Save sidebar scroll position in the global UI state manager
            if (!cards.isEmpty()) UIStateManager.getInstance().setScrollPosition("main_sidebar", this.getScrollAmount());
            
            for (int i = 0; i < cards.size(); i++) {
                int itemY = contentY + i * 36;
                
                // A card is drawn only if it overlaps the band from the panel's top to top plus
                // height: with top 62 and height 144, a card at itemY 40 (ending at 72) is drawn,
                // but one at 210 is not.
                if (itemY + 32 >= this.method_46427() && itemY <= this.method_46427() + this.field_22759) {
                    ModernCard card = cards.get(i);
                    // Position and width are set here, so a card's click area matches where it was
                    // last drawn.
                    card.method_48229(contentX, itemY);
                    card.method_25358(contentWidth);
                    card.method_25394(guiGraphics, mouseX, mouseY, partialTick);
                }
            }
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // If the base scroll panel handles the click, no card sees it.
            if (super.method_25402(mouseX, mouseY, button)) return true;
            if (!this.method_25405(mouseX, mouseY)) return false;

            // Converts the mouse y into an offset within the content: top 62, scroll 50 and mouse
            // y 100 give relY 88 and index 2. A click in the 4px gap below a card still goes to
            // that card, and its own hit test decides.
            double relY = mouseY - (this.method_46427() - this.getScrollAmount());
            int index = (int)(relY / 36);
            if (index >= 0 && index < cards.size()) {
                return cards.get(index).method_25402(mouseX, mouseY, button);
            }
            return false;
        }
    }
}
