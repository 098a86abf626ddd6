/*
 * Drives item use in a running game: the upgrade stone's sneak-use mode cycling and its Clarity
 * drink, the Almanac book's screen and progress sync, and a part's tooltip and its discovery while
 * carried. Each test takes the shared Game and its player, sets up the state it needs, then undoes
 * what it changed (overcast debt, effects, counters, screen, held or carried stacks) so later
 * tests in the same game start clean.
 */
package dev.zendera.artificersalmanac.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.artificersalmanac.client.AlmanacScreen;
import dev.zendera.artificersalmanac.client.ClientState;
import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.mechanic.Overcast;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.registry.ModEffects;
import dev.zendera.artificersalmanac.registry.ModItems;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import java.util.List;
import net.minecraft.client.main.Game;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

class ItemUseTest {
    /**
     * Puts the player in the state a Clarity drink clears: mana at the max-mana attribute,
     * sickness and silence for 600 ticks, and debt 20, which halving turns into the 10 the tests
     * assert.
     */
    private static void sicken(ServerPlayer p) {
        MagicData.getPlayerMagicData(p).setMana((float) p.m_21133_(AttributeRegistry.MAX_MANA.get()));
        p.m_7292_(new MobEffectInstance(ModEffects.MANA_SICKNESS.get(), 600));
        p.m_7292_(new MobEffectInstance(ModEffects.ARCANE_SILENCE.get(), 600));
        Overcast.setDebt(p, 20);
    }

    // J19: sneak-use cycles Bind -> Temper -> Clarity; a Clarity stone is drunk: sickness and silence gone, half
    // the debt cut, the stone used up. The legacy Clarity Tonic does the same.
    @Test
    void upgradeStoneCyclesAndClarityIsDrunk() {
        Game game = Game.get();
        ServerPlayer p = game.player;
        // The loop below drinks this same reference, so it counts on the two sneak-uses having
        // switched this stack to Clarity.
        ItemStack stone = game.hold(UpgradeStoneItem.stack(UpgradeMode.BIND, 1));
        p.setShiftKeyDown(true);
        // Shift is released in finally so a failed assertion cannot leave the player sneaking for
        // later tests.
        try {
            // Each sneak-use moves one mode on: Bind to Temper, checked by the display name, then
            // Temper to Clarity.
            game.useItem();
            assertEquals("Upgrade Stone (Temper)", p.m_21205_().m_41786_().getString());
            game.useItem();
        } finally {
            p.setShiftKeyDown(false);
        }
        assertEquals(UpgradeMode.CLARITY, UpgradeStoneItem.mode(p.m_21205_()));
        assertEquals(1, p.m_21205_().m_41613_(), "cycling keeps the stone");

        // The stone and the tonic get the same checks: held, sickened afresh, used once.
        for (ItemStack drink : List.of(stone, new ItemStack(ModItems.CLARITY_TONIC.get()))) {
            game.hold(drink);
            sicken(p);
            game.useItem();
            assertFalse(p.m_21023_(ModEffects.MANA_SICKNESS.get()) || p.m_21023_(ModEffects.ARCANE_SILENCE.get()));
            assertEquals(10, Overcast.debt(p), 1e-3);
            // ClientState reading 10 shows the halved debt was also sent to the client.
            assertEquals(10, ClientState.debt, 1e-3);
            assertTrue(p.m_21205_().m_41619_(), "drunk up");
        }
        // The last drink leaves debt 10, so it is zeroed here.
        Overcast.setDebt(p, 0);
    }

    // J19: a stone in another mode is not drunk and does nothing.
    @Test
    void temperStoneIsNotDrunk() {
        Game game = Game.get();
        ServerPlayer p = game.player;
        game.hold(UpgradeStoneItem.stack(UpgradeMode.TEMPER, 1));
        sicken(p);
        // A Temper stone's use leaves sickness on and the count at 1; the lines after strip the
        // effects and debt by hand.
        game.useItem();
        assertTrue(p.m_21023_(ModEffects.MANA_SICKNESS.get()));
        assertEquals(1, p.m_21205_().m_41613_());
        p.m_21195_(ModEffects.MANA_SICKNESS.get());
        p.m_21195_(ModEffects.ARCANE_SILENCE.get());
        Overcast.setDebt(p, 0);
        game.hold(ItemStack.f_41583_);
    }

    // J21: using the Almanac opens its screen on the client and pushes the player's progress there.
    @Test
    void almanacBookOpensScreenAndSyncsProgress() {
        Game game = Game.get();
        // The probe value 7 is written only on the server; the client can read 7 only if opening
        // the book pushed the progress.
        AlmanacProgress.get(game.player).counters.put("t4_probe", 7);
        game.hold(new ItemStack(ModItems.ALMANAC.get()));
        game.useItem();
        try {
            assertTrue(game.screen() instanceof AlmanacScreen, () -> "screen: " + game.screen());
            assertEquals(7, ClientState.progress.count("t4_probe"));
        } finally {
            // Closing and removing the probe in finally keeps the screen and counters clean even
            // when an assertion fails.
            game.closeScreen();
            AlmanacProgress.get(game.player).counters.remove("t4_probe");
            game.hold(ItemStack.f_41583_);
        }
    }

    // J23: a part's tooltip names its rarity, type, origin and stats; carrying it records its material.
    @Test
    void partTooltipAndDiscoveryWhileCarried() {
        Game game = Game.get();
        ServerPlayer p = game.player;
        PartData part = ModularStaffTest.forge("emerald", PartType.CRYSTAL);
        ItemStack stack = PartFactory.stack(part);
        List<String> lines = stack.getTooltipLines(p, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
        assertTrue(lines.get(0).startsWith("Emerald"), lines::toString);
        assertTrue(lines.size() >= 3, lines::toString);
        // A bare core item with no part data shows "A blank part" as its second tooltip line.
        assertEquals("A blank part", new ItemStack(ModItems.CORE.get()).getTooltipLines(p, TooltipFlag.NORMAL).get(1).getString());

        String id = part.id().toString();
        // The id is removed first so the carry below must discover it again, whatever earlier
        // tests recorded.
        AlmanacProgress.get(p).materials.remove(id);
        game.give(stack);
        game.tick(20);
        assertTrue(AlmanacProgress.get(p).materials.contains(id));
        assertTrue(ClientState.progress.materials.contains(id), "synced to the client");
        // Only PartItem stacks are cleared; other inventory contents stay.
        p.m_150109_().f_35974_.replaceAll(s -> s.m_41720_() instanceof PartItem ? ItemStack.f_41583_ : s);
    }
}
