// Stand-in for Minecraft's lootable container block entity: slots, a custom name, and a vanilla
// loot table that fills the slots once when a player first opens it.
package net.minecraft;

public class class_2621 extends class_2586 implements class_1263, class_1275 {
    private final class_1277 items;
    private class_2960 lootTable;
    private long lootTableSeed;
    private class_2561 customName;

    public class_2621(class_2680 state, int size) {
        super(state);
        this.items = new class_1277(size);
    }

    public class_2960 lootTable() { return lootTable; }

    public void method_11285(class_2960 lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
    }

    /** Unpacks the vanilla loot table: the stand-in has no loot table data, so it is only used up. */
    public void method_11289(class_1657 player) {
        lootTable = null;
    }

    @Override public class_2487 method_38242() {
        class_2487 tag = super.method_38242();
        if (lootTable != null) {
            tag.method_10582("LootTable", lootTable.toString());
            tag.method_10566("LootTableSeed", new class_2514(lootTableSeed, "L"));
        }
        return tag;
    }

    @Override public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        lootTable = tag.method_10545("LootTable") ? class_2960.method_12829(tag.method_10558("LootTable")) : null;
    }

    public void method_35314(class_2561 name) { this.customName = name; }

    @Override public boolean method_16914() { return customName != null; }
    @Override public class_2561 method_5797() { return customName; }

    @Override public int method_5439() { return items.method_5439(); }
    @Override public class_1799 method_5438(int slot) { return items.method_5438(slot); }
    @Override public void method_5447(int slot, class_1799 stack) { items.method_5447(slot, stack); }
    @Override public void method_5448() { items.method_5448(); }
}
