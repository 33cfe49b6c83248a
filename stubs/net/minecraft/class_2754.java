// Stand-in for Minecraft's enum block-state property.
package net.minecraft;

public class class_2754<T> {
    private final String name;

    public class_2754(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
