/*
 * Handles the mod's client events. At the end of each client tick it drains three keybinds, either
 * into server actions or into opening the Almanac, and runs a client-predicted double jump. It
 * also paints plates behind mana cell and back slots in the survival inventory, adds an Almanac
 * button to that inventory, and extends item tooltips. The double jump keeps its state across
 * ticks in two static fields. The server learns of each jump through an action payload sent after
 * the local velocity is set.
 */
package dev.zendera.artificersalmanac.client;

import dev.zendera.artificersalmanac.config.AlmanacClientConfig;
import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.infusion.InfusionEvents;
import dev.zendera.artificersalmanac.infusion.InfusionText;
import dev.zendera.artificersalmanac.item.ManaforgedArmorItem;
import dev.zendera.artificersalmanac.item.PartItem;
import dev.zendera.artificersalmanac.menu.BackSlot;
import dev.zendera.artificersalmanac.menu.ManaCellSlot;
import dev.zendera.artificersalmanac.network.ActionPayload;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.port.PacketDistributor;
import dev.zendera.artificersalmanac.port.SpriteButton;
import dev.zendera.artificersalmanac.port.Sprites;
import dev.zendera.artificersalmanac.registry.ModComponents;

import io.redspace.ironsspellbooks.player.ClientMagicData;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-side event wiring: keybinds, overlays, tooltips. */
@Mod.EventBusSubscriber(modid = "artificers_almanac", value = Dist.CLIENT)
public final class ClientEvents {

    private ClientEvents() {}

