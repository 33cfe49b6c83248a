// Stand-in for Minecraft's potion: the mob effects it gives.
package net.minecraft;

import java.util.List;

public class class_1842 {
    private final List<class_1291> effects;

    public class_1842(class_1291... effects) { this.effects = List.of(effects); }

    public List<class_1291> method_8049() { return effects; }
}
