// Stand-in for Minecraft's block: makes its default block state and, for container blocks,
// the block entity that holds its inventory.
package net.minecraft;

public class class_2248 {
    private final int containerSize;

    public class_2248(int containerSize) { this.containerSize = containerSize; }

    public class_2680 method_9564() { return new class_2680(this); }

    /** The block entity placed with this block, or null for a block that holds no inventory. */
    public class_2586 newBlockEntity(class_2680 state) {
        return containerSize > 0 ? new class_2621(state, containerSize) : null;
    }
}
