/*
 * Builds a list of picker options with duplicates removed. It first walks each tab in
 * class_7923.field_44687, taking both its display collection and its search collection, and then
 * wraps every item in class_7923.field_41178 in a new stack. A LinkedHashMap keyed by each
 * option's composite key keeps the first option seen for a key and preserves insertion order. Tab
 * stacks therefore come before the bare per-item stacks, and a bare stack is added only when no
 * tab has already produced its key.
 */
package com.briderix.dynamicchestloot.client.gui.util;

import com.briderix.dynamicchestloot.client.gui.model.PickerItemOption;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_7699;
import net.minecraft.class_7923;

public final class ItemVariantDiscovery {
    private ItemVariantDiscovery() {
    }

    public static List<PickerItemOption> discoverAll() {
        Map<String, PickerItemOption> optionMap = new LinkedHashMap<>();
        class_310 client = class_310.method_1551();
        // With no world loaded, this falls back to class_7699.method_45397(). hasPermissions is
        // false when there is no player.
        class_7699 featureFlagSet = client.field_1687 != null ? client.field_1687.method_45162() : class_7699.method_45397();
        boolean hasPermissions = client.field_1724 != null && client.field_1724.method_7338();

        for (class_1761 tab : class_7923.field_44687) {
            if (tab == null) {
                continue;
            }
            // Only tabs with an empty display collection are populated, and only while field_1687
            // exists, because the params need its method_30349(). Any exception is swallowed so
            // that one failing tab does not stop discovery; that tab may simply stay empty.
            if (tab.method_47313().isEmpty() && client.field_1687 != null) {
                try {
                    class_1761.class_8128 params =
                            new class_1761.class_8128(
                                    featureFlagSet,
                                    hasPermissions,
                                    client.field_1687.method_30349());
                    tab.method_47306(params);
                } catch (Exception ignored) {
                }
            }

            Collection<class_1799> displayItems = tab.method_47313();
            if (displayItems != null && !displayItems.isEmpty()) {
                for (class_1799 stack : displayItems) {
                    // Skips null stacks, stacks where method_7960 is true, and stacks of
                    // class_1802.field_8162.
                    if (stack != null && !stack.method_7960() && stack.method_7909() != class_1802.field_8162) {
                        PickerItemOption option = new PickerItemOption(stack);
                        optionMap.putIfAbsent(option.getCompositeKey(), option);
                    }
                }
            }

            // The search collection is also read because it can hold stacks the display collection
            // lacks; putIfAbsent adds only keys not seen yet.
            Collection<class_1799> searchItems = tab.method_45414();
            if (searchItems != null && !searchItems.isEmpty()) {
                for (class_1799 stack : searchItems) {
                    if (stack != null && !stack.method_7960() && stack.method_7909() != class_1802.field_8162) {
                        PickerItemOption option = new PickerItemOption(stack);
                        optionMap.putIfAbsent(option.getCompositeKey(), option);
                    }
                }
            }
        }

        for (class_1792 item : class_7923.field_41178) {
            if (item == null || item == class_1802.field_8162) {
                continue;
            }
            // Fallback pass: one bare stack per item, so items that appear in no tab still get an
            // option.
            class_1799 stack = new class_1799(item);
            PickerItemOption option = new PickerItemOption(stack);
            optionMap.putIfAbsent(option.getCompositeKey(), option);
        }

        return new ArrayList<>(optionMap.values());
    }
}
