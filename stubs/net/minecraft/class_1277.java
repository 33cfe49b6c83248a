// Stand-in for Minecraft's simple container: a fixed number of slots.
package net.minecraft;

import java.util.Arrays;

public class class_1277 implements class_1263 {
    private final class_1799[] stacks;

    public class_1277(int size) {
        stacks = new class_1799[size];
        method_5448();
    }

    @Override public int method_5439() { return stacks.length; }
    @Override public class_1799 method_5438(int slot) { return stacks[slot]; }
    @Override public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; }
    @Override public void method_5448() { Arrays.fill(stacks, class_1799.field_8037); }
    /**
     * Does nothing here, unlike the game's simple container, which tells its listeners of the
     * change.
     */
    @Override public void method_5431() { }
}
