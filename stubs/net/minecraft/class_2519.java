// Stand-in for Minecraft's string NBT tag.
package net.minecraft;

public class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) { this.value = value; }

    public static class_2519 method_23256(String value) { return new class_2519(value); }

    public String method_10714() { return value; }

    /** Quotes a string for SNBT, escaping backslashes and the chosen quote. */
    public static String quote(String s) {
        char q = s.contains("\"") && !s.contains("'") ? '\'' : '"';
        return q + s.replace("\\", "\\\\").replace(String.valueOf(q), "\\" + q) + q;
    }

    @Override public class_2520 method_10707() { return this; }
    @Override public String toString() { return quote(value); }
    @Override public boolean equals(Object o) { return o instanceof class_2519 s && s.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
}
