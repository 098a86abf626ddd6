/*
 * Declares thirteen item-stack data component types under the artificers_almanac namespace. Each
 * is created with Components.register and a builder callback that sets a persistent codec and a
 * network codec. All of them are created in the static initializer, so the first access to any
 * field creates every one, in declaration order. Six types pair their CODEC with a dedicated
 * STREAM_CODEC, and five wrap their persistent codec with ByteBufCodecs.fromCodec. BOSS_RELIC and
 * STORED_UPGRADES set their network side differently.
 */
package dev.zendera.artificersalmanac.registry;

import com.mojang.serialization.Codec;

import dev.zendera.artificersalmanac.infusion.InfusionData;
import dev.zendera.artificersalmanac.item.CellBagItem;
import dev.zendera.artificersalmanac.item.CellData;
import dev.zendera.artificersalmanac.item.HiddenSpell;
import dev.zendera.artificersalmanac.item.SiphonData;
import dev.zendera.artificersalmanac.item.UpgradeMode;
import dev.zendera.artificersalmanac.part.Contingency;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.StaffParts;
import dev.zendera.artificersalmanac.part.TableTier;
import dev.zendera.artificersalmanac.port.ByteBufCodecs;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.port.DataComponentType;
import dev.zendera.artificersalmanac.recipe.CoreArmorRecipe;

import io.redspace.ironsspellbooks.api.item.UpgradeData;

import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Data components stored on item stacks.
 */
public final class ModComponents {
    /**
     * PART and STAFF are the only two types that also call cacheEncoding, and both have a
     * dedicated STREAM_CODEC.
     */
    public static final DataComponentType<PartData> PART = Components.register(
            "artificers_almanac",
            "part",
            b -> b
                    .persistent(PartData.CODEC)
                    .networkSynchronized(PartData.STREAM_CODEC)
                    .cacheEncoding());

    public static final DataComponentType<StaffParts> STAFF = Components.register(
            "artificers_almanac",
            "staff",
            b -> b
                    .persistent(StaffParts.CODEC)
                    .networkSynchronized(StaffParts.STREAM_CODEC)
                    .cacheEncoding());

    /**
     * fromCodec reuses Contingency.CODEC on the network side, so a change to the saved format also
     * changes the synced format. The same applies to NOTES_TIER, UPGRADE_MODE, HIDDEN_SPELL and
     * SIPHON.
     */
    public static final DataComponentType<Contingency> CONTINGENCY = Components.register(
            "artificers_almanac",
            "contingency",
            b -> b
                    .persistent(Contingency.CODEC)
                    .networkSynchronized(ByteBufCodecs.fromCodec(Contingency.CODEC)));

    public static final DataComponentType<TableTier> NOTES_TIER = Components.register(
            "artificers_almanac",
            "notes_tier",
            b -> b
                    .persistent(TableTier.CODEC)
                    .networkSynchronized(ByteBufCodecs.fromCodec(TableTier.CODEC)));

    public static final DataComponentType<UpgradeMode> UPGRADE_MODE = Components.register(
            "artificers_almanac",
            "upgrade_mode",
            b -> b
                    .persistent(UpgradeMode.CODEC)
                    .networkSynchronized(ByteBufCodecs.fromCodec(UpgradeMode.CODEC)));

    /**
     * Holds a bare String rather than a record type, written with Codec.STRING when saved and
     * ByteBufCodecs.STRING_UTF8 over the network.
     */
    public static final DataComponentType<String> BOSS_RELIC = Components.register(
            "artificers_almanac",
            "boss_relic",
            b -> b
                    .persistent(Codec.STRING)
                    .networkSynchronized(ByteBufCodecs.STRING_UTF8));

    public static final DataComponentType<HiddenSpell> HIDDEN_SPELL = Components.register(
            "artificers_almanac",
            "hidden_spell",
            b -> b
                    .persistent(HiddenSpell.CODEC)
                    .networkSynchronized(ByteBufCodecs.fromCodec(HiddenSpell.CODEC)));

    public static final DataComponentType<SiphonData> SIPHON = Components.register(
            "artificers_almanac",
            "siphon",
            b -> b
                    .persistent(SiphonData.CODEC)
                    .networkSynchronized(ByteBufCodecs.fromCodec(SiphonData.CODEC)));

    /**
     * CELL, INFUSION, CELL_BAG and ARMOR_CORE keep separate CODEC and STREAM_CODEC fields. A field
     * added to one of these types has to be handled in both codecs.
     */
    public static final DataComponentType<CellData> CELL = Components.register(
            "artificers_almanac",
            "cell",
            b -> b
                    .persistent(CellData.CODEC)
                    .networkSynchronized(CellData.STREAM_CODEC));

    public static final DataComponentType<InfusionData> INFUSION = Components.register(
            "artificers_almanac",
            "infusion",
            b -> b
                    .persistent(InfusionData.CODEC)
                    .networkSynchronized(InfusionData.STREAM_CODEC));

    /**
     * The value type is the nested CellBagItem.Contents, not the item class itself.
     */
    public static final DataComponentType<CellBagItem.Contents> CELL_BAG = Components.register(
            "artificers_almanac",
            "cell_bag",
            b -> b
                    .persistent(CellBagItem.Contents.CODEC)
                    .networkSynchronized(CellBagItem.Contents.STREAM_CODEC));

    public static final DataComponentType<CoreArmorRecipe.ArmorCore> ARMOR_CORE = Components.register(
            "artificers_almanac",
            "armor_core",
            b -> b
                    .persistent(CoreArmorRecipe.ArmorCore.CODEC)
                    .networkSynchronized(CoreArmorRecipe.ArmorCore.STREAM_CODEC));

    /**
     * The value type comes from the imported spell-book API, and it is saved with that type's own
     * CODEC.
     */
    public static final DataComponentType<UpgradeData> STORED_UPGRADES = Components.register(
            "artificers_almanac",
            "stored_upgrades",
            b -> b
                    .persistent(UpgradeData.CODEC)
                    .networkSynchronized(null));

    private ModComponents() {}

    /**
     * Calling this static method initializes the class, which runs all thirteen
     * Components.register calls above even though the body is empty.
     */
    public static void register(IEventBus modBus) {
        // Components register when this class is loaded.
    }
}
