/*
 * Registers twenty blocks under the artificers_almanac namespace through a block DeferredRegister.
 * Each block is built lazily by a supplier that chains BlockBehaviour.Properties calls and passes
 * the result to a block class. registerBlockItems then adds a BlockItem for nineteen of them, in
 * two lists that differ only in rarity. Several entries share a class and differ in constructor
 * arguments. The four ores all use ManaliteOreBlock, each with its own UniformInt, and the three
 * wards all use WardBlock, each with its own WardKind.
 */
package dev.zendera.artificersalmanac.registry;

import dev.zendera.artificersalmanac.block.ArcaneLecternBlock;
import dev.zendera.artificersalmanac.block.ArcaneMirrorBlock;
import dev.zendera.artificersalmanac.block.ArtificersTableBlock;
import dev.zendera.artificersalmanac.block.FocusLensBlock;
import dev.zendera.artificersalmanac.block.ManaCondenserBlock;
import dev.zendera.artificersalmanac.block.ManaliteOreBlock;
import dev.zendera.artificersalmanac.block.RunicBricksBlock;
import dev.zendera.artificersalmanac.block.SalvageAnvilBlock;
import dev.zendera.artificersalmanac.block.SealBarrierBlock;
import dev.zendera.artificersalmanac.glyph.GlyphBlock;
import dev.zendera.artificersalmanac.port.DeferredBlock;
import dev.zendera.artificersalmanac.port.DeferredRegister;
import dev.zendera.artificersalmanac.seal.ArcaneSealBlock;
import dev.zendera.artificersalmanac.seal.PracticeSealBlock;
import dev.zendera.artificersalmanac.ward.WardBlock;
import dev.zendera.artificersalmanac.ward.WardKind;

import java.util.List;

import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Block registry.
 */
public final class ModBlocks {
    /**
     * Public, unlike the block entity register, so other code can reach this register directly.
     */
    public static final DeferredRegister.Blocks REG =
            DeferredRegister.createBlocks("artificers_almanac");

