/*
 * Each client tick, while the player holds the manasteel pickaxe and is looking at a block,
 * scatters a few twinkle particles around the edge of a 3x3 square on the targeted face. The
 * handler bails out early if the tick phase isn't END, there is no level or player, the game is
 * paused, the player check fails, or the crosshair isn't on a block. Points are built in a
 * face-local (u, v) frame and handed to ClientFx.
 */
package dev.zendera.artificersalmanac.client;

import dev.zendera.artificersalmanac.client.fx.ClientFx;
import dev.zendera.artificersalmanac.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Holding the manasteel pickaxe enables area mining — show its 3x3 reach on whatever face you're
 * looking at, as sparse blue twinkles dotted along the area's perimeter.
 */
@Mod.EventBusSubscriber(modid = "artificers_almanac", value = Dist.CLIENT)
public final class AreaPreview {
    private AreaPreview() {
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.m_91104_() || mc.f_91074_.m_6144_()) {
            return;
        }
        if (!mc.f_91074_.m_21205_().m_150930_(ModItems.MANASTEEL_PICKAXE.get())) {
            return;
        }
        if (!(mc.f_91077_ instanceof BlockHitResult hit) || hit.m_6662_() != HitResult.Type.BLOCK) {
            return;
        }
        // Using level game time means both the skip and the draw follow the world clock.
        if (mc.f_91073_.m_46467_() % 2 != 0) {
            return; // a gentle every-other-tick flow, not a strobe
        }
        Direction face = hit.m_82434_();
        // The block centre pushed 0.52 along the face normal lands 0.02 past the face surface, so
        // dots sit just outside the block.
        Vec3 center = Vec3.m_82512_(hit.m_82425_()).m_82520_(
                face.m_122429_() * 0.52, face.m_122430_() * 0.52, face.m_122431_() * 0.52);
        // u and v are two unit axes perpendicular to the face normal; for an X face they are Z and
        // Y, for a Y face X and Z.
        Vec3 uAxis = face.m_122434_() == Direction.Axis.Y ? new Vec3(1, 0, 0)
                : face.m_122434_() == Direction.Axis.X ? new Vec3(0, 0, 1) : new Vec3(1, 0, 0);
        Vec3 vAxis = face.m_122434_() == Direction.Axis.Y ? new Vec3(0, 0, 1) : new Vec3(0, 1, 0);
        RandomSource random = mc.f_91073_.f_46441_;
        for (int i = 0; i < 6; i++) { // sparse dots along the 3x3 perimeter, one shared celestial tone
            // t spans [-1.5, 1.5), the full width of three blocks centred on the hit block.
            double t = random.m_188500_() * 3.0 - 1.5;
            double a, b;
            // One of four edges is picked: cases 0 and 1 fix v at -1.5 or 1.5, cases 2 and default
            // fix u. For example, case 0 with t = 0.4 gives (0.4, -1.5), on the lower edge.
            switch (random.m_188503_(4)) {
                case 0 -> { a = t; b = -1.5; }
                case 1 -> { a = t; b = 1.5; }
                case 2 -> { a = -1.5; b = t; }
                default -> { a = 1.5; b = t; }
            }
            Vec3 point = center.m_82549_(uAxis.m_82490_(a)).m_82549_(vAxis.m_82490_(b));
            ClientFx.twinkle(point.f_82479_, point.f_82480_, point.f_82481_, 0x5FEBFF, 0.07F, 8);
        }
    }
}
