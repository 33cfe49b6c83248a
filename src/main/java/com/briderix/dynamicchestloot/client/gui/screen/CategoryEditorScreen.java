/*
 * Edits one CategoryConfig in two columns: the left has a fill-chance slider, a weight field and
 * an item table with add, edit and remove buttons, and the right has a LiveChestPreviewWidget
 * above a scrolling settings panel for target containers, a custom-name filter and a loot mode.
 * Every widget callback writes straight into the shared category object, and changes that affect
 * loot call refreshWidgets to reroll the preview. The settings widgets are never passed to
 * method_37063. CategorySettingsScrollPanel positions and draws them and forwards input to them,
 * while the outer screen routes clicks, scrolls and keys to the autocomplete dropdown first.
 * Leaving through the save button, Escape or method_25419 sends a C2SUpdateCategoryPacket with
 * false, and the delete-category button sends one with true.
 */
package com.briderix.dynamicchestloot.client.gui.screen;

import com.briderix.dynamicchestloot.client.gui.autocomplete.AutocompleteDropdown;
import com.briderix.dynamicchestloot.client.gui.autocomplete.RegistryAutocomplete;
import com.briderix.dynamicchestloot.client.gui.framework.ModernScreen;
import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;
import com.briderix.dynamicchestloot.client.gui.state.UIStateManager;
import com.briderix.dynamicchestloot.client.gui.widget.LiveChestPreviewWidget;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernButton;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernCheckbox;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernNumberField;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernPanel;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernScrollPanel;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernSlider;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernTable;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernTextField;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.config.model.LootItemConfig;
import com.briderix.dynamicchestloot.common.network.packet.C2SUpdateCategoryPacket;
import com.briderix.dynamicchestloot.platform.Services;

import java.util.List;
import java.util.Stack;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

/**
 * Keeps one category, the current item selection and an undo stack. The layout fields are filled
 * again on every method_25426 call.
 */
public class CategoryEditorScreen extends ModernScreen {

    /**
     * Edited in place, with no copy. The save and delete packets send this same object.
     */
    private final CategoryConfig category;
    /**
     * When true, method_25426 skips the delete-category button.
     */
    private final boolean isNew;

    private ModernSlider fillChanceSlider;
    private ModernNumberField weightBox;

    private LiveChestPreviewWidget livePreviewWidget;

    private ModernTable itemTable;
    /**
     * Null means nothing is selected. updateActionButtons reads it to set field_22763 on the edit
     * and remove buttons.
     */
    private LootItemConfig selectedItem = null;
    /**
     * Holds the items taken out by deleteItem, most recent on top. It lasts only as long as this
     * screen instance.
     */
    private final Stack<LootItemConfig> itemUndoStack = new Stack<>();

    private ModernButton editButton, deleteItemButton;

    private ModernCheckbox chestBox, barrelBox, shulkerBox, minecartBox;
    private ModernCheckbox customNameFilterCheck;
    private ModernTextField customNameInput;

    private ModernButton modeDefaultBtn, modeKeepBtn, modeClearBtn;
    private ModernTextField keepItemInput;
    private AutocompleteDropdown keepItemDropdown;

    private CategorySettingsScrollPanel settingsScrollPanel;

    private int rightX, rightWidth;
    private int settingsY, settingsH;

    private static final int MARGIN = 10;

    /**
     * The category name becomes the title text passed to ModernScreen together with parent.
     */
    public CategoryEditorScreen(class_437 parent, CategoryConfig category, boolean isNew) {
        super(class_2561.method_43470(category.getName()), parent);
        this.category = category;
        this.isNew = isNew;
    }

