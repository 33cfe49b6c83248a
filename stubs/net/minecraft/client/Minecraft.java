// Stand-in for the Minecraft client under its Mojang name: the same object as class_310, with the
// current screen and player under their Mojang names, the connection to the integrated server,
// Forge's screen-init event posted after a screen is initialised, and the work queued for the
// client's main thread, run when a frame passes.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.network.Connection;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft extends class_310 {
    public class_437 f_91080_;
    public class_1657 f_91074_;
    public Connection connection;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public Minecraft(File gameDirectory, int width, int height) {
        super(gameDirectory, width, height);
    }

    public static Minecraft m_91087_() { return (Minecraft) class_310.method_1551(); }

    /** Joins the level as the given player over the given connection. */
    public void join(class_1657 player, Connection connection) {
        this.f_91074_ = player;
        this.field_1724 = player;
        this.connection = connection;
        this.field_1687 = new net.minecraft.class_1937(true);
    }

    /** Queues work for the client's main thread. */
    public void execute(Runnable task) { tasks.add(task); }

    /** Lets a frame pass: runs the queued work, and what that work queues in turn. */
    public void runTick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public void m_91152_(class_437 screen) { method_1507(screen); }

    @Override public void method_1507(class_437 screen) {
        f_91080_ = screen;
        super.method_1507(screen);
        if (screen != null && f_91080_ == screen) MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen));
    }
}
