/*
 * Thin entry points that forward block placement and chest interaction to ChestDetector without
 * extra checks. All null and level checks happen there.
 */
package com.briderix.dynamicchestloot.common.event;

import com.briderix.dynamicchestloot.common.core.tracker.ChestDetector;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;

public final class ChestOpenHandler {

    private ChestOpenHandler() {}

    /**
     * Must be called when a container is placed, because the player-placed tag it writes is what
     * later stops loot generation.
     */
    public static void onBlockPlaced(class_1937 level, class_2338 pos, class_2586 blockEntity) {
        ChestDetector.onContainerPlaced(level, pos, blockEntity);
    }

    /**
     * Same as the four-argument form with a null player.
     */
    public static void onChestInteract(class_1937 level, class_2338 pos, class_2586 blockEntity) {
        ChestDetector.onContainerInteract(level, pos, blockEntity, null);
    }

    public static void onChestInteract(class_1937 level, class_2338 pos, class_2586 blockEntity, class_1657 player) {
        ChestDetector.onContainerInteract(level, pos, blockEntity, player);
    }
}
