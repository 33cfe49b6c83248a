// Stand-in for Minecraft's level: block entities by position, a side and a random source.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
    private final boolean clientSide;
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private final class_5819 random = class_5819.method_43047();

    public class_1937(boolean clientSide) { this.clientSide = clientSide; }

    public boolean method_8608() { return clientSide; }
    public class_5819 method_8409() { return random; }
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }
    public class_7699 method_45162() { return class_7699.method_45397(); }
    public Object method_30349() { return this; }

    /** Sets a block; a container block brings its block entity, which is returned. */
    public class_2586 setBlock(class_2338 pos, class_2680 state) {
        class_2586 be = state.method_26204().newBlockEntity(state);
        if (be != null) blockEntities.put(pos, be);
        else blockEntities.remove(pos);
        return be;
    }
}
