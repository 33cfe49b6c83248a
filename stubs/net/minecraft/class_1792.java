// Stand-in for Minecraft's item: a stack size, a durability and a display name.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final int maxStackSize;
    private final int maxDamage;
    private final String name;

    public class_1792(String name, int maxStackSize, int maxDamage) {
        this.name = name;
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
    }

    public int method_7882() { return maxStackSize; }
    public int method_7841() { return maxDamage; }
    public class_2561 method_7848() { return class_2561.method_43470(name); }

    @Override public class_1792 method_8389() { return this; }
    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }
}
