/*
 * Converts CategoryConfig objects to and from pretty-printed JSON through one shared Gson
 * instance; the file methods wrap the string methods and always use UTF-8.
 */
package com.briderix.dynamicchestloot.common.config.io;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Utility class that converts categories to and from their JSON form.
 */
public final class JsonSerializer {

    /**
     * Gson instances are thread-safe, so one static instance serves every call.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private JsonSerializer() {}

    public static void writeCategory(File file, CategoryConfig category) throws IOException {
        // Files.writeString creates or truncates the file, and throws an IOException when the
        // parent directory does not exist.
        Files.writeString(file.toPath(), toJson(category), StandardCharsets.UTF_8);
    }

    public static CategoryConfig readCategory(File file) throws IOException {
        return fromJson(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    public static CategoryConfig fromJson(String json) {
        // Malformed text throws a Gson JsonSyntaxException; fields the JSON omits keep the values
        // the model's no-arg constructor gives them.
        return GSON.fromJson(json, CategoryConfig.class);
    }

    public static String toJson(CategoryConfig category) {
        return GSON.toJson(category);
    }
}
