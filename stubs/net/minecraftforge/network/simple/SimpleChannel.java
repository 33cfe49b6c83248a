// Stand-in for Forge's simple channel as a loopback in one JVM: each message is encoded with its
// registered encoder, decoded with its decoder and handed to its handler, with the client's
// server-side player as sender for messages to the server.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2540;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    private record Message<M>(BiConsumer<M, class_2540> encoder, Function<class_2540, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        @SuppressWarnings("unchecked")
        void deliver(Object message, ServerPlayer sender) {
            class_2540 buf = new class_2540();
            encoder.accept((M) message, buf);
            M decoded = decoder.apply(buf);
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            handler.accept(decoded, () -> context);
        }
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, class_2540> encoder,
            Function<class_2540, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        // The index is ignored here, unlike Forge, which writes it as the message's discriminator.
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    private Message<?> message(Object message) {
        Message<?> registered = messages.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException("Unregistered message " + message.getClass());
        return registered;
    }

    public void sendToServer(Object message) {
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.connection != null && client.connection.player != null) {
            message(message).deliver(message, client.connection.player);
        }
    }

    public void sendTo(Object message, Connection connection, NetworkDirection direction) {
        Minecraft client = Minecraft.m_91087_();
        // A message for any other connection is dropped, where Forge would send it over that
        // connection.
        if (direction == NetworkDirection.PLAY_TO_CLIENT && client != null && client.connection == connection) {
            message(message).deliver(message, null);
        }
    }
}
