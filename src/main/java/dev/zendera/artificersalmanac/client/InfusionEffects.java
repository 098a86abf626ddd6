package dev.zendera.artificersalmanac.client;

import dev.zendera.artificersalmanac.client.fx.ClientFx;
import dev.zendera.artificersalmanac.client.fx.FxPlayer;
import dev.zendera.artificersalmanac.infusion.Infusion;
import dev.zendera.artificersalmanac.infusion.InfusionData;
import dev.zendera.artificersalmanac.infusion.InfusionText;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side particles around players holding an infused staff: a drifting
 * mote near the staff hand while it holds a charge, and orbiting rings from
 * resonance 3 up. Invisible players, players beyond 48 blocks and the local
 * player in first person are skipped.
 */
@Mod.EventBusSubscriber(modid = "artificers_almanac", value = Dist.CLIENT)
public final class InfusionEffects {

    private InfusionEffects() {}

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent e) {
        // Only the END phase runs, so this fires once per client tick.
        if (e.phase != TickEvent.Phase.END) return;
        // FxPlayer ticks before the level and pause checks, so it advances even with no level
        // loaded or while paused.
        FxPlayer.tick();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.m_91104_()) return;

        for (Player p : mc.f_91073_.m_6907_()) {
            if (p.m_20145_()) continue;
            // Squared distance against 48² = 2304 avoids a square root.
            if (p.m_20280_(mc.f_91074_) > 48 * 48) continue;
            // Skip the local player in first person.
            if (p == mc.f_91074_ && mc.f_91066_.m_92176_() == CameraType.FIRST_PERSON) continue;

            ItemStack staff = p.m_21205_();
            if (Infusion.kind(staff) != Infusion.Kind.STAFF) continue;
            InfusionData d = Infusion.get(staff);
            int res = Infusion.resonance(staff);
            // Skip staffs that show neither effect: no charge and resonance below 3.
            if (d.charge() <= 0 && res < 3) continue;

            int rgb = InfusionText.aspectColour(d);
            // Game time drives both cadences and the ring rotation.
            long t = mc.f_91073_.m_46467_();

            // While charged: one slowly rising mote near the staff hand every third tick.
            if (d.charge() > 0 && (t % 3) == 0) {
                double yaw = Math.toRadians(p.f_20883_);
                Vec3 right = new Vec3(-Math.cos(yaw), 0, -Math.sin(yaw)); // toward the right hand
                Vec3 fwd = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
                // The mote anchor is 0.38 to the right, 0.25 forward and 1.75 up from the feet,
                // using body yaw.
                Vec3 head = p.m_20182_().m_82549_(right.m_82490_(0.38)).m_82549_(fwd.m_82490_(0.25)).m_82520_(0, 1.75, 0);
                RandomSource r = p.m_217043_();
                ClientFx.glow(head.f_82479_ + (r.m_188500_() - 0.5) * 0.25,
                        head.f_82480_ + (r.m_188500_() - 0.5) * 0.25,
                        head.f_82481_ + (r.m_188500_() - 0.5) * 0.25,
                        rgb, 0.08f + r.m_188501_() * 0.05f, 14, 0, 0.01, 0);
            }

            // Resonance 3 and up: one ring per level above 2, three particles each,
            // alternating direction.
            if (res >= 3 && (t % 4) == 0) {
                // Resonance 3 gives one ring, resonance 5 gives three.
                int rings = res - 2;
                for (int ring = 0; ring < rings; ring++) {
                    double radius = 0.75 + ring * 0.2;
                    double h = 0.35 + ring * 0.55;
                    // Each further ring sits 0.2 wider and 0.55 higher and turns 0.02 faster per
                    // tick; odd rings turn the other way.
                    double turn = t * (0.06 + ring * 0.02) * (ring % 2 == 0 ? 1 : -1);
                    for (int i = 0; i < 3; i++) {
                        // Three points 120° apart; each twinkle trails its particle by 0.5
                        // radians.
                        double a = turn + i * Math.PI * 2 / 3;
                        mc.f_91073_.m_7106_(ParticleTypes.f_123809_,
                                p.m_20185_() + Math.cos(a) * radius, p.m_20186_() + h,
                                p.m_20189_() + Math.sin(a) * radius, 0, 0, 0);
                        ClientFx.twinkle(p.m_20185_() + Math.cos(a + 0.5) * radius, p.m_20186_() + h,
                                p.m_20189_() + Math.sin(a + 0.5) * radius, rgb, 0.08f, 12);
                    }
                }
            }
        }
    }
}
