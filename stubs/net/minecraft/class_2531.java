// Stand-in for Minecraft's trapped chest block.
package net.minecraft;

public class class_2531 extends class_2281 {
}
