/*
 * Carries an old and a new category name, each written with method_10788 and read with
 * method_10800 under a 256 cap, in the same order both ways.
 */
package com.briderix.dynamicchestloot.common.network.packet;

import net.minecraft.class_2540;

public class C2SRenameCategoryPacket {

    private final String oldName;
    private final String newName;

    /**
     * Null names become empty strings, so encode never receives null and the getters never return
     * it.
     */
    public C2SRenameCategoryPacket(String oldName, String newName) {
        this.oldName = oldName != null ? oldName : "";
        this.newName = newName != null ? newName : "";
    }

    public static C2SRenameCategoryPacket decode(class_2540 buf) {
        String oldName = buf.method_10800(256);
        String newName = buf.method_10800(256);
        return new C2SRenameCategoryPacket(oldName, newName);
    }

    public void encode(class_2540 buf) {
        buf.method_10788(oldName, 256);
        buf.method_10788(newName, 256);
    }

    public String getOldName() {
        return oldName;
    }

    public String getNewName() {
        return newName;
    }
}
