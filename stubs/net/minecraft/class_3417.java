// Stand-in for Minecraft's sound event constants.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14627 = new class_3414();
}
