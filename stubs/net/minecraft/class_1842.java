// Stand-in for Minecraft's potion (only registered and named).
package net.minecraft;

public class class_1842 {
}