    /**
     * Rebuilds every widget from the category's current values, so fields always show what the
     * category holds when this runs.
     */
    @Override
    protected void method_25426() {
        super.method_25426();

        // The left column takes 52 percent of field_22789 and starts at MARGIN. For example, with
        // 400, leftWidth is 208, rightX is 228 and rightWidth is 400 - 228 - 10 = 162.
        int leftWidth = (int)(this.field_22789 * 0.52);
        rightX = leftWidth + 20;
        rightWidth = this.field_22789 - rightX - MARGIN;

        int leftY = 32;
        int leftContentW = leftWidth;

        // The same 98 as previewH, so both top panels start at y 32 and end at the same height.
        int configSectionH = 98;
        ModernPanel configPanel = new ModernPanel(MARGIN, leftY, leftWidth, configSectionH, class_2561.method_43471("dynamicchestloot.gui.general_config").getString());
        method_37060(configPanel);

        int configInputY = leftY + 40;
        // The first callback stores each new value in the category, and the second rerolls the
        // live preview.
        fillChanceSlider = new ModernSlider(MARGIN + 12, configInputY, leftContentW - 24, 20,
                class_2561.method_43471("dynamicchestloot.gui.fill_chance"), category.getFillChance(),
                val -> category.setFillChance(val), () -> refreshWidgets());
        method_37063(fillChanceSlider);

        configInputY += 34;
        // Passes 1 and 1000 as bounds. The initial value is the weight cast to int, and intValue
        // truncates what is stored back.
        weightBox = new ModernNumberField(MARGIN + 12, configInputY, leftContentW - 24, 20,
                class_2561.method_43471("dynamicchestloot.gui.weight"),
                (int)category.getWeight(), 1, 1000,
                val -> category.setWeight(val.intValue()));
        method_37063(weightBox);

        int tableTopY = leftY + configSectionH + 12;
        // Leaves 42 pixels at the bottom for the button row at field_22790 - 34. With a tableTopY
        // of 32 + 98 + 12 = 142 and 300 as field_22790, the panel is 116 tall.
        int tableAvailableH = this.field_22790 - tableTopY - 42;

        ModernPanel itemsPanel = new ModernPanel(MARGIN, tableTopY, leftContentW, tableAvailableH,
                class_2561.method_43471("dynamicchestloot.gui.item_list_header").getString(), 0xFF291E18, true);
        method_37060(itemsPanel);

        // Starts 24 below its panel so the panel header stays visible.
        itemTable = new ModernTable(MARGIN, tableTopY + 24, leftContentW, tableAvailableH - 24);
        itemTable.setItems(category.getItems());
        // The first callback records the item as the selection and remembers its id. The second
        // opens ItemConfigScreen, whose callback reloads the table and rerolls the preview. The
        // third deletes the item.
        itemTable.setCallbacks(
            item -> { selectedItem = item; UIStateManager.getInstance().setLastSelectedItemId(item.getId()); updateActionButtons(); },
            item -> { selectedItem = item; field_22787.method_1507(new ItemConfigScreen(this, item, i -> { itemTable.setItems(category.getItems()); refreshWidgets(); })); },
            item -> deleteItem(item)
        );
        // Restore the selection remembered from the last visit
        String lastSelected = UIStateManager.getInstance().getLastSelectedItemId();
        // An empty id, as deleteItem stores, means no remembered selection. If no item has the id,
        // nothing is selected here.
        if (!lastSelected.isEmpty()) {
            for (LootItemConfig item : category.getItems()) {
                if (item.getId().equals(lastSelected)) {
                    selectedItem = item;
                    itemTable.setSelectedItem(item);
                    break;
                }
            }
        }
        method_37063(itemTable);

        int actionBtnY = this.field_22790 - 34;
        // ItemPickerScreen gets the category. Its callback reloads the table and makes the last
        // item in the list the selection.
        method_37063(new ModernButton(MARGIN, actionBtnY, 120, 24,
                class_2561.method_43471("dynamicchestloot.gui.add_item"), btn ->
            this.field_22787.method_1507(new ItemPickerScreen(this, category, (LootItemConfig newItem) -> {
                itemTable.setItems(category.getItems());
                // This guard keeps get(size - 1) from failing on an empty list.
                if (!category.getItems().isEmpty()) {
                    selectedItem = category.getItems().get(category.getItems().size() - 1);
                    UIStateManager.getInstance().setLastSelectedItemId(selectedItem.getId());
                    itemTable.setSelectedItem(selectedItem);
                }
                updateActionButtons(); refreshWidgets();
            }))
        ));
        // Does nothing without a selection, as field_22763 is also cleared then by
        // updateActionButtons.
        editButton = new ModernButton(MARGIN + 126, actionBtnY, 70, 24,
                class_2561.method_43471("dynamicchestloot.gui.edit"), ModernButton.Variant.SECONDARY, btn -> {
            if (selectedItem != null) field_22787.method_1507(new ItemConfigScreen(this, selectedItem, i -> { itemTable.setItems(category.getItems()); refreshWidgets(); }));
        });
        method_37063(editButton);
        deleteItemButton = new ModernButton(MARGIN + 202, actionBtnY, 70, 24,
                class_2561.method_43471("dynamicchestloot.gui.remove"), ModernButton.Variant.DANGER, btn -> {
            if (selectedItem != null) deleteItem(selectedItem);
        });
        method_37063(deleteItemButton);
        // Sets the buttons' field_22763 from the selection, which may have just been restored from
        // UIStateManager.
        updateActionButtons();

        int rightY = 32;
        int previewH = 98;

        ModernPanel previewPanel = new ModernPanel(rightX, rightY, rightWidth, previewH,
                class_2561.method_43471("dynamicchestloot.gui.chest_preview").getString());
        method_37060(previewPanel);

        // Shares the category object, so refreshWidgets can reroll from the current settings.
        livePreviewWidget = new LiveChestPreviewWidget(rightX + 6, rightY + 26, rightWidth - 12, previewH - 32, category);
        method_37063(livePreviewWidget);

        settingsY = rightY + previewH + 12;
        // Mirrors the table height. With 300 as field_22790 and settingsY 142, settingsH is 116.
        settingsH = this.field_22790 - settingsY - 42;

        ModernPanel statsPanel = new ModernPanel(rightX, settingsY, rightWidth, settingsH,
                class_2561.method_43471("dynamicchestloot.gui.stats_header").getString());
        method_37060(statsPanel);

        // Built at 0,0 because renderContent moves them on every draw. Each container is stored in
        // getTargetContainers as a string key such as "chest".
        chestBox = new ModernCheckbox(0, 0, class_2561.method_43471("dynamicchestloot.gui.chest_label").getString(),
                category.getTargetContainers().contains("chest"), val -> toggleContainer("chest", val));
        barrelBox = new ModernCheckbox(0, 0, class_2561.method_43471("dynamicchestloot.gui.barrel_label").getString(),
                category.getTargetContainers().contains("barrel"), val -> toggleContainer("barrel", val));
        shulkerBox = new ModernCheckbox(0, 0, class_2561.method_43471("dynamicchestloot.gui.shulker_label").getString(),
                category.getTargetContainers().contains("shulker_box"), val -> toggleContainer("shulker_box", val));
        minecartBox = new ModernCheckbox(0, 0, class_2561.method_43471("dynamicchestloot.gui.minecart_label").getString(),
                category.getTargetContainers().contains("chest_minecart"), val -> toggleContainer("chest_minecart", val));

        customNameFilterCheck = new ModernCheckbox(0, 0, class_2561.method_43471("dynamicchestloot.gui.custom_name_filter").getString(),
                category.isCustomNameFilterEnabled(), val -> {
            category.setCustomNameFilterEnabled(val);
            // customNameInput is assigned after this checkbox, so the null check covers a callback
            // before then. The field's field_22764 follows the checkbox value.
            if (customNameInput != null) customNameInput.field_22764 = val;
        });
        customNameInput = new ModernTextField(0, 0, rightWidth - 28, 18,
                class_2561.method_43471("dynamicchestloot.gui.custom_name_placeholder"),
                text -> category.setTargetCustomName(text));
        customNameInput.setValue(category.getTargetCustomName());
        customNameInput.field_22764 = category.isCustomNameFilterEnabled();

        // This is only a starting width, because renderContent resets it. With rightWidth 162 it
        // gives (162 - 32) / 3 = 43.
        int modeBtnW = (rightWidth - 32) / 3;
        // Loot modes are the ints 0, 1 and 2. The button of the current mode starts as PRIMARY,
        // and setLootMode keeps the three in step.
        modeDefaultBtn = new ModernButton(0, 0, modeBtnW, 20,
                class_2561.method_43471("dynamicchestloot.gui.mode_default"),
                category.getLootMode() == 0 ? ModernButton.Variant.PRIMARY : ModernButton.Variant.SECONDARY,
                btn -> setLootMode(0));
        modeKeepBtn = new ModernButton(0, 0, modeBtnW, 20,
                class_2561.method_43471("dynamicchestloot.gui.mode_keep_item"),
                category.getLootMode() == 1 ? ModernButton.Variant.PRIMARY : ModernButton.Variant.SECONDARY,
                btn -> setLootMode(1));
        modeClearBtn = new ModernButton(0, 0, modeBtnW, 20,
                class_2561.method_43471("dynamicchestloot.gui.mode_clear"),
                category.getLootMode() == 2 ? ModernButton.Variant.PRIMARY : ModernButton.Variant.SECONDARY,
                btn -> setLootMode(2));

        // Each text change stores the id in the category. Only while the field's method_25370 is
        // true does it fetch up to 30 suggestions and move the dropdown onto the field. The null
        // check covers changes made before keepItemDropdown exists.
        keepItemInput = new ModernTextField(0, 0, rightWidth - 28, 18,
                class_2561.method_43471("dynamicchestloot.gui.keep_item_placeholder"),
                text -> {
                    category.setKeepSpecificItemId(text);
                    if (keepItemInput.method_25370()) {
                        List<String> suggestions = RegistryAutocomplete.getItemSuggestions(text, 30);
                        if (keepItemDropdown != null) {
                            keepItemDropdown.setTargetPosition(keepItemInput.method_46426(), keepItemInput.method_46427(), keepItemInput.method_25368(), keepItemInput.method_25364());
                            keepItemDropdown.updateSuggestions(suggestions);
                        }
                    }
                }).setLabel(class_2561.method_43471("dynamicchestloot.gui.keep_item_id"));
        keepItemInput.setValue(category.getKeepSpecificItemId());
        // field_22764 is set only in mode 1, matching the row that renderContent draws.
        keepItemInput.field_22764 = category.getLootMode() == 1;

        // A picked suggestion goes into both the text field and the category.
        keepItemDropdown = new AutocompleteDropdown(0, 0, rightWidth - 28,
                selected -> {
                    keepItemInput.setValue(selected);
                    category.setKeepSpecificItemId(selected);
                });

        // Inset 4 pixels from the stats panel and 24 below its top, leaving room for the header.
        settingsScrollPanel = new CategorySettingsScrollPanel(rightX + 4, settingsY + 24, rightWidth - 8, settingsH - 28);
        method_37063(settingsScrollPanel);

        method_37063(new ModernButton(this.field_22789 - 120, actionBtnY, 110, 24,
                class_2561.method_43471("dynamicchestloot.gui.save_back"), btn -> saveAndClose()));

        if (!isNew) {
            method_37063(new ModernButton(this.field_22789 - 240, actionBtnY, 110, 24,
                    class_2561.method_43471("dynamicchestloot.gui.delete_category"), ModernButton.Variant.DANGER, btn -> {
                // Sends the category with the delete flag and returns without the save packet.
                Services.NETWORK.sendToServer(new C2SUpdateCategoryPacket(category, true));
                this.field_22787.method_1507(this.parentScreen);
            }));
        }
    }

