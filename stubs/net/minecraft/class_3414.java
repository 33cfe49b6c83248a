// Stand-in for Minecraft's sound event (sound is not played).
package net.minecraft;

public class class_3414 {
}
