// Stand-in for Forge, written for this project: the side this run plays (a single-player game: CLIENT unless -Dstandin.dist=DEDICATED_SERVER).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.valueOf(System.getProperty("standin.dist", "CLIENT"));
}
