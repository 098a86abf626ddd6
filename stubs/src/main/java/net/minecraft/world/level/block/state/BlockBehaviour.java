// Stand-in for Minecraft, written for this project: the overridable block behaviour and the block properties builder.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    public final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.block(); }

    public boolean m_6104_(BlockState state, BlockState adjacent, Direction dir) { return false; }

    /**
     * Unlike Minecraft, which lets skylight through when the state's shape is not a full block and
     * it holds no fluid, this stub tests only canOcclude.
     */
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) { return !state.m_60815_(); }

    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) { return state.m_60838_(level, pos) ? 0.2f : 1.0f; }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) { return null; }

    /** Runs when the block at pos is replaced; drops the block entity when the block itself changes. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (state.hasBlockEntity() && !state.m_60713_(newState.m_60734_())) level.removeBlockEntity(pos);
    }

    public void m_6861_(BlockState state, Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {
    }

    public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction dir) { return 0; }

    public static class Properties {
        /**
         * mapColor and soundType start as null in this stub, while Minecraft's properties default
         * to no map colour and the stone sound.
         */
        public MapColor mapColor;
        public float destroyTime, explosionResistance;
        public SoundType soundType;
        public boolean canOcclude = true, hasCollision = true, requiresCorrectToolForDrops, noLootTable;
        public PushReaction pushReaction = PushReaction.NORMAL;
        public ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_284180_(MapColor color) { mapColor = color; return this; }

        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties m_60918_(SoundType sound) { soundType = sound; return this; }

        public Properties m_60955_() { canOcclude = false; return this; }

        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }

        public Properties m_60999_() { requiresCorrectToolForDrops = true; return this; }

        public Properties m_222994_() { noLootTable = true; return this; }

        public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }

        public Properties m_278166_(PushReaction reaction) { pushReaction = reaction; return this; }
    }
}
