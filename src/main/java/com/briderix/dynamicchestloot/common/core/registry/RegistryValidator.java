/*
 * Turns item id strings into registry items and memoizes every answer, misses included, in one
 * concurrent map shared by all callers. isValid is just a presence check on getItem, and
 * clearCache empties the map so later calls look the ids up again.
 */
package com.briderix.dynamicchestloot.common.core.registry;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class RegistryValidator {

    /**
     * Keyed by the raw string. Empty Optionals are stored too, so an id that fails is parsed only
     * once until clearCache runs.
     */
    private static final Map<String, Optional<class_1792>> ITEM_CACHE = new ConcurrentHashMap<>();

    private RegistryValidator() {}

    public static Optional<class_1792> getItem(String itemId) {
        if (itemId == null || itemId.isBlank()) {
            return Optional.empty();
        }

        // computeIfAbsent stores whatever the lambda returns, so each early return of an empty
        // Optional becomes a cached miss.
        return ITEM_CACHE.computeIfAbsent(itemId, id -> {
            class_2960 location = class_2960.method_12829(id);
            if (location == null) {
                return Optional.empty();
            }

            if (!class_7923.field_41178.method_10250(location)) {
                return Optional.empty();
            }

            class_1792 item = class_7923.field_41178.method_10223(location);

            // The registry falls back to air, so air only counts when it was asked for by its own id
            if (item == class_1802.field_8162 && !location.equals(class_7923.field_41178.method_10221(class_1802.field_8162))) {
                return Optional.empty();
            }

            return Optional.of(item);
        });
    }

    public static boolean isValid(String itemId) {
        return getItem(itemId).isPresent();
    }

    public static void clearCache() {
        ITEM_CACHE.clear();
    }
}
