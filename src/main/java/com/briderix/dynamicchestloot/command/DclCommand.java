/*
 * Registers the dcl server command, gated by m_6761_(2), with two branches. The reload branch
 * rereads all config through ConfigManager. The config branch pushes the current categories and
 * chest chance to the calling player with the open-screen flag set, so the client's
 * handleClientSyncConfig builds and shows a fresh RandomChestsMainScreen.
 */
package com.briderix.dynamicchestloot.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.briderix.dynamicchestloot.common.config.ConfigManager;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.network.packet.S2CSyncConfigPacket;
import com.briderix.dynamicchestloot.network.ForgeNetworkHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class DclCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("dcl")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("reload")
                        .executes(DclCommand::executeReload))
                .then(Commands.m_82127_("config")
                        .executes(DclCommand::executeConfig)));
    }

    private static int executeReload(CommandContext<CommandSourceStack> context) {
        ConfigManager.getInstance().loadAll();
        // The success message is built through a supplier, and the command returns 1 without
        // checking what loadAll read.
        context.getSource().m_288197_(() -> Component.m_237115_("commands.dynamicchestloot.reload.success"), true);
        return 1;
    }

    private static int executeConfig(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = context.getSource().m_81375_();
            List<CategoryConfig> categories = new ArrayList<>(ConfigManager.getInstance().getCategories().values());
            double chance = ConfigManager.getInstance().getChestRandomizeChance();
            ForgeNetworkHandler.sendToPlayer(new S2CSyncConfigPacket(categories, chance, true), player);
        } catch (Exception e) {
            context.getSource().m_81352_(Component.m_237115_("commands.dynamicchestloot.config.player_only"));
        }
        return 1;
    }
}
