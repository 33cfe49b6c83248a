/*
 * Keeps two boolean flags, player placed and processed, in the custom data that Services.PLATFORM
 * exposes for a block entity, and calls method_5431 after every write. The placement flag keeps a
 * container out of generation, and the processed flag makes it roll at most once. Marking a
 * container processed also detaches its loot table.
 */
package com.briderix.dynamicchestloot.common.core.tracker;

import com.briderix.dynamicchestloot.common.util.NbtKeys;
import com.briderix.dynamicchestloot.platform.Services;

import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2621;

public final class ChestTracker {

    private ChestTracker() {}

    public static void markPlayerPlaced(class_2586 blockEntity) {
        if (blockEntity == null) return;
        class_2487 tag = Services.PLATFORM.getCustomData(blockEntity);
        tag.method_10556(NbtKeys.PLAYER_PLACED, true);
        blockEntity.method_5431();
    }

    /**
     * Writes false explicitly rather than removing the key.
     */
    public static void markNatural(class_2586 blockEntity) {
        if (blockEntity == null) return;
        class_2487 tag = Services.PLATFORM.getCustomData(blockEntity);
        tag.method_10556(NbtKeys.PLAYER_PLACED, false);
        blockEntity.method_5431();
    }

    public static boolean isPlayerPlaced(class_2586 blockEntity) {
        if (blockEntity == null) return false;
        class_2487 tag = Services.PLATFORM.getCustomData(blockEntity);
        return tag.method_10577(NbtKeys.PLAYER_PLACED);
    }

    /**
     * Also true for a null block entity, because isPlayerPlaced returns false for null.
     */
    public static boolean isNatural(class_2586 blockEntity) {
        return !isPlayerPlaced(blockEntity);
    }

    public static boolean isProcessed(class_2586 blockEntity) {
        if (blockEntity == null) return false;
        class_2487 tag = Services.PLATFORM.getCustomData(blockEntity);
        return tag.method_10577(NbtKeys.PROCESSED);
    }

    /**
     * Checks the same conditions that onContainerInteract tests inline for a single half: null,
     * player placed or processed each make it false.
     */
    public static boolean isEligible(class_2586 blockEntity) {
        if (blockEntity == null) return false;
        if (isPlayerPlaced(blockEntity)) return false;
        if (isProcessed(blockEntity)) return false;
        return true;
    }

    public static void markProcessed(class_2586 blockEntity) {
        if (blockEntity == null) return;
        // The processed flag is written before any loot data is touched, and a single method_5431
        // call at the end covers both changes.
        class_2487 persistent = Services.PLATFORM.getCustomData(blockEntity);
        persistent.method_10556(NbtKeys.PROCESSED, true);
        // The class_2621 branch passes null and 0 to method_11285 instead of editing the saved
        // tag.
        if (blockEntity instanceof class_2621 randomizable) {
            randomizable.method_11285(null, 0L);
        } else {
            // Strip any vanilla loot table so it cannot refill the container later
            class_2487 nbt = blockEntity.method_38242();
            // The tag is only loaded back with method_11014 when the loot table key was present,
            // and the seed key goes with it.
            if (nbt.method_10545(NbtKeys.VANILLA_LOOT_TABLE)) {
                nbt.method_10551(NbtKeys.VANILLA_LOOT_TABLE);
                nbt.method_10551(NbtKeys.VANILLA_LOOT_SEED);
                blockEntity.method_11014(nbt);
            }
        }
        blockEntity.method_5431();
    }
}
