/*
 * Forge implementation of IPlatformHelper. It answers the platform name, loaded-mod checks and
 * development status from Forge's loader, and returns a class_2586's persistent data tag as its
 * custom data.
 */
package com.briderix.dynamicchestloot.platform;

import com.briderix.dynamicchestloot.platform.services.IPlatformHelper;

import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLLoader;

public class ForgePlatformHelper implements IPlatformHelper {

    @Override
    public String getPlatformName() {
        return "Forge";
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        // Any run that FMLLoader does not flag as production counts as development.
        return !FMLLoader.isProduction();
    }

    @Override
    public class_2487 getCustomData(class_2586 chest) {
        return chest.getPersistentData();
    }
}
