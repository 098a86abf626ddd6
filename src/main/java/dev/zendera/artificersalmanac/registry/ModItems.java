/*
 * Declares the mod's item holders on one DeferredRegister.Items, each built lazily from a supplier
 * when the register runs. The groups are staff parts, the staff, materials, notes, charms and
 * siphons, manasteel and starsteel gear, consumables, mana cells, pouches and saddles. After the
 * field holders above it are assigned, a static block lets ModBlocks add its block items to the
 * same REG. Two later holders then refer to block items by id instead of registering them.
 * ModCreativeTab reads REG's entries and uses starsteelAvailable and starsteelItems to hide
 * starsteel. register hands the whole register to a bus.
 */
package dev.zendera.artificersalmanac.registry;

import dev.zendera.artificersalmanac.item.AlmanacBookItem;
import dev.zendera.artificersalmanac.item.CellBagItem;
import dev.zendera.artificersalmanac.item.ClarityTonicItem;
import dev.zendera.artificersalmanac.item.ContingencyCharmItem;
import dev.zendera.artificersalmanac.item.ManaCellItem;
import dev.zendera.artificersalmanac.item.ManaforgedArmorItem;
import dev.zendera.artificersalmanac.item.ManaforgedTools;
import dev.zendera.artificersalmanac.item.ModularStaffItem;
import dev.zendera.artificersalmanac.item.NotesItem;
import dev.zendera.artificersalmanac.item.PartItem;
import dev.zendera.artificersalmanac.item.SiphonItem;
import dev.zendera.artificersalmanac.item.UpgradeStoneItem;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.port.DeferredHolder;
import dev.zendera.artificersalmanac.port.DeferredItem;
import dev.zendera.artificersalmanac.port.DeferredRegister;
import dev.zendera.artificersalmanac.saddle.SaddleItem;
import dev.zendera.artificersalmanac.saddle.SaddleTier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;

/** Item registrations. */
public final class ModItems {
    private ModItems() {}

    /** Item register for the mod namespace. */
    public static final DeferredRegister.Items REG =
            DeferredRegister.createItems("artificers_almanac");

    // Staff parts.
    public static final DeferredItem<PartItem> CORE = REG.register("staff_core",
            () -> new PartItem(PartType.CORE, new Item.Properties().m_41487_(1)));
    /**
     * The four part items share PartItem and identical properties, and differ only in the PartType
     * passed in.
     */
    public static final DeferredItem<PartItem> CRYSTAL = REG.register("staff_crystal",
            () -> new PartItem(PartType.CRYSTAL, new Item.Properties().m_41487_(1)));
    public static final DeferredItem<PartItem> SHAFT = REG.register("staff_shaft",
            () -> new PartItem(PartType.SHAFT, new Item.Properties().m_41487_(1)));
    public static final DeferredItem<PartItem> POMMEL = REG.register("staff_pommel",
            () -> new PartItem(PartType.POMMEL, new Item.Properties().m_41487_(1)));

    /**
     * Maps a part type to its item holder. The switch expression has no default, so adding a
     * PartType constant stops this from compiling until a case is added here.
     */
    public static DeferredItem<PartItem> part(PartType t) {
        return switch (t) {
            case CORE -> CORE;
            case CRYSTAL -> CRYSTAL;
            case SHAFT -> SHAFT;
            case POMMEL -> POMMEL;
        };
    }

    /** The modular staff. */
    public static final DeferredItem<ModularStaffItem> MODULAR_STAFF = REG.register("modular_staff",
            () -> new ModularStaffItem(new Item.Properties().m_41487_(1).m_41486_()));

    // Materials, ingots, blend.
    public static final DeferredItem<Item> ARCANE_DUST = REG.registerSimpleItem("arcane_dust");
    public static final DeferredItem<Item> MANASTEEL_INGOT = REG.registerSimpleItem("manasteel_ingot");
    public static final DeferredItem<Item> MANASTEEL_NUGGET = REG.registerSimpleItem("manasteel_nugget");
    public static final DeferredItem<Item> MANASTEEL_BLEND = REG.registerSimpleItem("manasteel_blend");
    public static final DeferredItem<Item> MANALITE_SHARD = REG.registerSimpleItem("manalite_shard");
    /**
     * The supplier reads ModBlocks.GLYPH when the item is built. This works because the game
     * registers blocks before items.
     */
    public static final DeferredItem<Item> RUNIC_CHALK = REG.register("runic_chalk",
            () -> new dev.zendera.artificersalmanac.item.ChalkItem(
                    ModBlocks.GLYPH.get(), new Item.Properties()));

