// Stand-in for Minecraft's sound manager: sound is not played.
package net.minecraft;

public class class_1144 {
    public void method_4873(class_1109 sound) { }
}
