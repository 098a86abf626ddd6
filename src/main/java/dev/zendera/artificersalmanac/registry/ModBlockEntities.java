/*
 * Registers four block entity types through a DeferredRegister for the artificers_almanac
 * namespace. Each type pairs an entity constructor with an array of blocks taken from ModBlocks.
 * The block lookups sit inside the suppliers, so ModBlocks entries are read only when a supplier
 * runs, not when this class loads. The register method is what connects REG to the mod bus.
 */
package dev.zendera.artificersalmanac.registry;

import dev.zendera.artificersalmanac.block.ArtificersTableBlockEntity;
import dev.zendera.artificersalmanac.glyph.GlyphBlockEntity;
import dev.zendera.artificersalmanac.port.DeferredHolder;
import dev.zendera.artificersalmanac.port.DeferredRegister;
import dev.zendera.artificersalmanac.seal.ArcaneSealBlockEntity;
import dev.zendera.artificersalmanac.ward.WardBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Block entity types.
 */
public final class ModBlockEntities {
    /**
     * Kept private, so the only way these entries reach a bus is through register below.
     */
    private static final DeferredRegister<BlockEntityType<?>> REG =
            DeferredRegister.create(Registries.f_256922_, "artificers_almanac");

    /**
     * Every builder chain here ends by passing null to m_58966_. The Block array lists each block
     * that this entity type is built with, so a block meant to use one of these entity classes has
     * to appear in the matching array.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ArtificersTableBlockEntity>> TABLE =
            REG.register("artificers_table", () -> BlockEntityType.Builder
                    .m_155273_(ArtificersTableBlockEntity::new, new Block[]{ModBlocks.ARTIFICERS_TABLE.get()})
                    .m_58966_(null));

    /** One BE type serves both seal blocks. */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ArcaneSealBlockEntity>> SEAL =
            REG.register("arcane_seal", () -> BlockEntityType.Builder
                    .m_155273_(ArcaneSealBlockEntity::new,
                            new Block[]{ModBlocks.ARCANE_SEAL.get(), ModBlocks.PRACTICE_SEAL.get()})
                    .m_58966_(null));

    /**
     * The single GLYPH block is this type's only block, while SEAL and WARD each list several
     * blocks that share one entity class.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GlyphBlockEntity>> GLYPH =
            REG.register("glyph", () -> BlockEntityType.Builder
                    .m_155273_(GlyphBlockEntity::new, new Block[]{ModBlocks.GLYPH.get()})
                    .m_58966_(null));

    /** One BE type serves all three ward blocks. */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WardBlockEntity>> WARD =
            REG.register("ward", () -> BlockEntityType.Builder
                    .m_155273_(WardBlockEntity::new,
                            new Block[]{ModBlocks.NULLSTONE.get(), ModBlocks.WELLSPRING.get(), ModBlocks.AEGIS.get()})
                    .m_58966_(null));

    private ModBlockEntities() {}

    /**
     * All four holders in this class are registered through this single call.
     */
    public static void register(IEventBus modBus) {
        REG.register(modBus);
    }
}
