// Stand-in for Minecraft's resource location (namespace:path id).
package net.minecraft;

import java.util.Objects;

/**
 * Parses and orders ids; here ":x" is rejected and sorting uses the joined text, while Minecraft
 * reads ":x" as minecraft:x and sorts by path first.
 */
public class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    public class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public class_2960(String id) {
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Invalid id: " + id);
        }
    }

    /** Parses "ns:path" (default namespace minecraft); null when the id is not valid. */
    public static class_2960 method_12829(String id) {
        try {
            return new class_2960(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String method_12836() { return namespace; }
    public String method_12832() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }
    @Override public int hashCode() { return Objects.hash(namespace, path); }
    @Override public int compareTo(class_2960 o) { return toString().compareTo(o.toString()); }
}
