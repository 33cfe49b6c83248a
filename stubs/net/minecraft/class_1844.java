// Stand-in for Minecraft's potion helpers: the potion of a stack is kept in its "Potion" tag.
package net.minecraft;

public class class_1844 {
    public static class_1799 method_8061(class_1799 stack, class_1842 potion) {
        stack.method_7948().method_10582("Potion", class_7923.field_41179.method_10221(potion).toString());
        return stack;
    }

    public static class_1842 method_8063(class_1799 stack) {
        class_2487 tag = stack.method_7969();
        return class_7923.field_41179.method_10223(class_2960.method_12829(tag == null ? "" : tag.method_10558("Potion")));
    }
}
