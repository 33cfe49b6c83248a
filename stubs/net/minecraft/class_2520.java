// Stand-in for Minecraft's NBT tag: every tag copies itself and prints as SNBT.
package net.minecraft;

public interface class_2520 {
    class_2520 method_10707();
}
