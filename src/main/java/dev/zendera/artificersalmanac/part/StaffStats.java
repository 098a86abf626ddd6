/*
 * Turns a staff's parts into main-hand attribute modifiers. `allStats` gathers each part's
 * effective stats and the staff's bonus stats, then adds one spell-power `MULTIPLY_TOTAL` term
 * when cataclysmic parts are present. `compute` resolves each stat to a registered attribute; the
 * virtual school-power id maps through the core's school. Flat attack-damage and attack-speed
 * additions fold into two base weapon modifiers with fixed UUIDs. Every other stat is summed by
 * attribute and operation into a single modifier with its own derived id.
 */
package dev.zendera.artificersalmanac.part;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.port.Attrs;
import dev.zendera.artificersalmanac.port.EquipmentSlotGroup;
import dev.zendera.artificersalmanac.port.ItemAttributeModifiers;
import dev.zendera.artificersalmanac.port.Mods;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Computes a staff's {@link ItemAttributeModifiers} from its parts plus {@link StaffParts#bonus()}.
 *
 * <p>All stats merge into one modifier set. Cataclysmic parts add a {@code spell_power}
 * {@code MULTIPLY_TOTAL} of N × the configured multiplier.
 */
public final class StaffStats {

    public static final double BASE_DAMAGE = 2.0;
    /**
     * Both bases are starting totals that flat additions move: speed -3.0 plus a +0.5 addition
     * gives -2.5.
     */
    public static final double BASE_SPEED = -3.0;

    private StaffStats() {
    }

    private record Key(Attribute attribute, AttributeModifier.Operation op) {
    }

    /** Part stats + bonus stats as one list. */
    public static List<Stat> allStats(StaffParts staff) {
        List<Stat> out = new ArrayList<>();
        for (PartData p : staff.parts().values()) out.addAll(p.effectiveStats());
        out.addAll(staff.bonus());
        // Cataclysmic parts apply after all flat and multiply_base additions — matches MULTIPLY_TOTAL order.
        long cataclysmic = staff.parts().values().stream()
                .filter(p -> p.rarity() == PartRarity.CATACLYSMIC).count();
        // With two cataclysmic parts and a multiplier m, this adds a single term of 2m, not two
        // separate ones.
        if (cataclysmic > 0) out.add(new Stat(AttributeRegistry.SPELL_POWER.getId(),
                cataclysmic * AlmanacConfig.cataclysmicMultiplier(), AttributeModifier.Operation.MULTIPLY_TOTAL));
        return out;
    }

    // Fixed UUIDs for the base damage and speed modifiers.
    private static final UUID BASE_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    private static final UUID BASE_SPEED_UUID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    public static ItemAttributeModifiers compute(StaffParts staff) {
        // Insertion order is kept, so modifiers are added in the order their attribute and
        // operation pair first appears.
        Map<Key, Double> sums = new LinkedHashMap<>();
        Optional<ResourceLocation> school = staff.school();
        double damage = BASE_DAMAGE, speed = BASE_SPEED;
        for (Stat s : allStats(staff)) {
            Optional<Attribute> holder =
                    s.attribute().equals(Stat.SCHOOL_POWER) ? school.flatMap(Schools::powerAttribute) : s.holder();
            // A stat is dropped when its id is not a registered attribute, or when it is school
            // power and the core has no school.
            if (holder.isEmpty()) continue;
            // Flat attack damage / attack speed additions fold into the base weapon modifiers.
            if (holder.get() == Attributes.f_22281_ && s.operation() == AttributeModifier.Operation.ADDITION) {
                damage += s.amount(); continue;
            }
            if (holder.get() == Attributes.f_22283_ && s.operation() == AttributeModifier.Operation.ADDITION) {
                speed += s.amount(); continue;
            }
            // Stats with the same attribute and operation merge: two `MULTIPLY_BASE` 0.1
            // spell-power stats become one 0.2 modifier.
            sums.merge(new Key(holder.get(), s.operation()), s.amount(), Double::sum);
        }
        // Speed is clamped at -3.9, so -3.0 plus a -1.5 addition ends up as -3.9 rather than -4.5.
        ItemAttributeModifiers.Builder b = ItemAttributeModifiers.builder()
                .add(Attributes.f_22281_, new AttributeModifier(BASE_DAMAGE_UUID,
                        "Weapon modifier", damage, AttributeModifier.Operation.ADDITION), EquipmentSlotGroup.MAINHAND)
                .add(Attributes.f_22283_, new AttributeModifier(BASE_SPEED_UUID,
                        "Weapon modifier", Math.max(-3.9, speed), AttributeModifier.Operation.ADDITION),
                        EquipmentSlotGroup.MAINHAND);
        sums.forEach((k, v) -> {
            // Sums that cancel to about zero, such as +0.1 and -0.1, add no modifier.
            if (Math.abs(v) < 1e-6) return;
            // The id is built from the attribute's namespace and path plus the operation's name,
            // so each summed key gets its own id; an attribute without an id falls back to
            // "unknown".
            ResourceLocation attr = Attrs.id(k.attribute()).orElse(new ResourceLocation("unknown"));
            ResourceLocation id = new ResourceLocation("artificers_almanac",
                    "staff/" + attr.m_135827_() + "/" + attr.m_135815_() + "/" + Attrs.name(k.op()));
            b.add(k.attribute(), Mods.of(id, v, k.op()), EquipmentSlotGroup.MAINHAND);
        });
        return b.build();
    }
}
