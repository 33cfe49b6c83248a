// Stand-in for Minecraft's system toast: toasts are not shown.
package net.minecraft;

public class class_370 {
    public static void method_27024(class_374 toasts, class_371 id, class_2561 title, class_2561 message) { }

    /** Stand-in for the system toast ids. */
    public enum class_371 {
        field_2218
    }
}
