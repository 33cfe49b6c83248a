// Stand-in for Forge's tick events.
package net.minecraftforge.event;

/**
 * Holds only a phase; Forge's tick events also carry type and side.
 */
public class TickEvent {
    public final Phase phase;

    protected TickEvent(Phase phase) { this.phase = phase; }

    public enum Phase {
        START, END
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) { super(phase); }
    }
}
