// Stand-in for NeoForge 21.1: the config folder is config/ under the game folder the stand-in server is given.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public static Path gameDir = Path.of("run");

    public Path get() {
        return gameDir.resolve("config");
    }
}
