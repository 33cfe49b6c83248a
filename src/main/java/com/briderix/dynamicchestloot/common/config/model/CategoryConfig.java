/*
 * Holds the settings for one loot category: its selection weight, per-slot fill chance, slot count
 * range, item list, target container names, custom-name filter, loot mode and kept item id. The
 * full constructor clamps its inputs, while the plain setters for weight, fill chance and slot
 * counts store values unchecked. The getters for targetContainers, targetCustomName and
 * keepSpecificItemId restore their defaults when a field is null. equals and hashCode cover all
 * eleven fields.
 */
package com.briderix.dynamicchestloot.common.config.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Represents a single loot category/profile.
 */
public class CategoryConfig {

  private String name = "default";
  private double weight = 1.0;
  private double fillChance = 0.3;
  private int minSlots = 1;
  private int maxSlots = 27;
  
  private List<LootItemConfig> items = new ArrayList<>();
  
  /**
   * The getter rebuilds this same five-name list if the field is null, but
   * setTargetContainers(null) stores an empty list instead.
   */
  private List<String> targetContainers = new ArrayList<>(Arrays.asList(
      "chest", "trapped_chest", "barrel", "shulker_box", "chest_minecart"
  ));

  private boolean customNameFilterEnabled = false;
  private String targetCustomName = ""; 
  
  // 0 = keep existing items, 1 = remove everything except the kept item, 2 = clear the container
  private int lootMode = 0;
  // The item to keep if lootMode == 1
  private String keepSpecificItemId = "minecraft:air";

  public CategoryConfig() {
  }

  /**
   * Clamps every numeric input, so fillChance 1.5 becomes 1.0, minSlots -3 becomes 0, and weight 0
   * becomes 1.0; the container, name filter and loot mode fields keep their initial values.
   */
  public CategoryConfig(String name, double weight, double fillChance, int minSlots,
                        int maxSlots, List<LootItemConfig> items) {
    this();
    this.name = name != null ? name : "default";
    // Weight must be positive
    this.weight = weight > 0 ? weight : 1.0;
    this.fillChance = Math.min(1.0, Math.max(0.0, fillChance));
    this.minSlots = Math.max(0, minSlots);
    // Guard against maxSlots < minSlots
    this.maxSlots = Math.max(this.minSlots, maxSlots);
    // The caller's list is stored by reference, so later changes to it show up in this category.
    this.items = items != null ? items : new ArrayList<>();
  }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }

  public double getWeight() { return weight; }
  /**
   * Unlike the constructor, these setters accept any value, so readers such as ChestGenerator must
   * guard against negative or inverted ranges themselves.
   */
  public void setWeight(double weight) { this.weight = weight; }

  public double getFillChance() { return fillChance; }
  public void setFillChance(double fillChance) { this.fillChance = fillChance; }

  public int getMinSlots() { return minSlots; }
  public void setMinSlots(int minSlots) { this.minSlots = minSlots; }

  public int getMaxSlots() { return maxSlots; }
  public void setMaxSlots(int maxSlots) { this.maxSlots = maxSlots; }

  public List<LootItemConfig> getItems() { return items; }
  public void setItems(List<LootItemConfig> items) {
    this.items = items != null ? items : new ArrayList<>();
  }

  public List<String> getTargetContainers() { 
    if (targetContainers == null) {
      targetContainers = new ArrayList<>(Arrays.asList(
          "chest", "trapped_chest", "barrel", "shulker_box", "chest_minecart"
      ));
    }
    return targetContainers; 
  }
  public void setTargetContainers(List<String> targetContainers) {
    this.targetContainers = targetContainers != null ? targetContainers : new ArrayList<>();
  }

  public boolean isCustomNameFilterEnabled() { return customNameFilterEnabled; }
  public void setCustomNameFilterEnabled(boolean customNameFilterEnabled) { this.customNameFilterEnabled = customNameFilterEnabled; }

  public String getTargetCustomName() { 
    if (targetCustomName == null) targetCustomName = "";
    return targetCustomName; 
  }
  public void setTargetCustomName(String targetCustomName) { 
    this.targetCustomName = targetCustomName != null ? targetCustomName : "";
  }

  public int getLootMode() { return lootMode; }
  /**
   * Out-of-range modes are pinned to the nearest end: 5 becomes 2 and -1 becomes 0.
   */
  public void setLootMode(int lootMode) { this.lootMode = Math.max(0, Math.min(2, lootMode)); }

  public String getKeepSpecificItemId() { 
    if (keepSpecificItemId == null) keepSpecificItemId = "minecraft:air";
    return keepSpecificItemId; 
  }
  public void setKeepSpecificItemId(String keepSpecificItemId) { 
    this.keepSpecificItemId = keepSpecificItemId != null ? keepSpecificItemId : "minecraft:air";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    CategoryConfig that = (CategoryConfig) o;
    // Double.compare counts NaN as equal to itself and 0.0 as different from -0.0, unlike ==.
    return Double.compare(that.weight, weight) == 0 &&
           Double.compare(that.fillChance, fillChance) == 0 &&
           minSlots == that.minSlots &&
           maxSlots == that.maxSlots &&
           customNameFilterEnabled == that.customNameFilterEnabled &&
           lootMode == that.lootMode &&
           Objects.equals(name, that.name) &&
           Objects.equals(items, that.items) &&
           Objects.equals(targetContainers, that.targetContainers) &&
           Objects.equals(targetCustomName, that.targetCustomName) &&
           Objects.equals(keepSpecificItemId, that.keepSpecificItemId);
  }

  @Override
  public int hashCode() {
    // Hashes the mutable lists too, so changing items or targetContainers after storing this
    // object in a hash set or map makes it unfindable.
    return Objects.hash(name, weight, fillChance, minSlots, maxSlots, items, targetContainers, 
                        customNameFilterEnabled, targetCustomName, lootMode, keepSpecificItemId);
  }
}
