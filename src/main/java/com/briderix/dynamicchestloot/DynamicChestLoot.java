/*
 * Fabric entry point that logs a greeting at startup and then hands initialisation to CommonClass.
 */
package com.briderix.dynamicchestloot;

import net.fabricmc.api.ModInitializer;

public class DynamicChestLoot implements ModInitializer {
    @Override
    public void onInitialize() {
        Constants.LOG.info("Hello Fabric world!");
        CommonClass.init();
    }
}
