/*
 * Flattens a Minecraft loot table JSON into a single CategoryConfig in which every usable item
 * entry of every pool becomes one LootItemConfig; pool rolls and entry conditions are never read.
 * convert walks the pools, or treats the root itself as one entry, and hands each entry to
 * parseEntry. parseEntry rejects table, tag, dynamic and empty entries and path-like names, builds
 * the item with its weight, and lets applyFunction fold each supported item function into it in
 * array order. The slot range is then derived from how many items survived.
 */
package com.briderix.dynamicchestloot.common.config.io;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.config.model.LootItemConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class that translates Minecraft Loot Table JSON structures (pools and entries)
 * into native flat CategoryConfig structures used internally by DynamicChestLoot.
 */
public final class LootTableConverter {

    private LootTableConverter() {}

    /**
     * Parses the text and delegates; Gson throws on malformed JSON or when the top level is not an
     * object.
     */
    public static CategoryConfig convert(String jsonContent, String categoryName) {
        JsonObject root = JsonParser.parseString(jsonContent).getAsJsonObject();
        return convert(root, categoryName);
    }

    public static CategoryConfig convert(JsonObject root, String categoryName) {
        // A null or blank name falls back to "imported_loot_table".
        String name = (categoryName == null || categoryName.isBlank()) ? "imported_loot_table" : categoryName;
        List<LootItemConfig> items = new ArrayList<>();

        // Top level loot table pools
        if (root.has("pools") && root.get("pools").isJsonArray()) {
            JsonArray pools = root.getAsJsonArray("pools");
            for (JsonElement poolElem : pools) {
                // Non-object pools and entries are skipped rather than failing the whole import,
                // and rejected entries come back as null and are left out.
                if (!poolElem.isJsonObject()) continue;
                JsonObject pool = poolElem.getAsJsonObject();
                
                // Pool contains entries
                if (pool.has("entries") && pool.get("entries").isJsonArray()) {
                    JsonArray entries = pool.getAsJsonArray("entries");
                    for (JsonElement entryElem : entries) {
                        if (!entryElem.isJsonObject()) continue;
                        JsonObject entry = entryElem.getAsJsonObject();
                        LootItemConfig itemConfig = parseEntry(entry);
                        if (itemConfig != null) {
                            items.add(itemConfig);
                        }
                    }
                }
            }
        } else if (root.has("type") || root.has("name")) {
            // Flat entry or single item definition
            LootItemConfig itemConfig = parseEntry(root);
            // Reached only when there is no pools array, so a root that is itself one entry, such
            // as {"name": "diamond"}, still yields one item.
            if (itemConfig != null) {
                items.add(itemConfig);
            }
        }

        // Determine slots limit based on number of items imported
        int minSlots = Math.max(1, Math.min(items.size(), 3));
        // minSlots is the item count clamped to 1..3 and maxSlots the count capped at 27 but never
        // below minSlots: 0 items gives 1..1, 5 items gives 3..5, 40 items gives 3..27.
        int maxSlots = Math.max(minSlots, Math.min(items.size(), 27));

        return new CategoryConfig(name, 1.0, 0.5, minSlots, maxSlots, items);
    }

    private static LootItemConfig parseEntry(JsonObject entry) {
        // A missing type counts as an item entry; a non-string type makes getAsString throw.
        String type = entry.has("type") ? entry.get("type").getAsString() : "minecraft:item";
        
        // Unsupported types: loot_table, tag, dynamic, empty
        if (type.equals("minecraft:loot_table") || type.equals("loot_table") ||
            type.equals("minecraft:tag") || type.equals("tag") ||
            type.equals("minecraft:dynamic") || type.equals("dynamic") ||
            type.equals("minecraft:empty") || type.equals("empty")) {
            // Both namespaced and bare spellings are matched, and these entries produce no item.
            return null;
        }

        String itemId = entry.has("name") ? entry.get("name").getAsString() : null;
        // Names containing a slash or ending in ".json", e.g. "chests/simple_dungeon", are
        // rejected along with missing or blank names.
        if (itemId == null || itemId.isBlank() || itemId.contains("/") || itemId.endsWith(".json")) {
            return null;
        }
        
        // Append minecraft namespace if missing
        if (!itemId.contains(":")) {
            // "diamond" becomes "minecraft:diamond"; names that already carry a namespace are
            // kept.
            itemId = "minecraft:" + itemId;
        }

        // Weight defaults to 1.0 when absent and is read as a double, so fractional weights pass
        // through.
        double weight = entry.has("weight") ? entry.get("weight").getAsDouble() : 1.0;
        
        LootItemConfig config = new LootItemConfig(itemId, weight, 1, 1, "");

        // Parse functions
        if (entry.has("functions") && entry.get("functions").isJsonArray()) {
            JsonArray functions = entry.getAsJsonArray("functions");
            for (JsonElement funcElem : functions) {
                if (!funcElem.isJsonObject()) continue;
                JsonObject func = funcElem.getAsJsonObject();
                // Functions apply in array order and each setter replaces the earlier value, so
                // with two set_count functions the last one wins.
                applyFunction(config, func);
            }
        }

        return config;
    }