    /**
     * Lays out the settings widgets by hand on each draw. Clicks are tested against the positions
     * from the last draw, and the optional rows appear only when their setting is on.
     */
    private class CategorySettingsScrollPanel extends ModernScrollPanel {
        public CategorySettingsScrollPanel(int x, int y, int w, int h) { super(x, y, w, h); }

        @Override public int getContentHeight() {
            // The base is 180, plus 22 with the name filter and 40 in mode 1, so both together
            // give 242.
            int h = 180;
            if (category.isCustomNameFilterEnabled()) h += 22;
            if (category.getLootMode() == 1) h += 40;
            return h;
        }

        @Override
        public void renderContent(class_332 g, int mx, int my, float pt, int cx, int cy, int cw) {
            // sy walks down the rows. Each widget is moved with method_48229 before drawing, so
            // its later clicks land where it is drawn, scroll included.
            int sy = cy + 2;

            g.method_51439(field_22793, class_2561.method_43471("dynamicchestloot.gui.target_containers"), cx + 6, sy, 0xFFC7B19C, false);
            sy += 14;

            if (chestBox != null) { chestBox.method_48229(cx + 6, sy); chestBox.method_25394(g, mx, my, pt); }
            if (barrelBox != null) { barrelBox.method_48229(cx + 60, sy); barrelBox.method_25394(g, mx, my, pt); }
            if (shulkerBox != null) { shulkerBox.method_48229(cx + 115, sy); shulkerBox.method_25394(g, mx, my, pt); }
            if (minecartBox != null) { minecartBox.method_48229(cx + 195, sy); minecartBox.method_25394(g, mx, my, pt); }
            sy += 22;

            if (customNameFilterCheck != null) { customNameFilterCheck.method_48229(cx + 6, sy); customNameFilterCheck.method_25394(g, mx, my, pt); }
            // This extra 20 pixels only counts while the filter is on, matching the +22 in
            // getContentHeight.
            if (category.isCustomNameFilterEnabled()) {
                sy += 20;
                if (customNameInput != null) { customNameInput.method_48229(cx + 6, sy); customNameInput.method_25394(g, mx, my, pt); }
            }
            sy += 24;

            g.method_51439(field_22793, class_2561.method_43471("dynamicchestloot.gui.loot_mode_label"), cx + 6, sy, 0xFFC7B19C, false);

            sy += 14;
            // Three equal buttons fit after a 6-pixel left inset and two 4-pixel gaps. For
            // example, cw 154 gives mw 45 at offsets 6, 55 and 104.
            int mw = (cw - 18) / 3;
            if (modeDefaultBtn != null) { modeDefaultBtn.method_48229(cx + 6, sy); modeDefaultBtn.method_25358(mw); modeDefaultBtn.method_25394(g, mx, my, pt); }
            if (modeKeepBtn != null) { modeKeepBtn.method_48229(cx + 10 + mw, sy); modeKeepBtn.method_25358(mw); modeKeepBtn.method_25394(g, mx, my, pt); }
            if (modeClearBtn != null) { modeClearBtn.method_48229(cx + 14 + mw * 2, sy); modeClearBtn.method_25358(mw); modeClearBtn.method_25394(g, mx, my, pt); }
            sy += 24;

            // Any mode other than 1 or 2 falls back to the default description.
            int mode = category.getLootMode();
            class_2561 desc = mode == 1 ? class_2561.method_43471("dynamicchestloot.gui.mode_keep_desc")
                            : mode == 2 ? class_2561.method_43471("dynamicchestloot.gui.mode_clear_desc")
                            : class_2561.method_43471("dynamicchestloot.gui.mode_default_desc");
            g.method_51439(field_22793, desc, cx + 6, sy, 0xFF8F7662, false);

            if (mode == 1) {
                sy += 20;
                if (keepItemInput != null) {
                    keepItemInput.method_48229(cx + 6, sy);
                    keepItemInput.method_25394(g, mx, my, pt);
                    if (keepItemDropdown != null) {
                        // The dropdown target is refreshed on every draw, so it follows the field
                        // while the panel scrolls.
                        keepItemDropdown.setTargetPosition(keepItemInput.method_46426(), keepItemInput.method_46427(), keepItemInput.method_25368(), keepItemInput.method_25364());
                    }
                }
            }
        }

