package dev.zendera.artificersalmanac.glyph;

import com.mojang.authlib.GameProfile;

import dev.zendera.artificersalmanac.mechanic.SpellCasting;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;

/** Casts a rune glyph's spell from a fake player perched above the rune. */
public final class GlyphCaster {
    /**
     * The UUID is derived from a fixed name, so every glyph casts through the same fake player
     * profile.
     */
    private static final GameProfile PROFILE = new GameProfile(
            UUID.nameUUIDFromBytes("artificers_almanac:glyph".getBytes()), "[Glyph]");

    private GlyphCaster() {
    }

    /**
     * Cast the glyph's spell at {@code target}.
     *
     * <p>The fake player stands above the rune and, when there is a target,
     * faces its eyes.
     *
     * @return whether the spell resolved
     */
    public static boolean cast(ServerLevel level, GlyphBlockEntity glyph, LivingEntity target) {
        AbstractSpell spell = SpellRegistry.getSpell(glyph.spell());
        if (spell == SpellRegistry.none()) {
            return false;
        }
        FakePlayer caster = FakePlayerFactory.get(level, PROFILE);
        // Block centre raised 0.3, which puts the caster just above the rune.
        Vec3 from = Vec3.m_82512_(glyph.m_58899_()).m_82520_(0, 0.3, 0);
        caster.m_6027_(from.f_82479_, from.f_82480_, from.f_82481_);
        // With no target the caster keeps whatever facing it last had.
        if (target != null) {
            Vec3 d = target.m_146892_().m_82546_(caster.m_146892_());
            double flat = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
            // atan2 measures from +X, while yaw 0 faces +Z, hence the -90. A target due +Z gives
            // atan2 = 90, so yaw 0.
            caster.m_146922_((float) (Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90));
            // Negated because a target above the caster needs a negative pitch.
            caster.m_146926_((float) -Math.toDegrees(Math.atan2(d.f_82480_, flat)));
            // Head yaw follows body yaw so the cast aims the same way.
            caster.m_5616_(caster.m_146908_());
        }
        return SpellCasting.castInstant(caster, spell, glyph.level());
    }
}
