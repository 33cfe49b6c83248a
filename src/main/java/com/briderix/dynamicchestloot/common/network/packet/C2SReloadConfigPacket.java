/*
 * A packet with no payload: encode writes nothing and decode reads nothing, so its arrival alone
 * carries the meaning.
 */
package com.briderix.dynamicchestloot.common.network.packet;

import net.minecraft.class_2540;

public class C2SReloadConfigPacket {

    public static C2SReloadConfigPacket decode(class_2540 buf) {
        return new C2SReloadConfigPacket();
    }

    public void encode(class_2540 buf) {

    }
}