    /**
     * ARTIFICERS_TABLE and ARCANE_LECTERN use identical property chains (same MapColor, 2.5f, same
     * SoundType, m_60955_). They differ only in block class.
     */
    public static final DeferredBlock<ArtificersTableBlock> ARTIFICERS_TABLE =
            REG.register("artificers_table", () -> new ArtificersTableBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60978_(2.5f)
                    .m_60918_(SoundType.f_56736_)
                    .m_60955_()));

    /**
     * PushReaction.BLOCK stops pistons from moving this block, and the same setting appears on
     * both seal blocks.
     */
    public static final DeferredBlock<SalvageAnvilBlock> SALVAGE_ANVIL =
            REG.register("salvage_anvil", () -> new SalvageAnvilBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60999_()
                    .m_60913_(5.0f, 1200.0f)
                    .m_60918_(SoundType.f_56749_)
                    .m_278166_(PushReaction.BLOCK)));

    public static final DeferredBlock<ArcaneLecternBlock> ARCANE_LECTERN =
            REG.register("arcane_lectern", () -> new ArcaneLecternBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60978_(2.5f)
                    .m_60918_(SoundType.f_56736_)
                    .m_60955_()));

    /** Unbreakable and drops nothing. */
    public static final DeferredBlock<ArcaneSealBlock> ARCANE_SEAL =
            REG.register("arcane_seal", () -> new ArcaneSealBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60913_(-1.0f, 3_600_000.0f)
                    .m_222994_()
                    .m_60953_(state -> 10)
                    .m_60918_(SoundType.f_154654_)
                    .m_278166_(PushReaction.BLOCK)));

    /** Unbreakable and drops nothing. */
    public static final DeferredBlock<SealBarrierBlock> SEAL_BARRIER =
            REG.register("seal_barrier", () -> new SealBarrierBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60913_(-1.0f, 3_600_000.0f)
                    .m_222994_()
                    .m_60953_(state -> 6)
                    .m_60955_()
                    .m_60918_(SoundType.f_154654_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * Passes 3.5f and 9.0f to m_60913_, the same pair that END_MANALITE_ORE uses.
     */
    public static final DeferredBlock<RunicBricksBlock> RUNIC_BRICKS =
            REG.register("runic_bricks", () -> new RunicBricksBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283875_)
                    .m_60999_()
                    .m_60913_(3.5f, 9.0f)
                    .m_60918_(SoundType.f_154678_)));

    public static final DeferredBlock<ArcaneMirrorBlock> ARCANE_MIRROR =
            REG.register("arcane_mirror", () -> new ArcaneMirrorBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283942_)
                    .m_60978_(1.5f)
                    .m_60918_(SoundType.f_56744_)
                    .m_60955_()));

    /**
     * The m_60953_ lambda ignores the block state it receives, so every state of this block yields
     * 7. Each lit block in this class uses the same constant-lambda form with its own number.
     */
    public static final DeferredBlock<FocusLensBlock> FOCUS_LENS =
            REG.register("focus_lens", () -> new FocusLensBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283869_)
                    .m_60978_(1.5f)
                    .m_60918_(SoundType.f_154654_)
                    .m_60953_(state -> 7)
                    .m_60955_()));

    /**
     * The UniformInt spanning 2 to 5 is the first constructor argument, ahead of the properties.
     * MANALITE_ORE, DEEPSLATE_MANALITE_ORE and NETHER_MANALITE_ORE share this range.
     */
    public static final DeferredBlock<ManaliteOreBlock> MANALITE_ORE =
            REG.register("manalite_ore", () -> new ManaliteOreBlock(UniformInt.m_146622_(2, 5),
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283947_)
                            .m_60999_()
                            .m_60913_(3.0f, 3.0f)
                            .m_60953_(state -> 4)));

    /**
     * Keeps the same 2 to 5 range as MANALITE_ORE. It differs by passing 4.5f instead of 3.0f as
     * the first m_60913_ argument and by setting its own SoundType.
     */
    public static final DeferredBlock<ManaliteOreBlock> DEEPSLATE_MANALITE_ORE =
            REG.register("deepslate_manalite_ore", () -> new ManaliteOreBlock(UniformInt.m_146622_(2, 5),
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283875_)
                            .m_60999_()
                            .m_60913_(4.5f, 3.0f)
                            .m_60953_(state -> 4)
                            .m_60918_(SoundType.f_154677_)));

    /**
     * Its m_60953_ lambda returns 5, while MANALITE_ORE and DEEPSLATE_MANALITE_ORE return 4.
     */
    public static final DeferredBlock<ManaliteOreBlock> NETHER_MANALITE_ORE =
            REG.register("nether_manalite_ore", () -> new ManaliteOreBlock(UniformInt.m_146622_(2, 5),
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283820_)
                            .m_60999_()
                            .m_60913_(3.0f, 3.0f)
                            .m_60953_(state -> 5)
                            .m_60918_(SoundType.f_56723_)));

    /**
     * Its UniformInt spans 3 to 6, one higher at both ends than the other three ores. Like
     * MANALITE_ORE, it sets no SoundType.
     */
    public static final DeferredBlock<ManaliteOreBlock> END_MANALITE_ORE =
            REG.register("end_manalite_ore", () -> new ManaliteOreBlock(UniformInt.m_146622_(3, 6),
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283761_)
                            .m_60999_()
                            .m_60913_(3.5f, 9.0f)
                            .m_60953_(state -> 5)));

    /**
     * Unlike ARCANE_SEAL, which passes -1.0f and 3_600_000.0f to m_60913_, this entry passes 3.0f
     * and 6.0f and also calls m_60999_. Its item also gets default rarity rather than Rarity.EPIC.
     */
    public static final DeferredBlock<PracticeSealBlock> PRACTICE_SEAL =
            REG.register("practice_seal", () -> new PracticeSealBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60999_()
                    .m_60913_(3.0f, 6.0f)
                    .m_60953_(state -> 7)
                    .m_60918_(SoundType.f_154654_)));

    /** Storage blocks. */
    public static final DeferredBlock<Block> MANASTEEL_BLOCK =
            REG.register("manasteel_block", () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283869_)
                    .m_60999_()
                    .m_60913_(5.0f, 6.0f)
                    .m_60918_(SoundType.f_56743_)));

    /**
     * A plain Block like MANASTEEL_BLOCK, so all of its behaviour comes from the properties chain
     * alone.
     */
    public static final DeferredBlock<Block> MANALITE_BLOCK =
            REG.register("manalite_block", () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283772_)
                    .m_60999_()
                    .m_60913_(4.0f, 6.0f)
                    .m_60953_(state -> 6)
                    .m_60918_(SoundType.f_154654_)));

    /**
     * Shares MapColor.f_283869_ and SoundType.f_56743_ with MANASTEEL_BLOCK, but passes 4.0f
     * instead of 5.0f as the first m_60913_ argument and adds m_60955_.
     */
    public static final DeferredBlock<ManaCondenserBlock> MANA_CONDENSER =
            REG.register("mana_condenser", () -> new ManaCondenserBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283869_)
                    .m_60999_()
                    .m_60913_(4.0f, 6.0f)
                    .m_60953_(state -> 5)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()));

    /**
     * PushReaction.DESTROY makes a piston break this block rather than push it. GLYPH appears in
     * neither list in registerBlockItems, so this class gives it no BlockItem.
     */
    public static final DeferredBlock<GlyphBlock> GLYPH =
            REG.register("glyph", () -> new GlyphBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283869_)
                    .m_60978_(0.2f)
                    .m_60955_()
                    .m_60910_()
                    .m_60953_(state -> 5)
                    .m_60918_(SoundType.f_154654_)
                    .m_278166_(PushReaction.DESTROY)));

    /**
     * NULLSTONE, WELLSPRING and AEGIS differ in their WardKind, MapColor, m_60953_ value and
     * SoundType. They share the pair 4.0f, 6.0f for m_60913_ and all use the single WARD block
     * entity type.
     */
    public static final DeferredBlock<WardBlock> NULLSTONE =
            REG.register("nullstone", () -> new WardBlock(WardKind.NULLSTONE,
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283875_)
                            .m_60999_()
                            .m_60913_(4.0f, 6.0f)
                            .m_60953_(state -> 3)
                            .m_60918_(SoundType.f_154677_)));

    public static final DeferredBlock<WardBlock> WELLSPRING =
            REG.register("wellspring", () -> new WardBlock(WardKind.WELLSPRING,
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283772_)
                            .m_60999_()
                            .m_60913_(4.0f, 6.0f)
                            .m_60953_(state -> 8)
                            .m_60918_(SoundType.f_154654_)));

    public static final DeferredBlock<WardBlock> AEGIS =
            REG.register("aegis", () -> new WardBlock(WardKind.AEGIS,
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283869_)
                            .m_60999_()
                            .m_60913_(4.0f, 6.0f)
                            .m_60953_(state -> 5)
                            .m_60918_(SoundType.f_56743_)));

    private ModBlocks() {}

    /**
     * Package-private, so only classes in this package can call it, and they must pass the item
     * register to fill. Each item is named after its block's id, so block and item names match. A
     * newly added block gets an item only if it is added to one of the two lists.
     */
    static void registerBlockItems(DeferredRegister.Items items) {
        for (var block : List.of(ARTIFICERS_TABLE, SALVAGE_ANVIL, ARCANE_LECTERN, RUNIC_BRICKS,
                ARCANE_MIRROR, FOCUS_LENS, MANALITE_ORE, DEEPSLATE_MANALITE_ORE, NETHER_MANALITE_ORE,
                END_MANALITE_ORE, MANASTEEL_BLOCK, PRACTICE_SEAL, MANALITE_BLOCK, MANA_CONDENSER,
                NULLSTONE, WELLSPRING, AEGIS)) {
            // The enhanced-for variable is a fresh binding on each iteration, so every supplier
            // captures its own block. That block's get() call runs only when the item register
            // invokes the supplier.
            items.register(block.getId().m_135815_(),
                    () -> new BlockItem(block.get(), new Item.Properties()));
        }
        // Only the two seal-related blocks receive Rarity.EPIC through m_41497_. The seventeen
        // blocks in the first loop get a default Item.Properties.
        for (var block : List.of(ARCANE_SEAL, SEAL_BARRIER)) {
            items.register(block.getId().m_135815_(),
                    () -> new BlockItem(block.get(), new Item.Properties().m_41497_(Rarity.EPIC)));
        }
    }

    /**
     * Block items are not registered here; they go into the item register passed to
     * registerBlockItems.
     */
    public static void register(IEventBus modBus) {
        REG.register(modBus);
    }
}
