/*
 * Reads each .json file directly inside a categories directory through JsonSerializer and collects
 * the results into a map keyed by lowercased category name. Every loaded category passes through
 * sanitizeCategory, which removes items that RegistryValidator rejects. A file that throws while
 * reading is logged and skipped so the rest still load, and a missing directory is created, giving
 * an empty map.
 */
package com.briderix.dynamicchestloot.common.config.io;

import com.briderix.dynamicchestloot.Constants;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.config.model.LootItemConfig;
import com.briderix.dynamicchestloot.common.core.registry.RegistryValidator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class responsible for loading category configurations from disk directories.
 */
public final class CategoryLoader {

    private CategoryLoader() {}

    public static Map<String, CategoryConfig> loadCategories(File categoriesDir) {
        Map<String, CategoryConfig> loaded = new HashMap<>();
        if (!categoriesDir.exists()) {
            categoriesDir.mkdirs();
        }
        
        // The filter only matches names ending in lowercase ".json" and subfolders are not
        // searched; listFiles returns null when the path is not a readable directory, which leaves
        // the map empty.
        File[] files = categoriesDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            for (File file : files) {
                try {
                    CategoryConfig cat = JsonSerializer.readCategory(file);
                    if (cat != null && cat.getName() != null && !cat.getName().isBlank()) {
                        CategoryConfig sanitized = sanitizeCategory(cat);
                        // Keys are lowercased, so "Ores" and "ores" share one entry and whichever
                        // file listFiles returns later replaces the earlier one.
                        loaded.put(sanitized.getName().toLowerCase(), sanitized);
                    }
                } catch (Exception e) {
                    Constants.LOG.error("Failed to parse category file {}", file.getName(), e);
                }
            }
        }
        return loaded;
    }

    /**
     * Mutates and returns the same instance; null entries and entries without an id are dropped
     * silently, unregistered ids with a warning.
     */
    private static CategoryConfig sanitizeCategory(CategoryConfig original) {
        List<LootItemConfig> validItems = new ArrayList<>();
        for (LootItemConfig item : original.getItems()) {
            if (item != null && item.getId() != null) {
                if (RegistryValidator.isValid(item.getId())) {
                    validItems.add(item);
                } else {
                    Constants.LOG.warn("Item {} in category {} is not registered in the game registry. Skipping item.", item.getId(), original.getName());
                }
            }
        }
        original.setItems(validItems);
        return original;
    }
}
