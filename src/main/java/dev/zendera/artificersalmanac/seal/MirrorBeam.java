/*
 * Traces a beam one block at a time from a lens in a given direction, for at most 64 steps,
 * drawing particles in each block it enters. Arcane mirrors turn it through
 * ArcaneMirrorBlock.reflect, a seal block ends it and passes the firing player to the seal entity,
 * and a solid occluding block other than a seal barrier stops it.
 */
package dev.zendera.artificersalmanac.seal;

import dev.zendera.artificersalmanac.block.ArcaneMirrorBlock;
import dev.zendera.artificersalmanac.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/** Casts a beam that reflects off arcane mirrors and triggers mirror seals. */
public final class MirrorBeam {
    private static final int MAX_STEPS = 64;
    private static final DustParticleOptions BEAM =
            new DustParticleOptions(new Vector3f(0.55f, 0.85f, 1.0f), 1.2f);

    private MirrorBeam() {}

    public static void fire(ServerLevel level, BlockPos lens, Direction dir, Player player) {
        level.m_5594_(null, lens, SoundEvents.f_11736_, SoundSource.BLOCKS, 0.6f, 1.6f);
        BlockPos pos = lens;
        // The first step moves off the lens before reading a block, and each step a mirror turns
        // the beam still counts toward the 64.
        for (int i = 0; i < MAX_STEPS; i++) {
            pos = pos.m_121945_(dir);
            BlockState state = level.m_8055_(pos);
            level.m_8767_(BEAM, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    3, 0.15, 0.15, 0.15, 0.0);

            if (state.m_60713_(ModBlocks.ARCANE_MIRROR.get())) {
                dir = ArcaneMirrorBlock.reflect(state, dir);
                continue;
            }
            if (state.m_60734_() instanceof ArcaneSealBlock) {
                if (level.m_7702_(pos) instanceof ArcaneSealBlockEntity seal) seal.onBeam(player);
                return;
            }
            // Air and non-occluding blocks let the beam through, and seal barriers do as well.
            if (!state.m_60795_() && state.m_60838_(level, pos)
                    && !state.m_60713_(ModBlocks.SEAL_BARRIER.get()) && state.m_60815_()) return;
        }
    }
}
