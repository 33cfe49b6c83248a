/*
 * Writes category configurations to disk through JsonSerializer, either one category to a chosen
 * file or a whole list into a directory with one file per category. Both methods reject null
 * arguments with IllegalArgumentException before touching the file system and create missing
 * directories first.
 */
package com.briderix.dynamicchestloot.common.config.io;

import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class responsible for exporting categories to local files.
 */
public final class CategoryExporter {

    private CategoryExporter() {}

    /**
     * Exports a single category to a target file.
     */
    public static File exportCategory(CategoryConfig category, File targetFile) throws IOException {
        if (category == null || targetFile == null) {
            throw new IllegalArgumentException("Category and target file cannot be null.");
        }
        
        // getParentFile is null for a bare name such as "ores.json", which is then written
        // relative to the working directory without creating any folder.
        File parent = targetFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        
        JsonSerializer.writeCategory(targetFile, category);
        return targetFile;
    }

    /**
     * Exports a list of categories to a target directory.
     */
    public static List<File> exportAllCategories(List<CategoryConfig> categories, File targetDirectory) throws IOException {
        if (categories == null || targetDirectory == null) {
            throw new IllegalArgumentException("Categories and target directory cannot be null.");
        }
        
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs();
        }
        
        List<File> exportedFiles = new ArrayList<>();
        for (CategoryConfig cat : categories) {
            // Null, unnamed and blank-named categories are skipped without logging, so the
            // returned list can be shorter than the input.
            if (cat != null && cat.getName() != null && !cat.getName().isBlank()) {
                // Characters other than letters, digits, dot, underscore and hyphen become
                // underscores, e.g. "Rare Loot!" gives "Rare_Loot_.json".
                String fileName = cat.getName().replaceAll("[^a-zA-Z0-9._-]", "_") + ".json";
                File file = new File(targetDirectory, fileName);
                JsonSerializer.writeCategory(file, cat);
                exportedFiles.add(file);
            }
        }
        
        return exportedFiles;
    }
}
