// Stand-in for Forge, written for this project: picks the players a server packet goes to.
package net.minecraftforge.network;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((s, p) -> Stream.of(p));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((s, v) -> s.m_6846_().m_11314_().stream());
    /**
     * Any player in the entity's dimension counts as tracking it here, with no view-distance
     * check, whereas Forge sends only to players whose loaded chunks track the entity.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>((s, e) -> inLevel(s, e.m_9236_()).filter(p -> p != e));
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>((s, e) -> inLevel(s, e.m_9236_()));
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>((s, t) -> inLevel(s, t.dim)
            .filter(p -> p != t.excluded && p.m_20275_(t.x, t.y, t.z) <= t.r2 * t.r2));
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>((s, d) -> inLevel(s, d));

    private final BiFunction<MinecraftServer, T, Stream<ServerPlayer>> players;

    private PacketDistributor(BiFunction<MinecraftServer, T, Stream<ServerPlayer>> players) { this.players = players; }

    private static Stream<ServerPlayer> inLevel(MinecraftServer s, Level level) { return inLevel(s, level.m_46472_()); }

    private static Stream<ServerPlayer> inLevel(MinecraftServer s, ResourceKey<Level> dim) {
        return s.m_6846_().m_11314_().stream().filter(p -> p.m_9236_().m_46472_() == dim);
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> {
            MinecraftServer s = ServerLifecycleHooks.getCurrentServer();
            return s == null ? List.of() : players.apply(s, input.get()).toList();
        });
    }

    public PacketTarget noArg() { return with(() -> null); }

    public record PacketTarget(Supplier<List<ServerPlayer>> players) {}

    public record TargetPoint(ServerPlayer excluded, double x, double y, double z, double r2, ResourceKey<Level> dim) {}
}
