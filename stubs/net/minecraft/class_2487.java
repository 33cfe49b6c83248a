// Stand-in for Minecraft's NBT compound tag: named tags in insertion order, printed as SNBT.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> tags = new LinkedHashMap<>();

    public class_2520 method_10566(String key, class_2520 tag) { return tags.put(key, tag); }
    public void method_10556(String key, boolean value) { tags.put(key, new class_2514((byte) (value ? 1 : 0), "b")); }
    public void method_10569(String key, int value) { tags.put(key, new class_2514(value, "")); }
    public void method_10575(String key, short value) { tags.put(key, new class_2514(value, "s")); }
    public void method_10582(String key, String value) { tags.put(key, class_2519.method_23256(value)); }

    public boolean method_10545(String key) { return tags.containsKey(key); }
    public void method_10551(String key) { tags.remove(key); }
    public boolean method_33133() { return tags.isEmpty(); }

    /**
     * Any non-zero number reads as true here, while the game reads the value as a byte, so an int
     * 256 gives false there.
     */
    public boolean method_10577(String key) { return method_10550(key) != 0; }
    /**
     * A double -1.5 reads as -1 here, while the game floors it to -2.
     */
    public int method_10550(String key) { return tags.get(key) instanceof class_2514 n ? n.value().intValue() : 0; }
    public String method_10558(String key) { return tags.get(key) instanceof class_2519 s ? s.method_10714() : ""; }
    public class_2487 method_10562(String key) { return tags.get(key) instanceof class_2487 c ? c : new class_2487(); }
    public class_2499 method_10554(String key) { return tags.get(key) instanceof class_2499 l ? l : new class_2499(); }

    @Override public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        tags.forEach((k, v) -> copy.tags.put(k, v.method_10707()));
        return copy;
    }

    @Override public String toString() {
        return tags.entrySet().stream()
                .map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : class_2519.quote(e.getKey())) + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}
