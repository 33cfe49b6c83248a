package com.briderix.dynamicchestloot.client.gui.model;

import java.util.Objects;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Opção enriquecida para o picker. Guarda uma cópia do ItemStack
 * para permitir itens customizados (highlight tooltip).
 * Ao mesmo tempo, mantém campos originais (id, nbt, displayName) para exportação pura.
 * compositeKey = id#nbt (quando há NBT), usado para manter combinações únicas.
 */
public class PickerItemOption {
    private final class_1799 stack; // cópia do stack para tooltips/highlight
    private final String id;       // ex: minecraft:diamond_sword
    private final String nbt;      // SNBT original (pode ser "")
    private final String displayName;
    private final String modId;
    private final String compositeKey; // id#nbt ou id

    public PickerItemOption(class_1799 original) {
        // Cria uma cópia
        this.stack = original != null ? original.method_7972() : class_1799.field_8037;
        class_2960 loc = class_7923.field_41178.method_10221(this.stack.method_7909());
        this.id = loc != null ? loc.toString() : "minecraft:air";
        this.modId = loc != null ? loc.method_12836() : "minecraft";
        this.nbt = (!this.stack.method_7985() || this.stack.method_7969() == null) ? "" : this.stack.method_7969().toString();
        this.displayName = this.stack.method_7964().getString();
        this.compositeKey = buildKey(id, nbt);
    }
    public static String buildKey(String id, String nbt) {
        if (id == null || id.isBlank()) return "minecraft:air";
        String normId = id.toLowerCase();
        if (nbt == null || nbt.isBlank()) return normId;
        return normId + "#" + nbt;
    }

    public class_1799 getStack() { return stack; }
    public String getId() { return id; }
    public String getNbt() { return nbt; }
    public String getDisplayName() { return displayName; }
    public String getModId() { return modId; }
    public String getCompositeKey() { return compositeKey; }

    @Override public boolean equals(Object o) {
        if (this == o) return true; if (o == null || getClass() != o.getClass()) return false; PickerItemOption that = (PickerItemOption) o; return Objects.equals(compositeKey, that.compositeKey);
    }
    @Override public int hashCode() { return Objects.hash(compositeKey); }
}
