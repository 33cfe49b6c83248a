/*
 * Lets the user tick discovered items for one loot category and edit weight and counts for the
 * item clicked last, then writes the selection back into the category. The constructor indexes the
 * category's current items by composite key, keeps their starting numbers for undo, and gathers
 * every discovered option and mod id. Init builds the search, mod filter and sort controls, the
 * scrolling list and three number fields. Clicking a row toggles its key in selectedKeys and makes
 * it the fields' target, and field callbacks edit that item's config in place. Save and Back both
 * return to the parent screen: Save commits the selection, while Back and Escape restore the
 * starting numbers.
 */
package com.briderix.dynamicchestloot.client.gui.screen;

import com.briderix.dynamicchestloot.client.gui.framework.ModernScreen;
import com.briderix.dynamicchestloot.client.gui.model.PickerItemOption;
import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;
import com.briderix.dynamicchestloot.client.gui.state.UIStateManager;
import com.briderix.dynamicchestloot.client.gui.util.ItemVariantDiscovery;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernButton;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernCheckbox;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernNumberField;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernPanel;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernScrollPanel;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernSearchBar;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.config.model.LootItemConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Screen for selecting individual items to include in a specific category.
 */
public class ItemPickerScreen extends ModernScreen {
	/**
	 * May be null, in which case saveChanges writes nothing and the screen stays open.
	 */
	private final CategoryConfig category;
	/**
	 * Called once for each config that saveChanges appends to the category's list.
	 */
	private final Consumer<LootItemConfig> onItemAdded;

	private ModernSearchBar searchBar;
	private ItemScrollPanel scrollPanel;

	/**
	 * These fields edit whichever option lastInteractedOption holds, and their current values also
	 * seed configs made for newly selected items.
	 */
	private ModernNumberField weightBox, minCountBox, maxCountBox;

	/**
	 * Every discovered option, unfiltered; refresh filters and sorts this list again on each call.
	 */
	private final List<PickerItemOption> allOptions = new ArrayList<>();
	/**
	 * The TreeSet below sorts these, with "all" placed alphabetically among the mod ids, so index
	 * 0 is whichever entry sorts first; the mod button cycles currentModIndex through them.
	 */
	private final List<String> availableMods = new ArrayList<>();
	private int currentModIndex = 0;

	/**
	 * Holds the category's configs plus any created on demand when a field is edited, including
	 * configs for items that may never be saved.
	 */
	private final Map<String, LootItemConfig> existingConfigs = new HashMap<>();
	/**
	 * Weight, min and max as they were on opening, kept only for items already in the category;
	 * revertChanges restores from here.
	 */
	private final Map<String, double[]> originalValues = new HashMap<>();
	/**
	 * Starts with the keys of the category's items; this set, not existingConfigs, decides what
	 * saveChanges keeps.
	 */
	private final Set<String> selectedKeys = new HashSet<>();
	private String searchQuery = "";
	private ModernButton saveButton;

	/**
	 * The option the right panel shows and the fields edit; stays null until a click unless the
	 * category already holds a discovered item.
	 */
	private PickerItemOption lastInteractedOption = null;

	private boolean sortAscending = true;

	private static final int MARGIN = 10;

	public ItemPickerScreen(class_437 parent, CategoryConfig category, Consumer<LootItemConfig> onItemAdded) {
		super(class_2561.method_43471("dynamicchestloot.screen.item_picker.title"), parent);
		this.category = category;
		this.onItemAdded = onItemAdded;

		// 1. Cache existing items
		if (category != null && category.getItems() != null) {
			for (LootItemConfig itemCfg : category.getItems()) {
				// Keys join id and NBT, so two variants of one item stay separate entries.
				String key = PickerItemOption.buildKey(itemCfg.getId(), itemCfg.getNbt());
				existingConfigs.put(key, itemCfg);
				// Stored in the order revertChanges reads them back: index 0 weight, 1 min, 2 max.
				originalValues.put(key, new double[] { itemCfg.getWeight(), itemCfg.getMinCount(), itemCfg.getMaxCount() });
				selectedKeys.add(key);
			}
		}

		// 2. Discover registry items (Centralized via ItemVariantDiscovery)
		List<PickerItemOption> discovered = ItemVariantDiscovery.discoverAll();
		Set<String> mods = new TreeSet<>();
		mods.add("all");

		for (PickerItemOption option : discovered) {
			allOptions.add(option);
			if (option.getModId() != null)
				mods.add(option.getModId());

			// Set initial configuration panel target
			if (selectedKeys.contains(option.getCompositeKey()) && lastInteractedOption == null) {
				lastInteractedOption = option;
			}
		}
		availableMods.addAll(mods);
		// Restored from shared UI state so reopening the picker keeps the last query.
		this.searchQuery = UIStateManager.getInstance().getPickerSearchQuery();
	}

