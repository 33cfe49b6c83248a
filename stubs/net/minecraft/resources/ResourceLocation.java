// Stand-in for Minecraft's resource location under its Mojang name.
package net.minecraft.resources;

import net.minecraft.class_2960;

public class ResourceLocation extends class_2960 {
    public ResourceLocation(String namespace, String path) {
        super(namespace, path);
    }
}