    /** Double jump state: jump key held last tick, and whether the air jump is already spent. */
    private static boolean jumpWasDown;
    private static boolean airJumpUsed;

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent e) {
        // Runs only in the END phase, so the body runs once per tick rather than twice.
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        // With no local player there is nothing to act on, so keybinds and jump logic wait.
        if (p == null) return;

        // Each of these loops runs once per queued press, so presses made between ticks are not
        // lost.
        while (ClientSetup.SIPHON_TOGGLE.m_90859_()) {
            PacketDistributor.sendToServer(new ActionPayload("siphon_toggle", ""));
        }
        while (ClientSetup.SIPHON_RELEASE.m_90859_()) {
            PacketDistributor.sendToServer(new ActionPayload("siphon_release", ""));
        }
        while (ClientSetup.OPEN_ALMANAC.m_90859_()) {
            // Opens the Almanac with no parent screen, and only when no other screen is showing.
            // Extra presses are still drained.
            if (mc.f_91080_ == null) mc.m_91152_(new AlmanacScreen(null));
        }

        // Compared with jumpWasDown so that only a fresh press (up last tick, down now) can
        // trigger the air jump.
        boolean down = mc.f_91066_.f_92089_.m_90857_();
        // Being on the ground, in water, or having the checked abilities flag set all count as
        // grounded, and each restores the spent air jump.
        boolean ground = p.m_20096_() || p.m_20069_() || p.m_150110_().f_35935_;
        if (ground) airJumpUsed = false;

        // Fires only on a fresh press while airborne with the air jump unspent, and not while the
        // abilities flag, the m_21255_ state or water applies.
        if (down && !jumpWasDown && !p.m_20096_() && !airJumpUsed && !p.m_150110_().f_35935_
                && !p.m_21255_() && !p.m_20069_()) {
            var boots = p.m_6844_(EquipmentSlot.FEET).m_41720_();
            // Needs ManaforgedArmorItem boots and enough mana on the client copy. The required
            // amount is the configured cost times the boots' infusion cost factor. For example, a
            // cost of 20 with factor 0.5 needs at least 10 mana.
            if (boots instanceof ManaforgedArmorItem m
                    && m.m_266204_() == ArmorItem.Type.BOOTS
                    && ClientMagicData.getPlayerMana() >= AlmanacConfig.get(AlmanacConfig.DOUBLE_JUMP_MANA)
                            * InfusionEvents.costFactor(p.m_6844_(EquipmentSlot.FEET), p)) {
                // Marked spent first, so that later ticks cannot repeat the jump until the player
                // is grounded again.
                airJumpUsed = true;
                Vec3 v = p.m_20184_();
                // Replaces only the vertical velocity with 0.55 and keeps horizontal momentum. The
                // float field on the next line is then zeroed.
                p.m_20334_(v.f_82479_, 0.55, v.f_82481_);
                p.f_19789_ = 0.0F;
                // The motion is already applied locally. The server receives only the action name
                // with an empty argument.
                PacketDistributor.sendToServer(new ActionPayload("double_jump", ""));
            }
        }
        // Updated on every tick that has a player, so the edge check compares against the previous
        // tick.
        jumpWasDown = down;
    }

    /**
     * Item paths in this mod's namespace that get an extra gray description line in onTooltip. The
     * lookup is an exact match.
     */
    private static final Set<String> DESCRIBED = Set.of(
            "arcane_dust", "runic_chalk", "manasteel_ingot", "manalite_shard",
            "manasteel_blend", "practice_seal", "nether_manalite_ore", "end_manalite_ore");

    @SubscribeEvent
    public static void onInventoryBackground(ContainerScreenEvent.Render.Background e) {
        // Acts only on the survival inventory screen and leaves other container screens alone.
        if (!(e.getContainerScreen() instanceof InventoryScreen screen)) return;
        for (Slot slot : screen.m_6262_().f_38839_) {
            if (slot instanceof ManaCellSlot
                    || slot instanceof BackSlot) {
                // Inactive slots get no plate.
                if (!slot.m_6659_()) continue;
                // The plate starts one pixel up and left of the slot's item position, so the 18x18
                // square frames the 16x16 item.
                int x = screen.getGuiLeft() + slot.f_40220_ - 1, y = screen.getGuiTop() + slot.f_40221_ - 1;
                GuiGraphics g = e.getGuiGraphics();
                // The gray fill is drawn first, and the edge strips drawn after it overlap it.
                g.m_280509_(x, y, x + 18, y + 18, 0xFF8B8B8B);
                g.m_280509_(x, y, x + 17, y + 1, 0xFF373737);     // inset look: dark top/left edges,
                g.m_280509_(x, y, x + 1, y + 17, 0xFF373737);     // light bottom/right edges
                g.m_280509_(x + 1, y + 17, x + 18, y + 18, 0xFFFFFFFF);
                g.m_280509_(x + 17, y + 1, x + 18, y + 18, 0xFFFFFFFF);
            }
        }
    }

    /**
     * The normal and highlighted sprites for the inventory button.
     */
    private static final Sprites.WidgetSprites ALMANAC_BUTTON = new Sprites.WidgetSprites(
            new ResourceLocation("artificers_almanac", "almanac_button"),
            new ResourceLocation("artificers_almanac", "almanac_button_highlighted"));

    /**
     * The Almanac button of the survival inventory, just right of the recipe-book button (20x18 at
     * 104, 61 of the panel), moved by the two offsets; the Almanac goes back to the inventory on close.
     */
    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post e) {
        if (!(e.getScreen() instanceof InventoryScreen screen)
                || !AlmanacClientConfig.get(AlmanacClientConfig.INVENTORY_BUTTON)) return;
        // The position is a base of 126, 61 from the panel's top-left corner, plus the configured
        // offsets. It is recomputed each time the inventory initialises.
        int x = screen.getGuiLeft() + 126 + AlmanacClientConfig.get(AlmanacClientConfig.INVENTORY_BUTTON_X);
        int y = screen.getGuiTop() + 61 + AlmanacClientConfig.get(AlmanacClientConfig.INVENTORY_BUTTON_Y);
        e.addListener(new SpriteButton(x, y, 20, 18, ALMANAC_BUTTON,
                b -> Minecraft.m_91087_().m_91152_(new AlmanacScreen(screen))));
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent e) {
        // Part comparison lines come first, and only for PartItem stacks. Infusion text is then
        // appended for every stack.
        if (e.getItemStack().m_41720_() instanceof PartItem) {
            PartCompare.append(e.getItemStack(), e.getToolTip());
        }
        InfusionText.append(e.getItemStack(), e.getToolTip());
        // When a stack carries a boss relic string, it is shown in gold as the translation's
        // argument.
        String relic = Components.get(e.getItemStack(), ModComponents.BOSS_RELIC);
        if (relic != null) {
            e.getToolTip().add(Component
                    .m_237110_("artificers_almanac.tooltip.boss_relic", relic)
                    .m_130940_(ChatFormatting.GOLD));
        }
        ResourceLocation id = BuiltInRegistries.f_257033_
                .m_7981_(e.getItemStack().m_41720_());
        // Adds a description only for this mod's items whose path is in DESCRIBED. For example,
        // arcane_dust uses the key tooltip.artificers_almanac.arcane_dust.
        if (id.m_135827_().equals("artificers_almanac")
                && DESCRIBED.contains(id.m_135815_())) {
            e.getToolTip().add(Component
                    .m_237115_("tooltip.artificers_almanac." + id.m_135815_())
                    .m_130940_(ChatFormatting.GRAY));
        }
    }
}