	@Override
	protected void method_25426() {
		super.method_25426();
		// Example: width 400 gives leftWidth 232, rightX 252 and rightWidth 138, and searchW 72
		// leaves room for the two 74-pixel buttons beside it.
		int leftWidth = (int) (this.field_22789 * 0.58);
		int rightX = leftWidth + 20;
		int rightWidth = this.field_22789 - rightX - MARGIN;

		int searchW = leftWidth - 160;
		searchBar = new ModernSearchBar(MARGIN, 32, searchW, 20,
				class_2561.method_43471("dynamicchestloot.gui.search_item"), query -> {
					// Lowercased here because the list filter lowercases id, name and NBT before
					// matching.
					this.searchQuery = query.toLowerCase();
					UIStateManager.getInstance().setPickerSearchQuery(this.searchQuery);
					refreshList();
				});
		searchBar.setValue(this.searchQuery);
		method_37063(searchBar);

		String currentModLabel = availableMods.get(currentModIndex);
		if (currentModLabel.equalsIgnoreCase("all")) {
			currentModLabel = class_2561.method_43471("dynamicchestloot.gui.filter_all").getString();
		}
		ModernButton modBtn = new ModernButton(MARGIN + searchW + 4, 32, 74, 20,
				class_2561.method_43470(currentModLabel), ModernButton.Variant.SECONDARY, b -> {
					// Wraps after the last mod; with three entries, index 2 goes back to 0.
					currentModIndex = (currentModIndex + 1) % availableMods.size();
					String label = availableMods.get(currentModIndex);
					if (label.equalsIgnoreCase("all")) {
						label = class_2561.method_43471("dynamicchestloot.gui.filter_all").getString();
					}
					b.method_25355(class_2561.method_43470(label));
					refreshList();
				});
		method_37063(modBtn);

		ModernButton sortBtn = new ModernButton(MARGIN + searchW + 78 + 4, 32, 74, 20,
				class_2561.method_43471(sortAscending ? "dynamicchestloot.gui.sort_az" : "dynamicchestloot.gui.sort_za"),
				ModernButton.Variant.SECONDARY, b -> {
					// Only flips the flag; the comparator built in refresh reads it on the next
					// rebuild.
					sortAscending = !sortAscending;
					b.method_25355(class_2561.method_43471(
							sortAscending ? "dynamicchestloot.gui.sort_az" : "dynamicchestloot.gui.sort_za"));
					refreshList();
				});
		method_37063(sortBtn);

		int listTop = 58;
		// Leaves 42 pixels below the list for the button row placed at height minus 34.
		int listBottom = this.field_22790 - 42;

		var listBgPanel = new ModernPanel(MARGIN, listTop - 4, leftWidth, listBottom - listTop + 8, "", 0xFF291E18,
				false);
		method_37060(listBgPanel);

		// Inset 4 pixels inside the background panel, which reaches 4 pixels above and below the
		// list.
		scrollPanel = new ItemScrollPanel(MARGIN + 4, listTop, leftWidth - 8, listBottom - listTop);
		// Restores the position that renderContent saves every frame.
		scrollPanel.setScrollAmount(
				UIStateManager.getInstance().getScrollPosition("picker_list"));
		method_37063(scrollPanel);

		int configTop = 32;
		var configPanel = new ModernPanel(rightX, configTop, rightWidth, 220,
				class_2561.method_43471("dynamicchestloot.gui.item_config_header").getString());
		method_37060(configPanel);

		// The fields start 72 pixels below the panel top, leaving space for the icon, name and id
		// that render draws at y 62 to 74.
		int formY = configTop + 72;
		weightBox = new ModernNumberField(rightX + 12, formY, rightWidth - 24, 20,
				class_2561.method_43471("dynamicchestloot.gui.weight"), 10, 1, 1000,
				val -> {
					if (lastInteractedOption != null) {
						LootItemConfig cfg = getOrCreateItemConfig(lastInteractedOption);
						if (cfg != null)
							cfg.setWeight(val.intValue());
					}
				});
		method_37063(weightBox);

		formY += 36;
		// Example: rightWidth 138 gives halfW 52, so min sits at rightX + 12 and max at rightX +
		// 74, with a 10-pixel gap.
		int halfW = (rightWidth - 34) / 2;
		minCountBox = new ModernNumberField(rightX + 12, formY, halfW, 20,
				class_2561.method_43471("dynamicchestloot.gui.min_count"), 1, 1, 64,
				val -> {
					if (lastInteractedOption != null) {
						LootItemConfig cfg = getOrCreateItemConfig(lastInteractedOption);
						if (cfg != null)
							cfg.setMinCount(val);
					}
				});
		method_37063(minCountBox);

		maxCountBox = new ModernNumberField(rightX + 22 + halfW, formY, halfW, 20,
				class_2561.method_43471("dynamicchestloot.gui.max_count"), 3, 1, 64,
				val -> {
					if (lastInteractedOption != null) {
						LootItemConfig cfg = getOrCreateItemConfig(lastInteractedOption);
						if (cfg != null)
							cfg.setMaxCount(val);
					}
				});
		method_37063(maxCountBox);

		int btnY = this.field_22790 - 34;
		saveButton = new ModernButton(rightX, btnY, rightWidth, 24,
				class_2561.method_43471("dynamicchestloot.gui.save_back"), btn -> saveChanges());
		method_37063(saveButton);

		method_37063(new ModernButton(MARGIN, btnY, 110, 24,
				class_2561.method_43471("dynamicchestloot.gui.back"),
				ModernButton.Variant.SECONDARY, btn -> {
					// Undoes field edits before leaving; selection changes are simply dropped,
					// since only saveChanges writes them.
					revertChanges();
					field_22787.method_1507(parentScreen);
				}));

		// The list is built first, then the save label and the fields, so the fields show the
		// target's stored values.
		refreshList();
		updateSaveButtonState();
		syncSelectedFields();
	}

