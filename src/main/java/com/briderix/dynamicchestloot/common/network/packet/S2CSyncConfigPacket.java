/*
 * Sends the whole configuration as the chance, a count written with method_10804, one JSON string
 * per category capped at 262144, and a trailing open-screen flag. decode reads these in the same
 * order. It drops categories the serializer returns null for, so the decoded list can be shorter
 * than the count.
 */
package com.briderix.dynamicchestloot.common.network.packet;

import com.briderix.dynamicchestloot.common.config.io.JsonSerializer;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;

public class S2CSyncConfigPacket {

    private final List<CategoryConfig> categories;
    private final double chestRandomizeChance;
    private final boolean openScreen;

    public S2CSyncConfigPacket(List<CategoryConfig> categories, double chestRandomizeChance, boolean openScreen) {
        // A null list becomes an empty one, so encode can always call size.
        this.categories = categories != null ? categories : new ArrayList<>();
        this.chestRandomizeChance = chestRandomizeChance;
        this.openScreen = openScreen;
    }

    public S2CSyncConfigPacket(List<CategoryConfig> categories, double chestRandomizeChance) {
        this(categories, chestRandomizeChance, false);
    }

    /**
     * Defaults the chance to 0.5 and does not open the screen.
     */
    public S2CSyncConfigPacket(List<CategoryConfig> categories) {
        this(categories, 0.5, false);
    }

    public static S2CSyncConfigPacket decode(class_2540 buf) {
        double chance = buf.readDouble();

        // The loop runs as many times as the sender's count says. A count of 0 gives an empty
        // list.
        int count = buf.method_10816();
        List<CategoryConfig> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String json = buf.method_10800(262144);
            CategoryConfig config = JsonSerializer.fromJson(json);
            if (config != null) {
                list.add(config);
            }
        }

        // The trailing flag may be absent, in which case the screen is not opened
        boolean open = buf.readableBytes() > 0 && buf.readBoolean();

        return new S2CSyncConfigPacket(list, chance, open);
    }

    public void encode(class_2540 buf) {
        buf.writeDouble(chestRandomizeChance);

        buf.method_10804(categories.size());
        for (CategoryConfig config : categories) {
            buf.method_10788(JsonSerializer.toJson(config), 262144);
        }

        buf.writeBoolean(openScreen);
    }

    public List<CategoryConfig> getCategories() {
        return categories;
    }

    public double getChestRandomizeChance() {
        return chestRandomizeChance;
    }

    public boolean shouldOpenScreen() {
        return openScreen;
    }
}
