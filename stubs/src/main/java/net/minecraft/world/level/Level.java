// Stand-in for Minecraft, written for this project: a world holding block states, block entities (ticked on tick()) and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level implements BlockGetter {
    public final boolean f_46443_, isClientSide;
    public final RandomSource f_46441_ = RandomSource.create();
    /** Every entity in this level; entity code adds and removes them. */
    public final List<Entity> entities = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected long gameTime;

    public Level(ResourceKey<Level> dimension, boolean clientSide, MinecraftServer server) {
        this.dimension = dimension;
        this.f_46443_ = this.isClientSide = clientSide;
        this.server = server;
    }

    public RandomSource m_213780_() { return f_46441_; }

    public long m_46467_() { return gameTime; }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public MinecraftServer m_7654_() { return server; }

    public RegistryAccess m_9598_() { return RegistryAccess.BUILTIN; }

    /**
     * Every position counts as loaded here; Minecraft checks whether the chunk holding it is
     * loaded.
     */
    public boolean m_46749_(BlockPos pos) { return true; }

    /** One game tick: advances game time and runs the tickers of the block entities. */
    @SuppressWarnings("unchecked")
    public void tick() {
        gameTime++;
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockState state = be.m_58900_();
            if (be.m_58901_() || !(state.m_60734_() instanceof EntityBlock eb)) continue;
            BlockEntityTicker<BlockEntity> ticker = eb.m_142354_(this, state, (BlockEntityType<BlockEntity>) be.m_58903_());
            if (ticker != null) ticker.tick(this, be.m_58899_(), state, be);
        }
    }

    @Override public BlockState m_8055_(BlockPos pos) {
        BlockState s = states.get(pos);
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }

    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** Sets a block: flag 1 updates neighbours, 64 marks a move. The old block's onRemove runs, a new entity block gets its block entity. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) states.remove(pos); else states.put(pos, state);
        if (!f_46443_) old.onRemove(this, pos, state, (flags & 64) != 0);
        else if (!old.m_60713_(state.m_60734_()) && old.hasBlockEntity()) removeBlockEntity(pos);
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be != null && be.m_58903_().isValid(state)) be.setBlockState(state);
            else if ((be = ((EntityBlock) state.m_60734_()).m_142194_(pos, state)) != null) setBlockEntity(be);
        }
        if ((flags & 1) != 0) updateNeighborsAt(pos, state.m_60734_());
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean moving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (moving ? 64 : 0));
    }

    /** Breaks the block at pos; with drop, a server level drops the block's loot table blocks/<path> there. */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        ResourceLocation id = BuiltInRegistries.BLOCK.m_7981_(state.m_60734_());
        if (drop && this instanceof ServerLevel sl && id != null && !state.m_60734_().properties.noLootTable) {
            LootParams params = new LootParams.Builder(sl).m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos)).m_287235_(LootContextParamSets.BLOCK);
            for (ItemStack stack : server.m_278653_().m_278676_(new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_())).m_287195_(params)) {
                Containers.m_18992_(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
            }
        }
        return m_7471_(pos, false);
    }

    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.m_58899_();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.m_7651_();
        be.m_142339_(this);
        be.clearRemoved();
        be.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.m_7651_();
    }

    /**
     * Does nothing here; in Minecraft a server level sends the changed block to the clients
     * tracking it.
     */
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
    }

    /** Tells the six neighbours of pos that the block at pos changed. */
    public void updateNeighborsAt(BlockPos pos, Block source) {
        // Neighbours are told in Direction.values() order (down, up, north, south, west, east);
        // Minecraft updates west, east, down, up, north, then south.
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            m_8055_(n).neighborChanged(this, n, source, pos, false);
        }
    }

    /** Redstone power that the block at pos emits towards dir's opposite, as seen from its neighbour. */
    public int getSignal(BlockPos pos, Direction dir) { return m_8055_(pos).getSignal(this, pos, dir); }

    public boolean m_276867_(BlockPos pos) {
        for (Direction d : Direction.values()) {
            // Only the neighbour block's own signal counts; Minecraft's getSignal also passes
            // strong power on through redstone-conducting blocks.
            if (getSignal(pos.m_121945_(d), d) > 0) return true;
        }
        return false;
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public boolean m_7967_(Entity entity) { return addFreshEntity(entity); }

    /** Adds an entity unless an EntityJoinLevelEvent listener cancels it. */
    public boolean addFreshEntity(Entity entity) {
        return !MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false)) && entities.add(entity);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (type.isInstance(e) && e.m_20191_().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) out.add(p);
        return out;
    }

    /**
     * A negative range matches no player here, while Minecraft treats a negative range as
     * unlimited.
     */
    public boolean m_45914_(double x, double y, double z, double range) {
        for (Player p : m_6907_()) {
            double dx = p.m_20185_() - x, dy = p.m_20186_() - y, dz = p.m_20189_() - z;
            if (p.m_6084_() && dx * dx + dy * dy + dz * dz < range * range) return true;
        }
        return false;
    }
}
