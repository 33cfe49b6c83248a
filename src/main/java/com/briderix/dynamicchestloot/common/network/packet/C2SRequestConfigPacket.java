/*
 * A packet with no payload; decode builds a fresh instance without reading the buffer.
 */
package com.briderix.dynamicchestloot.common.network.packet;

import net.minecraft.class_2540;

public class C2SRequestConfigPacket {

    public static C2SRequestConfigPacket decode(class_2540 buf) {
        return new C2SRequestConfigPacket();
    }

    public void encode(class_2540 buf) {

    }
}
