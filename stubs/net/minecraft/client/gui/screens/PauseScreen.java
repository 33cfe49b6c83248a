// Stand-in for Minecraft's pause menu, with its size under the Mojang field names.
package net.minecraft.client.gui.screens;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class PauseScreen extends class_437 {
    public int f_96543_;
    public int f_96544_;

    public PauseScreen() {
        super(class_2561.method_43470("Game Menu"));
    }

    @Override protected void method_25426() {
        f_96543_ = field_22789;
        f_96544_ = field_22790;
    }
}
