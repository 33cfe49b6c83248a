/*
 * Carries one double, the chest randomize chance, written and read with no range check.
 * ChestDetector treats 0 or less as never filling and 1 or more as always filling.
 */
package com.briderix.dynamicchestloot.common.network.packet;

import net.minecraft.class_2540;

public class C2SUpdateGlobalConfigPacket {

    private final double chestRandomizeChance;

    public C2SUpdateGlobalConfigPacket(double chestRandomizeChance) {
        this.chestRandomizeChance = chestRandomizeChance;
    }

    public static C2SUpdateGlobalConfigPacket decode(class_2540 buf) {
        double chance = buf.readDouble();
        return new C2SUpdateGlobalConfigPacket(chance);
    }

    public void encode(class_2540 buf) {
        buf.writeDouble(chestRandomizeChance);
    }

    public double getChestRandomizeChance() {
        return chestRandomizeChance;
    }
}
