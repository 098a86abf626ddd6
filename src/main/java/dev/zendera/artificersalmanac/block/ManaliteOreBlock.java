/*
 * An ore block that drops experience from the given provider and spawns client-side dust
 * particles. On one display tick in five it picks a random direction and spawns a single
 * stationary dust particle just outside that face. If the neighbouring block covers the face,
 * nothing spawns.
 */
package dev.zendera.artificersalmanac.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/** Manalite ore: now and then sheds a blue dust spark from a face that is not covered. */
public class ManaliteOreBlock extends DropExperienceBlock {
    /**
     * Light-blue dust colour, as red, green and blue from 0 to 1, at 0.7 of normal size.
     */
    private static final DustParticleOptions SPARK = new DustParticleOptions(new Vector3f(0.45f, 0.8f, 1f), 0.7f);

    /**
     * The constructor takes the experience provider first but passes it to the parent after the
     * properties.
     */
    public ManaliteOreBlock(IntProvider xp, BlockBehaviour.Properties props) { super(props, xp); }

    @Override public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (random.m_188503_(5) != 0) return;
        Direction face = Direction.m_235672_(random);
        BlockPos adj = pos.m_121945_(face);
        if (level.m_8055_(adj).m_60804_(level, adj)) return;
        // The face's own axis is pushed 0.55 from the centre, 0.05 past the surface, and the two
        // other axes get random jitter of up to 0.5 either way. For the up face that gives y plus
        // 1.05, with x and z anywhere across the top.
        double dx = pos.m_123341_() + 0.5 + face.m_122429_() * 0.55 + (face.m_122429_() == 0 ? random.m_188500_() - 0.5 : 0);
        double dy = pos.m_123342_() + 0.5 + face.m_122430_() * 0.55 + (face.m_122430_() == 0 ? random.m_188500_() - 0.5 : 0);
        double dz = pos.m_123343_() + 0.5 + face.m_122431_() * 0.55 + (face.m_122431_() == 0 ? random.m_188500_() - 0.5 : 0);
        level.m_7106_(SPARK, dx, dy, dz, 0, 0, 0);
    }
}
