// Stand-in for Minecraft's item: a stack size and a display name.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final int maxStackSize;
    private final String name;

    public class_1792(String name, int maxStackSize) {
        this.name = name;
        this.maxStackSize = maxStackSize;
    }

    public int method_7882() { return maxStackSize; }
    /**
     * Gives literal text here, unlike the game's item, whose name is translatable.
     */
    public class_2561 method_7848() { return class_2561.method_43470(name); }

    @Override public class_1792 method_8389() { return this; }
    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }
}
