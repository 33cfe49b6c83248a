// Stand-in for Forge's block events.
package net.minecraftforge.event.level;

import net.minecraft.class_1937;
import net.minecraft.class_2338;

public class BlockEvent {
    private final class_1937 level;
    private final class_2338 pos;

    protected BlockEvent(class_1937 level, class_2338 pos) {
        this.level = level;
        this.pos = pos;
    }

    public class_1937 getLevel() { return level; }
    public class_2338 getPos() { return pos; }

    /**
     * Not cancelable here, unlike Forge's EntityPlaceEvent.
     */
    public static class EntityPlaceEvent extends BlockEvent {
        public EntityPlaceEvent(class_1937 level, class_2338 pos) { super(level, pos); }
    }
}