    private static void applyFunction(LootItemConfig item, JsonObject func) {
        // Functions without a "function" key are ignored, as are names the switch does not list.
        if (!func.has("function")) return;
        String functionName = func.get("function").getAsString();

        switch (functionName) {
            // A plain number sets both bounds, e.g. 4 gives 4..4; an object like {"min":2,"max":5}
            // gives 2..5, {"min":2} gives 2..2, and a missing min keeps the item's current
            // minimum.
            case "minecraft:set_count", "set_count" -> {
                if (func.has("count")) {
                    JsonElement countElem = func.get("count");
                    if (countElem.isJsonPrimitive()) {
                        int count = countElem.getAsInt();
                        item.setMinCount(count);
                        item.setMaxCount(count);
                    } else if (countElem.isJsonObject()) {
                        JsonObject countObj = countElem.getAsJsonObject();
                        int min = countObj.has("min") ? countObj.get("min").getAsInt() : item.getMinCount();
                        int max = countObj.has("max") ? countObj.get("max").getAsInt() : min;
                        item.setMinCount(min);
                        item.setMaxCount(max);
                    }
                }
            }
            case "minecraft:set_nbt", "set_nbt" -> {
                if (func.has("tag")) {
                    item.setNbt(func.get("tag").getAsString());
                }
            }
            case "minecraft:set_name", "set_name" -> {
                if (func.has("name")) {
                    JsonElement nameElem = func.get("name");
                    // A plain string is used as the name; an object contributes its "text" field,
                    // or, lacking one, its whole JSON text.
                    if (nameElem.isJsonPrimitive()) {
                        item.setCustomName(nameElem.getAsString());
                    } else if (nameElem.isJsonObject()) {
                        JsonObject nameObj = nameElem.getAsJsonObject();
                        if (nameObj.has("text")) {
                            item.setCustomName(nameObj.get("text").getAsString());
                        } else {
                            // Serialize object to string to save text/components
                            item.setCustomName(nameObj.toString());
                        }
                    }
                }
            }
            case "minecraft:set_lore", "set_lore" -> {
                // The list replaces any earlier lore; strings are kept as they are, objects only
                // when they have "text", and other elements are dropped.
                if (func.has("lore") && func.get("lore").isJsonArray()) {
                    JsonArray loreArr = func.getAsJsonArray("lore");
                    List<String> loreList = new ArrayList<>();
                    for (JsonElement l : loreArr) {
                        if (l.isJsonPrimitive()) {
                            loreList.add(l.getAsString());
                        } else if (l.isJsonObject() && l.getAsJsonObject().has("text")) {
                            loreList.add(l.getAsJsonObject().get("text").getAsString());
                        }
                    }
                    item.setLore(loreList);
                }
            }
            case "minecraft:set_enchantments", "set_enchantments" -> {
                if (func.has("enchantments") && func.get("enchantments").isJsonObject()) {
                    JsonObject enchObj = func.getAsJsonObject("enchantments");
                    Map<String, Integer> enchants = new HashMap<>();
                    for (String key : enchObj.keySet()) {
                        // Bare enchantment ids get the minecraft namespace, e.g. {"sharpness": 3}
                        // gives minecraft:sharpness at level 3.
                        String enchId = key.contains(":") ? key : "minecraft:" + key;
                        enchants.put(enchId, enchObj.get(key).getAsInt());
                    }
                    item.setEnchantments(enchants);
                }
            }
            case "minecraft:set_damage", "set_damage" -> {
                if (func.has("damage")) {
                    JsonElement dmgElem = func.get("damage");
                    // A number is used directly; for an object only "min" is read and "max" is
                    // ignored.
                    if (dmgElem.isJsonPrimitive()) {
                        item.setDamage(dmgElem.getAsInt());
                    } else if (dmgElem.isJsonObject() && dmgElem.getAsJsonObject().has("min")) {
                        item.setDamage(dmgElem.getAsJsonObject().get("min").getAsInt());
                    }
                }
            }
            case "minecraft:set_potion", "set_potion" -> {
                if (func.has("id")) {
                    // The potion id string is stored as given, without adding a namespace.
                    item.setPotionId(func.get("id").getAsString());
                }
            }
            case "minecraft:set_custom_model_data", "set_custom_model_data" -> {
                if (func.has("value")) {
                    item.setCustomModelData(func.get("value").getAsInt());
                }
            }
        }
    }
}
