// Stand-in for Iron's Spellbooks, written for this project: the library's mod class; constructing it registers its items, attributes and (on the client) its mana overlay on the mod bus and mana regeneration on the game bus.
package io.redspace.ironsspellbooks;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod(IronsSpellbooks.MODID)
public class IronsSpellbooks {
    public static final String MODID = "irons_spellbooks";

    public IronsSpellbooks() {
        this(FMLJavaModLoadingContext.get().getModEventBus());
    }

    public IronsSpellbooks(IEventBus bus) {
        ItemRegistry.ITEMS.register(bus);
        AttributeRegistry.ATTRIBUTES.register(bus);
        // The mana bar (drawn by nothing here) sits above the hotbar, registered under this mod's namespace.
        if (FMLEnvironment.dist.isClient()) bus.addListener(EventPriority.NORMAL, false, RegisterGuiOverlaysEvent.class,
                e -> new RegisterGuiOverlaysEvent(MODID).registerAbove(VanillaGuiOverlay.HOTBAR.id(), "mana_overlay", (gui, g, pt, w, h) -> {}));
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.PlayerTickEvent.class, MagicData::onPlayerTick);
    }
}