	/**
	 * Builds a config from the current field values, or from 10, 1 and 3 if the fields are not
	 * built yet; it is cached but joins the category only if saveChanges finds its key selected.
	 */
	private LootItemConfig getOrCreateItemConfig(PickerItemOption option) {
		if (option == null)
			return null;
		String key = option.getCompositeKey();
		if (!existingConfigs.containsKey(key)) {
			LootItemConfig newConfig = new LootItemConfig(
					option.getId(),
					weightBox != null ? weightBox.getValue() : 10.0,
					minCountBox != null ? minCountBox.getValue() : 1,
					maxCountBox != null ? maxCountBox.getValue() : 3,
					option.getNbt());
			existingConfigs.put(key, newConfig);
		}
		return existingConfigs.get(key);
	}

	private void syncSelectedFields() {
		if (lastInteractedOption != null) {
			String key = lastInteractedOption.getCompositeKey();
			// stackMax caps both count fields for the targeted item.
			final int stackMax = lastInteractedOption.getStack().method_7914();

			if (maxCountBox != null)
				maxCountBox.setMaxValue(stackMax);
			if (minCountBox != null)
				minCountBox.setMaxValue(stackMax);

			// Items without a config leave the fields holding their previous numbers, which then
			// seed that item's config on its first edit.
			if (existingConfigs.containsKey(key)) {
				LootItemConfig cfg = existingConfigs.get(key);
				if (weightBox != null)
					weightBox.setValue((int) cfg.getWeight());
				if (minCountBox != null)
					minCountBox.setValue(cfg.getMinCount());
				if (maxCountBox != null)
					maxCountBox.setValue(cfg.getMaxCount());
			}
		}
	}

	private void updateSaveButtonState() {
		if (saveButton != null) {
			// The translated string serves as a format pattern that takes the selection count.
			String text = String.format(class_2561.method_43471("dynamicchestloot.gui.selected_items").getString(),
					selectedKeys.size());
			saveButton.method_25355(class_2561.method_43470(text));
		}
	}

