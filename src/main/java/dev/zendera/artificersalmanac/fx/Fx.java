package dev.zendera.artificersalmanac.fx;

import dev.zendera.artificersalmanac.port.ByteBufCodecs;
import dev.zendera.artificersalmanac.port.CustomPacketPayload;
import dev.zendera.artificersalmanac.port.PacketDistributor;
import dev.zendera.artificersalmanac.port.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Server-side sender for visual effects: the client renders each effect from a small descriptor
 * (kind, position, color and kind-specific parameters).
 */
public final class Fx {
    private Fx() {}

    public record Payload(String kind, double x, double y, double z, int rgb, float a, float b, float c)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Payload> TYPE =
                new CustomPacketPayload.Type<>(new ResourceLocation("artificers_almanac", "fx"));
        public static final StreamCodec<ByteBuf, Payload> CODEC = new StreamCodec<>() {
            @Override public Payload decode(ByteBuf buf) {
                // Fields must be read in exactly the order encode writes them: string, three
                // doubles, int, three floats.
                return new Payload(ByteBufCodecs.STRING_UTF8.decode(buf), buf.readDouble(), buf.readDouble(),
                        buf.readDouble(), buf.readInt(), buf.readFloat(), buf.readFloat(), buf.readFloat());
            }
            @Override public void encode(ByteBuf buf, Payload p) {
                ByteBufCodecs.STRING_UTF8.encode(buf, p.kind());
                buf.writeDouble(p.x()); buf.writeDouble(p.y()); buf.writeDouble(p.z());
                buf.writeInt(p.rgb()); buf.writeFloat(p.a()); buf.writeFloat(p.b()); buf.writeFloat(p.c());
            }
        };
        @Override public Type<Payload> type() { return TYPE; }
    }

    /** Pack an RGB color vector into the wire format the client renderer expects. */
    public static int rgb(Vector3f c) {
        // Each component must lie in 0..1, because nothing is clamped. For example, (1, 0.5, 0)
        // packs to 0xFF7F00, since 0.5 * 255 = 127.5 truncates to 127.
        return ((int) (c.x() * 255) << 16) | ((int) (c.y() * 255) << 8) | (int) (c.z() * 255);
    }

    /** Send one effect to players near a point. a/b are kind-specific. */
    public static void send(ServerLevel level, String kind, Vec3 at, int rgb, float a, float b) {
        // Default reach is 64 blocks around the point.
        send(level, kind, at, rgb, a, b, 64);
    }

    public static void send(ServerLevel level, String kind, Vec3 at, int rgb, float a, float b, double range) {
        // A null exception skips no one. c is always 0 for these effects.
        PacketDistributor.sendToPlayersNear(level, null, at.f_82479_, at.f_82480_, at.f_82481_, range,
                new Payload(kind, at.f_82479_, at.f_82480_, at.f_82481_, rgb, a, b, 0));
    }

    /** Send an effect to nearby players, skipping one. */
    public static void sendExcept(ServerLevel level, ServerPlayer except, String kind, Vec3 at, int rgb, float a,
                                  float b, double range) {
        PacketDistributor.sendToPlayersNear(level, except, at.f_82479_, at.f_82480_, at.f_82481_, range,
                new Payload(kind, at.f_82479_, at.f_82480_, at.f_82481_, rgb, a, b, 0));
    }

    /** A beam from one point to another: sends the start point and the offset to the end as a/b/c. */
    public static void stream(ServerLevel level, Vec3 from, Vec3 to, int rgb) {
        // d is the end minus the start, and the client recovers the end by adding it back. It
        // travels as floats, so long beams lose some precision.
        Vec3 d = to.m_82546_(from);
        // Reach is a fixed 48 blocks, measured from the start point only.
        PacketDistributor.sendToPlayersNear(level, null, from.f_82479_, from.f_82480_, from.f_82481_, 48,
                new Payload("stream", from.f_82479_, from.f_82480_, from.f_82481_, rgb, (float) d.f_82479_,
                        (float) d.f_82480_, (float) d.f_82481_));
    }

    /** Convenience: send one effect to a single player, anchored at their position. */
    public static void sendTo(ServerPlayer p, String kind, int rgb, float a) {
        // Reaches only this player, with no range check. b and c are always 0.
        PacketDistributor.sendToPlayer(p, new Payload(kind, p.m_20185_(), p.m_20186_(), p.m_20189_(), rgb, a, 0, 0));
    }
}
