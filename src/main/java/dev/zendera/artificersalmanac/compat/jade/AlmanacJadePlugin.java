/*
 * Adds Jade tooltip lines for the table, glyph and ward blocks and for mobs that carry a saddle
 * tier. For each of the three blocks, one enum singleton serves both sides. The common
 * registration binds its appendServerData to the block entity class, so the server writes plain
 * tag values. The client registration binds its appendTooltip to the block class, which reads
 * those values back through accessor.getServerData(). Each block tooltip returns early when its
 * marker key is missing from that tag, and the write and read halves of an enum must use the same
 * key names.
 */
package dev.zendera.artificersalmanac.compat.jade;

import dev.zendera.artificersalmanac.block.ArtificersTableBlock;
import dev.zendera.artificersalmanac.block.ArtificersTableBlockEntity;
import dev.zendera.artificersalmanac.glyph.GlyphBlock;
import dev.zendera.artificersalmanac.glyph.GlyphBlockEntity;
import dev.zendera.artificersalmanac.mana.CellFuel;
import dev.zendera.artificersalmanac.part.TableTier;
import dev.zendera.artificersalmanac.saddle.SaddleRiding;
import dev.zendera.artificersalmanac.saddle.SaddleTier;
import dev.zendera.artificersalmanac.ward.WardBlock;
import dev.zendera.artificersalmanac.ward.WardBlockEntity;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/**
 * Jade readout for the Almanac's furniture and saddled mobs. Block data is gathered on the server
 * and sent as tag values, so the tooltip components only read those values.
 */
@WailaPlugin
public class AlmanacJadePlugin implements IWailaPlugin {

    /**
     * Each provider's getUid returns one of these ids, all in the mod's own namespace, so Jade can
     * tell the four providers apart.
     */
    static final ResourceLocation TABLE = id("table");
    static final ResourceLocation GLYPH = id("glyph");
    static final ResourceLocation WARD = id("ward");
    static final ResourceLocation SADDLE = id("saddle");

    private static ResourceLocation id(final String path) {
        return ResourceLocation.fromNamespaceAndPath("artificers_almanac", path);
    }

    @Override
    public void register(final IWailaCommonRegistration r) {
        // Server side: each data provider is bound to a block entity class, matching the
        // instanceof check inside its appendServerData.
        r.registerBlockDataProvider(TableData.INSTANCE, ArtificersTableBlockEntity.class);
        r.registerBlockDataProvider(GlyphData.INSTANCE, GlyphBlockEntity.class);
        r.registerBlockDataProvider(WardData.INSTANCE, WardBlockEntity.class);
    }

    @Override
    public void registerClient(final IWailaClientRegistration r) {
        // Client side: the same singletons are bound to block classes, so a block's tooltip reads
        // what its block entity's provider wrote.
        r.registerBlockComponent(TableData.INSTANCE, ArtificersTableBlock.class);
        r.registerBlockComponent(GlyphData.INSTANCE, GlyphBlock.class);
        r.registerBlockComponent(WardData.INSTANCE, WardBlock.class);
        // Bound to every Mob; mobs without a saddle tier are filtered out inside appendTooltip.
        r.registerEntityComponent(SaddleProvider.INSTANCE, Mob.class);
    }

    enum TableData implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        @Override
        public void appendServerData(final CompoundTag data, final BlockAccessor accessor) {
            if (accessor.getBlockEntity() instanceof ArtificersTableBlockEntity t) {
                // Only the tier's serialized name is sent; the client maps it back to a TableTier
                // by name.
                data.putString("almanac_tier", t.tier().getSerializedName());
            }
        }

        @Override
        public void appendTooltip(final ITooltip tooltip, final BlockAccessor accessor, final IPluginConfig config) {
            // A missing key reads as an empty string, so an empty id means no table data arrived.
            String id = accessor.getServerData().getString("almanac_tier");
            if (id.isEmpty()) {
                return;
            }
            // Linear search by serialized name; an id that matches no tier adds no line at all.
            for (TableTier tier : TableTier.values()) {
                if (tier.getSerializedName().equals(id)) {
                    tooltip.add(Component.translatable("jade.artificers_almanac.table", tier.displayName())
                            .withStyle(ChatFormatting.GRAY));
                    return;
                }
            }
        }

