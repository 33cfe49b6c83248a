/*
 * Lists what each platform must report: its name, whether a mod is loaded, development mode, and a
 * chest's custom data.
 */
package com.briderix.dynamicchestloot.platform.services;

import net.minecraft.class_2487;
import net.minecraft.class_2586;

public interface IPlatformHelper {
    String getPlatformName();

    boolean isModLoaded(String modId);

    boolean isDevelopmentEnvironment();

    /**
     * Follows from isDevelopmentEnvironment, so implementers need not override it.
     */
    default String getEnvironmentName() {
        return isDevelopmentEnvironment() ? "development" : "production";
    }

    class_2487 getCustomData(class_2586 chest);

}
