package dev.zendera.artificersalmanac.mechanic;

import dev.zendera.artificersalmanac.item.ModularStaffItem;
import dev.zendera.artificersalmanac.part.StaffParts;

import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * The named effects of the modular staff in an entity's main hand. Callers ask for a named
 * effect, never for a part.
 */
public final class StaffEffects {
    /**
     * These strings are keys into the staff parts' effect map and must match the keys the parts
     * produce.
     */
    public static final String OVERCAST = "overcast";
    public static final String OVERCAST_RISK = "overcast_risk";
    public static final String OVERCAST_POWER = "overcast_power";
    public static final String SPELL_LEVEL = "spell_level";
    public static final String LIFESTEAL = "lifesteal";
    public static final String BLOOD_PRICE = "blood_price";
    public static final String BACKFIRE = "backfire";
    public static final String HUNGER = "hunger";
    public static final String UNSTABLE = "unstable";
    public static final String SCHOLAR = "scholar";
    public static final String MASTERFUL = "masterful";
    public static final String ADEPT = "adept";

    private StaffEffects() {
    }

    /** The parts of the modular staff in the main hand, or {@link StaffParts#EMPTY}. */
    public static StaffParts staff(LivingEntity e) {
        ItemStack s = e.m_21205_();
        // Only the main hand counts. Any other item yields EMPTY.
        return s.m_41720_() instanceof ModularStaffItem ? ModularStaffItem.parts(s) : StaffParts.EMPTY;
    }

    /** The effect weights of the staff in the main hand, by name, or none. */
    public static Map<String, Float> of(LivingEntity e) {
        StaffParts s = staff(e);
        // An empty staff returns the immutable Map.of(), so callers must not modify the result.
        return s.isEmpty() ? Map.of() : s.effects();
    }

    /** One effect's weight, 0 when absent. */
    public static float get(LivingEntity e, String key) {
        // A missing effect reads as weight 0, so callers can treat absent and zero alike.
        return of(e).getOrDefault(key, 0f);
    }

    /** Whether the main hand holds a modular staff. */
    public static boolean holdsModular(LivingEntity e) {
        return e.m_21205_().m_41720_() instanceof ModularStaffItem;
    }
}
