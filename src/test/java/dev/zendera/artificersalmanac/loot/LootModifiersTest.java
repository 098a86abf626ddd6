/*
 * Rolls chest loot tables and kills zombies and withers at x = 7400 to check what the mod's loot
 * modifiers add, then switches the scroll mode to REPLACE to check how scrolls change. chest() and
 * kill() collect the resulting stacks, ids() reduces them to id paths, and the asserts compare
 * those sets. The config is changed only inside try and put back in finally.
 */
package dev.zendera.artificersalmanac.loot;

import static org.junit.jupiter.api.Assertions.*;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.item.HiddenSpell;
import dev.zendera.artificersalmanac.item.ModularStaffItem;
import dev.zendera.artificersalmanac.item.PartItem;
import dev.zendera.artificersalmanac.part.TableTier;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModItems;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.client.main.Game;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

// Loot modifiers (J39), at x = 7400. chests/t7_library (test data) holds one firebolt III scroll.
class LootModifiersTest {
    static final Game g = Game.get();

    static List<ItemStack> chest(String table, int times) {
        List<ItemStack> all = new ArrayList<>();
        LootParams params = new LootParams.Builder(g.level).m_287286_(LootContextParams.f_81460_, new Vec3(7400, 64, 0)).m_287235_(LootContextParamSets.f_81411_);
        // Each pass rolls the table again, so 200 passes give rare entries enough chances to show
        // up.
        for (int i = 0; i < times; i++) all.addAll(g.server.m_278653_().m_278676_(new ResourceLocation(table)).m_287195_(params));
        return all;
    }

    // Kills `times` mobs made by `make` and picks up what they dropped.
    static List<ItemStack> kill(java.util.function.Supplier<Mob> make, int times) {
        List<ItemStack> all = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            Mob mob = g.spawn(make.get(), 7400.5, 64, 0.5);
            // A player-attack source dealing 100000 is far above the health of both the zombie and
            // the wither used here.
            mob.m_6469_(g.player.m_269291_().playerAttack(g.player), 100000);
            for (ItemEntity e : g.level.m_45976_(ItemEntity.class, mob.m_20191_().m_82400_(1))) {
                all.add(e.m_32055_());
                // Each drop is removed once read, so the next kill at the same spot cannot collect
                // it again.
                e.m_146870_();
            }
            // Removes the mob itself so kills do not pile up on the spawn point.
            mob.m_146870_();
        }
        return all;
    }

    static Set<String> ids(List<ItemStack> loot) {
        // Keeps only each item's id path without its namespace, as the expected names such as
        // scroll show; as a set it drops counts and repeats.
        return loot.stream().map(s -> BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).m_135815_()).collect(Collectors.toSet());
    }

    // J39 Chest tables gain parts, scrolls, adept notes (add_items) and the chest materials (add_table); deep chests
    // also master notes; mob tables get none of the chest loot (table_prefix) but the mob drops; a boss's adds its
    // legendary and archmage notes; in REPLACE mode a spell scroll becomes an unidentified scroll of the same spell.
    @Test
    void modifiersFillChestsMobsAndBosses() {
        List<ItemStack> chests = chest("minecraft:chests/t7_library", 200);
        assertTrue(ids(chests).containsAll(Set.of("scroll", "unidentified_scroll", "artificers_notes", "arcane_dust", "manasteel_nugget")), () -> "" + ids(chests));
        assertTrue(chests.stream().anyMatch(s -> s.m_41720_() instanceof PartItem));
        // allMatch would hold on no notes at all; the containsAll above already requires
        // artificers_notes to appear.
        assertTrue(chests.stream().filter(s -> s.m_150930_(ModItems.NOTES.get())).allMatch(s -> Components.get(s, ModComponents.NOTES_TIER) == TableTier.ADEPT));
        assertTrue(chest("minecraft:chests/stronghold_library", 60).stream()
                .anyMatch(s -> s.m_150930_(ModItems.NOTES.get()) && Components.get(s, ModComponents.NOTES_TIER) == TableTier.MASTER));

        List<ItemStack> mobs = kill(() -> new Zombie(EntityType.ZOMBIE, g.level), 300);
        // Equality, not containment: any other id among the zombie drops fails the test.
        assertEquals(Set.of("arcane_dust", "manalite_shard"), ids(mobs));
        // At about one stack per 12 kills, 300 kills give around 25 stacks; the bound of 60 leaves
        // room for chance.
        assertTrue(mobs.size() < 60, "about one zombie in 12 drops a stack: " + mobs.size());
        List<ItemStack> bosses = kill(() -> new WitherBoss(EntityType.WITHER, g.level), 30);
        assertTrue(bosses.stream().anyMatch(s -> s.m_41720_() instanceof ModularStaffItem
                && ModularStaffItem.parts(s).legendary().get().m_135815_().equals("witherbane")));
        assertTrue(bosses.stream().anyMatch(s -> s.m_150930_(ModItems.NOTES.get()) && Components.get(s, ModComponents.NOTES_TIER) == TableTier.ARCHMAGE));

        AlmanacConfig.SCROLL_MODE.set(AlmanacConfig.ScrollMode.REPLACE);
        try {
            // The library table holds one firebolt III scroll, so the first stack of a single roll
            // is that scroll turned unidentified.
            ItemStack first = chest("minecraft:chests/t7_library", 1).get(0);
            HiddenSpell hidden = Components.get(first, ModComponents.HIDDEN_SPELL);
            assertEquals("irons_spellbooks:firebolt/3", hidden.spell() + "/" + hidden.level());
            // With the scroll's id on the keep list, REPLACE leaves it a plain scroll.
            AlmanacConfig.KEEP_SCROLLS.set(List.of("irons_spellbooks:scroll"));
            assertEquals("scroll", ids(chest("minecraft:chests/t7_library", 1).subList(0, 1)).iterator().next());
        } finally {
            AlmanacConfig.SCROLL_MODE.set(AlmanacConfig.ScrollMode.ADD);
            AlmanacConfig.KEEP_SCROLLS.set(AlmanacConfig.KEEP_SCROLLS.getDefault());
        }
    }
}
