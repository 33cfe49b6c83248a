/*
 * Forge implementation of INetworkHelper that passes any payload object straight to
 * ForgeNetworkHandler.sendToServer.
 */
package com.briderix.dynamicchestloot.platform;

import com.briderix.dynamicchestloot.network.ForgeNetworkHandler;
import com.briderix.dynamicchestloot.platform.services.INetworkHelper;

public class ForgeNetworkHelper implements INetworkHelper {

    @Override
    public void sendToServer(Object payload) {
        ForgeNetworkHandler.sendToServer(payload);
    }
}
