package dev.zendera.artificersalmanac.mechanic;

import dev.zendera.artificersalmanac.ArtificersAlmanac;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;

import net.minecraft.server.level.ServerPlayer;

/** Server-side spell casting helpers. */
public final class SpellCasting {
    private SpellCasting() {
    }

    /** Casts a spell immediately, skipping cast time; continuous spells are refused. Returns whether it fired. */
    public static boolean castInstant(ServerPlayer p, AbstractSpell spell, int level) {
        // Null, the none spell and disabled spells never fire.
        if (spell == null || spell == SpellRegistry.none() || !spell.isEnabled())
            return false;
        if (spell.getCastType() == CastType.CONTINUOUS)
            return false; // continuous spells can't be fired instantly
        try {
            MagicData data = MagicData.getPlayerMagicData(p);
            // onCast is called directly, so attemptInitiateCast is bypassed. The level is clamped
            // to at least 1.
            spell.onCast(p.m_9236_(), Math.max(1, level), p, CastSource.NONE, data);
            return true;
        } catch (RuntimeException ex) {
            ArtificersAlmanac.LOG.warn("Instant cast of {} failed", spell.getSpellId(), ex);
            return false;
        }
    }
}
