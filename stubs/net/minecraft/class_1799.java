// Stand-in for Minecraft's item stack: item, count and NBT tag, with the display name, lore,
// enchantments, damage and potion kept in the tag as the game keeps them.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);

    private final class_1792 item;
    private final int count;
    private class_2487 tag;

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public int method_7947() { return method_7960() ? 0 : count; }
    public int method_7914() { return method_7909().method_7882(); }

    public boolean method_7985() { return tag != null && !tag.method_33133(); }
    public class_2487 method_7969() { return tag; }
    public void method_7980(class_2487 tag) { this.tag = tag; }

    public class_2487 method_7948() {
        if (tag == null) tag = new class_2487();
        return tag;
    }

    public class_2487 method_7911(String key) {
        if (!method_7948().method_10545(key)) tag.method_10566(key, new class_2487());
        return tag.method_10562(key);
    }

    public class_1799 method_7977(class_2561 name) {
        method_7911("display").method_10582("Name", class_2561.class_2562.method_10867(name));
        return this;
    }

    /** The custom name from display.Name when set, else the item's own name. */
    public class_2561 method_7964() {
        String json = tag == null ? "" : tag.method_10562("display").method_10558("Name");
        if (!json.isEmpty()) {
            try {
                // Only the text field is read, so a translate name or invalid JSON shows as its
                // raw JSON here, while the game reads any component and swaps an invalid name for
                // the item's name.
                return class_2561.method_43470(com.google.gson.JsonParser.parseString(json).getAsJsonObject().get("text").getAsString());
            } catch (RuntimeException e) {
                return class_2561.method_43470(json);
            }
        }
        return method_7909().method_7848();
    }

    public void method_7978(class_1887 enchantment, int level) {
        class_2499 list = method_7948().method_10554("Enchantments");
        tag.method_10566("Enchantments", list);
        class_2487 entry = new class_2487();
        entry.method_10582("id", class_7923.field_41176.method_10221(enchantment).toString());
        entry.method_10575("lvl", (short) level);
        list.add(entry);
    }

    public void method_7974(int damage) { method_7948().method_10569("Damage", Math.max(0, damage)); }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.tag = tag == null ? null : tag.method_10707();
        return copy;
    }

    /**
     * Appends the tag as SNBT, while the game's stack prints only the count and the item.
     */
    @Override public String toString() { return method_7947() + " " + method_7909() + (method_7985() ? tag.toString() : ""); }
}
