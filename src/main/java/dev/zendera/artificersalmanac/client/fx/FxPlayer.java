/*
 * Turns effect payloads into particle patterns through ClientFx. The payload's kind string picks
 * the pattern, and a, b and c are shape parameters whose meaning differs per kind. play draws
 * every kind at once except stream, which it records in the shared STREAMS list with the current
 * game time. tick must then run once per client tick to move each stream's head along an arc, fire
 * its landing effect and drop it.
 */
package dev.zendera.artificersalmanac.client.fx;

import dev.zendera.artificersalmanac.fx.Fx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.RandomSource;

/**
 * Client-side playback for {@link Fx.Payload}s. Most shapes fire once; streams
 * are carried across ticks and animated over the following ticks.
 */
public final class FxPlayer {
    /** A stream in flight: origin, travel vector, colour and start tick. */
    private record Stream(double x, double y, double z,
            double dx, double dy, double dz, int rgb, long start) {}

    /**
     * Shared between play, which appends entries, and tick, which animates them and removes them
     * through an iterator.
     */
    private static final List<Stream> STREAMS = new ArrayList<>();

    /** Stream travel, in ticks. */
    private static final int STREAM_TICKS = 24;

    private FxPlayer() {}

    /** The stream's point at t ∈ [0,1]: linear along the ray plus its arc lift. */
    private static double[] arc(Stream s, double t) {
        // The lift is 0 at both ends and peaks at 0.8 blocks at t = 0.5; for example, dx = 4 and
        // dy = 0 at t = 0.5 give x + 2 and y + 0.8.
        double lift = 0.8 * Math.sin(Math.PI * t);
        return new double[]{s.x() + s.dx() * t, s.y() + s.dy() * t + lift, s.z() + s.dz() * t};
    }

