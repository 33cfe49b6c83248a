// Stand-in for Minecraft's creative mode tab: its display stacks are built on request from a
// generator, and the search tab sees the same stacks.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

public class class_1761 {
    private final Consumer<List<class_1799>> generator;
    private final List<class_1799> displayItems = new ArrayList<>();

    public class_1761(Consumer<List<class_1799>> generator) { this.generator = generator; }

    public Collection<class_1799> method_47313() { return displayItems; }
    public Collection<class_1799> method_45414() { return displayItems; }

    public void method_47306(class_8128 parameters) {
        displayItems.clear();
        generator.accept(displayItems);
    }

    /** Stand-in for the parameters a tab is built with. */
    public record class_8128(class_7699 enabledFeatures, boolean hasPermissions, Object holders) {
    }
}
