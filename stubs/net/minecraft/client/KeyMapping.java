// Stand-in for Minecraft's key mapping: a key press counts a click that consumeClick takes.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private final String name;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
    }

    /** Called when the mapping is registered with the game's options. */
    public void register() {
        if (!REGISTERED.contains(this)) REGISTERED.add(this);
    }

    /** A key was pressed: every registered mapping on that key counts a click. */
    public static void m_90835_(int key) {
        REGISTERED.stream().filter(m -> m.key == key).forEach(m -> m.clickCount++);
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    @Override public String toString() { return name; }
}
