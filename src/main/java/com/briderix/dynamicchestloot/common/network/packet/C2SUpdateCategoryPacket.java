/*
 * Carries one category as JSON capped at 262144, behind a delete flag. The flag is written first
 * and must be read first, as decode does.
 */
package com.briderix.dynamicchestloot.common.network.packet;

import com.briderix.dynamicchestloot.common.config.io.JsonSerializer;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;

import net.minecraft.class_2540;

public class C2SUpdateCategoryPacket {

    private final CategoryConfig category;
    private final boolean delete;

    public C2SUpdateCategoryPacket(CategoryConfig category, boolean delete) {
        this.category = category;
        this.delete = delete;
    }

    public static C2SUpdateCategoryPacket decode(class_2540 buf) {
        boolean delete = buf.readBoolean();
        String json = buf.method_10800(262144);
        // Whatever JsonSerializer.fromJson returns is passed on as is. Unlike S2CSyncConfigPacket,
        // no null result is filtered out here.
        CategoryConfig category = JsonSerializer.fromJson(json);
        return new C2SUpdateCategoryPacket(category, delete);
    }

    public void encode(class_2540 buf) {
        buf.writeBoolean(delete);
        buf.method_10788(JsonSerializer.toJson(category), 262144);
    }

    public CategoryConfig getCategory() {
        return category;
    }

    public boolean isDelete() {
        return delete;
    }
}