        @Override
        public ResourceLocation getUid() {
            return TABLE;
        }
    }

    enum GlyphData implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        @Override
        public void appendServerData(final CompoundTag data, final BlockAccessor accessor) {
            if (!(accessor.getBlockEntity() instanceof GlyphBlockEntity g)) {
                return;
            }
            // An unbound glyph still writes the key, as an empty string, which the tooltip shows
            // as the empty-glyph text.
            data.putString("almanac_spell", g.bound() ? g.spell().toString() : "");
            data.putInt("almanac_level", g.level());
            data.putString("almanac_trigger", g.trigger().getSerializedName());
            // Fuel is sent as the number CellFuel.available gives for the glyph's fuel, not the
            // fuel itself.
            data.putInt("almanac_fuel", CellFuel.available(g.fuel()));
        }

        @Override
        public void appendTooltip(final ITooltip tooltip, final BlockAccessor accessor, final IPluginConfig config) {
            CompoundTag data = accessor.getServerData();
            // appendServerData writes the trigger together with the other glyph keys, so its
            // presence marks that glyph data was sent.
            if (!data.contains("almanac_trigger")) {
                return;
            }
            ResourceLocation spell = ResourceLocation.tryParse(data.getString("almanac_spell"));
            // An empty string covers unbound glyphs and a null from tryParse covers an id that
            // fails to parse; both show the empty-glyph text instead of asking SpellRegistry for a
            // spell.
            Component name = spell == null || data.getString("almanac_spell").isEmpty()
                    ? Component.translatable("artificers_almanac.glyph.empty")
                    : SpellRegistry.getSpell(spell).getDisplayName(accessor.getPlayer());
            tooltip.add(Component.translatable("jade.artificers_almanac.glyph.spell",
                    name, data.getInt("almanac_level")));
            // The inner translation key is built from the serialized trigger name, so each trigger
            // value needs its own language entry.
            tooltip.add(Component.translatable("jade.artificers_almanac.glyph.trigger",
                            Component.translatable("artificers_almanac.glyph.trigger." + data.getString("almanac_trigger")))
                    .withStyle(ChatFormatting.GRAY));
            tooltip.add(fuel(data.getInt("almanac_fuel")));
        }

        @Override
        public ResourceLocation getUid() {
            return GLYPH;
        }
    }

    enum WardData implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        @Override
        public void appendServerData(final CompoundTag data, final BlockAccessor accessor) {
            if (!(accessor.getBlockEntity() instanceof WardBlockEntity w)) {
                return;
            }
            // As with the glyph, the ward sends the available amount that CellFuel computes.
            data.putInt("almanac_fuel", CellFuel.available(w.fuel()));
            data.putBoolean("almanac_active", w.active());
            data.putInt("almanac_radius", w.radius());
        }

        @Override
        public void appendTooltip(final ITooltip tooltip, final BlockAccessor accessor, final IPluginConfig config) {
            CompoundTag data = accessor.getServerData();
            // The active flag doubles as the marker that ward data was sent.
            if (!data.contains("almanac_active")) {
                return;
            }
            tooltip.add(Component.translatable("jade.artificers_almanac.ward.radius", data.getInt("almanac_radius"))
                    .withStyle(ChatFormatting.GRAY));
            // An active ward shows its fuel in aqua; an inactive one shows the no-fuel text
            // whatever the fuel value is.
            tooltip.add(data.getBoolean("almanac_active")
                    ? fuel(data.getInt("almanac_fuel"))
                    : Component.translatable("artificers_almanac.ward.no_fuel").withStyle(ChatFormatting.GRAY));
        }

        @Override
        public ResourceLocation getUid() {
            return WARD;
        }
    }

    enum SaddleProvider implements IEntityComponentProvider {
        INSTANCE;

        @Override
        public void appendTooltip(final ITooltip tooltip, final EntityAccessor accessor, final IPluginConfig config) {
            if (!(accessor.getEntity() instanceof Mob mob)) {
                return;
            }
            // The tier is read on the client from the mob itself, with no server data, and NONE
            // adds no line.
            SaddleTier tier = SaddleRiding.tier(mob);
            if (tier == SaddleTier.NONE) {
                return;
            }
            tooltip.add(Component.translatable("jade.artificers_almanac.saddle",
                    Component.translatable("artificers_almanac.saddle.tier." + tier.getSerializedName()))
                    .withStyle(ChatFormatting.GRAY));
        }

        @Override
        public ResourceLocation getUid() {
            return SADDLE;
        }
    }

    /**
     * Shared by the glyph and ward tooltips; both use the ward's fuel translation key with the
     * mana count as its argument.
     */
    private static Component fuel(final int mana) {
        return Component.translatable("artificers_almanac.ward.fuel", mana).withStyle(ChatFormatting.AQUA);
    }
}