	private void saveChanges() {
		// This return happens before navigation, so without a category list the screen does not
		// close.
		if (category == null || category.getItems() == null)
			return;

		List<LootItemConfig> currentItems = category.getItems();
		Set<String> savedKeys = new HashSet<>();

		// A selected key without a config gets one from the current field values and its matching
		// option; a key with no discovered option gets none and is skipped.
		for (String key : selectedKeys) {
			savedKeys.add(key);
			LootItemConfig cfg = existingConfigs.get(key);

			if (cfg == null) {
				for (PickerItemOption opt : allOptions) {
					if (opt.getCompositeKey().equals(key)) {
						cfg = new LootItemConfig(opt.getId(), weightBox.getValue(), minCountBox.getValue(),
								maxCountBox.getValue(), opt.getNbt());
						existingConfigs.put(key, cfg);
						break;
					}
				}
			}
			// Only configs not already in the list are appended and passed to onItemAdded, so
			// existing items are not added twice.
			if (cfg != null && !currentItems.contains(cfg)) {
				currentItems.add(cfg);
				if (onItemAdded != null) {
					onItemAdded.accept(cfg);
				}
			}
		}

		// Removes every item whose rebuilt key is no longer selected; undiscovered items already
		// in the category stay, because their keys are still selected.
		currentItems.removeIf(item -> !savedKeys.contains(PickerItemOption.buildKey(item.getId(), item.getNbt())));

		field_22787.method_1507(parentScreen);
	}

	/** Puts back the weight and counts that the fields wrote into the category's items. */
	private void revertChanges() {
		// Covers only items present on opening; configs created this session were never added to
		// the category.
		originalValues.forEach((key, values) -> {
			LootItemConfig cfg = existingConfigs.get(key);
			cfg.setWeight(values[0]);
			cfg.setMinCount((int) values[1]);
			cfg.setMaxCount((int) values[2]);
		});
	}

