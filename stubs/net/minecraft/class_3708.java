// Stand-in for Minecraft's barrel block.
package net.minecraft;

public class class_3708 extends class_2248 {
    public class_3708() { super(27); }
}
