// Stand-in for Forge's loader: a game started by the host is a production launch.
package net.minecraftforge.fml.loading;

public class FMLLoader {
    public static boolean isProduction() { return true; }
}
