/*
 * Decides whether a container gets generated loot, and only runs when level.method_8608() is
 * false. onContainerPlaced tags a placed container, and the other half of a double chest, as
 * player placed. onContainerInteract skips tagged or processed containers. Otherwise it calls
 * method_11289 on each class_2621 half, rolls the configured chance and fills the container from a
 * category chosen by container type and custom name. It then marks both halves processed. Both
 * flags live in block entity data through ChestTracker, so the placement tag must be written
 * before the first interaction for a player's container to stay untouched.
 */
package com.briderix.dynamicchestloot.common.core.tracker;

import com.briderix.dynamicchestloot.common.config.ConfigManager;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.core.engine.ChestGenerator;

import net.minecraft.class_1263;
import net.minecraft.class_1275;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2480;
import net.minecraft.class_2531;
import net.minecraft.class_2586;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_3708;
import net.minecraft.class_7923;

public final class ChestDetector {

    private ChestDetector() {}

    public static void onContainerPlaced(class_1937 level, class_2338 pos, class_2586 blockEntity) {
        if (level == null || level.method_8608() || pos == null || blockEntity == null) {
            return;
        }

        // Any class_1263 block entity is tagged, not only chests, so placed barrels and other
        // containers are never filled either.
        if (blockEntity instanceof class_1263) {
            ChestTracker.markPlayerPlaced(blockEntity);

            class_2680 state = blockEntity.method_11010();
            if (state.method_26204() instanceof class_2281 && state.method_28498(class_2281.field_10770)) {
                class_2745 type = state.method_11654(class_2281.field_10770);
                // Only a chest whose type is not field_12569 has a second half. method_9758 gives
                // the direction to it, and that half is tagged too, so opening either side skips
                // generation.
                if (type != class_2745.field_12569) {
                    class_2350 dir = class_2281.method_9758(state);
                    class_2586 otherBe = level.method_8321(pos.method_10093(dir));
                    // If no block entity is found at the neighbour position, only this half is
                    // tagged.
                    if (otherBe != null) {
                        ChestTracker.markPlayerPlaced(otherBe);
                    }
                }
            }
        }
    }

    /**
     * Overload for callers without a player; null is passed on to method_11289.
     */
    public static void onContainerInteract(class_1937 level, class_2338 pos, class_2586 blockEntity) {
        onContainerInteract(level, pos, blockEntity, null);
    }

    public static void onContainerInteract(class_1937 level, class_2338 pos, class_2586 blockEntity, class_1657 player) {
        if (level == null || level.method_8608() || pos == null || blockEntity == null) {
            return;
        }

        if (blockEntity instanceof class_1263 container) {

            // A player-placed container is never filled, and either flag on its own ends the call.
            if (ChestTracker.isPlayerPlaced(blockEntity)) {
                return;
            }

            if (ChestTracker.isProcessed(blockEntity)) {
                return;
            }

            class_2680 state = blockEntity.method_11010();
            class_2586 otherBe = null;
            if (state.method_26204() instanceof class_2281 && state.method_28498(class_2281.field_10770)) {
                class_2745 type = state.method_11654(class_2281.field_10770);
                if (type != class_2745.field_12569) {
                    class_2350 dir = class_2281.method_9758(state);
                    class_2338 otherPos = pos.method_10093(dir);
                    otherBe = level.method_8321(otherPos);
                    // The other half of a double chest decides for both
                    if (otherBe != null && (ChestTracker.isPlayerPlaced(otherBe) || ChestTracker.isProcessed(otherBe))) {
                        // Marking this half as well means the next interaction stops at the
                        // isProcessed check without reading the neighbour.
                        ChestTracker.markProcessed(blockEntity);
                        return;
                    }
                }
            }

            // Both halves run method_11289 before ChestGenerator writes into the container, so
            // that step always comes first.
            if (blockEntity instanceof class_2621 randomizable) {
                randomizable.method_11289(player);
            }
            if (otherBe instanceof class_2621 otherRandomizable) {
                otherRandomizable.method_11289(player);
            }

            class_1263 targetContainer = container;
            if (state.method_26204() instanceof class_2281 chestBlock) {
                // For a chest, method_17458 may give one container spanning both halves. When it
                // returns null, only this block entity's container is filled.
                class_1263 combined = class_2281.method_17458(chestBlock, state, level, pos, true);
                if (combined != null) {
                    targetContainer = combined;
                }
            }

            String containerType = resolveContainerType(state, blockEntity);
            String customName = resolveCustomName(blockEntity);

            // A chance of 0 or less never fills. A chance of 1 or more always fills without
            // drawing a number. Otherwise a draw from method_43058 at or below the chance fills:
            // with 0.3, a draw of 0.25 fills and 0.4 does not.
            double randomizeChance = ConfigManager.getInstance().getChestRandomizeChance();
            if (randomizeChance > 0.0 && (randomizeChance >= 1.0 || level.method_8409().method_43058() <= randomizeChance)) {
                CategoryConfig category = ConfigManager.getInstance()
                        .getRandomCategoryForContainer(containerType, customName);
                // A missing category or one without items leaves the container as it is, but it is
                // still marked processed below and will not be rolled again.
                if (category != null && category.getItems() != null && !category.getItems().isEmpty()) {
                    ChestGenerator.generate(targetContainer, category, level.method_8409());
                }
            }

            // Marking happens whether or not loot was generated, so later interactions return at
            // the isProcessed check.
            ChestTracker.markProcessed(blockEntity);
            if (otherBe != null) {
                ChestTracker.markProcessed(otherBe);
            }
        }
    }

    /**
     * Maps the block to the type key passed to ConfigManager. class_2531 is tested before
     * class_2281 so that it yields trapped_chest. Any other block falls back to the path of its
     * registry id.
     */
    private static String resolveContainerType(class_2680 state, class_2586 blockEntity) {
        if (state.method_26204() instanceof class_2531) {
            return "trapped_chest";
        }
        if (state.method_26204() instanceof class_2281) {
            return "chest";
        }
        if (state.method_26204() instanceof class_3708) {
            return "barrel";
        }
        if (state.method_26204() instanceof class_2480) {
            return "shulker_box";
        }
        return class_7923.field_41175.method_10221(state.method_26204()).method_12832();
    }

    /**
     * Returns null when the block entity is not class_1275 or method_16914 is false, so category
     * selection gets no name.
     */
    private static String resolveCustomName(class_2586 blockEntity) {
        if (blockEntity instanceof class_1275 nameable && nameable.method_16914()) {
            return nameable.method_5797().getString();
        }
        return null;
    }
}
