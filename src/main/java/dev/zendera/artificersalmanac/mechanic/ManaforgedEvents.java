package dev.zendera.artificersalmanac.mechanic;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.fx.Fx;
import dev.zendera.artificersalmanac.infusion.Infusion;
import dev.zendera.artificersalmanac.infusion.InfusionEvents;
import dev.zendera.artificersalmanac.item.ManaforgedArmorItem;
import dev.zendera.artificersalmanac.port.Mods;
import dev.zendera.artificersalmanac.registry.ModItems;
import dev.zendera.artificersalmanac.registry.ModSounds;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Server side of the manaforged gear: the boots' double jump, the chestplate's mana shield, the
 * leggings' sprint speed, the full-set aura and the manasteel pickaxe's 3x3 area mining. Every
 * cost goes through {@link Infusion#pay}, scaled by the piece's {@link InfusionEvents#costFactor}.
 */
public final class ManaforgedEvents {
    /** Sprint speed the leggings add while their upkeep is paid. */
    private static final double SPRINT_SPEED = 0.2;
    private static final ResourceLocation SPRINT_ID = new ResourceLocation("artificers_almanac", "manaforged_sprint");
    /** Manasteel's aura colour; starsteel uses the configured one. */
    private static final int MANASTEEL_AURA = 0x5FEBFF;

    /** Players who have used their one air jump since they last stood on the ground. */
    private static final Set<UUID> AIR_JUMPED = new HashSet<>();
    /** Players whose area mining is breaking the extra blocks, so those breaks don't spread again. */
    private static final Set<UUID> MINING = new HashSet<>();

    private ManaforgedEvents() {}

    /** The manaforged armour piece of this type worn in its slot, or EMPTY. */
    private static ItemStack worn(ServerPlayer p, EquipmentSlot slot, ArmorItem.Type type) {
        ItemStack s = p.m_6844_(slot);
        return s.m_41720_() instanceof ManaforgedArmorItem m && m.m_266204_() == type ? s : ItemStack.f_41583_;
    }

    private static boolean pay(ServerPlayer p, ItemStack piece, double mana) {
        return Infusion.pay(p, piece, (float) (mana * InfusionEvents.costFactor(piece, p)));
    }

    /** The client's "double_jump" action: one paid air jump, which also clears the fall so far. */
    public static void doubleJump(ServerPlayer p) {
        ItemStack boots = worn(p, EquipmentSlot.FEET, ArmorItem.Type.BOOTS);
        if (boots.m_41619_() || p.m_20096_() || AIR_JUMPED.contains(p.m_20148_())) return;
        if (!pay(p, boots, AlmanacConfig.get(AlmanacConfig.DOUBLE_JUMP_MANA))) return;
        AIR_JUMPED.add(p.m_20148_());
        p.f_19789_ = 0.0F;
    }

    /** The chestplate's shield takes a share of any damage, for mana per point it takes. */
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        ItemStack chest = worn(p, EquipmentSlot.CHEST, ArmorItem.Type.CHESTPLATE);
        if (chest.m_41619_() || e.getAmount() <= 0) return;
        boolean charged = Infusion.charged(chest);
        double share = AlmanacConfig.get(charged ? AlmanacConfig.CHARGED_SHIELD_ABSORB : AlmanacConfig.SHIELD_ABSORB);
        double perDamage = AlmanacConfig.get(charged ? AlmanacConfig.CHARGED_SHIELD_MANA : AlmanacConfig.SHIELD_MANA);
        float absorbed = (float) (e.getAmount() * share);
        // All or nothing: a shield that can't be paid for takes no damage at all.
        if (absorbed <= 0 || !pay(p, chest, absorbed * perDamage)) return;
        e.setAmount(e.getAmount() - absorbed);
        p.m_9236_().m_5594_(null, p.m_20183_(), ModSounds.MANA_SHIELD.get(), SoundSource.PLAYERS, 0.8f, 1.0f);
    }

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer p)) return;
        if (p.m_20096_()) AIR_JUMPED.remove(p.m_20148_());
        sprint(p);
        // Once a second, like the sprint upkeep.
        if (p.f_19797_ % 20 == 0 && AlmanacConfig.on(AlmanacConfig.SET_AURA)) aura(p);
    }

    /** Leggings: extra speed while sprinting, paid once a second; it drops when unpaid. */
    private static void sprint(ServerPlayer p) {
        AttributeInstance speed = p.m_21051_(Attributes.f_22279_);
        if (speed == null) return;
        ItemStack legs = worn(p, EquipmentSlot.LEGS, ArmorItem.Type.LEGGINGS);
        boolean active = Mods.has(speed, SPRINT_ID);
        if (legs.m_41619_() || !p.m_20142_()) {
            if (active) Mods.remove(speed, SPRINT_ID);
            return;
        }
        if (active && p.f_19797_ % 20 != 0) return;
        if (pay(p, legs, AlmanacConfig.get(AlmanacConfig.SPRINT_MANA))) {
            if (!active) speed.m_22125_(Mods.of(SPRINT_ID, SPRINT_SPEED, AttributeModifier.Operation.MULTIPLY_TOTAL));
        } else if (active) {
            Mods.remove(speed, SPRINT_ID);
        }
    }

    /** A full manaforged set shows a ring of light at the wearer's feet. */
    private static void aura(ServerPlayer p) {
        boolean starsteel = true;
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (!(p.m_6844_(slot).m_41720_() instanceof ManaforgedArmorItem armor)) return;
            starsteel &= armor.starsteel();
        }
        int rgb = starsteel ? AlmanacConfig.get(AlmanacConfig.STARSTEEL_AURA) : MANASTEEL_AURA;
        Fx.send(p.m_284548_(), "ring", p.m_20182_().m_82520_(0, 0.1, 0), rgb, 1.0f, p.f_19797_ * 0.05f);
    }

    /**
     * The manasteel pickaxe also breaks the 3x3 square around the mined block, across the face the
     * player looks at. Sneaking mines a single block, as the client preview shows.
     */
    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer p) || !(event.getLevel() instanceof ServerLevel level)) return;
        if (p.m_6144_() || MINING.contains(p.m_20148_())) return;
        ItemStack tool = p.m_21205_();
        if (!tool.m_150930_(ModItems.MANASTEEL_PICKAXE.get())) return;
        Direction.Axis axis = lookAxis(p);
        BlockPos center = event.getPos();
        MINING.add(p.m_20148_());
        try {
            for (int a = -1; a <= 1; a++) {
                for (int b = -1; b <= 1; b++) {
                    if (a == 0 && b == 0) continue;
                    BlockPos pos = switch (axis) {
                        case X -> center.m_7918_(0, a, b);
                        case Y -> center.m_7918_(a, 0, b);
                        case Z -> center.m_7918_(a, b, 0);
                    };
                    BlockState state = level.m_8055_(pos);
                    // Air, unbreakable blocks and blocks the pickaxe can't harvest stay.
                    if (state.m_60795_() || state.m_60800_(level, pos) < 0 || !tool.m_41735_(state)) continue;
                    p.f_8941_.m_9280_(pos);
                    // The pickaxe may have run out partway (no mana, no durability).
                    if (!p.m_21205_().m_150930_(ModItems.MANASTEEL_PICKAXE.get())) return;
                }
            }
        } finally {
            MINING.remove(p.m_20148_());
        }
    }

    /** The axis of the face the player looks at: Y when looking steeply up or down. */
    private static Direction.Axis lookAxis(ServerPlayer p) {
        if (Math.abs(p.m_146909_()) > 45) return Direction.Axis.Y;
        double yaw = Math.toRadians(p.m_146908_());
        return Math.abs(Math.sin(yaw)) > Math.abs(Math.cos(yaw)) ? Direction.Axis.X : Direction.Axis.Z;
    }
}
