/*
 * Logs one startup line with the mod name and the platform name and environment from
 * Services.PLATFORM.
 */
package com.briderix.dynamicchestloot;

import com.briderix.dynamicchestloot.platform.Services;

public class CommonClass {

    public static void init() {
        Constants.LOG.info("Loading {} on {} in a {} environment", Constants.MOD_NAME,
                Services.PLATFORM.getPlatformName(), Services.PLATFORM.getEnvironmentName());
    }
}
