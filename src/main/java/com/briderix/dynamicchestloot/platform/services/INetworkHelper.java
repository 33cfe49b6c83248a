/*
 * Each platform implements this to send a payload object to the server.
 */
package com.briderix.dynamicchestloot.platform.services;

public interface INetworkHelper {

    void sendToServer(Object payload);

}
