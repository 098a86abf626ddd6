/*
 * Checks a crafting grid for exactly one arcane saddle, boss relic, manasteel block and Nether
 * Star with nothing else, and crafts a mythic saddle from it.
 */
package dev.zendera.artificersalmanac.recipe;

import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModItems;
import dev.zendera.artificersalmanac.registry.ModRecipes;
import dev.zendera.artificersalmanac.saddle.BossRelic;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/** Shapeless mythic saddle: relic + arcane saddle + manasteel block + Nether Star.*/
public class MythicSaddleRecipe extends CustomRecipe {
    public MythicSaddleRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    @Override
    public boolean matches(CraftingContainer grid, Level level) {
        int saddle = 0;
        int relic = 0;
        int star = 0;
        int block = 0;
        int other = 0;
        // Each non-empty stack lands in exactly one counter, tested in this order, so a relic
        // Nether Star counts only as the relic and two plain stars fail with star at 2; counters
        // count stacks, not items.
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack s = grid.m_8020_(i);
            if (s.m_41619_()) continue;
            if (s.m_150930_(ModItems.ARCANE_SADDLE.get())) saddle++;
            // A Nether Star that is a relic counts as the relic, not as the star.
            else if (s.m_150930_(Items.f_42686_) && !BossRelic.isRelic(s)) star++;
            else if (s.m_150930_(ModBlocks.MANASTEEL_BLOCK.get().m_5456_())) block++;
            else if (BossRelic.isRelic(s)) relic++;
            else other++;
        }
        // Exactly one of each ingredient and nothing else.
        return saddle == 1 && relic == 1 && star == 1 && block == 1 && other == 0;
    }

    @Override
    public ItemStack assemble(CraftingContainer grid, RegistryAccess regs) {
        // The result does not depend on the grid, so every accepted combination yields the same
        // plain mythic saddle.
        return new ItemStack(ModItems.MYTHIC_SADDLE.get());
    }

    @Override
    public boolean m_8004_(int w, int h) {
        // Four ingredients need four slots, so smaller grids cannot hold the recipe.
        return w * h >= 4;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.MYTHIC_SADDLE.get();
    }
}
