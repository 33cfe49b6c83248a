/*
 * Resolves the platform and network helper implementations once, during class initialisation,
 * through java.util.ServiceLoader, and logs each one found.
 */
package com.briderix.dynamicchestloot.platform;

import com.briderix.dynamicchestloot.Constants;
import com.briderix.dynamicchestloot.platform.services.INetworkHelper;
import com.briderix.dynamicchestloot.platform.services.IPlatformHelper;

import java.util.ServiceLoader;

public class Services {

    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);
    public static final INetworkHelper NETWORK = load(INetworkHelper.class);

    private static <T> T load(Class<T> clazz) {
        // Takes the first provider found; if none is registered, the thrown exception surfaces as
        // an ExceptionInInitializerError on the first use of Services.
        final T loadedService = ServiceLoader.load(clazz)
                .findFirst()
                .orElseThrow(() -> new NullPointerException("Failed to load service for " + clazz.getName()));
        Constants.LOG.debug("Loaded {} for service {}", loadedService, clazz);
        return loadedService;
    }
}
