/*
 * Registers the mod's client pieces on the mod event bus for the client dist: key mappings, menu
 * screens, staff models and their reset, a debt overlay, item tints, armor glow layers, a tooltip
 * image, the table renderer and item model properties. Forge calls each @SubscribeEvent method
 * when its registration event fires. onSetup hands the work that needs the main thread to
 * enqueueWork. It also points ArtificerPerks at ClientState, so client perk checks read the latest
 * synced progress.
 */
package dev.zendera.artificersalmanac.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.zendera.artificersalmanac.port.DeltaTracker;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModItems;
import dev.zendera.artificersalmanac.registry.ModMenus;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "artificers_almanac", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientSetup {

    /**
     * The siphon keys default to J and K and sit in the mod's own key category; they only take
     * effect once onKeys registers them.
     */
    public static final KeyMapping SIPHON_TOGGLE = new KeyMapping(
            "key.artificers_almanac.siphon_toggle", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_J, "key.categories.artificers_almanac");
    public static final KeyMapping SIPHON_RELEASE = new KeyMapping(
            "key.artificers_almanac.siphon_release", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_K, "key.categories.artificers_almanac");
    /**
     * Unlike the siphon keys, this mapping is built from a key constant of InputConstants rather
     * than a GLFW key code.
     */
    public static final KeyMapping OPEN_ALMANAC = new KeyMapping(
            "key.artificers_almanac.open", InputConstants.f_84822_.m_84873_(),
            "key.categories.artificers_almanac");

    private ClientSetup() {}

    /**
     * Binds each menu type to its screen constructor; only the enqueueWork block in onSetup calls
     * this, so it runs on the main thread.
     */
    private static void screens() {
        MenuScreens.m_96206_(ModMenus.TABLE.get(), (m, inv, t) -> new ArtificersTableScreen(m, inv, t));
        MenuScreens.m_96206_(ModMenus.SALVAGE.get(), (m, inv, t) -> new SalvageAnvilScreen(m, inv, t));
        MenuScreens.m_96206_(ModMenus.CONDENSER.get(), (m, inv, t) -> new ManaCondenserScreen(m, inv, t));
    }

    @SubscribeEvent
    public static void onModelsBaked(ModelEvent.ModifyBakingResult e) {
        // Passes the baked model map to StaffStyles.wrap while the map can still be changed.
        StaffStyles.wrap(e.getModels());
    }

    @SubscribeEvent
    public static void onAdditionalModels(ModelEvent.RegisterAdditional e) {
        // Register the staff shaft shape models as additional models
        for (String shape : StaffStyles.SHAFT_SHAPES) {
            // StaffStyles.shaftModel turns each shape name into a model location; registering it
            // here gets that model baked along with the rest.
            e.register(StaffStyles.shaftModel(shape));
        }
    }

    @SubscribeEvent
    public static void onReloadListeners(RegisterClientReloadListenersEvent e) {
        // The cast fixes the single-method listener type so the lambda compiles; StaffStyles is
        // reset on every client resource reload, so nothing it kept from the old resources
        // outlives the reload.
        e.registerReloadListener((ResourceManagerReloadListener) rm -> StaffStyles.reset());
    }

    @SubscribeEvent
    public static void onKeys(RegisterKeyMappingsEvent e) {
        e.register(SIPHON_TOGGLE);
        e.register(SIPHON_RELEASE);
        e.register(OPEN_ALMANAC);
    }

    @SubscribeEvent
    public static void onGui(RegisterGuiOverlaysEvent e) {
        // The debt bar is drawn just above the Iron's Spellbooks mana overlay under the id
        // mana_debt, with the partial tick wrapped in a DeltaTracker for DebtOverlay.render.
        e.registerAbove(new ResourceLocation("irons_spellbooks", "mana_overlay"), "mana_debt",
                (gui, g, pt, w, h) -> DebtOverlay.render(g, new DeltaTracker(pt)));
        // Vignette adds its own layers to the same event.
        dev.zendera.artificersalmanac.client.fx.Vignette.onLayers(e);
    }

    @SubscribeEvent
    public static void onItemColors(RegisterColorHandlersEvent.Item e) {
        // Part items: tint layers 0-3 take the part's tones
        e.register((stack, tintIndex) -> {
            dev.zendera.artificersalmanac.part.PartData p =
                    dev.zendera.artificersalmanac.port.Components.get(stack, ModComponents.PART);
            // Only tint indices 0 to 3 get a tone, and only when the stack carries part data;
            // otherwise -1 (white) leaves that layer's texture colors unchanged.
            return tintIndex < 4 && p != null ? PartTones.tone(p.color(), tintIndex) : -1;
        }, ModItems.CORE.get(), ModItems.CRYSTAL.get(), ModItems.SHAFT.get(), ModItems.POMMEL.get());
        e.register((stack, tintIndex) -> {
            // tintindex = part slot * 4 + tone layer
            if (tintIndex < 0 || tintIndex >= 16) return -1;
            // Example: tintIndex 6 gives slot 6 / 4 = 1, the core, and tone layer 6 % 4 = 2;
            // indices 12 to 15 fall to the default branch and pick the pommel.
            dev.zendera.artificersalmanac.part.PartType type = switch (tintIndex / 4) {
                case 0 -> dev.zendera.artificersalmanac.part.PartType.SHAFT;
                case 1 -> dev.zendera.artificersalmanac.part.PartType.CORE;
                case 2 -> dev.zendera.artificersalmanac.part.PartType.CRYSTAL;
                default -> dev.zendera.artificersalmanac.part.PartType.POMMEL;
            };
            // A staff without a part in that slot yields -1, so those four layers stay untinted.
            return dev.zendera.artificersalmanac.item.ModularStaffItem.parts(stack).get(type)
                    .map(p -> PartTones.tone(p.color(), tintIndex % 4))
                    .orElse(-1);
        }, ModItems.MODULAR_STAFF.get());
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers e) {
        net.minecraft.client.model.geom.EntityModelSet models = e.getEntityModels();
        // Every player skin renderer gets a ManasteelGlowLayer holding two armor models; the skin
        // named slim uses one pair of model layers and all other skins use the other pair.
        for (String skin : e.getSkins()) {
            net.minecraft.client.renderer.entity.LivingEntityRenderer<?, ?> r = e.getSkin(skin);
            // A skin with no renderer is skipped instead of failing.
            if (r == null) continue;
            r.m_115326_(new ManasteelGlowLayer<>((net.minecraft.client.renderer.entity.RenderLayerParent) r,
                    new net.minecraft.client.model.HumanoidArmorModel<>(models.m_171103_(
                            "slim".equals(skin) ? net.minecraft.client.model.geom.ModelLayers.f_171167_
                                    : net.minecraft.client.model.geom.ModelLayers.f_171164_)),
                    new net.minecraft.client.model.HumanoidArmorModel<>(models.m_171103_(
                            "slim".equals(skin) ? net.minecraft.client.model.geom.ModelLayers.f_171168_
                                    : net.minecraft.client.model.geom.ModelLayers.f_171165_))));
        }
        // One more entity type also gets the glow layer, with its own pair of armor model layers;
        // a missing renderer is skipped.
        net.minecraft.client.renderer.entity.LivingEntityRenderer<?, ?> r =
                e.getRenderer(net.minecraft.world.entity.EntityType.f_20529_);
        if (r != null) {
            r.m_115326_(new ManasteelGlowLayer<>((net.minecraft.client.renderer.entity.RenderLayerParent) r,
                    new net.minecraft.client.model.HumanoidArmorModel<>(models.m_171103_(
                            net.minecraft.client.model.geom.ModelLayers.f_171208_)),
                    new net.minecraft.client.model.HumanoidArmorModel<>(models.m_171103_(
                            net.minecraft.client.model.geom.ModelLayers.f_171261_))));
        }
    }

    @SubscribeEvent
    public static void onTooltipImages(RegisterClientTooltipComponentFactoriesEvent e) {
        // Tooltip data of type CellBagItem.Tip is drawn by a CellBagTooltip built from it.
        e.register(dev.zendera.artificersalmanac.item.CellBagItem.Tip.class, CellBagTooltip::new);
    }

    @SubscribeEvent
    public static void onRenderers(EntityRenderersEvent.RegisterRenderers e) {
        // Table block entities are drawn by ArtificersTableRenderer.
        e.registerBlockEntityRenderer(
                dev.zendera.artificersalmanac.registry.ModBlockEntities.TABLE.get(),
                ArtificersTableRenderer::new);
    }

    @SubscribeEvent
    public static void onSetup(FMLClientSetupEvent e) {
        // The supplier reads ClientState.progress on every call instead of capturing the current
        // object, so perk checks see whatever the latest sync stored.
        dev.zendera.artificersalmanac.data.ArtificerPerks.clientProgress = () -> ClientState.progress;
        // With the Arcane Framework installed, its codex hub lists the Almanac among its books.
        if (net.minecraftforge.fml.ModList.get().isLoaded("arcane_framework"))
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.addListener(net.minecraftforge.eventbus.api.EventPriority.NORMAL, false,
                    dev.zendera.arcaneframework.codex.RegisterNativeBooksEvent.class, dev.zendera.artificersalmanac.compat.arcane.ArcaneBook::register);
        // Screen binding and item property registration go through enqueueWork, which runs them on
        // the main thread after this event instead of on the loading thread.
        e.enqueueWork(() -> {
            screens();
            // Item model properties
            for (var cell : java.util.List.of(ModItems.MANALITE_CELL.get(), ModItems.REINFORCED_MANALITE_CELL.get(), ModItems.RESONANT_MANALITE_CELL.get())) {
                // fill is the stored mana divided by the cell kind's capacity, so 250 of 1000
                // gives 0.25; Math.max keeps a capacity of 0 from dividing by zero.
                net.minecraft.client.renderer.item.ItemProperties.register(cell,
                        new ResourceLocation("artificers_almanac", "fill"),
                        (stack, lvl, ent, seed) -> (float) dev.zendera.artificersalmanac.item.ManaCellItem.mana(stack)
                                / Math.max(1, ((dev.zendera.artificersalmanac.item.ManaCellItem) stack.m_41720_()).kind(stack).max()));
            }
            // Each mode step adds 0.25, so the mode with ordinal 2 reads 0.5.
            net.minecraft.client.renderer.item.ItemProperties.register(ModItems.UPGRADE_STONE.get(),
                    new ResourceLocation("artificers_almanac", "upgrade_mode"),
                    (stack, lvl, ent, seed) -> dev.zendera.artificersalmanac.item.UpgradeStoneItem.mode(stack).ordinal() * 0.25F);
            // pommel is 1 when the staff has a pommel part and 0 otherwise.
            net.minecraft.client.renderer.item.ItemProperties.register(ModItems.MODULAR_STAFF.get(),
                    new ResourceLocation("artificers_almanac", "pommel"),
                    (stack, lvl, ent, seed) -> dev.zendera.artificersalmanac.item.ModularStaffItem.parts(stack)
                            .get(dev.zendera.artificersalmanac.part.PartType.POMMEL).isPresent() ? 1.0F : 0.0F);
            // head divides the school's HeadStyle index by 16, so index 3 gives 0.1875.
            net.minecraft.client.renderer.item.ItemProperties.register(ModItems.MODULAR_STAFF.get(),
                    new ResourceLocation("artificers_almanac", "head"),
                    (stack, lvl, ent, seed) -> HeadStyle.index(
                            dev.zendera.artificersalmanac.item.ModularStaffItem.parts(stack).school()) / 16F);
        });
    }
}
