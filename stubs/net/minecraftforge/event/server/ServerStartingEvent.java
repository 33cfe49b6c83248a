// Stand-in for Forge's server starting event (posted once registries are filled).
package net.minecraftforge.event.server;

public class ServerStartingEvent {
}
