/*
 * Edits one LootItemConfig in place through a five-tab modal. Widget callbacks write each change
 * into the config as soon as it happens. The constructor snapshots the starting values so Cancel
 * and Escape can restore them, while Save hands the already-changed object to onSave. method_25426
 * builds every tab's widgets once, and updateTabVisibility switches which tab's widgets are shown.
 * The enchantment list is drawn and hit-tested by hand from the same 380x300 centred geometry in
 * several methods. The two autocomplete dropdowns are never passed to method_37063, so the screen
 * forwards scroll, click, key and render calls to them itself.
 */
package com.briderix.dynamicchestloot.client.gui.screen;

import com.briderix.dynamicchestloot.client.gui.autocomplete.AutocompleteDropdown;
import com.briderix.dynamicchestloot.client.gui.autocomplete.RegistryAutocomplete;
import com.briderix.dynamicchestloot.client.gui.framework.ModernScreen;
import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernButton;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernNumberField;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernPanel;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernTabBar;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernTextField;
import com.briderix.dynamicchestloot.common.config.model.LootItemConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2522;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

public class ItemConfigScreen extends ModernScreen {
    /**
     * Edited directly by every widget callback; nothing is buffered, so leaving without Save
     * relies on revertChanges to undo edits.
     */
    private final LootItemConfig itemConfig;
    private final Consumer<LootItemConfig> onSave;

    /**
     * Snapshot of the config taken at construction; revertChanges writes these back field by
     * field.
     */
    private final double origWeight;
    private final int origMinCount;
    private final int origMaxCount;
    private final String origNbt;
    private final String origCustomName;
    private final List<String> origLore;
    private final Map<String, Integer> origEnchants;
    private final int origDamage;
    private final String origPotion;

    private ModernTabBar tabBar;
    /**
     * Index into the tab names list built in method_25426: 0 properties, 1 appearance, 2 enchants,
     * 3 effects, 4 raw NBT.
     */
    private int activeTab = 0;

    // --- Tab 0: Properties Fields ---
    private ModernNumberField weightBox;
    private ModernNumberField minCountBox;
    private ModernNumberField maxCountBox;

    // --- Tab 1: Appearance Fields ---
    private ModernTextField customNameField;
    private ModernTextField loreField;

    // --- Tab 2: Enchants Fields ---
    private ModernTextField enchantField;
    private ModernNumberField enchantLevelBox;
    private ModernButton addEnchantBtn;
    private AutocompleteDropdown enchantDropdown;
    /**
     * Index of the first enchantment row shown; kept between 0 and size minus 5 by the scroll
     * handler and re-clamped after a delete.
     */
    private int enchantScrollOffset = 0;

    // --- Tab 3: Effects Fields ---
    private ModernTextField potionField;
    private ModernNumberField damageBox;
    private AutocompleteDropdown potionDropdown;

    // --- Tab 4: NBT Raw Fields ---
    private ModernTextField nbtField;

    // Shared color code buttons in Appearance tab
    private final List<ModernButton> colorButtons = new ArrayList<>();

    // Focus and active text field targeting for color codes
    private int lastFocusedFieldIndex = 0;

