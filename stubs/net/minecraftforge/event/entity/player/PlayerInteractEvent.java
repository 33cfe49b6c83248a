// Stand-in for Forge's player interaction events.
package net.minecraftforge.event.entity.player;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

public class PlayerInteractEvent {
    private final class_1657 player;
    private final class_1937 level;
    private final class_2338 pos;

    protected PlayerInteractEvent(class_1657 player, class_1937 level, class_2338 pos) {
        this.player = player;
        this.level = level;
        this.pos = pos;
    }

    public class_1657 getEntity() { return player; }
    public class_1937 getLevel() { return level; }
    public class_2338 getPos() { return pos; }

    /**
     * Cannot be canceled in this stub, unlike Forge's RightClickBlock, which is cancelable.
     */
    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(class_1657 player, class_1937 level, class_2338 pos) { super(player, level, pos); }
    }
}
