/*
 * Carries a modifier from reading an unidentified scroll to the cast it produces, and drives two
 * tick-based queues. prepare files a modifier under the player's UUID. For scroll casts of an
 * UnidentifiedScrollItem, onCast uses up one item and takes the entry. "volatile" raises the spell
 * level by one with a 30% chance of backlash damage, while "echoing" queues an Echo that
 * onServerTick recasts 20 ticks later. reveal feeds a second queue that onRevealTick shows as a
 * name resolving letter by letter. All three collections are static and shared by every player.
 */
package dev.zendera.artificersalmanac.mechanic;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.item.UnidentifiedScrollItem;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Whole-spell modifiers on unidentified scrolls, applied when the scroll is cast.
 */
public final class ScrollEffects {

    /** player -> pending modifier for the scroll they are reading. */
    private static final Map<UUID, String> PENDING = new HashMap<>();

    private ScrollEffects() {}

    /** Remembers the modifier of the scroll the player is about to cast. */
    public static void prepare(ServerPlayer p, ItemStack stack, String modifier) {
        // Each player has at most one pending modifier, and a later call replaces the earlier one.
        PENDING.put(p.m_20148_(), modifier);
    }

    public static void clear(ServerPlayer p) {
        PENDING.remove(p.m_20148_());
    }

    @SubscribeEvent
    public static void onCast(SpellOnCastEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        if (e.getCastSource() != CastSource.SCROLL) return;
        ItemStack casting = MagicData
                .getPlayerMagicData(p).getPlayerCastingItem();
        // Casts from other scrolls leave the pending entry in place for a later unidentified
        // scroll cast.
        if (!(casting.m_41720_() instanceof UnidentifiedScrollItem)) return;

        // consume the scroll now, before we branch
        if (!p.m_7500_()) casting.m_41774_(1);

        // Removing the entry means each modifier applies to one cast only; with no entry, mod is
        // null and neither branch runs.
        String mod = PENDING.remove(p.m_20148_());
        if ("volatile".equals(mod)) {
            e.setSpellLevel(e.getSpellLevel() + 1);
            if (p.m_217043_().m_188501_() < 0.30f) {
                p.m_6469_(p.m_269291_().m_269425_(),
                        (float) AlmanacConfig.get(AlmanacConfig.ECHO_BACKFIRE).doubleValue());
                p.m_5661_(Component.m_237115_("artificers_almanac.message.volatile_backlash")
                        .m_130940_(ChatFormatting.RED), true);
            }
        } else if ("echoing".equals(mod)) {
            // The echo is due 20 ticks after the cast, measured on the level time of the caster.
            ECHOES.add(new Echo(p.m_20148_(), e.getSpellId(), e.getSpellLevel(),
                    p.m_9236_().m_46467_() + 20));
        }
    }

    // ---------------------------------------------------------------- echoing

    private record Echo(UUID player, String spell, int level, long at) {}

    private static final List<Echo> ECHOES = new ArrayList<>();

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent e) {
        // Work happens once per tick, in the END phase, and returns early when nothing is queued.
        if (e.phase != TickEvent.Phase.END || ECHOES.isEmpty()) return;
        MinecraftServer server = e.getServer();
        Iterator<Echo> it = ECHOES.iterator();
        while (it.hasNext()) {
            Echo echo = it.next();
            ServerPlayer p = server.m_6846_().m_11259_(echo.player);
            // Echoes for players who can no longer be found are dropped rather than held.
            if (p == null) { it.remove(); continue; }
            // An echo that is not yet due stays queued for a later tick.
            if (p.m_9236_().m_46467_() < echo.at) continue;
            // Removing the echo before casting ensures it fires once.
            it.remove();
            AbstractSpell spell = SpellRegistry
                    .getSpell(echo.spell);
            // The spell is recast at the level recorded at cast time, which for a volatile roll
            // would already include its bonus.
            SpellCasting.castInstant(p, spell, echo.level);
            p.m_5661_(Component.m_237115_("artificers_almanac.message.echo")
                    .m_130940_(ChatFormatting.LIGHT_PURPLE), true);
        }
    }

    // ---------------------------------------------------------------- identifying

    /**
     * Identification animation: the name resolves one letter every two ticks, the unresolved
     * rest shown obfuscated until it is fully read.
     */
    private record Reveal(UUID player, String name, long start) {}

    private static final List<Reveal> REVEALS = new ArrayList<>();

    public static void reveal(ServerPlayer p, String name) {
        // A new reveal replaces any running one for the same player.
        REVEALS.removeIf(r -> r.player().equals(p.m_20148_()));
        REVEALS.add(new Reveal(p.m_20148_(), name, p.m_9236_().m_46467_()));
    }

    @SubscribeEvent
    public static void onRevealTick(TickEvent.ServerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || REVEALS.isEmpty()) return;
        Iterator<Reveal> it = REVEALS.iterator();
        while (it.hasNext()) {
            Reveal r = it.next();
            ServerPlayer p = e.getServer().m_6846_().m_11259_(r.player());
            if (p == null) { it.remove(); continue; }
            // Example: 7 ticks after the start, shown is 3, so "Frostbite" displays "Fro" resolved
            // and "stbite" styled as unresolved. At 18 ticks, shown reaches 9 and the reveal is
            // done.
            int shown = (int) ((p.m_9236_().m_46467_() - r.start()) / 2);
            boolean done = shown >= r.name().length();
            // Math.min stops substring from running past the end of the name once enough ticks
            // have passed.
            String open = r.name().substring(0, Math.min(shown, r.name().length()));
            String rest = done ? "" : r.name().substring(open.length());
            // resolved part in aqua, the rest still obfuscated
            MutableComponent line = Component.m_237113_(open).m_130940_(ChatFormatting.AQUA)
                    .m_7220_(Component.m_237113_(rest)
                            .m_130944_(ChatFormatting.DARK_AQUA, ChatFormatting.OBFUSCATED));
            // The final message uses the identified key with the full name as its argument,
            // instead of the split line.
            p.m_5661_(done
                    ? Component.m_237110_("artificers_almanac.message.identified",
                            Component.m_237113_(r.name())).m_130940_(ChatFormatting.AQUA)
                    : line, true);
            // A reveal leaves the queue only after its final message has been sent.
            if (done) it.remove();
        }
    }
}
