// Stand-in for Minecraft's chest type: a single chest or the left or right half of a double one.
package net.minecraft;

public enum class_2745 {
    field_12569, field_12574, field_12571
}
