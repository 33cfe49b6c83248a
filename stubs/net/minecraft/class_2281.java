// Stand-in for Minecraft's chest block: the chest-type property, the side its other half is on,
// and the 54-slot inventory of a double chest.
package net.minecraft;

public class class_2281 extends class_2248 {
    public static final class_2754<class_2745> field_10770 = new class_2754<>("type");
    public static final class_2754<class_2350> FACING = new class_2754<>("facing");

    public class_2281() { super(27); }

    @Override public class_2680 method_9564() { return super.method_9564().method_11657(field_10770, class_2745.field_12569).method_11657(FACING, class_2350.NORTH); }

    /** The direction from this half to the other half of a double chest. */
    public static class_2350 method_9758(class_2680 state) {
        class_2350 facing = state.method_11654(FACING);
        return state.method_11654(field_10770) == class_2745.field_12571 ? facing.clockWise() : facing.counterClockWise();
    }

    /** The chest's inventory; a double chest joins both halves, left half first. */
    public static class_1263 method_17458(class_2281 block, class_2680 state, class_1937 level, class_2338 pos, boolean ignoreBlocked) {
        if (!(level.method_8321(pos) instanceof class_1263 self)) return null;
        if (state.method_11654(field_10770) == class_2745.field_12569) return self;
        if (!(level.method_8321(pos.method_10093(method_9758(state))) instanceof class_1263 other)) return self;
        return state.method_11654(field_10770) == class_2745.field_12574 ? new class_1258(self, other) : new class_1258(other, self);
    }
}
