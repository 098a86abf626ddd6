// Stand-in for Minecraft, written for this project: a level on the server: adds entities (posting EntityJoinLevelEvent), ticks them, lists its players, sends particles (plainly).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * Adds entities and ticks them from a copy, pruning any that were removed. m_8767_ sends no
 * particle packets. It returns the count of all players in the level, where Minecraft counts only
 * the players it actually sent particles to.
 */
public class ServerLevel extends Level {
    private final StructureManager structureManager = new StructureManager();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, server);
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) return false;
        entity.setLevel(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    @Override
    public void tick() {
        super.tick();
        for (Entity e : List.copyOf(entities)) {
            if (e.isRemoved()) entities.remove(e);
            else e.tick();
        }
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public List<ServerPlayer> players() { return m_6907_(); }

    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return m_6907_().size();
    }

    public StructureManager m_215010_() { return structureManager; }
}
