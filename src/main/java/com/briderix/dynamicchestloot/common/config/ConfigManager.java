/*
 * A process-wide singleton that holds the loot categories loaded from JSON files and a global
 * chance value, and hands out weighted random categories. init must run first: it sets the
 * categories folder, and every load and save returns early or does nothing while that folder is
 * unset. Categories are keyed by lower-cased name, and each change writes its file. A weighted
 * list of eligible categories, those with positive weight and fill chance, is rebuilt after every
 * change, while per-container picks build a fresh filtered list on each call. Writes and reloads
 * are synchronized on the instance.
 */
package com.briderix.dynamicchestloot.common.config;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.briderix.dynamicchestloot.Constants;
import com.briderix.dynamicchestloot.common.config.io.CategoryLoader;
import com.briderix.dynamicchestloot.common.config.io.JsonSerializer;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.core.registry.RegistryValidator;
import com.briderix.dynamicchestloot.common.util.WeightedList;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Keys are always lower-cased names, so lookups ignore case while each config keeps its own
     * spelling.
     */
    private final Map<String, CategoryConfig> categories = new ConcurrentHashMap<>();
    private final WeightedList<CategoryConfig> weightedCategories = new WeightedList<>();
    private File categoriesDir;
    private double chestRandomizeChance = 0.5;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Path gameDir) {
        Path configPath = gameDir.resolve("config");
        Path newPath = configPath.resolve("dynamicchestloot").resolve("categories");
        Path oldPath = configPath.resolve("randomchests").resolve("categories");

        // Migration is tried only when the new categories folder is missing and the old one
        // exists; a failure is logged and loading continues from the new path.
        if (!Files.exists(newPath) && Files.exists(oldPath)) {
            try {
                // Migrate old config folder
                Files.createDirectories(configPath);
                Files.move(configPath.resolve("randomchests"), configPath.resolve("dynamicchestloot"));
            } catch (Exception e) {
                Constants.LOG.error("Failed to migrate old config folder", e);
            }
        }

        this.categoriesDir = newPath.toFile();
        loadAll();
    }

    public synchronized void loadAll() {
        categories.clear();
        weightedCategories.clear();
        // The validator cache is cleared along with the categories, so a reload does not reuse
        // cached registry results.
        RegistryValidator.clearCache();

        // Before init this leaves everything empty, and getRandomCategory then draws from an empty
        // list.
        if (categoriesDir == null)
            return;

        // The chance is not reset before this call, so a missing global file keeps the previously
        // loaded value, or the 0.5 default.
        loadGlobalConfig();

        Map<String, CategoryConfig> loaded = CategoryLoader.loadCategories(categoriesDir);
        categories.putAll(loaded);

        for (CategoryConfig config : categories.values()) {
            // Categories with zero or negative weight or fill chance stay stored and editable, but
            // are never drawn at random.
            if (config.getWeight() > 0 && config.getFillChance() > 0) {
                weightedCategories.add(config.getWeight(), config);
            }
        }
    }

    private void loadGlobalConfig() {
        if (categoriesDir == null)
            return;
        File globalFile = new File(categoriesDir.getParentFile(), "global_config.json");
        if (globalFile.exists() && globalFile.isFile()) {
            try {
                String content = Files.readString(globalFile.toPath());
                JsonObject json = JsonParser.parseString(content).getAsJsonObject();
                if (json.has("chestRandomizeChance")) {
                    // The value is clamped to [0, 1]: 1.7 becomes 1.0 and -0.2 becomes 0.0. A
                    // parse error is logged and leaves the old value.
                    chestRandomizeChance = Math.max(0.0, Math.min(1.0, json.get("chestRandomizeChance").getAsDouble()));
                }
            } catch (Exception e) {
                Constants.LOG.error("Failed to load global_config.json", e);
            }
        }
    }

    public synchronized void saveGlobalConfig() {
        if (categoriesDir == null)
            return;
        File parent = categoriesDir.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The global file sits next to the categories folder, not inside it, matching where
        // loadGlobalConfig reads it.
        File globalFile = new File(parent, "global_config.json");
        try {
            JsonObject json = new JsonObject();
            json.addProperty("chestRandomizeChance", chestRandomizeChance);
            Files.writeString(globalFile.toPath(), json.toString());
        } catch (Exception e) {
            Constants.LOG.error("Failed to save global_config.json", e);
        }
    }

    public double getChestRandomizeChance() {
        return chestRandomizeChance;
    }

    public synchronized void setChestRandomizeChance(double chance) {
        // Each change is clamped the same way as on load and saved to disk at once.
        this.chestRandomizeChance = Math.max(0.0, Math.min(1.0, chance));
        saveGlobalConfig();
    }

    public synchronized void saveCategory(CategoryConfig config) {
        // Nameless or blank-named configs are ignored, since their name would be both the map key
        // and the file name.
        if (config == null || config.getName() == null || config.getName().isBlank())
            return;

        String name = config.getName().toLowerCase();
        // The map is updated before the write, so the in-memory category stays changed even if
        // writing the file fails.
        categories.put(name, config);

        File file = new File(categoriesDir, name + ".json");
        try {
            JsonSerializer.writeCategory(file, config);
        } catch (IOException e) {
            Constants.LOG.error("Failed to save category JSON for {}", name, e);
        }

        rebuildWeights();
    }

    public synchronized void renameCategory(String oldName, String newName) {
        if (oldName == null || newName == null || newName.isBlank())
            return;

        String oldKey = oldName.toLowerCase();
        String newKey = newName.toLowerCase();

        // Nothing happens when no category is stored under the old key.
        CategoryConfig config = categories.remove(oldKey);
        if (config != null) {
            // The config keeps the new name as typed, while its key and file name use the
            // lower-cased form.
            config.setName(newName);
            
            File oldFile = new File(categoriesDir, oldKey + ".json");
            if (oldFile.exists()) oldFile.delete();

            // Any category already stored under the new key is overwritten.
            categories.put(newKey, config);
            File newFile = new File(categoriesDir, newKey + ".json");
            try {
                JsonSerializer.writeCategory(newFile, config);
            } catch (IOException e) {
                Constants.LOG.error("Failed to save renamed category JSON for {}", newKey, e);
            }
            rebuildWeights();
        }
    }

    public synchronized void deleteCategory(String categoryName) {
        if (categoryName == null)
            return;
        String name = categoryName.toLowerCase();
        // The map entry is removed even if deleting the file fails; the result of delete is
        // ignored.
        categories.remove(name);

        File file = new File(categoriesDir, name + ".json");
        if (file.exists()) {
            file.delete();
        }

        rebuildWeights();
    }

    /**
     * Uses the same eligibility rule as loadAll, so the random draw and the stored categories stay
     * in step after each change.
     */
    private void rebuildWeights() {
        weightedCategories.clear();
        for (CategoryConfig config : categories.values()) {
            if (config.getWeight() > 0 && config.getFillChance() > 0) {
                weightedCategories.add(config.getWeight(), config);
            }
        }
    }

    public Map<String, CategoryConfig> getCategories() {
        // A read-only view of the live map, so callers see later changes but cannot modify it.
        return Collections.unmodifiableMap(categories);
    }

    public CategoryConfig getCategory(String name) {
        if (name == null)
            return null;
        return categories.get(name.toLowerCase());
    }

    public CategoryConfig getRandomCategory() {
        return weightedCategories.next();
    }

    /**
     * Builds a new weighted list on every call, so container and name filters always reflect the
     * current categories.
     */
    public CategoryConfig getRandomCategoryForContainer(String containerType, String customName) {
        WeightedList<CategoryConfig> eligible = new WeightedList<>();
        for (CategoryConfig config : categories.values()) {
            if (config.getWeight() <= 0 || config.getFillChance() <= 0)
                continue;
            // An empty target list, or a null container type, lets the category match any
            // container.
            if (config.getTargetContainers() != null && !config.getTargetContainers().isEmpty()
                    && containerType != null) {
                if (!config.getTargetContainers().contains(containerType))
                    continue;
            }

            if (config.isCustomNameFilterEnabled()) {
                String targetName = config.getTargetCustomName();
                if (targetName != null && !targetName.isBlank()) {
                    // The target name is trimmed but the given name is not: a target of " Loot "
                    // matches "loot" but not " loot".
                    if (customName == null || !customName.equalsIgnoreCase(targetName.trim())) {
                        continue;
                    }
                }
            }

            eligible.add(config.getWeight(), config);
        }
        return eligible.next();
    }

    public File getCategoriesDir() {
        return categoriesDir;
    }
}
