/*
 * Reads back what the client registered at boot from the posted registration events and the
 * registries they filled. It covers menu screens, item tint handlers, item model predicates,
 * wrapped part and staff models, armour glow layers, the table's block entity renderer, key
 * mappings, HUD overlay order and the cell pouch tooltip factory. Parts are forged through the
 * same factory the game uses, so tints and predicates are checked against real part data rather
 * than fixed numbers. Every check reads state that the shared game instance set up once.
 */
package dev.zendera.artificersalmanac.client;

import static org.junit.jupiter.api.Assertions.*;

import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.item.CellBagItem;
import dev.zendera.artificersalmanac.item.ManaCellItem;
import dev.zendera.artificersalmanac.item.UpgradeMode;
import dev.zendera.artificersalmanac.item.UpgradeStoneItem;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.StaffParts;
import dev.zendera.artificersalmanac.registry.ModBlockEntities;
import dev.zendera.artificersalmanac.registry.ModItems;
import dev.zendera.artificersalmanac.registry.ModMenus;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.main.Game;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import org.junit.jupiter.api.Test;

// J48 What the client registers at start, read back from the boot's registration events.
class ClientSetupTest {
    /**
     * One game shared by every test, booted once.
     */
    static final Game g = Game.get();

    /**
     * All predicate and overlay ids in this mod live in the artificers_almanac namespace.
     */
    static ResourceLocation id(String path) { return new ResourceLocation("artificers_almanac", path); }

    /**
     * Calls the registered predicate directly, with the other arguments null and 0, so no world or
     * entity is needed.
     */
    static float property(Item item, String name, ItemStack stack) {
        return ItemProperties.getProperty(item, id(name)).unclampedCall(stack, null, null, 0);
    }

    /**
     * Forges a plain part with no optional extras and the material's own school; orElseThrow fails
     * fast if the material id is not defined.
     */
    static PartData part(String material, PartType type) {
        Defs.MaterialDef def = Defs.MATERIALS.get(id(material)).orElseThrow();
        return PartFactory.forge(id(material), def, type, Optional.empty(), Optional.empty(), def.school());
    }

    // J48 Screens, item colours, model predicates, the staff model wrapper, armour glow layers, the table renderer, keys,
    // HUD layers and the cell pouch's tooltip grid.
    @Test
    void clientRegistrations() {
        // Each of the three menus must have a screen constructor bound.
        for (var menu : List.of(ModMenus.TABLE, ModMenus.SALVAGE, ModMenus.CONDENSER)) assertNotNull(MenuScreens.getConstructor(menu.get()));

        // Part items tint their four layers with the part's tones; a staff tints slot*4+layer from the part in that slot.
        PartData fire = part("fire_core", PartType.CORE);
        RegisterColorHandlersEvent.Item colours = g.posted(RegisterColorHandlersEvent.Item.class);
        assertEquals(PartTones.tone(fire.color(), 1), colours.colour(PartFactory.stack(fire), 1));
        // Layer index 4 is past the four part layers, so no tint applies and the handler gives -1.
        assertEquals(-1, colours.colour(PartFactory.stack(fire), 4));
        ItemStack staff = PartFactory.staff(StaffParts.EMPTY.with(PartType.CORE, Optional.of(fire)));
        // Index 6 = 1 * 4 + 2, so the core sits in staff slot 1 and this reads its layer 2.
        assertEquals(PartTones.tone(fire.color(), 2), colours.colour(staff, 4 + 2));
        // Index 0 is slot 0, layer 0, which is not the core's slot, so it is untinted.
        assertEquals(-1, colours.colour(staff, 0));

        assertEquals(0.5F, property(ModItems.MANALITE_CELL.get(), "fill", ManaCellItem.sealed(ManaCellItem.Kind.BASIC, 150)));
        // The mode predicate steps by 0.25 per enum ordinal, so each mode gets its own value.
        assertEquals(UpgradeMode.CLARITY.ordinal() * 0.25F,
                property(ModItems.UPGRADE_STONE.get(), "upgrade_mode", UpgradeStoneItem.stack(UpgradeMode.CLARITY, 1)));
        // A staff with only a core reads 0 for the pommel predicate.
        assertEquals(0F, property(ModItems.MODULAR_STAFF.get(), "pommel", staff));
        // The head predicate is the school's style index divided by 16.
        assertEquals(HeadStyle.index(fire.school()) / 16F, property(ModItems.MODULAR_STAFF.get(), "head", staff));

        // The part and staff item models are wrapped: a styled material (fire core) resolves to its own styled copy.
        BakedModel core = g.mc.m_91304_().getModel(new ModelResourceLocation(ModItems.CORE.getId(), "inventory"));
        // For a styled material the override resolution yields a model other than the base
        // wrapper.
        assertNotSame(core, core.m_7343_().m_173464_(core, PartFactory.stack(fire), null, null, 0));
        BakedModel crystal = g.mc.m_91304_().getModel(new ModelResourceLocation(ModItems.CRYSTAL.getId(), "inventory"));
        // An unstyled material such as glass resolves to the same model as an empty stack.
        assertSame(crystal.m_7343_().m_173464_(crystal, ItemStack.f_41583_, null, null, 0),
                crystal.m_7343_().m_173464_(crystal, PartFactory.stack(part("glass", PartType.CRYSTAL)), null, null, 0));
        // The shaft model for the first shape must be requested as an extra model so it gets
        // baked.
        assertTrue(g.posted(ModelEvent.RegisterAdditional.class).models.contains(StaffStyles.shaftModel(StaffStyles.SHAFT_SHAPES.get(0))));

        EntityRenderersEvent.AddLayers layers = g.posted(EntityRenderersEvent.AddLayers.class);
        // Both player skin renderers and the f_20529_ renderer must carry the glow layer.
        for (var renderer : List.of(layers.getSkin("default"), layers.getSkin("slim"), layers.getRenderer(EntityType.f_20529_)))
            assertTrue(renderer.layers.stream().anyMatch(l -> l instanceof ManasteelGlowLayer), renderer::toString);
        // The table's block entity must have a renderer registered.
        assertNotNull(g.posted(EntityRenderersEvent.RegisterRenderers.class).blockEntityRenderers.get(ModBlockEntities.TABLE.get()));

        // Compared as a list, so both the three mappings and their order must match.
        assertEquals(List.of(ClientSetup.SIPHON_TOGGLE, ClientSetup.SIPHON_RELEASE, ClientSetup.OPEN_ALMANAC),
                g.posted(RegisterKeyMappingsEvent.class).mappings);
        // Overlay ids in their registered order, which is also the order they are drawn in.
        List<ResourceLocation> hud = ForgeGui.overlays().stream().map(Map.Entry::getKey).toList();
        assertTrue(hud.contains(id("mana_debt")));
        // The vignette must sit directly before the hotbar: with the hotbar at index 10 it is at
        // 9.
        assertEquals(hud.indexOf(VanillaGuiOverlay.HOTBAR.id()) - 1, hud.indexOf(id("vignette")));

        // The factory turns a pouch tooltip payload into the grid tooltip component.
        assertInstanceOf(CellBagTooltip.class, RegisterClientTooltipComponentFactoriesEvent.create(new CellBagItem.Tip(List.of(), 4)));
    }
}
