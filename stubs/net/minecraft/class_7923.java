// Stand-in for Minecraft's built-in registries, filled with a small vanilla data set: air and a
// few dozen items, enchantments, mob effects, potions, the container blocks and three creative tabs.
package net.minecraft;

import java.util.List;

/**
 * Registers a small fixed set of vanilla entries when the class loads, far fewer than Minecraft's
 * registries hold; item stack sizes come from three fixed lists.
 */
public class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>("item", "minecraft:air");
    public static final class_2378<class_2248> field_41175 = new class_2378<>("block", "minecraft:air");
    public static final class_2378<class_1887> field_41176 = new class_2378<>("enchantment", null);
    public static final class_2378<class_1291> field_41174 = new class_2378<>("mob_effect", null);
    public static final class_2378<class_1842> field_41179 = new class_2378<>("potion", "minecraft:empty");
    public static final class_2378<class_1761> field_44687 = new class_2378<>("creative_mode_tab", null);

    static {
        item("air", 64);
        for (String id : List.of("stone", "dirt", "cobblestone", "oak_planks", "oak_log", "stick", "coal", "iron_ingot",
                "gold_ingot", "diamond", "emerald", "redstone", "lapis_lazuli", "bread", "apple", "golden_apple",
                "golden_carrot", "cooked_beef", "wheat", "arrow", "bone", "string", "gunpowder", "rotten_flesh",
                "paper", "book", "torch", "name_tag", "experience_bottle", "chest", "barrel")) {
            item(id, 64);
        }
        for (String id : List.of("ender_pearl", "egg", "snowball")) item(id, 16);
        for (String id : List.of("enchanted_book", "potion", "splash_potion", "saddle", "shulker_box", "bow", "iron_sword",
                "diamond_sword", "iron_pickaxe", "diamond_pickaxe", "iron_helmet", "iron_chestplate")) {
            item(id, 1);
        }

        field_41175.register("minecraft:air", new class_2248(0));
        field_41175.register("minecraft:stone", new class_2248(0));
        field_41175.register("minecraft:chest", new class_2281());
        field_41175.register("minecraft:trapped_chest", new class_2531());
        field_41175.register("minecraft:barrel", new class_3708());
        field_41175.register("minecraft:shulker_box", new class_2480());
        field_41175.register("minecraft:dispenser", new class_2248(9));

        String[][] enchantments = {{"protection", "4"}, {"sharpness", "5"}, {"efficiency", "5"}, {"unbreaking", "3"},
                {"fortune", "3"}, {"looting", "3"}, {"power", "5"}, {"infinity", "1"}, {"mending", "1"}};
        for (String[] e : enchantments) field_41176.register("minecraft:" + e[0], new class_1887(Integer.parseInt(e[1])));

        for (String id : List.of("speed", "instant_health", "strength", "night_vision", "regeneration", "poison")) {
            field_41174.register("minecraft:" + id, new class_1291());
        }
        field_41179.register("minecraft:empty", new class_1842());
        field_41179.register("minecraft:water", new class_1842());
        for (String id : List.of("swiftness", "healing", "strength", "night_vision", "regeneration", "poison")) {
            field_41179.register("minecraft:" + id, new class_1842());
        }

        // Only three creative tabs exist here; Minecraft also has others, such as the search tab.
        field_44687.register("minecraft:building_blocks", new class_1761(out -> {
            for (String id : List.of("stone", "dirt", "cobblestone", "oak_planks", "oak_log", "chest", "barrel", "shulker_box")) {
                out.add(stack(id));
            }
        }));
        field_44687.register("minecraft:combat", new class_1761(out -> {
            for (String id : List.of("bow", "arrow", "iron_sword", "diamond_sword", "iron_helmet", "iron_chestplate")) {
                out.add(stack(id));
            }
        }));
        field_44687.register("minecraft:ingredients", new class_1761(out -> {
            for (class_1887 enchantment : field_41176) {
                for (int level = 1; level <= enchantment.method_8183(); level++) {
                    class_1799 book = stack("enchanted_book");
                    book.method_7978(enchantment, level);
                    out.add(book);
                }
            }
            for (class_1842 potion : field_41179) {
                if (potion != field_41179.method_10223(new class_2960("minecraft", "empty"))) {
                    out.add(class_1844.method_8061(stack("potion"), potion));
                }
            }
        }));
    }

    private static void item(String id, int maxStackSize) {
        StringBuilder name = new StringBuilder();
        // Display names are made from the id, e.g. golden_apple gives Golden Apple; Minecraft
        // takes item names from language files.
        for (String word : id.split("_")) name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        field_41178.register("minecraft:" + id, new class_1792(name.toString(), maxStackSize));
    }

    private static class_1799 stack(String id) {
        return new class_1799(field_41178.method_10223(new class_2960("minecraft", id)));
    }
}
