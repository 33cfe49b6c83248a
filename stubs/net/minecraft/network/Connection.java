// Stand-in for a player's network connection: it knows the server-side player at its end.
package net.minecraft.network;

import net.minecraft.server.level.ServerPlayer;

public class Connection {
    public ServerPlayer player;
}
