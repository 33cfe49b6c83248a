// Stand-in for Minecraft's toast component: toasts are not shown.
package net.minecraft;

public class class_374 {
}
