package com.briderix.dynamicchestloot.common.config.io;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.briderix.dynamicchestloot.Constants;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.config.model.LootItemConfig;
import com.briderix.dynamicchestloot.common.core.registry.RegistryValidator;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class responsible for importing and converting categories from external sources.
 */
public final class CategoryImporter {

    private CategoryImporter() {}

    /**
     * Imports a CategoryConfig from a JSON file path.
     * Supports both native DCL category format and standard Minecraft Loot Table format.
     */
    public static CategoryConfig importFromFile(File file) throws Exception {
        String content = Files.readString(file.toPath());
        String nameWithoutExt = file.getName();
        if (nameWithoutExt.endsWith(".json")) {
            nameWithoutExt = nameWithoutExt.substring(0, nameWithoutExt.length() - 5);
        }
        return importFromJson(content, nameWithoutExt);
    }

    /**
     * Parses a JSON string and converts it into a CategoryConfig.
     */
    public static CategoryConfig importFromJson(String jsonContent, String fallbackName) throws IllegalArgumentException {
        if (jsonContent == null || jsonContent.isBlank()) {
            throw new IllegalArgumentException("JSON content cannot be empty.");
        }
        
        JsonObject root = JsonParser.parseString(jsonContent).getAsJsonObject();
        
        CategoryConfig category;
        if (isNativeCategory(root)) {
            category = JsonSerializer.fromJson(jsonContent);
            if (fallbackName != null && !fallbackName.isBlank() && (category.getName() == null || category.getName().equals("default"))) {
                category.setName(fallbackName);
            }
        } else if (isLootTable(root)) {
            category = LootTableConverter.convert(root, fallbackName);
        } else {
            throw new IllegalArgumentException("Unrecognized JSON format: Not a CategoryConfig nor a Minecraft Loot Table.");
        }
        
        if (category != null) {
            category = sanitizeCategory(category);
        }
        return category;
    }

    /**
     * Checks if the given JSON object corresponds to a valid native CategoryConfig structure.
     */
    public static boolean isNativeCategory(JsonObject root) {
        return root.has("fillChance") || root.has("minSlots") || root.has("maxSlots") || (root.has("items") && root.has("weight"));
    }

    /**
     * Checks if the given JSON object corresponds to a Minecraft Loot Table structure.
     */
    public static boolean isLootTable(JsonObject root) {
        return root.has("pools") || root.has("entries") || root.has("type");
    }

    private static CategoryConfig sanitizeCategory(CategoryConfig original) {
        List<LootItemConfig> validItems = new ArrayList<>();
        for (LootItemConfig item : original.getItems()) {
            if (item != null && item.getId() != null) {
                if (RegistryValidator.isValid(item.getId())) {
                    validItems.add(item);
                } else {
                    Constants.LOG.warn("Item {} in imported category {} is not registered. Skipping.", item.getId(), original.getName());
                }
            }
        }
        original.setItems(validItems);
        return original;
    }
}
