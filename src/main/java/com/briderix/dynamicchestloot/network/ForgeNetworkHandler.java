/*
 * Defines the mod's single network channel, registers six packet types on it and handles each of
 * them. Client requests and edits reach the server, are queued with enqueueWork, and are applied
 * only for a present sender that passes m_20310_(2). Each accepted request ends with
 * sendSyncToPlayer, which sends the full category list and chest randomize chance back to that
 * player. On the client, that sync packet either opens a new RandomChestsMainScreen or refreshes
 * one already shown. ForgeClientEvents and DclCommand send through the two public helpers at the
 * end.
 */
package com.briderix.dynamicchestloot.network;

import com.briderix.dynamicchestloot.client.gui.screen.RandomChestsMainScreen;
import com.briderix.dynamicchestloot.common.config.ConfigManager;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.network.packet.C2SReloadConfigPacket;
import com.briderix.dynamicchestloot.common.network.packet.C2SRenameCategoryPacket;
import com.briderix.dynamicchestloot.common.network.packet.C2SRequestConfigPacket;
import com.briderix.dynamicchestloot.common.network.packet.C2SUpdateCategoryPacket;
import com.briderix.dynamicchestloot.common.network.packet.C2SUpdateGlobalConfigPacket;
import com.briderix.dynamicchestloot.common.network.packet.S2CSyncConfigPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ForgeNetworkHandler {
    /**
     * Peers are accepted in both directions only when they report exactly "1", so changing this
     * string makes mismatched sides refuse the channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dynamicchestloot", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Discriminator counter: register() hands out ids 0 to 5 in call order, so both sides must
     * register the same types in the same order, and inserting a packet anywhere but the end
     * shifts the ids of every packet after it.
     */
    private static int packetId = 0;

    public static void register() {
        CHANNEL.registerMessage(packetId++, C2SRequestConfigPacket.class, C2SRequestConfigPacket::encode, C2SRequestConfigPacket::decode, ForgeNetworkHandler::handleRequestConfig);
        CHANNEL.registerMessage(packetId++, S2CSyncConfigPacket.class, S2CSyncConfigPacket::encode, S2CSyncConfigPacket::decode, ForgeNetworkHandler::handleSyncConfig);
        CHANNEL.registerMessage(packetId++, C2SUpdateCategoryPacket.class, C2SUpdateCategoryPacket::encode, C2SUpdateCategoryPacket::decode, ForgeNetworkHandler::handleUpdateCategory);
        CHANNEL.registerMessage(packetId++, C2SReloadConfigPacket.class, C2SReloadConfigPacket::encode, C2SReloadConfigPacket::decode, ForgeNetworkHandler::handleReloadConfig);
        CHANNEL.registerMessage(packetId++, C2SUpdateGlobalConfigPacket.class, C2SUpdateGlobalConfigPacket::encode, C2SUpdateGlobalConfigPacket::decode, ForgeNetworkHandler::handleUpdateGlobalConfig);
        CHANNEL.registerMessage(packetId++, C2SRenameCategoryPacket.class, C2SRenameCategoryPacket::encode, C2SRenameCategoryPacket::decode, ForgeNetworkHandler::handleRenameCategory);
    }

    private static void handleRequestConfig(C2SRequestConfigPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The sender check and the config work run later in the queued task, but
        // setPacketHandled(true) is called at once, so the packet counts as handled even when the
        // check later fails and nothing is sent back.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null && player.m_20310_(2)) {
                sendSyncToPlayer(player);
            }
        });
        ctx.setPacketHandled(true);
    }

    private static void handleSyncConfig(S2CSyncConfigPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The client-only method below is reached only from inside the queued task.
        ctx.enqueueWork(() -> handleClientSyncConfig(packet));
        ctx.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClientSyncConfig(S2CSyncConfigPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        // When the flag is set, a new screen is created with a null parent and filled before
        // m_91152_ shows it; DclCommand's config branch sets this flag, while sendSyncToPlayer
        // uses the two-argument constructor.
        if (packet.shouldOpenScreen()) {
            RandomChestsMainScreen screen = new RandomChestsMainScreen(null);
            screen.updateCategories(packet.getCategories(), packet.getChestRandomizeChance());
            mc.m_91152_(screen);
        } else if (mc.f_91080_ instanceof RandomChestsMainScreen screen) {
            screen.updateCategories(packet.getCategories(), packet.getChestRandomizeChance());
        }
    }

    private static void handleUpdateCategory(C2SUpdateCategoryPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null && player.m_20310_(2)) {
                // A delete uses only the carried category's name, while a save passes the whole
                // CategoryConfig to ConfigManager.
                if (packet.isDelete()) {
                    ConfigManager.getInstance().deleteCategory(packet.getCategory().getName());
                } else {
                    ConfigManager.getInstance().saveCategory(packet.getCategory());
                }
                // The resync goes only to the requesting player, so other clients with the screen
                // open keep their old copy until they send their own request.
                sendSyncToPlayer(player);
            }
        });
        ctx.setPacketHandled(true);
    }

    private static void handleUpdateGlobalConfig(C2SUpdateGlobalConfigPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null && player.m_20310_(2)) {
                ConfigManager.getInstance().setChestRandomizeChance(packet.getChestRandomizeChance());
                sendSyncToPlayer(player);
            }
        });
        ctx.setPacketHandled(true);
    }

    private static void handleRenameCategory(C2SRenameCategoryPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null && player.m_20310_(2)) {
                // Both names come straight from the packet, and this handler does nothing with
                // them beyond passing them to renameCategory.
                ConfigManager.getInstance().renameCategory(packet.getOldName(), packet.getNewName());
                sendSyncToPlayer(player);
            }
        });
        ctx.setPacketHandled(true);
    }

    private static void handleReloadConfig(C2SReloadConfigPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null && player.m_20310_(2)) {
                // Same reload as the dcl reload command, followed by a resync to the requester.
                ConfigManager.getInstance().loadAll();
                sendSyncToPlayer(player);
            }
        });
        ctx.setPacketHandled(true);
    }

    private static void sendSyncToPlayer(ServerPlayer player) {
        // Copying the values into a new list gives the packet its own list instead of the
        // manager's map view.
        List<CategoryConfig> categories = new ArrayList<>(ConfigManager.getInstance().getCategories().values());
        double chance = ConfigManager.getInstance().getChestRandomizeChance();
        CHANNEL.sendTo(new S2CSyncConfigPacket(categories, chance), player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }

    /**
     * ForgeClientEvents calls this on a key press or a pause-button click to ask the server for
     * the config.
     */
    public static void sendToServer(Object packet) {
        CHANNEL.sendToServer(packet);
    }

    /**
     * Unlike sendSyncToPlayer, this sends whatever packet the caller builds, which lets DclCommand
     * set the open-screen flag.
     */
    public static void sendToPlayer(Object packet, ServerPlayer player) {
        CHANNEL.sendTo(packet, player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }
}
