// Stand-in for Minecraft's mob effect (only registered and listed).
package net.minecraft;

public class class_1291 {
}
