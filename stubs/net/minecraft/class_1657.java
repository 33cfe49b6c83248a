// Stand-in for Minecraft's player: a name and a permission level.
package net.minecraft;

public class class_1657 {
    private final String name;
    private final int permissionLevel;

    public class_1657(String name, int permissionLevel) {
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public String name() { return name; }
    public int permissionLevel() { return permissionLevel; }

    public boolean method_7338() { return permissionLevel >= 2; }
}
