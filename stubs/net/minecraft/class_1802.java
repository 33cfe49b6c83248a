// Stand-in for Minecraft's item constants, read from the stand-in item registry.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8162 = class_7923.field_41178.method_10223(new class_2960("minecraft", "air"));
}
