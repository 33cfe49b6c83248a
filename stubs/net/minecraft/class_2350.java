// Stand-in for Minecraft's direction: the four horizontal sides with their block offsets.
package net.minecraft;

public enum class_2350 {
    NORTH(0, -1), EAST(1, 0), SOUTH(0, 1), WEST(-1, 0);

    final int dx;
    final int dz;

    class_2350(int dx, int dz) {
        this.dx = dx;
        this.dz = dz;
    }

    public class_2350 clockWise() { return values()[(ordinal() + 1) % 4]; }
    public class_2350 counterClockWise() { return values()[(ordinal() + 3) % 4]; }
}