    public static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || STREAMS.isEmpty()) {
            if (mc.f_91073_ == null) STREAMS.clear();
            return;
        }
        long now = mc.f_91073_.m_46467_();
        Iterator<Stream> it = STREAMS.iterator();
        while (it.hasNext()) {
            Stream s = it.next();
            double age = now - s.start();
            // Entries are kept six ticks past arrival; for ages 25 to 30, t is clamped to 1, so
            // glows keep marking the landing point until the entry is removed.
            if (age > STREAM_TICKS + 6) {
                it.remove();
                continue;
            }
            // Three points along the arc per tick, at the stream's current head.
            for (int k = 0; k < 3; k++) {
                // Offsets of 0, 1/3 and 2/3 of a tick fill the gap between ticks: at age 6 they
                // give t = 0.25, about 0.264 and about 0.278.
                double t = Math.min(1.0, (age + k / 3.0) / STREAM_TICKS);
                double[] p = arc(s, t);
                ClientFx.glow(p[0], p[1], p[2], s.rgb(), 0.16f, 16, 0, 0, 0);
                if (k == 0) {
                    ClientFx.twinkle(p[0] + (mc.f_91073_.f_46441_.m_188500_() - 0.5) * 0.2,
                            p[1], p[2] + (mc.f_91073_.f_46441_.m_188500_() - 0.5) * 0.2, s.rgb(), 0.1f, 10);
                }
            }
            // The landing burst fires only on the tick where age is exactly 24; if no tick call
            // falls on that game time, the stream never gets one.
            if (age == STREAM_TICKS) {
                double[] end = arc(s, 1.0);
                // Landing spark.
                for (int i = 0; i < 10; i++) {
                    double a = i * Math.PI / 5;
                    ClientFx.spark(end[0], end[1], end[2], s.rgb(), 0.08f, 10,
                            Math.cos(a) * 0.08, 0.05, Math.sin(a) * 0.08);
                }
                ClientFx.star(end[0], end[1], end[2], s.rgb(), 0.5f, 14);
            }
        }
    }

    public static void play(Fx.Payload p) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        RandomSource r = mc.f_91073_.f_46441_;
        double x = p.x(), y = p.y(), z = p.z();
        int c = p.rgb();
        // Only ring and pillar read this flag; every other kind emits the same counts either way
        // and relies on ClientFx for the fallback.
        boolean hq = ClientFx.lodestone();

        switch (p.kind()) {
            case "burst" -> {
                // The spark count grows with a: a = 1 gives 20 and a = 0.5 gives 13. a also scales
                // particle size, while b scales speed.
                int n = 6 + (int) (p.a() * 14);
                for (int i = 0; i < n; i++) {
                    double yaw = r.m_188500_() * Math.PI * 2;
                    // Taking acos of a uniform value in -1..1 spreads directions evenly over the
                    // sphere instead of bunching them at the poles.
                    double pitch = Math.acos(r.m_188500_() * 2 - 1);
                    double s = p.b() * (0.6 + r.m_188500_() * 0.6);
                    double dx = Math.sin(pitch) * Math.cos(yaw);
                    double dy = Math.cos(pitch);
                    double dz = Math.sin(pitch) * Math.sin(yaw);
                    ClientFx.spark(x, y, z, c, 0.12f * p.a(), 12 + r.m_188503_(8), dx * s, dy * s, dz * s);
                    if (i % 3 == 0) ClientFx.glow(x + dx * 0.3, y + dy * 0.3, z + dz * 0.3, c,
                            0.25f * p.a(), 20, dx * s * 0.4, dy * s * 0.4, dz * s * 0.4);
                }
                ClientFx.star(x, y, z, c, 0.6f * p.a(), 14);
            }
            case "ring" -> {
                double radius = p.a();
                // Uses ten points per block of radius with a minimum of 12, so radius 3 gives 30;
                // b rotates the starting angle.
                int n = Math.max(12, (int) (radius * 10));
                for (int i = 0; i < n; i++) {
                    double a = p.b() + i * Math.PI * 2 / n;
                    ClientFx.glow(x + Math.cos(a) * radius, y, z + Math.sin(a) * radius, c, 0.18f, 14, 0, 0.01, 0);
                    if (hq && i % 4 == 0)
                        ClientFx.twinkle(x + Math.cos(a) * radius, y + 0.05, z + Math.sin(a) * radius, c, 0.12f, 10);
                }
            }
            case "pillar" -> {
                for (int i = 0; i < (hq ? 6 : 4); i++) {
                    double h = r.m_188500_() * p.a();
                    ClientFx.glow(x + (r.m_188500_() - 0.5) * 0.3, y + h, z + (r.m_188500_() - 0.5) * 0.3, c, 0.35f, 30, 0, 0.03, 0);
                }
                ClientFx.star(x, y + r.m_188500_() * p.a(), z, c, 0.2f, 20);
            }
            case "implode" -> {
                // Sparks start on a sphere of radius a and move toward the centre at a/14 per
                // tick, so in a straight line they would reach it in 14 ticks; b is the shake
                // strength.
                for (int i = 0; i < 70; i++) {
                    double yaw = r.m_188500_() * Math.PI * 2;
                    double pitch = Math.acos(r.m_188500_() * 2 - 1);
                    double dx = Math.sin(pitch) * Math.cos(yaw);
                    double dy = Math.cos(pitch);
                    double dz = Math.sin(pitch) * Math.sin(yaw);
                    double rad = p.a();
                    ClientFx.spark(x + dx * rad, y + dy * rad, z + dz * rad, c, 0.15f, 16,
                            -dx * rad / 14, -dy * rad / 14, -dz * rad / 14);
                }
                ClientFx.star(x, y, z, c, 1.4f, 24);
                ClientFx.shake(p.b(), 20);
            }
            case "shockwave" -> {
                ClientFx.blastwave(x, y + 0.05, z, c, p.a());
                // The glow ring starts at radius 0.5 and spreads outward at a/14 per tick; every
                // second point also spawns a faster spark at a/10.
                int n = 48;
                for (int i = 0; i < n; i++) {
                    double a = i * Math.PI * 2 / n;
                    ClientFx.glow(x + Math.cos(a) * 0.5, y + 0.15, z + Math.sin(a) * 0.5, c, 0.3f, 18,
                            Math.cos(a) * p.a() / 14, 0.01, Math.sin(a) * p.a() / 14);
                    if (i % 2 == 0)
                        ClientFx.spark(x, y + 0.2, z, c, 0.1f, 12, Math.cos(a) * p.a() / 10, 0.02, Math.sin(a) * p.a() / 10);
                }
                if (p.b() > 0) ClientFx.shake(p.b(), 14);
            }
            case "confetti" -> {
                // The colour cycles by index through the payload colour, a fixed gold and white;
                // points spread over a square of side a at heights from 0 to 1.5.
                int[] colours = {c, 0xE3B341, 0xFFFFFF};
                for (int i = 0; i < 70; i++) {
                    int col = colours[i % 3];
                    double ox = (r.m_188500_() - 0.5) * p.a();
                    double oz = (r.m_188500_() - 0.5) * p.a();
                    ClientFx.twinkle(x + ox, y + r.m_188500_() * 1.5, z + oz, col, 0.15f, 30 + r.m_188503_(20));
                    if (i % 4 == 0) ClientFx.spark(x, y, z, col, 0.1f, 20, ox * 0.1, 0.15 + r.m_188500_() * 0.1, oz * 0.1);
                }
            }
            case "vignette" -> Vignette.flash(c, p.a());
            case "spiral" -> {
                double t = mc.f_91073_.m_46467_() * 0.15;
                // Three arms climbing the column, phased by game time so
                // successive calls advance the spiral.
                for (int i = 0; i < 3; i++) {
                    double a = t + i * Math.PI * 2 / 3;
                    // Each arm's height fraction wraps every 25 ticks (1 / 0.04), and the arms sit
                    // a third of a cycle apart; b is the column height and a its radius.
                    double h = ((mc.f_91073_.m_46467_() * 0.04 + i / 3.0) % 1.0) * p.b();
                    ClientFx.glow(x + Math.cos(a) * p.a(), y + h, z + Math.sin(a) * p.a(), c, 0.16f, 16, 0, 0.01, 0);
                }
            }
            case "dome" -> {
                // Wireframe half-dome: eight meridian arcs, flattened in height.
                for (int k = 0; k < 8; k++) {
                    double a = p.b() + k * Math.PI / 4;
                    for (int j = 1; j < 9; j++) {
                        // Latitudes run from 10° to 80° in 10° steps, leaving out the rim and the
                        // apex; height is squashed to 0.6 of the radius a.
                        double lat = (j * Math.PI / 2) / 9;
                        ClientFx.glow(x + Math.cos(a) * Math.cos(lat) * p.a(),
                                y + Math.sin(lat) * p.a() * 0.6,
                                z + Math.sin(a) * Math.cos(lat) * p.a(), c, 0.2f, 14, 0, 0, 0);
                    }
                }
            }
            case "rise" -> {
                for (int i = 0; i < 24; i++) {
                    double a = i * Math.PI * 2 / 24;
                    ClientFx.glow(x + Math.cos(a) * p.a(), y, z + Math.sin(a) * p.a(), c,
                            0.22f, 26, 0, p.b() / 26f, 0);
                    if (i % 3 == 0)
                        ClientFx.twinkle(x + Math.cos(a) * p.a(), y + r.m_188500_() * p.b(),
                                z + Math.sin(a) * p.a(), c, 0.12f, 18);
                }
            }
            case "hex" -> {
                // Two wireframe hexagons at heights 0.7 and 1.4, four points per
                // side. When centred on the local player, the part in front of
                // the player's facing is left out so it doesn't cover the view.
                LocalPlayer me = mc.f_91074_;
                // A squared horizontal distance below 0.25 means within half a block of the
                // player; it is measured at the player's own height, so y is ignored.
                boolean self = me != null
                        && me.m_20275_(x, me.m_20186_(), z) < 0.25;
                double look = me == null ? 0.0 : Math.toRadians(me.m_146908_() + 90);
                for (double h : new double[]{0.7, 1.4}) {
                    for (int side = 0; side < 6; side++) {
                        double a0 = side * Math.PI / 3, a1 = a0 + Math.PI / 3;
                        // k runs from 0 to 3, so each side includes its start corner but not its
                        // end, which the next side supplies: 6 sides × 4 points × 2 heights gives
                        // at most 48 points, scaled by radius a.
                        for (int k = 0; k < 4; k++) {
                            double t = k / 4.0;
                            double px = Math.cos(a0) * (1 - t) + Math.cos(a1) * t;
                            double pz = Math.sin(a0) * (1 - t) + Math.sin(a1) * t;
                            double ang = Math.atan2(pz, px);
                            // atan2 of the sine and cosine wraps the difference into -π..π, so
                            // points within 60° on either side of the look angle are skipped,
                            // leaving a 120° gap.
                            if (self && Math.abs(Math.atan2(Math.sin(ang - look), Math.cos(ang - look))) < Math.PI / 3)
                                continue;
                            ClientFx.glow(x + px * p.a(), y + h, z + pz * p.a(), c, 0.14f, 10, 0, 0, 0);
                        }
                    }
                }
            }
            case "stream" -> {
                // a, b and c become the travel vector, and the current game time becomes the start
                // that tick uses to compute age.
                if (mc.f_91073_ != null) STREAMS.add(
                        new Stream(x, y, z, p.a(), p.b(), p.c(), c, mc.f_91073_.m_46467_()));
            }
            default -> { /* unknown kind: ignore */ }
        }
    }
}
