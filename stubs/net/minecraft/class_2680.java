// Stand-in for Minecraft's block state: a block and its property values.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a block and property values; setting a property the state lacks adds it here, where
 * Minecraft throws.
 */
public class class_2680 {
    private final class_2248 block;
    private final Map<class_2754<?>, Object> values = new HashMap<>();

    public class_2680(class_2248 block) { this.block = block; }

    public class_2248 method_26204() { return block; }
    public boolean method_28498(class_2754<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T> T method_11654(class_2754<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property);
        return (T) values.get(property);
    }

    public <T> class_2680 method_11657(class_2754<T> property, T value) {
        class_2680 copy = new class_2680(block);
        copy.values.putAll(values);
        copy.values.put(property, value);
        return copy;
    }
}
