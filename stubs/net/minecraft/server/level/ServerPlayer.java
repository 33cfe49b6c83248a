// Stand-in for the server-side player under its Mojang name: the same object as class_1657,
// connected to a client.
package net.minecraft.server.level;

import net.minecraft.class_1657;
import net.minecraft.network.Connection;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ServerPlayer extends class_1657 {
    public final ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(String name, int permissionLevel, Connection connection) {
        super(name, permissionLevel);
        this.f_8906_ = new ServerGamePacketListenerImpl(connection);
        connection.player = this;
    }

    public boolean m_20310_(int level) { return permissionLevel() >= level; }
}