        /**
         * The base scroll panel gets the click first. Then only clicks inside the panel reach the
         * widgets, and fields whose rows are hidden are skipped, just as renderContent skips
         * drawing them.
         */
        @Override public boolean method_25402(double mx, double my, int b) {
            if (super.method_25402(mx, my, b)) return true;

            if (!this.method_25405(mx, my)) return false;

            if (chestBox != null && chestBox.method_25402(mx, my, b)) return true;
            if (barrelBox != null && barrelBox.method_25402(mx, my, b)) return true;
            if (shulkerBox != null && shulkerBox.method_25402(mx, my, b)) return true;
            if (minecartBox != null && minecartBox.method_25402(mx, my, b)) return true;
            if (customNameFilterCheck != null && customNameFilterCheck.method_25402(mx, my, b)) return true;
            if (category.isCustomNameFilterEnabled() && customNameInput != null && customNameInput.method_25402(mx, my, b)) return true;
            if (modeDefaultBtn != null && modeDefaultBtn.method_25402(mx, my, b)) return true;
            if (modeKeepBtn != null && modeKeepBtn.method_25402(mx, my, b)) return true;
            if (modeClearBtn != null && modeClearBtn.method_25402(mx, my, b)) return true;
            if (category.getLootMode() == 1 && keepItemInput != null && keepItemInput.method_25402(mx, my, b)) return true;

            return false;
        }