    public ItemConfigScreen(class_437 parent, LootItemConfig itemConfig, Consumer<LootItemConfig> onSave) {
        super(class_2561.method_43471("dynamicchestloot.screen.item_config.title"), parent);
        this.itemConfig = itemConfig;
        this.onSave = onSave;

        this.origWeight = itemConfig.getWeight();
        this.origMinCount = itemConfig.getMinCount();
        this.origMaxCount = itemConfig.getMaxCount();
        this.origNbt = itemConfig.getNbt();
        this.origCustomName = itemConfig.getCustomName();
        // Lore and enchantments are copied into new collections because the enchant add and delete
        // paths call put and remove on the map getEnchantments returns, which would otherwise also
        // change the snapshot.
        this.origLore = new ArrayList<>(itemConfig.getLore());
        this.origEnchants = new HashMap<>(itemConfig.getEnchantments());
        this.origDamage = itemConfig.getDamage();
        this.origPotion = itemConfig.getPotionId();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // These modal dimensions and offsets are repeated in method_25401, method_25402 and
        // method_25394; hit-testing only lines up with drawing while all copies match.
        int modalW = 380;
        int modalH = 300;
        // Centres the modal, e.g. a width of 854 gives (854 - 380) / 2 = 237.
        int modalX = (this.field_22789 - modalW) / 2;
        int modalY = (this.field_22790 - modalH) / 2;

        List<String> tabNames = Arrays.asList(
            class_2561.method_43471("dynamicchestloot.tab.properties").getString(),
            class_2561.method_43471("dynamicchestloot.tab.appearance").getString(),
            class_2561.method_43471("dynamicchestloot.tab.enchants").getString(),
            class_2561.method_43471("dynamicchestloot.tab.effects").getString(),
            class_2561.method_43471("dynamicchestloot.tab.raw_nbt").getString()
        );

        // The tab bar sits 50px below the modal top and is 24px tall; switching tabs only records
        // the index and re-runs updateTabVisibility.
        tabBar = new ModernTabBar(modalX + 16, modalY + 50, modalW - 32, 24, tabNames, tab -> {
            this.activeTab = tab;
            updateTabVisibility();
        });
        this.method_37063(tabBar);

        // Every tab places its first row at the same contentY, because only one tab's widgets are
        // shown at a time.
        int contentY = modalY + 94;
        int fieldW = modalW - 32;

        // --- Tab 0: Properties Widgets ---
        this.weightBox = new ModernNumberField(modalX + 16, contentY, fieldW, 20,
            class_2561.method_43471("dynamicchestloot.gui.weight"),
            (int) itemConfig.getWeight(), 1, 1000, val -> itemConfig.setWeight(val.intValue()));
        // The weight box shows the weight cast to int, so 2.5 appears as 2; edits are clamped to
        // 1..1000 and stored as whole numbers through intValue.
        this.method_37063(weightBox);

        // The count limit defaults to 64 when the id does not parse or is not registered;
        // otherwise it comes from method_7914 on a fresh stack of that item.
        class_2960 loc = class_2960.method_12829(itemConfig.getId());
        int maxStack = 64;
        if (loc != null && class_7923.field_41178.method_10250(loc)) {
            maxStack = new class_1799(class_7923.field_41178.method_10223(loc)).method_7914();
        }

        // Splits the row into two boxes with a 10px gap, e.g. fieldW 348 gives halfW (348 - 10) /
        // 2 = 169.
        int halfW = (fieldW - 10) / 2;
        // Min and max counts are each bounded to 1..maxStack independently; this screen does not
        // compare them with each other.
        this.minCountBox = new ModernNumberField(modalX + 16, contentY + 38, halfW, 20,
            class_2561.method_43471("dynamicchestloot.gui.min_count"),
            itemConfig.getMinCount(), 1, maxStack, val -> itemConfig.setMinCount(val));
        this.method_37063(minCountBox);

        this.maxCountBox = new ModernNumberField(modalX + 16 + halfW + 10, contentY + 38, halfW, 20,
            class_2561.method_43471("dynamicchestloot.gui.max_count"),
            itemConfig.getMaxCount(), 1, maxStack, val -> itemConfig.setMaxCount(val));
        this.method_37063(maxCountBox);

        // --- Tab 1: Appearance Widgets ---
        this.customNameField = new ModernTextField(modalX + 16, contentY, fieldW, 20,
            class_2561.method_43471("dynamicchestloot.gui.custom_name_item_placeholder"),
            text -> itemConfig.setCustomName(text));
        this.customNameField.setLabel(class_2561.method_43471("dynamicchestloot.gui.custom_name"));
        // A null custom name is shown as an empty field.
        this.customNameField.setValue(itemConfig.getCustomName() != null ? itemConfig.getCustomName() : "");
        this.method_37063(customNameField);

        // Lore lines are shown as one string joined with " | " and split back by the callback
        // below.
        String loreJoined = itemConfig.getLore() != null ? String.join(" | ", itemConfig.getLore()) : "";
        this.loreField = new ModernTextField(modalX + 16, contentY + 38, fieldW, 20,
            class_2561.method_43471("dynamicchestloot.gui.lore_placeholder"),
            text -> {
                // Blank input clears the lore rather than storing one empty line.
                if (text.isBlank()) {
                    itemConfig.setLore(new ArrayList<>());
                } else {
                    // The pattern splits on a pipe with at most one optional space on each side,
                    // so "a | b|c" becomes ["a", "b", "c"]; Arrays.asList gives a fixed-size list.
                    itemConfig.setLore(Arrays.asList(text.split(" ?\\| ?")));
                }
            });
        this.loreField.setLabel(class_2561.method_43471("dynamicchestloot.gui.lore"));
        this.loreField.setValue(loreJoined);
        this.method_37063(loreField);

        // Three parallel arrays read with the same index: the code inserted into text, a prefix
        // that styles the button label, and the translation key of the label.
        String[] colorCodes = {"&a", "&c", "&e", "&b", "&d", "&6", "&f", "&l", "&o"};
        String[] colorPrefixes = {"§a", "§c", "§e", "§b", "§d", "§6", "§f", "§l", "§o"};
        String[] colorKeys = {
            "dynamicchestloot.color.green", "dynamicchestloot.color.red", "dynamicchestloot.color.yellow",
            "dynamicchestloot.color.aqua", "dynamicchestloot.color.pink", "dynamicchestloot.color.gold",
            "dynamicchestloot.color.white", "dynamicchestloot.color.bold", "dynamicchestloot.color.italic"
        };

        // Clearing first keeps repeated calls to method_25426 from leaving stale buttons in the
        // list that updateTabVisibility walks.
        this.colorButtons.clear();
        int cbX = modalX + 16;
        int cbY = contentY + 80;
        int cbW = 38;
        for (int i = 0; i < colorCodes.length; i++) {
            final String code = colorCodes[i];
            class_2561 label = class_2561.method_43470(colorPrefixes[i])
                .method_10852(class_2561.method_43471(colorKeys[i]));
                // Column is i % 9 and row is i / 9, so all nine buttons fit in one row 40px apart,
                // e.g. i = 3 sits at cbX + 120.
                ModernButton cBtn = new ModernButton(cbX + (i % 9) * (cbW + 2), cbY + (i / 9) * 22, cbW, 18, label, ModernButton.Variant.SECONDARY, btn -> {
                // The code goes into whichever of the two fields was last clicked, lore when the
                // index is 1 and the custom name otherwise. The config is then written directly,
                // with the same blank and split rules as loreField's callback.
                if (lastFocusedFieldIndex == 1) {
                    loreField.insertText(code);
                    if (loreField.getValue().isBlank()) {
                        itemConfig.setLore(new ArrayList<>());
                    } else {
                        itemConfig.setLore(Arrays.asList(loreField.getValue().split(" ?\\| ?")));
                    }
                } else {
                    customNameField.insertText(code);
                    itemConfig.setCustomName(customNameField.getValue());
                }
            });
            this.colorButtons.add(cBtn);
            this.method_37063(cBtn);
        }

        // --- Tab 2: Enchants Widgets ---
        this.enchantField = new ModernTextField(modalX + 16, contentY, fieldW - 130, 20,
            class_2561.method_43471("dynamicchestloot.gui.enchant_placeholder"),
            text -> {
                // Suggestions refresh only while method_25370 holds for the field. The null check
                // covers the callback running before enchantDropdown is assigned further down.
                if (enchantField.method_25370()) {
                    List<String> suggestions = RegistryAutocomplete.getEnchantmentSuggestions(text, 30);
                    if (enchantDropdown != null) {
                        enchantDropdown.updateSuggestions(suggestions);
                    }
                }
            });
        this.enchantField.setLabel(class_2561.method_43471("dynamicchestloot.gui.enchant_id"));
        this.method_37063(enchantField);

        // The level box's callback does nothing; its value, 1..255, is read only when the add
        // button is pressed.
        this.enchantLevelBox = new ModernNumberField(modalX + 16 + fieldW - 124, contentY, 50, 20,
            class_2561.method_43471("dynamicchestloot.gui.level"), 1, 1, 255, val -> {});
        this.method_37063(enchantLevelBox);

        this.addEnchantBtn = new ModernButton(modalX + 16 + fieldW - 70, contentY, 70, 20,
            class_2561.method_43471("dynamicchestloot.gui.add_enchant"), btn -> {
                // The id is trimmed and an empty id is ignored. put replaces the level if the id
                // is already present, so duplicates never add a second row.
                String enchId = enchantField.getValue().trim();
                if (!enchId.isEmpty()) {
                    itemConfig.getEnchantments().put(enchId, enchantLevelBox.getValue());
                    enchantField.setValue("");
                    // After an add, the input is cleared and the suggestion list is hidden.
                    if (enchantDropdown != null) enchantDropdown.field_22764 = false;
                }
            });
        this.method_37063(addEnchantBtn);

        // Dropdown for Enchants
        this.enchantDropdown = new AutocompleteDropdown(modalX + 16, contentY + 22, fieldW - 130, selected -> {
            enchantField.setValue(selected);
        });

        // --- Tab 3: Effects Widgets ---
        this.potionField = new ModernTextField(modalX + 16, contentY, fieldW, 20,
            class_2561.method_43471("dynamicchestloot.gui.potion_placeholder"),
            text -> {
                if (potionField.method_25370()) {
                    List<String> suggestions = RegistryAutocomplete.getPotionSuggestions(text, 30);
                    if (potionDropdown != null) {
                        potionDropdown.updateSuggestions(suggestions);
                    }
                }
                // Any text, including a partial or empty id, is stored as the potion id on every
                // change, not only when a suggestion is picked.
                itemConfig.setPotionId(text);
            });
        this.potionField.setLabel(class_2561.method_43471("dynamicchestloot.gui.potion_effect"));
        this.potionField.setValue(itemConfig.getPotionId() != null ? itemConfig.getPotionId() : "");
        this.method_37063(potionField);

        // Damage is bounded to 0..32767.
        this.damageBox = new ModernNumberField(modalX + 16, contentY + 38, fieldW, 20,
            class_2561.method_43471("dynamicchestloot.gui.durability_damage"),
            itemConfig.getDamage(), 0, 32767, val -> itemConfig.setDamage(val));
        this.method_37063(damageBox);

        // Dropdown for Effects
        this.potionDropdown = new AutocompleteDropdown(modalX + 16, contentY + 22, fieldW, selected -> {
            potionField.setValue(selected);
            itemConfig.setPotionId(selected);
        });

        // --- Tab 4: NBT Raw Widget ---
        this.nbtField = new ModernTextField(modalX + 16, contentY, fieldW, 20,
            class_2561.method_43471("dynamicchestloot.gui.nbt_placeholder"),
            text -> itemConfig.setNbt(text));
        // Raw NBT is stored as typed; parse errors only surface in method_25394, which ignores
        // them.
        this.nbtField.setLabel(class_2561.method_43471("dynamicchestloot.gui.nbt_string"));
        this.nbtField.setValue(itemConfig.getNbt() != null ? itemConfig.getNbt() : "");
        this.method_37063(nbtField);

        // Save and Cancel buttons at the bottom
        int btnY = modalY + modalH - 32;
        // Save passes the same config object that the widgets have already changed, then returns
        // to parentScreen through method_1507.
        this.method_37063(new ModernButton(modalX + 16, btnY, halfW, 22,
            class_2561.method_43471("dynamicchestloot.gui.save"), btn -> {
            if (onSave != null) {
                onSave.accept(itemConfig);
            }
            this.field_22787.method_1507(this.parentScreen);
        }));

        this.method_37063(new ModernButton(modalX + 16 + halfW + 10, btnY, halfW, 22,
            class_2561.method_43471("dynamicchestloot.gui.cancel"), ModernButton.Variant.SECONDARY, btn -> {
            // Cancel restores the snapshot before returning, so the caller's object ends up with
            // its starting values.
            revertChanges();
            this.field_22787.method_1507(this.parentScreen);
        }));

        // Applies visibility for the current activeTab, so only one tab's widgets start out shown.
        updateTabVisibility();
    }

