/*
 * Registers one creative tab under the artificers_almanac namespace and fills it, in a fixed
 * order, through a single display callback. The callback first adds the plain items in
 * ModItems.REG, skipping the starsteel items when tempest_almanac is absent. It then adds prepared
 * stacks: one upgrade stone per mode, notes for three table tiers, one charm per condition id, one
 * forged part for each part type a material defines, and every legendary. The callback builds each
 * stack fresh and keeps no state of its own. The tab exists only once register has handed REG to a
 * bus.
 */
package dev.zendera.artificersalmanac.registry;

import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.port.DeferredHolder;
import dev.zendera.artificersalmanac.port.DeferredRegister;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;

/** Curated creative tab: tools, gear, stones, charms, forged parts, legendaries. */
public final class ModCreativeTab {
    private ModCreativeTab() {}

    /**
     * Holds the tab's single entry. It reaches a bus only through register at the bottom of this
     * class.
     */
    private static final DeferredRegister<CreativeModeTab> REG =
            DeferredRegister.create(Registries.f_279569_, "artificers_almanac");

    /** Condition ids that each get a preset contingency charm in the tab. */
    public static final List<String> CONDITIONS = List.of("last_breath", "featherfall", "embers",
            "deep_breath", "besieged", "poisoned", "frozen", "lava");

    /**
     * The builder is given a supplier that makes a new staff stack and the display callback below.
     * The callback reads ModItems holders and Defs data each time it runs, so changes to those
     * show up the next time the tab is filled.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = REG.register("main", () ->
            CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.artificers_almanac"))
                    .m_257737_(() -> new ItemStack(ModItems.MODULAR_STAFF.get()))
                    .m_257501_((params, out) -> {
                        // Every registered item except those added below as presets.
                        for (var holder : ModItems.REG.getEntries()) {
                            var item = holder.get();
                            // Some of these skipped items come back later as prepared stacks: the
                            // part items as forged parts, the notes per tier and the charm per
                            // condition. The staff, binding sigil, tempering stone, clarity tonic
                            // and tongs are not placed anywhere in the tab by this callback. A new
                            // item that needs data attached has to be listed here, or it also
                            // appears as a bare stack.
                            if (item instanceof dev.zendera.artificersalmanac.item.PartItem
                                    || item == ModItems.NOTES.get()
                                    || item == ModItems.CONTINGENCY_CHARM.get()
                                    || item == ModItems.MODULAR_STAFF.get()
                                    || item == ModItems.UPGRADE_STONE.get()
                                    || item == ModItems.BINDING_SIGIL.get()
                                    || item == ModItems.TEMPERING_STONE.get()
                                    || item == ModItems.CLARITY_TONIC.get()
                                    || item == ModItems.SALVAGERS_TONGS.get()) continue;
                            // starsteelAvailable is checked first, so starsteelItems, which builds
                            // a new list, is only called for each item when tempest_almanac is
                            // absent.
                            if (!ModItems.starsteelAvailable()
                                    && ModItems.starsteelItems().contains(item)) continue;
                            out.m_246326_(item);
                        }
                        // Adds one stack of count 1 per UpgradeMode constant, in the enum's
                        // declaration order.
                        for (dev.zendera.artificersalmanac.item.UpgradeMode m
                                : dev.zendera.artificersalmanac.item.UpgradeMode.values()) {
                            out.m_246342_(dev.zendera.artificersalmanac.item.UpgradeStoneItem.stack(m, 1));
                        }
                        // Scribe's notes — one per table tier.
                        for (dev.zendera.artificersalmanac.part.TableTier t : List.of(
                                dev.zendera.artificersalmanac.part.TableTier.ADEPT,
                                dev.zendera.artificersalmanac.part.TableTier.MASTER,
                                dev.zendera.artificersalmanac.part.TableTier.ARCHMAGE))
                            out.m_246342_(dev.zendera.artificersalmanac.seal.SealRules.notes(t));
                        // Charm — one preset per condition, with no spell bound.
                        for (String c : CONDITIONS) {
                            // A new stack per condition, so every preset carries its own
                            // contingency. The condition id is namespaced to this mod and the
                            // spell id is irons_spellbooks:none, with the last argument fixed at
                            // 1.
                            ItemStack charm = new ItemStack(ModItems.CONTINGENCY_CHARM.get());
                            dev.zendera.artificersalmanac.port.Components.set(charm,
                                    ModComponents.CONTINGENCY,
                                    new dev.zendera.artificersalmanac.part.Contingency(
                                            new ResourceLocation("artificers_almanac", c),
                                            new ResourceLocation("irons_spellbooks", "none"), 1));
                            out.m_246342_(charm);
                        }
                        // Forged parts for every available material; cores fall back
                        // to the fire school when the material has none. Optional
                        // slots are left empty.
                        var availableForge = Defs.availableMaterials().toList();
                        // Each entry pairs a material id with its definition. If a material
                        // defines three of the four part types, it contributes three stacks.
                        for (var e : availableForge) {
                            // The outer loop is over materials, so the tab shows all parts of one
                            // material together before moving to the next material.
                            for (var pt : dev.zendera.artificersalmanac.part.PartType.values()) {
                                if (!e.getValue().parts().containsKey(pt)) continue;
                                // Only cores get a school: the material's own, or FIRE_RESOURCE
                                // when the material has none. Every other part type gets an empty
                                // school.
                                var school = pt == dev.zendera.artificersalmanac.part.PartType.CORE
                                        ? e.getValue().school().or(() -> Optional.of(
                                                io.redspace.ironsspellbooks.api.registry.SchoolRegistry.FIRE_RESOURCE))
                                        : Optional.<ResourceLocation>empty();
                                out.m_246342_(dev.zendera.artificersalmanac.part.PartFactory.stack(
                                        dev.zendera.artificersalmanac.part.PartFactory.forge(e.getKey(), e.getValue(), pt,
                                                Optional.empty(), Optional.empty(), school)));
                            }
                        }
                        // Legendary parts.
                        Defs.LEGENDARIES.all().forEach((id, def) ->
                                out.m_246342_(dev.zendera.artificersalmanac.part.PartFactory.legendary(id, def)));
                    })
                    .m_257652_());

    /**
     * Hands REG to the given bus. Until then the TAB holder has no registered tab behind it.
     */
    public static void register(IEventBus bus) { REG.register(bus); }
}