        /**
         * Characters go to whichever shown text field reports method_25370. The name field wins if
         * both do.
         */
        @Override public boolean method_25400(char c, int m) {
            if (category.isCustomNameFilterEnabled() && customNameInput != null && customNameInput.method_25370()) return customNameInput.method_25400(c, m);
            if (category.getLootMode() == 1 && keepItemInput != null && keepItemInput.method_25370()) return keepItemInput.method_25400(c, m);
            return super.method_25400(c, m);
        }

        /**
         * Key presses are routed the same way as characters in method_25400.
         */
        @Override public boolean method_25404(int kc, int sc, int mod) {
            if (category.isCustomNameFilterEnabled() && customNameInput != null && customNameInput.method_25370()) return customNameInput.method_25404(kc, sc, mod);
            if (category.getLootMode() == 1 && keepItemInput != null && keepItemInput.method_25370()) return keepItemInput.method_25404(kc, sc, mod);
            return super.method_25404(kc, sc, mod);
        }
    }

    /**
     * The contains check keeps repeated checking from adding the same key twice.
     */
    private void toggleContainer(String name, boolean val) {
        if (val) { if (!category.getTargetContainers().contains(name)) category.getTargetContainers().add(name); }
        else category.getTargetContainers().remove(name);
    }

    /**
     * Stores the mode and recolours the buttons so only the chosen one is PRIMARY. Leaving mode 1
     * clears field_22764 on both the keep-item field and the dropdown. Entering mode 1 leaves the
     * dropdown flag unchanged.
     */
    private void setLootMode(int mode) {
        category.setLootMode(mode);
        modeDefaultBtn.setVariant(mode == 0 ? ModernButton.Variant.PRIMARY : ModernButton.Variant.SECONDARY);
        modeKeepBtn.setVariant(mode == 1 ? ModernButton.Variant.PRIMARY : ModernButton.Variant.SECONDARY);
        modeClearBtn.setVariant(mode == 2 ? ModernButton.Variant.PRIMARY : ModernButton.Variant.SECONDARY);
        if (keepItemInput != null) keepItemInput.field_22764 = (mode == 1);
        if (keepItemDropdown != null && mode != 1) keepItemDropdown.field_22764 = false;
    }

