// Stand-in for Forge, written for this project: game and config folders, under -Dstandin.gamedir (default: a temp folder).
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String sub;

    FMLPaths(String sub) { this.sub = sub; }

    public Path get() {
        Path game = Path.of(System.getProperty("standin.gamedir", System.getProperty("java.io.tmpdir") + "/standin-game"));
        Path p = sub.isEmpty() ? game : game.resolve(sub);
        try {
            return Files.createDirectories(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
