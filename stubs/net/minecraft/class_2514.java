// Stand-in for Minecraft's numeric NBT tags (byte, short, int, long, float, double), one class
// that keeps the number and the SNBT suffix of its type.
package net.minecraft;

public class class_2514 implements class_2520 {
    private final Number value;
    private final String suffix;

    public class_2514(Number value, String suffix) {
        this.value = value;
        this.suffix = suffix;
    }

    public Number value() { return value; }

    @Override public class_2520 method_10707() { return this; }
    @Override public String toString() { return value + suffix; }
    @Override public boolean equals(Object o) {
        return o instanceof class_2514 n && n.value.equals(value) && n.suffix.equals(suffix);
    }
    @Override public int hashCode() { return value.hashCode(); }
}
