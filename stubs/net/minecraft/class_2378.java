// Stand-in for Minecraft's registry: ids to values and back, in registration order.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> implements Iterable<T> {
    private final class_5321<class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final class_2960 defaultId;

    public class_2378(String name, String defaultId) {
        this.key = new class_5321<>(new class_2960("minecraft", name));
        this.defaultId = defaultId == null ? null : new class_2960(defaultId);
    }

    /** Stand-in bootstrap: adds a value under its id. */
    public <V extends T> V register(String id, V value) {
        class_2960 loc = new class_2960(id);
        byId.put(loc, value);
        ids.put(value, loc);
        return value;
    }

    public boolean method_10250(class_2960 id) { return byId.containsKey(id); }

    /** The value, or the registry's default (air for items) when the id is unknown. */
    public T method_10223(class_2960 id) {
        T value = id == null ? null : byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    public class_2960 method_10221(T value) {
        class_2960 id = ids.get(value);
        return id != null ? id : defaultId;
    }

    public Set<class_2960> method_10235() { return byId.keySet(); }

    public class_5321<class_2378<T>> method_30517() { return key; }

    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
