// Stand-in for Minecraft's NBT list tag.
package net.minecraft;

import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * Takes mixed tag types, which the game refuses.
 */
public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    @Override public class_2520 method_10707() {
        class_2499 copy = new class_2499();
        forEach(t -> copy.add(t.method_10707()));
        return copy;
    }

    @Override public String toString() {
        return stream().map(Object::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
