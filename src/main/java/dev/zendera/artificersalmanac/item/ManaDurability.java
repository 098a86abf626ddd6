package dev.zendera.artificersalmanac.item;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.ArtificerPerks;
import dev.zendera.artificersalmanac.infusion.Infusion;
import dev.zendera.artificersalmanac.infusion.InfusionEvents;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Manaforged durability: a piece pays mana in place of durability when the player can cover
 * the cost. The manaforged-efficiency perk lowers that cost.
 */
public final class ManaDurability {

    private ManaDurability() {}

    /**
     * Pays {@code amount} durability worth of mana for a manaforged piece instead of damaging it;
     * returns the durability left to actually take (0 when the payment succeeded). No-op outside
     * the flag or for a non-player entity.
     */
    public static int damage(ItemStack stack, int amount, LivingEntity entity) {
        if (!AlmanacConfig.on(AlmanacConfig.MANAFORGED)
                || !(entity instanceof ServerPlayer player) || amount <= 0) return amount;

        int perDamage = AlmanacConfig.get(AlmanacConfig.MANA_PER_DURABILITY);
        double effSkill = ArtificerPerks.value(player, ArtificerPerks.MANAFORGED_EFFICIENCY);
        // The perk value is a fraction taken off the cost: 0.25 leaves 75%.
        double eff = 1.0 - effSkill;
        // Infusions on the piece scale the cost.
        eff *= InfusionEvents.costFactor(stack, player);
        // Example: 2 durability at 10 mana each, eff 0.75 and factor 1, costs 15 mana. A failed
        // payment takes the full durability; there is never a partial payment.
        return Infusion.pay(player, stack, (float) (amount * perDamage * eff)) ? 0 : amount;
    }
}
