// Stand-in for Minecraft's text component under its Mojang name: the same object as class_2561.
package net.minecraft.network.chat;

import net.minecraft.class_2561;

public class Component extends class_2561 {
    private Component(String key) {
        super(null, key, new Object[0]);
    }

    public static Component m_237115_(String key) { return new Component(key); }
}
