// Stand-in for Minecraft, written for this project: an immutable block + property values; forwards use/remove/neighbour calls to its block.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block m_60734_() { return owner; }

    public boolean m_60713_(Block block) { return owner == block; }

    /**
     * Only this one block counts as air here, while in Minecraft the cave air and void air blocks
     * report air too.
     */
    public boolean m_60795_() { return owner == Blocks.f_50016_; }

    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }

    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return owner.f_49792_.state(next);
    }

    /** The next value of the property, wrapping round. */
    public <T extends Comparable<T>> BlockState m_61122_(Property<T> property) {
        List<T> all = property.getPossibleValues();
        return m_61124_(property, all.get((all.indexOf(m_61143_(property)) + 1) % all.size()));
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return owner.m_5940_(this, level, pos, CollisionContext.empty()); }

    public float m_60800_(BlockGetter level, BlockPos pos) { return owner.properties.destroyTime; }

    public boolean m_60815_() { return owner.properties.canOcclude; }

    public boolean m_60804_(BlockGetter level, BlockPos pos) { return m_60815_() && getShape(level, pos).equals(Shapes.block()); }

    public boolean m_60838_(BlockGetter level, BlockPos pos) { return owner.properties.hasCollision && getShape(level, pos).equals(Shapes.block()); }

    public MenuProvider m_60750_(Level level, BlockPos pos) { return owner.m_7246_(this, level, pos); }

    public InteractionResult use(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moving) { owner.m_6810_(this, level, pos, newState, moving); }

    public void neighborChanged(Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {
        owner.m_6861_(this, level, pos, from, fromPos, moving);
    }

    public int getSignal(BlockGetter level, BlockPos pos, Direction dir) { return owner.getSignal(this, level, pos, dir); }

    /**
     * The values print as a map in braces, {name=value, ...}, while Minecraft prints them in
     * square brackets joined by commas.
     */
    @Override public String toString() { return owner + (values.isEmpty() ? "" : values.toString()); }
}
