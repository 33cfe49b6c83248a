/*
 * Checks that a category survives JsonSerializer's file format and that each network packet
 * decodes to what was encoded. fullCategory calls every item and category setter the tests use
 * with non-blank values, so a field dropped by either format breaks an equality check. The packet
 * test reuses one buffer for all four packets, so each decode must consume exactly the bytes its
 * encode wrote, or the next packet is misread.
 */
package com.briderix.dynamicchestloot.common;

import static org.junit.jupiter.api.Assertions.*;

import com.briderix.dynamicchestloot.common.config.io.JsonSerializer;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.config.model.LootItemConfig;
import com.briderix.dynamicchestloot.common.network.packet.C2SRenameCategoryPacket;
import com.briderix.dynamicchestloot.common.network.packet.C2SUpdateCategoryPacket;
import com.briderix.dynamicchestloot.common.network.packet.C2SUpdateGlobalConfigPacket;
import com.briderix.dynamicchestloot.common.network.packet.S2CSyncConfigPacket;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2540;
import org.junit.jupiter.api.Test;

class SerializationTest {
    static CategoryConfig fullCategory() {
        LootItemConfig item = new LootItemConfig("minecraft:diamond_sword", 2.5, 1, 3, "{Unbreakable:1b}");
        item.setCustomName("&6Blade");
        // One lore line carries an & colour code and the other has none, so both forms must come
        // back unchanged.
        item.setLore(new ArrayList<>(List.of("&7line one", "line two")));
        item.setEnchantments(Map.of("minecraft:sharpness", 4));
        item.setDamage(12);
        item.setPotionId("minecraft:healing");
        item.setCustomModelData(7);
        CategoryConfig category = new CategoryConfig("Treasure Room", 4.0, 0.75, 2, 9, new ArrayList<>(List.of(item)));
        category.setTargetContainers(new ArrayList<>(List.of("barrel", "shulker_box")));
        category.setCustomNameFilterEnabled(true);
        category.setTargetCustomName("Vault");
        category.setLootMode(1);
        category.setKeepSpecificItemId("minecraft:emerald");
        return category;
    }

    @Test
    void categoryFileRoundTripKeepsEveryField() throws Exception {
        File file = Files.createTempFile("category", ".json").toFile();
        JsonSerializer.writeCategory(file, fullCategory());
        // A second fullCategory() call builds an equal but separate object, so the check goes
        // through equals, which must therefore compare every field.
        assertEquals(fullCategory(), JsonSerializer.readCategory(file));
    }

    @Test
    void packetsSurviveEncodeAndDecode() {
        class_2540 buf = new class_2540();
        // A default-constructed category travels with the full one, so default values must also
        // survive encoding.
        new S2CSyncConfigPacket(List.of(fullCategory(), new CategoryConfig()), 0.25, true).encode(buf);
        S2CSyncConfigPacket sync = S2CSyncConfigPacket.decode(buf);
        assertEquals(List.of(fullCategory(), new CategoryConfig()), sync.getCategories());
        assertEquals(0.25, sync.getChestRandomizeChance());
        assertTrue(sync.shouldOpenScreen());
        // Nothing is left in the buffer after the sync packet, so its decode read everything it
        // wrote, including the trailing open-screen flag.
        assertEquals(0, buf.readableBytes());

        new C2SUpdateCategoryPacket(fullCategory(), true).encode(buf);
        C2SUpdateCategoryPacket update = C2SUpdateCategoryPacket.decode(buf);
        assertEquals(fullCategory(), update.getCategory());
        assertTrue(update.isDelete());

        // The non-ASCII new name checks that string encoding keeps characters beyond ASCII.
        new C2SRenameCategoryPacket("old", "Ünïcode name").encode(buf);
        C2SRenameCategoryPacket rename = C2SRenameCategoryPacket.decode(buf);
        assertEquals("old", rename.getOldName());
        assertEquals("Ünïcode name", rename.getNewName());

        new C2SUpdateGlobalConfigPacket(0.8).encode(buf);
        assertEquals(0.8, C2SUpdateGlobalConfigPacket.decode(buf).getChestRandomizeChance());
    }

    @Test
    void syncWithoutTrailingFlagDoesNotOpenTheScreen() {
        class_2540 buf = new class_2540();
        // Hand-built sync payload: the double 0.5, then 0 written through method_10804, and no
        // trailing flag; decoding must treat the absent flag as false and must not fail.
        buf.writeDouble(0.5);
        buf.method_10804(0);
        assertFalse(S2CSyncConfigPacket.decode(buf).shouldOpenScreen());
    }
}
