// Stand-in for Minecraft's text component: literal or translatable text with arguments and
// appended siblings. Translations come from assets/<mod>/lang/en_us.json on the classpath.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_2561 {
    private static Map<String, String> translations;

    private final String text;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();

    protected class_2561(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String text) { return new class_2561(text, null, new Object[0]); }
    public static class_2561 method_43471(String key) { return new class_2561(null, key, new Object[0]); }
    public static class_2561 method_43469(String key, Object... args) { return new class_2561(null, key, args); }
    public static class_2561 method_43473() { return method_43470(""); }

    public class_2561 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    /** The plain text: the literal, or the translation with its %s arguments filled in. */
    public String getString() {
        StringBuilder out = new StringBuilder(text != null ? text : translate());
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    private String translate() {
        String pattern = lang().getOrDefault(key, key);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof class_2561 c ? c.getString() : args[i];
        }
        try {
            return String.format(pattern, values);
        } catch (RuntimeException e) {
            return pattern;
        }
    }

    private static synchronized Map<String, String> lang() {
        if (translations == null) {
            translations = new HashMap<>();
            try {
                var resources = class_2561.class.getClassLoader().getResources("assets");
                while (resources.hasMoreElements()) {
                    // Only assets folders that are plain directories can be listed: one inside a
                    // jar makes new File throw, so the first text lookup fails with
                    // IllegalStateException.
                    java.io.File assets = new java.io.File(resources.nextElement().toURI());
                    java.io.File[] mods = assets.listFiles();
                    for (java.io.File mod : mods == null ? new java.io.File[0] : mods) {
                        load("assets/" + mod.getName() + "/lang/en_us.json");
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot list the assets folders on the classpath", e);
            }
        }
        return translations;
    }

    private static void load(String path) {
        try (InputStream in = class_2561.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            json.entrySet().forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
        } catch (Exception ignored) {
        }
    }

    @Override public String toString() { return getString(); }

    /** Stand-in for the text serializer: writes a component as JSON. */
    public static class class_2562 {
        public static String method_10867(class_2561 component) {
            JsonObject json = new JsonObject();
            if (component.text != null) json.addProperty("text", component.getString());
            else json.addProperty("translate", component.key);
            return json.toString();
        }
    }
}