    /**
     * Writes back all nine snapshot values, covering every field the widgets and the enchant list
     * can change.
     */
    private void revertChanges() {
        itemConfig.setWeight(origWeight);
        itemConfig.setMinCount(origMinCount);
        itemConfig.setMaxCount(origMaxCount);
        itemConfig.setNbt(origNbt);
        itemConfig.setCustomName(origCustomName);
        itemConfig.setLore(origLore);
        itemConfig.setEnchantments(origEnchants);
        itemConfig.setDamage(origDamage);
        itemConfig.setPotionId(origPotion);
    }

    /**
     * Each widget's flag is set true only for its own tab. The null checks let this run however
     * far widget creation got.
     */
    private void updateTabVisibility() {
        boolean t0 = activeTab == 0;
        boolean t1 = activeTab == 1;
        boolean t2 = activeTab == 2;
        boolean t3 = activeTab == 3;
        boolean t4 = activeTab == 4;

        if (weightBox != null) weightBox.field_22764 = t0;
        if (minCountBox != null) minCountBox.field_22764 = t0;
        if (maxCountBox != null) maxCountBox.field_22764 = t0;

        if (customNameField != null) customNameField.field_22764 = t1;
        if (loreField != null) loreField.field_22764 = t1;
        for (ModernButton cb : colorButtons) {
            cb.field_22764 = t1;
        }

        if (enchantField != null) enchantField.field_22764 = t2;
        if (enchantLevelBox != null) enchantLevelBox.field_22764 = t2;
        if (addEnchantBtn != null) addEnchantBtn.field_22764 = t2;
        // Dropdowns are only hidden here, when their tab is left, and are never shown by this
        // method.
        if (enchantDropdown != null && !t2) enchantDropdown.field_22764 = false;

        if (potionField != null) potionField.field_22764 = t3;
        if (damageBox != null) damageBox.field_22764 = t3;
        if (potionDropdown != null && !t3) potionDropdown.field_22764 = false;

        if (nbtField != null) nbtField.field_22764 = t4;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        // An open dropdown gets the scroll first, and if it consumes it the list and widgets below
        // do not scroll.
        if (activeTab == 2 && enchantDropdown != null && enchantDropdown.field_22764) {
            if (enchantDropdown.method_25401(mouseX, mouseY, delta)) {
                return true;
            }
        }
        if (activeTab == 3 && potionDropdown != null && potionDropdown.field_22764) {
            if (potionDropdown.method_25401(mouseX, mouseY, delta)) {
                return true;
            }
        }

        // Active custom Enchant list scrolling
        if (activeTab == 2 && itemConfig != null && !itemConfig.getEnchantments().isEmpty()) {
            // Recomputes the enchant list area: 28px below contentY and 110px tall, inside the
            // modal's 16px side margins.
            int modalW = 380;
            int modalX = (this.field_22789 - modalW) / 2;
            int modalY = (this.field_22790 - 300) / 2;
            int contentY = modalY + 94;
            int listY = contentY + 28;
            int listH = 110;

            if (mouseX >= modalX + 16 && mouseX <= modalX + modalW - 16 && mouseY >= listY && mouseY <= listY + listH) {
                // Five rows fit, so 8 enchantments allow offsets 0..3; with five or fewer,
                // maxScroll is 0 and nothing scrolls.
                int maxScroll = Math.max(0, itemConfig.getEnchantments().size() - 5);
                // A negative delta moves further down the list. A scroll that would leave
                // 0..maxScroll is not consumed and falls through to super.
                if (delta < 0 && enchantScrollOffset < maxScroll) {
                    enchantScrollOffset++;
                    return true;
                } else if (delta > 0 && enchantScrollOffset > 0) {
                    enchantScrollOffset--;
                    return true;
                }
            }
        }

        return super.method_25401(mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Records which appearance field was clicked so the color buttons know where to insert; a
        // click elsewhere keeps the previous choice.
        if (activeTab == 1) {
            if (customNameField != null && customNameField.method_25405(mouseX, mouseY)) {
                lastFocusedFieldIndex = 0;
            } else if (loreField != null && loreField.method_25405(mouseX, mouseY)) {
                lastFocusedFieldIndex = 1;
            }
        }

        // Clicking into the enchant or potion field refreshes its suggestions from the current
        // text, even without typing.
        if (activeTab == 2 && enchantField != null) {
            if (enchantField.method_25405(mouseX, mouseY)) {
                List<String> suggestions = RegistryAutocomplete.getEnchantmentSuggestions(enchantField.getValue(), 30);
                if (enchantDropdown != null) enchantDropdown.updateSuggestions(suggestions);
            }
        }
        if (activeTab == 3 && potionField != null) {
            if (potionField.method_25405(mouseX, mouseY)) {
                List<String> suggestions = RegistryAutocomplete.getPotionSuggestions(potionField.getValue(), 30);
                if (potionDropdown != null) potionDropdown.updateSuggestions(suggestions);
            }
        }

        // Click handlers for custom enchantments list
        if (activeTab == 2 && itemConfig != null && !itemConfig.getEnchantments().isEmpty()) {
            int modalW = 380;
            int modalX = (this.field_22789 - modalW) / 2;
            int modalY = (this.field_22790 - 300) / 2;
            int contentY = modalY + 94;
            int startY = contentY + 28;
            int listWidth = modalW - 32;

            // Keys are read in the map's iteration order, the same order method_25394 uses, so row
            // i here matches row i on screen.
            List<String> keys = new ArrayList<>(itemConfig.getEnchantments().keySet());
            int maxVisible = 5;
            // Rows left after the offset, capped at five, e.g. 7 entries at offset 3 gives min(5,
            // 4) = 4.
            int visibleCount = Math.min(maxVisible, keys.size() - enchantScrollOffset);

            for (int i = 0; i < visibleCount; i++) {
                int idx = enchantScrollOffset + i;
                if (idx >= keys.size()) break;
                int rowY = startY + i * 18;
                // The delete hitbox starts 16px left of the list's right edge and is 14px wide and
                // 16px tall, e.g. modalX 237 gives x 585..599.
                int delX = modalX + 16 + listWidth - 16; // Delete button hitbox on right side

                if (mouseX >= delX && mouseX <= delX + 14 && mouseY >= rowY && mouseY <= rowY + 16) {
                    String key = keys.get(idx);
                    itemConfig.getEnchantments().remove(key);
                    // Pulls the offset back after a removal so the list stays filled, e.g. 7
                    // entries at offset 2 drop to 6 and 2 >= 6 - 4, so the offset becomes max(0, 6
                    // - 5) = 1.
                    if (enchantScrollOffset > 0 && enchantScrollOffset >= itemConfig.getEnchantments().size() - (maxVisible - 1)) {
                        enchantScrollOffset = Math.max(0, itemConfig.getEnchantments().size() - maxVisible);
                    }
                    // Returning at once stops the click reaching anything else after the list has
                    // changed.
                    return true;
                }
            }
        }

        // A dropdown that handles the click, such as a suggestion being picked, consumes it before
        // other widgets see it.
        if (activeTab == 2 && enchantDropdown != null && enchantDropdown.field_22764) {
            if (enchantDropdown.method_25402(mouseX, mouseY, button)) return true;
        }
        if (activeTab == 3 && potionDropdown != null && potionDropdown.field_22764) {
            if (potionDropdown.method_25402(mouseX, mouseY, button)) return true;
        }

        // A click outside both the dropdown and its field hides the dropdown but still goes on to
        // super.
        if (activeTab == 2 && enchantDropdown != null && enchantDropdown.field_22764 && !enchantDropdown.method_25405(mouseX, mouseY) && !(enchantField != null && enchantField.method_25405(mouseX, mouseY))) {
            enchantDropdown.field_22764 = false;
        }
        if (activeTab == 3 && potionDropdown != null && potionDropdown.field_22764 && !potionDropdown.method_25405(mouseX, mouseY) && !(potionField != null && potionField.method_25405(mouseX, mouseY))) {
            potionDropdown.field_22764 = false;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // An open dropdown gets first chance at special keys, so Escape might be consumed there
        // before it can cancel the screen.
        if (activeTab == 2 && enchantDropdown != null && enchantDropdown.field_22764) {
            if (enchantDropdown.handleSpecialKey(keyCode)) return true;
        }
        if (activeTab == 3 && potionDropdown != null && potionDropdown.field_22764) {
            if (potionDropdown.handleSpecialKey(keyCode)) return true;
        }
        // Escape behaves like Cancel: it reverts the config and returns to parentScreen.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { // Escape
            revertChanges();
            this.field_22787.method_1507(this.parentScreen);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Draws in layers: background and panel, then the registered widgets through super, then the
     * header and hand-drawn list, and the dropdowns last so they sit above the other widgets.
     */
    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(guiGraphics);

        int modalW = 380;
        int modalH = 300;
        int modalX = (this.field_22789 - modalW) / 2;
        int modalY = (this.field_22790 - modalH) / 2;

        // A new panel is built every frame; it holds no state between frames.
        ModernPanel mainPanel = new ModernPanel(modalX, modalY, modalW, modalH, "", 0xFF16100D, false);
        mainPanel.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        // The preview item is built from the registry id, with no item shown when the id does not
        // resolve.
        class_2960 loc = class_2960.method_12829(itemConfig.getId());
        String displayName = itemConfig.getId();
        class_1799 displayStack = class_1799.field_8037;

        if (loc != null && class_7923.field_41178.method_10250(loc)) {
            displayStack = new class_1799(class_7923.field_41178.method_10223(loc));
            if (itemConfig.getNbt() != null && !itemConfig.getNbt().isBlank()) {
                // NBT that does not parse, such as text still being typed in the raw tab, is
                // ignored and the preview keeps the untagged stack.
                try {
                    class_2487 tag = class_2522.method_10718(itemConfig.getNbt());
                    displayStack.method_7980(tag);
                } catch (Exception ignored) {}
            }
        }

        // A custom name is shown with & replaced by § so typed codes appear formatted. Otherwise
        // the stack's own name is used, and the raw id is kept when the stack is empty.
        if (itemConfig.getCustomName() != null && !itemConfig.getCustomName().isBlank()) {
            displayName = itemConfig.getCustomName().replace("&", "§");
        } else if (!displayStack.method_7960()) {
            displayName = displayStack.method_7964().getString();
        }

        if (!displayStack.method_7960()) {
            guiGraphics.method_51427(displayStack, modalX + 16, modalY + 14);
        }
        guiGraphics.method_51433(this.field_22793, displayName, modalX + 38, modalY + 12, 0xFFF5EBDC, false);
        // The raw id is always shown on a second line below the display name.
        guiGraphics.method_51433(this.field_22793, itemConfig.getId(), modalX + 38, modalY + 24, 0xFF8F7662, false);

        RenderUtils.drawHorizontalSeparator(guiGraphics, modalX + 16, modalY + 44, modalW - 32, 0xFF543E31);

        if (activeTab == 1) {
            int contentY = modalY + 94;
            guiGraphics.method_51439(this.field_22793, class_2561.method_43471("dynamicchestloot.gui.colors_title"), modalX + 16, contentY + 66, 0xFFC7B19C, false);
        }

        if (activeTab == 2 && itemConfig != null && !itemConfig.getEnchantments().isEmpty()) {
            int contentY = modalY + 94;
            int startY = contentY + 28;
            int listWidth = modalW - 32;

            List<String> keys = new ArrayList<>(itemConfig.getEnchantments().keySet());
            int maxVisible = 5;
            int visibleCount = Math.min(maxVisible, keys.size() - enchantScrollOffset);

            for (int i = 0; i < visibleCount; i++) {
                int idx = enchantScrollOffset + i;
                if (idx >= keys.size()) break;
                String enchId = keys.get(idx);
                // Unboxing the looked-up level relies on every key coming from the same map's key
                // set.
                int level = itemConfig.getEnchantments().get(enchId);

                int rowY = startY + i * 18;
                RenderUtils.fillRoundedRect(guiGraphics, modalX + 16, rowY, listWidth, 16, 4, 0xFF362720);
                guiGraphics.method_51433(this.field_22793, enchId + " (Lv " + level + ")", modalX + 22, rowY + 4, 0xFFF5EBDC, false);

                // draw 'x' on right delete button
                int delX = modalX + 16 + listWidth - 14;
                // The hover region runs from 2px left of the drawn "x" to 10px right of it and
                // covers the full 16px row height.
                boolean xHover = mouseX >= delX - 2 && mouseX <= delX + 10 && mouseY >= rowY && mouseY <= rowY + 16;
                guiGraphics.method_51433(this.field_22793, "x", delX, rowY + 4, xHover ? 0xFFC8382D : 0xFFC7B19C, false);
            }

            // A scrollbar appears only with more than five entries; its maximum is size minus 5,
            // matching the scroll handler's limit.
            if (keys.size() > maxVisible) {
                RenderUtils.drawVerticalScrollbar(guiGraphics, modalX + 16 + listWidth - 4, startY, 4, maxVisible * 18, enchantScrollOffset, keys.size() - maxVisible);
            }
        }

        // Dropdown Suggestions overlay
        if (activeTab == 2 && enchantDropdown != null && enchantDropdown.field_22764) {
            // The dropdown is drawn here only while its own tab is active and it is shown.
            enchantDropdown.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        }
        if (activeTab == 3 && potionDropdown != null && potionDropdown.field_22764) {
            potionDropdown.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        }
    }
}
