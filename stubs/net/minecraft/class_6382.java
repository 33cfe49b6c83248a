// Stand-in for Minecraft's narration output (narration is not modelled).
package net.minecraft;

public interface class_6382 {
}
