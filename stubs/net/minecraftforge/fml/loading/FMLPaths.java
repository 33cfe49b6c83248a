// Stand-in for Forge's game paths: the game folder is set at launch.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    private Path path;

    public Path get() { return path; }

    public void set(Path path) { this.path = path; }
}
