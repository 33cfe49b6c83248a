/*
 * Loots a container at most once per tracked block entity: it checks ChestTracker eligibility,
 * draws a category from ConfigManager, runs ChestGenerator, then marks the entity processed. It
 * returns true only when generation ran.
 */
package com.briderix.dynamicchestloot.common.core.engine;

import com.briderix.dynamicchestloot.common.config.ConfigManager;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.core.tracker.ChestTracker;

import net.minecraft.class_1263;
import net.minecraft.class_2586;
import net.minecraft.class_5819;

/**
 * Core processing engine.
 */
public class LootEngine {

  /**
   * A single shared source serves every call, so no new random is created per container.
   */
  private static final class_5819 RANDOM = class_5819.method_43047();

  private LootEngine() {}

  public static boolean populateContainer(class_2586 blockEntity, class_1263 container) {
    if (blockEntity == null || container == null) return false;
    
    if (!ChestTracker.isEligible(blockEntity)) {
      return false;
    }
    
    CategoryConfig category = ConfigManager.getInstance().getRandomCategory();
    if (category == null || category.getItems().isEmpty()) {
      // Marks the entity even when there is no usable category, so it is not tried again later.
      ChestTracker.markProcessed(blockEntity);
      return false;
    }
    
    ChestGenerator.generate(container, category, RANDOM);
    ChestTracker.markProcessed(blockEntity);
    return true;
  }
}