    // Notes, scrolls, charms, siphons and the almanac.
    public static final DeferredItem<NotesItem> NOTES = REG.register("artificers_notes",
            () -> new NotesItem(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final DeferredItem<dev.zendera.artificersalmanac.item.UnidentifiedScrollItem> UNIDENTIFIED_SCROLL =
            REG.register("unidentified_scroll",
                    () -> new dev.zendera.artificersalmanac.item.UnidentifiedScrollItem(
                            new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /**
     * The charm is registered bare; the creative tab attaches a contingency component to each
     * preset stack.
     */
    public static final DeferredItem<ContingencyCharmItem> CONTINGENCY_CHARM =
            REG.register("contingency_charm",
                    () -> new ContingencyCharmItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /**
     * The three siphons share SiphonItem and differ only in its three constructor arguments and
     * their rarity. Only the cursed siphon passes true.
     */
    public static final DeferredItem<SiphonItem> SPELL_SIPHON =
            REG.register("spell_siphon", () -> new SiphonItem(1.5f, 0, false,
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final DeferredItem<SiphonItem> GREATER_SPELL_SIPHON =
            REG.register("greater_spell_siphon", () -> new SiphonItem(1.0f, 1, false,
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    public static final DeferredItem<SiphonItem> CURSED_SPELL_SIPHON =
            REG.register("cursed_spell_siphon", () -> new SiphonItem(0.75f, 1, true,
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    public static final DeferredItem<AlmanacBookItem> ALMANAC =
            REG.register("almanac", () -> new AlmanacBookItem(new Item.Properties().m_41487_(1)));

    // Manasteel equipment.
    public static final DeferredItem<Item> MANASTEEL_SWORD = REG.register("manasteel_sword",
            ManaforgedTools::sword);
    /**
     * Tools use ManaforgedTools factory methods as suppliers, so each tool is built only when the
     * register calls the supplier.
     */
    public static final DeferredItem<Item> MANASTEEL_PICKAXE = REG.register("manasteel_pickaxe",
            ManaforgedTools::pickaxe);
    public static final DeferredItem<Item> MANASTEEL_AXE = REG.register("manasteel_axe",
            ManaforgedTools::axe);
    public static final DeferredItem<Item> MANASTEEL_SHOVEL = REG.register("manasteel_shovel",
            ManaforgedTools::shovel);

    /**
     * Each manasteel armour piece comes from ManaforgedArmorItem.create for its slot. The
     * starsteel pieces below use that class's starsteel factory instead.
     */
    public static final DeferredItem<ManaforgedArmorItem> MANASTEEL_HELMET =
            REG.register("manasteel_helmet", () -> ManaforgedArmorItem.create(ArmorItem.Type.HELMET));
    public static final DeferredItem<ManaforgedArmorItem> MANASTEEL_CHESTPLATE =
            REG.register("manasteel_chestplate", () -> ManaforgedArmorItem.create(ArmorItem.Type.CHESTPLATE));
    public static final DeferredItem<ManaforgedArmorItem> MANASTEEL_LEGGINGS =
            REG.register("manasteel_leggings", () -> ManaforgedArmorItem.create(ArmorItem.Type.LEGGINGS));
    public static final DeferredItem<ManaforgedArmorItem> MANASTEEL_BOOTS =
            REG.register("manasteel_boots", () -> ManaforgedArmorItem.create(ArmorItem.Type.BOOTS));

    // Starsteel — always registered, only shown in the creative tab when
    // tempest_almanac is loaded.
    public static final DeferredItem<Item> STARSTEEL_INGOT =
            REG.registerSimpleItem("starsteel_ingot",
                    new Item.Properties().m_41486_().m_41497_(Rarity.RARE));

    /**
     * Asks Forge's mod list at call time. This only changes what the creative tab shows; the
     * starsteel items are registered whether or not tempest_almanac is loaded.
     */
    public static boolean starsteelAvailable() {
        return net.minecraftforge.fml.ModList.get().isLoaded("tempest_almanac");
    }

    /** The starsteel ingot and armour pieces. */
    public static java.util.List<Item> starsteelItems() {
        // The holders named here are declared further down, which is fine because their values are
        // read only when this method is called. Each call builds a new immutable list of the five
        // items.
        return java.util.List.of(STARSTEEL_INGOT.get(), STARSTEEL_HELMET.get(),
                STARSTEEL_CHESTPLATE.get(), STARSTEEL_LEGGINGS.get(), STARSTEEL_BOOTS.get());
    }
    /**
     * Starsteel armour, registered unconditionally like the ingot above.
     */
    public static final DeferredItem<ManaforgedArmorItem> STARSTEEL_HELMET =
            REG.register("starsteel_helmet", () -> ManaforgedArmorItem.starsteel(ArmorItem.Type.HELMET));
    public static final DeferredItem<ManaforgedArmorItem> STARSTEEL_CHESTPLATE =
            REG.register("starsteel_chestplate", () -> ManaforgedArmorItem.starsteel(ArmorItem.Type.CHESTPLATE));
    public static final DeferredItem<ManaforgedArmorItem> STARSTEEL_LEGGINGS =
            REG.register("starsteel_leggings", () -> ManaforgedArmorItem.starsteel(ArmorItem.Type.LEGGINGS));
    public static final DeferredItem<ManaforgedArmorItem> STARSTEEL_BOOTS =
            REG.register("starsteel_boots", () -> ManaforgedArmorItem.starsteel(ArmorItem.Type.BOOTS));

    // Consumables.
    public static final DeferredItem<UpgradeStoneItem> UPGRADE_STONE =
            REG.register("upgrade_stone",
                    () -> new UpgradeStoneItem(new Item.Properties().m_41487_(16)));
    /**
     * Binding sigil and tempering stone are plain Items with no class of their own, given only
     * properties.
     */
    public static final DeferredItem<Item> BINDING_SIGIL = REG.registerSimpleItem("binding_sigil",
            new Item.Properties().m_41487_(16));
    public static final DeferredItem<Item> TEMPERING_STONE = REG.registerSimpleItem("tempering_stone",
            new Item.Properties().m_41487_(16));
    /**
     * The clarity tonic is the only consumable here with its own item class.
     */
    public static final DeferredItem<ClarityTonicItem> CLARITY_TONIC = REG.register("clarity_tonic",
            () -> new ClarityTonicItem(new Item.Properties().m_41487_(16)));

    /**
     * A plain Item whose only setting is m_41503_ with 96. The creative tab leaves it out.
     */
    public static final DeferredItem<Item> SALVAGERS_TONGS = REG.registerSimpleItem("salvagers_tongs",
            new Item.Properties().m_41503_(96));

    // Mana cells, cell pouches and saddles.
    public static final DeferredItem<ManaCellItem> MANALITE_CELL = REG.register("manalite_cell",
            () -> new ManaCellItem(ManaCellItem.Kind.BASIC, false, new Item.Properties().m_41487_(1)));

    /**
     * The three cell kinds BASIC, REINFORCED and RESONANT are paired with rising rarity. All three
     * pass false as the second argument.
     */
    public static final DeferredItem<ManaCellItem> REINFORCED_MANALITE_CELL = REG.register("reinforced_manalite_cell",
            () -> new ManaCellItem(ManaCellItem.Kind.REINFORCED, false,
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    public static final DeferredItem<ManaCellItem> RESONANT_MANALITE_CELL = REG.register("resonant_manalite_cell",
            () -> new ManaCellItem(ManaCellItem.Kind.RESONANT, false,
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    /**
     * The empty cell reuses the BASIC kind and differs from MANALITE_CELL in passing true and in
     * its properties.
     */
    public static final DeferredItem<ManaCellItem> EMPTY_MANALITE_CELL = REG.register("empty_manalite_cell",
            () -> new ManaCellItem(ManaCellItem.Kind.BASIC, true, new Item.Properties().m_41487_(16)));

    /**
     * Both pouches use CellBagItem and differ in its integer argument, 4 here and 9 for the
     * reinforced pouch, and in rarity.
     */
    public static final DeferredItem<CellBagItem> CELL_POUCH = REG.register("cell_pouch",
            () -> new CellBagItem(4, new Item.Properties().m_41487_(1)));

    public static final DeferredItem<CellBagItem> REINFORCED_CELL_POUCH = REG.register("reinforced_cell_pouch",
            () -> new CellBagItem(9, new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    /**
     * Each saddle passes its SaddleTier, with rarity rising by tier. The mythic saddle alone also
     * calls m_41486_, as the staff and starsteel ingot do.
     */
    public static final DeferredItem<SaddleItem> MANASTEEL_SADDLE = REG.register("manasteel_saddle",
            () -> new SaddleItem(SaddleTier.MANASTEEL, new Item.Properties().m_41487_(1)));
    public static final DeferredItem<SaddleItem> MANALITE_SADDLE = REG.register("manalite_saddle",
            () -> new SaddleItem(SaddleTier.MANALITE, new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final DeferredItem<SaddleItem> ARCANE_SADDLE = REG.register("arcane_saddle",
            () -> new SaddleItem(SaddleTier.ARCANE, new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    public static final DeferredItem<SaddleItem> MYTHIC_SADDLE = REG.register("mythic_saddle",
            () -> new SaddleItem(SaddleTier.MYTHIC,
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_()));

    // Block items are added to REG by ModBlocks; these holders look two of them up by id.
    static {
        // Static initialisers run in textual order. This therefore runs after every holder above
        // is assigned and before the two holders below, so the block items are in REG before
        // register can be called from outside.
        ModBlocks.registerBlockItems(REG);
    }

    /**
     * Registers nothing itself. It refers by id to artificers_almanac:manalite_block in the item
     * registry, so it resolves only if an item is registered under exactly that id.
     */
    public static final DeferredHolder<Item, Item> MANALITE_BLOCK_ITEM =
            DeferredHolder.create(Registries.f_256913_,
                    new ResourceLocation("artificers_almanac", "manalite_block"));

    /**
     * Same lookup by id for artificers_almanac:practice_seal. The creative tab never compares
     * against it.
     */
    public static final DeferredHolder<Item, Item> PRACTICE_SEAL =
            DeferredHolder.create(Registries.f_256913_,
                    new ResourceLocation("artificers_almanac", "practice_seal"));

    /**
     * Hands REG to the given bus, including the block items that ModBlocks added in the static
     * block.
     */
    public static void register(IEventBus bus) {
        REG.register(bus);
    }
}
