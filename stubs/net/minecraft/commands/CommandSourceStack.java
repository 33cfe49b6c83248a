// Stand-in for the source of a command: a player or the console (level 4, no player), keeping
// the feedback and failures it was sent.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;
    public final List<String> feedback = new ArrayList<>();
    public final List<String> failures = new ArrayList<>();

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
        this.permissionLevel = player.permissionLevel();
    }

    /** The server console. */
    public CommandSourceStack() {
        this.player = null;
        this.permissionLevel = 4;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { feedback.add(message.get().getString()); }

    public void m_81352_(Component message) { failures.add(message.getString()); }
}
