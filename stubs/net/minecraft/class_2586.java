// Stand-in for Minecraft's block entity, with Forge's persistent data kept across a save and a
// load under "ForgeData".
package net.minecraft;

public class class_2586 {
    private final class_2680 state;
    private class_2487 persistentData = new class_2487();

    public class_2586(class_2680 state) {
        this.state = state;
    }

    public class_2680 method_11010() { return state; }

    public void method_5431() { }

    /** Forge: data that mods keep on a block entity. */
    public class_2487 getPersistentData() { return persistentData; }

    public class_2487 method_38242() {
        class_2487 tag = new class_2487();
        tag.method_10566("ForgeData", persistentData.method_10707());
        return tag;
    }

    public void method_11014(class_2487 tag) {
        persistentData = tag.method_10562("ForgeData").method_10707();
    }
}