	private void refreshList() {
		if (scrollPanel != null) {
			scrollPanel.refresh();
		}
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			revertChanges();
			field_22787.method_1507(parentScreen);
			return true;
		}
		return super.method_25404(keyCode, scanCode, modifiers);
	}

	@Override
	public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
		super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

		int titleX = (this.field_22789 - this.field_22793.method_27525(this.field_22785)) / 2;
		guiGraphics.method_51439(this.field_22793, this.field_22785, titleX, 10, 0xFFDF8A28, false);

		int leftWidth = (int) (this.field_22789 * 0.58);
		int rightX = leftWidth + 20;

		PickerItemOption displayOpt = lastInteractedOption;
		if (displayOpt == null && !selectedKeys.isEmpty()) {
			String firstKey = selectedKeys.iterator().next();
			for (PickerItemOption opt : allOptions) {
				if (opt.getCompositeKey().equals(firstKey)) {
					displayOpt = opt;
					break;
				}
			}
		}

		if (displayOpt != null) {
			class_1799 stack = displayOpt.getStack();
			String displayName = displayOpt.getDisplayName();
			String idStr = displayOpt.getId();

			guiGraphics.method_51427(stack, rightX + 12, 64);
			guiGraphics.method_51433(this.field_22793, displayName, rightX + 36, 62, 0xFFF5EBDC, false);
			guiGraphics.method_51433(this.field_22793, idStr, rightX + 36, 74, 0xFF8F7662, false);
		} else {
			String noSel = class_2561.method_43471("dynamicchestloot.gui.no_item_selected").getString();
			guiGraphics.method_51433(this.field_22793, noSel, rightX + 12, 68, 0xFFC7B19C, false);
		}
	}

	/**
	 * Custom Scrollable Panel for Discovering items.
	 */
	private class ItemScrollPanel extends ModernScrollPanel {
		private final List<ItemRow> rows = new ArrayList<>();

		public ItemScrollPanel(int x, int y, int width, int height) {
			super(x, y, width, height);
			refresh();
		}

		/**
		 * Rebuilds all rows from allOptions: mod filter first, then the search query, then a sort
		 * on lowercased display names.
		 */
		public void refresh() {
			rows.clear();
			// Falls back to "all" for an empty list, although the constructor always adds "all".
			String selectedMod = availableMods.isEmpty() ? "all" : availableMods.get(currentModIndex);

			Comparator<PickerItemOption> nameComparator = (first, second) -> {
				String na = first.getDisplayName().toLowerCase();
				String nb = second.getDisplayName().toLowerCase();
				return sortAscending ? na.compareTo(nb) : nb.compareTo(na);
			};

			List<PickerItemOption> filtered = allOptions.stream()
					.filter(option -> {
						// Mod ids match case-insensitively, and "all" skips this check.
						if (!selectedMod.equalsIgnoreCase("all")
								&& !option.getModId().equalsIgnoreCase(selectedMod))
							return false;
						if (searchQuery.isEmpty())
							return true;

						String id = option.getId().toLowerCase();
						String name = option.getDisplayName().toLowerCase();
						String nbt = option.getNbt().toLowerCase();

						// The query matches as a substring of the id, the display name or the NBT.
						return id.contains(searchQuery) || name.contains(searchQuery) || nbt.contains(searchQuery);
					})
					.sorted(nameComparator)
					.collect(Collectors.toList());

			for (PickerItemOption opt : filtered) {
				rows.add(new ItemRow(opt));
			}
		}

		@Override
		public int getContentHeight() {
			// Each row is 24 pixels tall plus a 2-pixel gap, a 26-pixel stride.
			return rows.size() * 26;
		}

		@Override
		public void renderContent(class_332 guiGraphics, int mouseX, int mouseY, float partialTick,
				int contentX, int contentY, int contentWidth) {
			// Saved every frame so reopening the picker restores the scroll.
			UIStateManager.getInstance().setScrollPosition("picker_list", getScrollAmount());
			for (int i = 0; i < rows.size(); i++) {
				int itemY = contentY + (i * 26);

				// Skips rows wholly outside method_46427() to method_46427() + field_22759, so
				// only rows in that span draw.
				if (itemY + 24 < method_46427() || itemY > method_46427() + field_22759)
					continue;

				ItemRow row = rows.get(i);
				row.render(guiGraphics, contentX, itemY, contentWidth, mouseX, mouseY);
			}
		}

		@Override
		public boolean method_25402(double mouseX, double mouseY, int button) {
			if (super.method_25402(mouseX, mouseY, button))
				return true;
			if (!method_25405(mouseX, mouseY))
				return false;

			// Turns the click into a content offset: top 58, scroll 30 and mouse 120 give relY 92
			// and row 3. Clicks in the 2-pixel gap count toward the row above.
			double relY = mouseY - (method_46427() - getScrollAmount());
			int index = (int) (relY / 26);

			if (index >= 0 && index < rows.size()) {
				ItemRow row = rows.get(index);
				String key = row.option.getCompositeKey();
				// Either way the clicked row becomes the target, so the fields follow it even when
				// it is deselected.
				if (selectedKeys.contains(key)) {
					selectedKeys.remove(key);
				} else {
					selectedKeys.add(key);
				}

				lastInteractedOption = row.option;
				updateSaveButtonState();
				syncSelectedFields();

				return true;
			}
			return false;
		}

		private class ItemRow {
			private final PickerItemOption option;

			public ItemRow(PickerItemOption option) {
				this.option = option;
			}

			public void render(class_332 guiGraphics, int x, int y, int width, int mouseX, int mouseY) {
				// Read from selectedKeys each frame, since rows keep no state of their own.
				boolean selected = selectedKeys.contains(option.getCompositeKey());
				boolean hovered = mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY < y + 24;

				int bg = selected ? 0xFF684115
						: (hovered ? 0xFF47342B : 0xFF362720);
				int borderCol = selected ? 0xFFDF8A28 : 0xFF543E31;

				RenderUtils.fillRoundedRect(guiGraphics, x, y, width, 24, 4, bg);
				RenderUtils.drawRoundedOutline(guiGraphics, x, y, width, 24, 4, borderCol);

				// Selection Checkbox
				ModernCheckbox checkbox = new ModernCheckbox(x + 6, y + 3, "", selected, val -> {
				});
				checkbox.method_25394(guiGraphics, mouseX, mouseY, 0.0F);

				// Item texture
				class_1799 stack = option.getStack();
				guiGraphics.method_51427(stack, x + 28, y + 4);

				String displayName = option.getDisplayName();
				String modId = option.getModId();
				int textColor = selected ? 0xFFFFFFFF : 0xFFF5EBDC;

				// 56 pixels cover the checkbox, icon and padding left of the name at x + 50; a
				// non-"minecraft" mod id drawn right-aligned takes its width plus 12 more.
				int maxTextWidth = width - 56;
				if (!modId.equals("minecraft")) {
					int modWidth = field_22793.method_1727(modId) + 12;
					maxTextWidth -= modWidth;
				}

				String truncated = displayName;
				if (field_22793.method_1727(truncated) > maxTextWidth) {
					// Cuts one character at a time until the name plus "..." fits, always keeping
					// at least one character before the dots.
					while (field_22793.method_1727(truncated + "...") > maxTextWidth && truncated.length() > 1) {
						truncated = truncated.substring(0, truncated.length() - 1);
					}
					truncated += "...";
				}

				guiGraphics.method_51433(field_22793, truncated, x + 50, y + 8, textColor, false);

				if (!modId.equals("minecraft")) {
					guiGraphics.method_51433(field_22793, modId, x + width - field_22793.method_1727(modId) - 8, y + 8,
							0xFF8F7662, false);
				}
			}
		}
	}
}