    private void updateActionButtons() {
        boolean has = selectedItem != null;
        if (editButton != null) editButton.field_22763 = has;
        if (deleteItemButton != null) deleteItemButton.field_22763 = has;
    }

    /**
     * The null check covers calls before method_25426 has built the preview.
     */
    private void refreshWidgets() { if (livePreviewWidget != null) livePreviewWidget.reroll(); }

    /**
     * A click on the shown keep-item field in mode 1 refills up to 30 suggestions from its current
     * text. A click elsewhere while the dropdown flag is set clears it, unless the click is on the
     * dropdown. The dropdown then handles the click before the screen's own widgets.
     */
    @Override
    public boolean method_25402(double mx, double my, int b) {
        if (category.getLootMode() == 1 && keepItemInput != null && keepItemInput.field_22764 && keepItemInput.method_25405(mx, my)) {
            List<String> suggestions = RegistryAutocomplete.getItemSuggestions(keepItemInput.getValue(), 30);
            if (keepItemDropdown != null) {
                keepItemDropdown.setTargetPosition(keepItemInput.method_46426(), keepItemInput.method_46427(), keepItemInput.method_25368(), keepItemInput.method_25364());
                keepItemDropdown.updateSuggestions(suggestions);
            }
        } else if (keepItemDropdown != null && keepItemDropdown.field_22764 && !keepItemDropdown.method_25405(mx, my)) {
            keepItemDropdown.field_22764 = false;
        }

        if (keepItemDropdown != null && keepItemDropdown.field_22764 && keepItemDropdown.method_25402(mx, my, b)) return true;
        return super.method_25402(mx, my, b);
    }

