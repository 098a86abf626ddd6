// Stand-in for Minecraft, written for this project: the level as the client sees it; keeps the particles added to it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public final List<ParticleOptions> particles = new ArrayList<>();

    // Its clock starts at the server's time, as the time packet sent on joining sets it.
    public ClientLevel(ResourceKey<Level> dimension, long gameTime) {
        super(dimension, true, null);
        this.gameTime = gameTime;
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(particle);
    }
}
