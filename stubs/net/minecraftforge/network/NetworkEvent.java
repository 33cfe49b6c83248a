// Stand-in for Forge's network event context: the sending player on the server side (null on
// the client). Work for the server runs at once; work for the client waits for its next frame.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        public ServerPlayer getSender() { return sender; }

        public void enqueueWork(Runnable work) {
            if (sender == null) Minecraft.m_91087_().execute(work);
            else work.run();
        }

        public void setPacketHandled(boolean handled) { }
    }
}