    /**
     * An open dropdown takes scroll input before the rest of the screen.
     */
    @Override
    public boolean method_25401(double mx, double my, double delta) {
        if (keepItemDropdown != null && keepItemDropdown.field_22764 && keepItemDropdown.method_25401(mx, my, delta)) return true;
        return super.method_25401(mx, my, delta);
    }

    /**
     * The dropdown's special keys come first, then the keep-item, name and weight fields while
     * they report method_25370. Only keys none of them consume reach the shortcuts below.
     */
    @Override
    public boolean method_25404(int kc, int sc, int mod) {
        if (keepItemDropdown != null && keepItemDropdown.field_22764 && keepItemDropdown.handleSpecialKey(kc)) return true;
        if (category.getLootMode() == 1 && keepItemInput != null && keepItemInput.method_25370() && keepItemInput.method_25404(kc, sc, mod)) return true;
        if (category.isCustomNameFilterEnabled() && customNameInput != null && customNameInput.method_25370() && customNameInput.method_25404(kc, sc, mod)) return true;
        if (weightBox != null && weightBox.method_25370() && weightBox.method_25404(kc, sc, mod)) return true;

        // Delete removes the selected item, Ctrl+Z restores the last removed one, Escape saves and closes
        if (kc == GLFW.GLFW_KEY_DELETE && selectedItem != null) { deleteItem(selectedItem); return true; }
        if (kc == GLFW.GLFW_KEY_Z && (mod & GLFW.GLFW_MOD_CONTROL) != 0) { undoItemDelete(); return true; }
        if (kc == GLFW.GLFW_KEY_ESCAPE) { saveAndClose(); return true; }
        return super.method_25404(kc, sc, mod);
    }

    /**
     * Goes through saveAndClose, so closing this way also sends the save packet.
     */
    @Override
    public void method_25419() { saveAndClose(); }

    /**
     * Sends the category with the delete flag false, then switches to parentScreen.
     */
    private void saveAndClose() {
        Services.NETWORK.sendToServer(new C2SUpdateCategoryPacket(category, false));
        this.field_22787.method_1507(this.parentScreen);
    }

    /**
     * Pushes the item before removing it so Ctrl+Z can bring it back. It clears the selection, the
     * remembered id and the table selection, and field_22763 on the edit and remove buttons.
     */
    private void deleteItem(LootItemConfig item) {
        itemUndoStack.push(item);
        category.getItems().remove(item);
        selectedItem = null;
        UIStateManager.getInstance().setLastSelectedItemId("");
        updateActionButtons();
        itemTable.setItems(category.getItems());
        itemTable.setSelectedItem(null);
        refreshWidgets();
    }

    /**
     * An empty stack does nothing. A restored item is appended to the end of the list, not put
     * back at its old index, and the selection is left as is.
     */
    private void undoItemDelete() {
        if (!itemUndoStack.isEmpty()) {
            LootItemConfig item = itemUndoStack.pop();
            category.getItems().add(item);
            itemTable.setItems(category.getItems());
            refreshWidgets();
        }
    }

    /**
     * Centres the title built from a translated format string with the category name. For example,
     * field_22789 400 and a 100-wide title draw at x 150. The dropdown is drawn after everything
     * else, and only in mode 1.
     */
    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        super.method_25394(g, mx, my, pt);
        String title = String.format(class_2561.method_43471("dynamicchestloot.screen.category_editor.title").getString(), category.getName());
        g.method_51433(field_22793, title, (this.field_22789 - field_22793.method_1727(title)) / 2, 10, 0xFFDF8A28, false);

