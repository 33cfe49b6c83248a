/*
 * Mutable model of one loot entry: item id, weight, count range, raw NBT text, and display extras
 * such as name, lore, enchantments, damage, potion and model data. When Gson builds it through the
 * no-arg constructor, the field initialisers act as defaults for keys the JSON leaves out. equals
 * and hashCode cover every field, so an entry read back from disk can be compared exactly with one
 * parsed from source text.
 */
package com.briderix.dynamicchestloot.common.config.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Represents a single weighted item entry of a loot category.
 */
public class LootItemConfig {

  /**
   * Has no setter, so it is only set by the five-argument constructor or by deserialization; it is
   * null in a fresh no-arg instance.
   */
  private String id;
  /**
   * Defaults to 1.0 when the JSON has no weight key.
   */
  private double weight = 1.0;
  /**
   * The setters store counts as given; any ordering between minCount and maxCount is left to
   * callers.
   */
  private int minCount = 1;
  private int maxCount = 1;
  private String nbt = "";
  private String customName = "";
  private List<String> lore = new ArrayList<>();
  // Enchantment id -> level
  private Map<String, Integer> enchantments = new HashMap<>();
  private int damage = 0;
  private String potionId = "";
  private int customModelData = 0;

  public LootItemConfig() {
  }

  /**
   * The extras keep their field defaults, so lore and enchantments start as empty, mutable
   * collections.
   */
  public LootItemConfig(String id, double weight, int minCount, int maxCount, String nbt) {
    this.id = id;
    this.weight = weight;
    this.minCount = minCount;
    this.maxCount = maxCount;
    this.nbt = nbt;
  }

  public String getId() { return id; }

  public double getWeight() { return weight; }
  public void setWeight(double weight) { this.weight = weight; }

  public int getMinCount() { return minCount; }
  public void setMinCount(int minCount) { this.minCount = minCount; }

  public int getMaxCount() { return maxCount; }
  public void setMaxCount(int maxCount) { this.maxCount = maxCount; }

  public String getNbt() { return nbt; }
  public void setNbt(String nbt) { this.nbt = nbt; }

  public String getCustomName() { return customName; }
  public void setCustomName(String customName) { this.customName = customName; }

  /**
   * Returns the live list, so changes made through it change this entry.
   */
  public List<String> getLore() { return lore; }
  public void setLore(List<String> lore) {
    // A null argument becomes an empty list; Gson writes fields directly, though, so a JSON null
    // can still leave this field null.
    this.lore = lore != null ? lore : new ArrayList<>();
  }

  public Map<String, Integer> getEnchantments() { return enchantments; }
  public void setEnchantments(Map<String, Integer> enchantments) {
    this.enchantments = enchantments != null ? enchantments : new HashMap<>();
  }

  public int getDamage() { return damage; }
  public void setDamage(int damage) { this.damage = damage; }

  public String getPotionId() { return potionId; }
  public void setPotionId(String potionId) { this.potionId = potionId; }

  public int getCustomModelData() { return customModelData; }
  public void setCustomModelData(int customModelData) { this.customModelData = customModelData; }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    LootItemConfig that = (LootItemConfig) o;
    // Double.compare counts NaN as equal to itself and 0.0 as different from -0.0, which matches
    // the boxed weight that hashCode uses.
    return Double.compare(that.weight, weight) == 0 &&
           minCount == that.minCount &&
           maxCount == that.maxCount &&
           damage == that.damage &&
           customModelData == that.customModelData &&
           Objects.equals(id, that.id) &&
           Objects.equals(nbt, that.nbt) &&
           Objects.equals(customName, that.customName) &&
           Objects.equals(lore, that.lore) &&
           Objects.equals(enchantments, that.enchantments) &&
           Objects.equals(potionId, that.potionId);
  }

  @Override
  public int hashCode() {
    // Hashes the same eleven fields that equals compares, so changing one method means changing
    // the other; mutating an entry changes its hash while it sits in a hash-based set.
    return Objects.hash(id, weight, minCount, maxCount, nbt, customName, lore,
                        enchantments, damage, potionId, customModelData);
  }
}
