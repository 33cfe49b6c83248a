/*
 * Lists registry identifiers as strings for autocomplete, filtered by a case-insensitive substring
 * and capped at maxResults. Each registry's identifiers are read once and kept in a static map
 * keyed by the registry's own key. Four wrappers each pass one fixed registry from class_7923 to
 * getSuggestions.
 */
package com.briderix.dynamicchestloot.client.gui.autocomplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Cached autocomplete source backed by Minecraft registries.
 */
public final class RegistryAutocomplete {
    private RegistryAutocomplete() {}

    /**
     * Maps a registry key string to its identifier strings; entries are only added, so each list
     * reflects the registry when first requested.
     */
    private static final Map<String, List<String>> CACHE = new HashMap<>();

    public static List<String> getSuggestions(class_2378<?> registry, String query, int maxResults) {
        // A null registry yields an empty list rather than an exception.
        if (registry == null) return new ArrayList<>();

        // Cache key: registry location
        String regKey = registry.method_30517().method_29177().toString();
        List<String> allKeys = CACHE.computeIfAbsent(regKey, k -> {
            List<String> list = new ArrayList<>();
            for (class_2960 loc : registry.method_10235()) {
                list.add(loc.toString());
            }
            return list;
        });

        // A null or blank query returns the first maxResults identifiers in cached order.
        if (query == null || query.isBlank()) {
            return allKeys.stream().limit(maxResults).collect(Collectors.toList());
        }

        // Query and identifiers are both lowercased, and the query is trimmed, so " DIA" matches
        // "minecraft:diamond".
        String q = query.toLowerCase().trim();
        return allKeys.stream()
                .filter(id -> id.toLowerCase().contains(q))
                .limit(maxResults)
                .collect(Collectors.toList());
    }

    public static List<String> getItemSuggestions(String query, int maxResults) {
        return getSuggestions(class_7923.field_41178, query, maxResults);
    }

    public static List<String> getEnchantmentSuggestions(String query, int maxResults) {
        return getSuggestions(class_7923.field_41176, query, maxResults);
    }

    public static List<String> getMobEffectSuggestions(String query, int maxResults) {
        return getSuggestions(class_7923.field_41174, query, maxResults);
    }

    public static List<String> getPotionSuggestions(String query, int maxResults) {
        return getSuggestions(class_7923.field_41179, query, maxResults);
    }
}