        if (category.getLootMode() == 1 && keepItemDropdown != null && keepItemDropdown.field_22764) {
            keepItemDropdown.method_25394(g, mx, my, pt);
        }
    }

    /**
     * Draws the category's items as 24-pixel rows with icon, name, weight and count range, and
     * picks a row by click position.
     */
    private class ItemTableScrollPanel extends ModernScrollPanel {
        public ItemTableScrollPanel(int x, int y, int w, int h) { super(x, y, w, h); }
        public void refresh() { }
        @Override public int getContentHeight() { return category.getItems().size() * 24; }
        @Override public void renderContent(class_332 g, int mx, int my, float pt, int cx, int cy, int cw) {
            // Saves the scroll amount under "cat_items" on every draw.
            UIStateManager.getInstance().setScrollPosition("cat_items", getScrollAmount());
            List<LootItemConfig> items = category.getItems();
            for (int i = 0; i < items.size(); i++) {
                int itemY = cy + (i * 24);
                // Skips rows lying wholly outside the panel's vertical range. Each row is 22 tall,
                // leaving a 2-pixel gap.
                if (itemY + 22 < method_46427() || itemY > method_46427() + field_22759) continue;
                LootItemConfig item = items.get(i);
                boolean sel = (item == selectedItem);
                boolean hov = (mx >= cx && mx <= cx + cw && my >= itemY && my < itemY + 22);
                int bg = sel ? 0xFF2B3075 : (hov ? 0xFF383A40 : 0xFF313338);
                int border = sel ? 0xFF5865F2 : 0xFF3F4147;
                RenderUtils.fillRoundedRect(g, cx, itemY, cw, 22, 4, bg);
                RenderUtils.drawRoundedOutline(g, cx, itemY, cw, 22, 4, border);
                // Without a location, or an id missing from the registry, the row shows the raw id
                // and no icon.
                class_2960 loc = class_2960.method_12829(item.getId());
                class_1799 stack = class_1799.field_8037;
                String name = item.getId();
                if (loc != null && class_7923.field_41178.method_10250(loc)) {
                    class_1792 ri = class_7923.field_41178.method_10223(loc);
                    stack = new class_1799(ri);
                    name = stack.method_7964().getString();
                }
                if (!stack.method_7960()) g.method_51427(stack, cx + 4, itemY + 3);
                int textCol = sel ? 0xFFFFFFFF : 0xFFF2F3F5;
                g.method_51433(field_22793, name, cx + 24, itemY + 7, textCol, false);
                // The weight is cast to int, so a row reads like "5w" and "1-3".
                String weightStr = (int)item.getWeight() + "w";
                String countStr = item.getMinCount() + "-" + item.getMaxCount();
                g.method_51433(field_22793, weightStr, cx + cw - 80, itemY + 7, 0xFF6D6F78, false);
                g.method_51433(field_22793, countStr, cx + cw - 40, itemY + 7, 0xFF6D6F78, false);
            }
        }
        @Override public boolean method_25402(double mx, double my, int b) {
            if (super.method_25402(mx, my, b)) return true;
            if (!this.method_25405(mx, my)) return false;
            // rel is the click's offset from the scrolled content top. For example, my 130, top
            // 100 and scroll 20 give rel 50 and idx 2.
            double rel = my - (method_46427() - getScrollAmount()); int idx = (int)(rel / 24);
            List<LootItemConfig> items = category.getItems();
            if (idx >= 0 && idx < items.size()) {
                LootItemConfig clicked = items.get(idx);
                // A left click on the row that is already selected opens ItemConfigScreen. Any
                // other click on a row only selects it.
                if (selectedItem == clicked && b == 0) {
                    field_22787.method_1507(new ItemConfigScreen(CategoryEditorScreen.this, clicked, cfg -> {
                        this.refresh();
                        if (livePreviewWidget != null) livePreviewWidget.reroll();
                    }));
                } else { selectedItem = clicked; }
                return true;
            }
            return false;
        }
    }
}
