/*
 * Fills a container's free slots with random items from one category. generate first applies the
 * loot mode and collects free slots, then picks a slot count within the clamped min and max,
 * shuffles those slots and builds a weighted pool of registry-valid items. Each of the first
 * targetSlotCount shuffled slots then rolls against the fill chance and may receive a stack built
 * with a count, NBT, name, lore, enchantments, damage, potion and model data. Every random draw
 * uses the one source passed in, so a seeded source repeats the same result.
 */
package com.briderix.dynamicchestloot.common.core.engine;

import com.briderix.dynamicchestloot.Constants;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.config.model.LootItemConfig;
import com.briderix.dynamicchestloot.common.core.registry.RegistryValidator;
import com.briderix.dynamicchestloot.common.util.WeightedList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1263;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_1887;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2522;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

/**
 * Handles NBT construction and populating ItemStacks.
 */
public final class ChestGenerator {

  private ChestGenerator() {}

  public static void generate(class_1263 container, CategoryConfig category) {
    generate(container, category, class_5819.method_43047());
  }

  public static void generate(class_1263 container, CategoryConfig category, class_5819 random) {
    // Returns before any mode handling, so a category with no items leaves the container untouched
    // even in clear mode.
    if (container == null || category == null || category.getItems().isEmpty()) return;
    if (random == null) random = class_5819.method_43047();

    // 0 = keep existing items, 1 = remove everything except the kept item, 2 = clear the container
    int lootMode = category.getLootMode();

    // Clear mode empties the whole container first
    if (lootMode == 2) {
      container.method_5448();
    }

    // Lowercased to match curId, making the keep comparison case-insensitive.
    String keepItemId = category.getKeepSpecificItemId().toLowerCase();

    List<Integer> emptySlots = new ArrayList<>();
    int containerSize = container.method_5439();
    for (int i = 0; i < containerSize; i++) {
      class_1799 currentStack = container.method_5438(i);
      if (currentStack.method_7960()) {
        emptySlots.add(i);
      } else if (lootMode == 1) {
        // Replace Mode: Destroy everything that isn't the KEEP item
        class_2960 itemLoc = class_7923.field_41178.method_10221(currentStack.method_7909());
        String curId = itemLoc != null ? itemLoc.toString().toLowerCase() : "";
        if (!curId.equals(keepItemId)) {
          container.method_5447(i, class_1799.field_8037);
          emptySlots.add(i);
        }
      }
    }

    if (emptySlots.isEmpty()) return;

    int availableEmptyCount = emptySlots.size();
    
    // Defensively guard against maxSlots < minSlots
    int minSlots = Math.max(0, category.getMinSlots());
    // Example: minSlots 6, maxSlots 2 and 4 free slots gives max(6,2)=6 capped to 4, and the
    // branch below then takes 4.
    int maxSlots = Math.min(availableEmptyCount, Math.max(minSlots, category.getMaxSlots()));
    
    if (maxSlots <= 0) return;

    int targetSlotCount;
    if (minSlots >= maxSlots) {
      targetSlotCount = maxSlots;
    } else {
      int range = (maxSlots - minSlots) + 1;
      // Adding 1 lets the draw reach maxSlots: min 2 and max 5 give range 4, so the count is 2
      // plus one of four values.
      targetSlotCount = minSlots + random.method_43048(range);
    }

    targetSlotCount = Math.min(targetSlotCount, availableEmptyCount);

    // Shuffle the empty slots so loot lands in random positions
    for (int i = availableEmptyCount - 1; i > 0; i--) {
      int j = random.method_43048(i + 1);
      Collections.swap(emptySlots, i, j);
    }

    WeightedList<LootItemConfig> itemPool = new WeightedList<>();
    for (LootItemConfig itemConfig : category.getItems()) {
      // Items with weight 0 or less, or ids the registry rejects, never enter the pool; returning
      // when the pool is empty still leaves the removals from modes 1 and 2 in place.
      if (itemConfig != null && itemConfig.getWeight() > 0) {
        // Skip items whose id is not in the registry
        if (RegistryValidator.isValid(itemConfig.getId())) {
          itemPool.add(itemConfig.getWeight(), itemConfig);
        }
      }
    }

    if (itemPool.isEmpty()) return;

    for (int i = 0; i < targetSlotCount; i++) {
      double itemRoll = random.method_43058();
      // Each chosen slot is filled independently: with fillChance 0.3 and 10 target slots, about 3
      // are filled on average, and skipped slots stay empty.
      if (itemRoll > category.getFillChance()) continue;

      int slot = emptySlots.get(i);
      LootItemConfig selectedItem = itemPool.next(random);

      if (selectedItem == null) continue;

      Optional<class_1792> itemOpt = RegistryValidator.getItem(selectedItem.getId());
      if (itemOpt.isEmpty()) continue;

      int minCount = Math.max(1, selectedItem.getMinCount());
      int maxCount = Math.max(minCount, selectedItem.getMaxCount());
      
      int count;
      int countRange = (maxCount - minCount) + 1;
      // Example: minCount 0 and maxCount 3 become 1 and 3, so the range is 3 and the count is 1, 2
      // or 3.
      count = (minCount == maxCount) ? minCount : (minCount + random.method_43048(countRange));

      class_1799 stack = new class_1799(itemOpt.get(), count);

      // NBT handling
      if (selectedItem.getNbt() != null && !selectedItem.getNbt().isBlank()) {
        try {
          class_2487 tag = class_2522.method_10718(selectedItem.getNbt());
          stack.method_7980(tag);
        } catch (Exception e) {
          Constants.LOG.warn("Invalid NBT for item {} in category {}: {}", selectedItem.getId(), category.getName(), e.getMessage());
        }
      }

      // Custom Name with color code translation
      if (selectedItem.getCustomName() != null && !selectedItem.getCustomName().isBlank()) {
        // Each '&' followed by a format code character becomes '§', so "&6Gold &lSword" turns into
        // "§6Gold §lSword", while a sequence like "&z" is left as written.
        String formattedName = selectedItem.getCustomName().replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
        stack.method_7977(class_2561.method_43470(formattedName));
      }

      // Lore with color code translation
      if (selectedItem.getLore() != null && !selectedItem.getLore().isEmpty()) {
        // Each lore line is stored as a serialized text string in a new list under "Lore" in the
        // "display" compound, replacing any lore the NBT step set.
        class_2487 displayTag = stack.method_7911("display");
        class_2499 loreList = new class_2499();
        for (String line : selectedItem.getLore()) {
          String formattedLine = line.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
          loreList.add(class_2519.method_23256(class_2561.class_2562.method_10867(class_2561.method_43470(formattedLine))));
        }
        displayTag.method_10566("Lore", loreList);
      }

      // Enchantments
      if (selectedItem.getEnchantments() != null && !selectedItem.getEnchantments().isEmpty()) {
        for (Map.Entry<String, Integer> entry : selectedItem.getEnchantments().entrySet()) {
          class_2960 enchLoc = class_2960.method_12829(entry.getKey());
          // Unknown enchantment ids are skipped without a log, and levels below 1 are raised to 1.
          if (enchLoc != null && class_7923.field_41176.method_10250(enchLoc)) {
            class_1887 ench = class_7923.field_41176.method_10223(enchLoc);
            if (ench != null) {
              stack.method_7978(ench, Math.max(1, entry.getValue()));
            }
          }
        }
      }

      // Damage
      if (selectedItem.getDamage() > 0) {
        stack.method_7974(selectedItem.getDamage());
      }

      // Potions
      if (selectedItem.getPotionId() != null && !selectedItem.getPotionId().isBlank()) {
        class_2960 potLoc = class_2960.method_12829(selectedItem.getPotionId());
        if (potLoc != null && class_7923.field_41179.method_10250(potLoc)) {
          class_1842 potion = class_7923.field_41179.method_10223(potLoc);
          if (potion != null) {
            class_1844.method_8061(stack, potion);
          }
        }
      }

      // Custom Model Data
      if (selectedItem.getCustomModelData() > 0) {
        // Only positive values are written, so 0 means the stack gets no CustomModelData tag.
        stack.method_7948().method_10569("CustomModelData", selectedItem.getCustomModelData());
      }

      container.method_5447(slot, stack);
    }
  }
}
