package dev.zendera.artificersalmanac.part;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.item.ModularStaffItem;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.item.Scroll;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

/**
 * Imbues a crafted staff's spell slot from its core: the spell baked into the core part fills the
 * staff's spell container.
 */
public final class StaffSpell {

    private StaffSpell() {
    }

    /** The spell level a core of this rarity may carry inside a staff's slot (config-scaled). */
    public static int maxLevel(PartRarity r) {
        // The config value is rounded to the nearest int, so 2.5 becomes 3 and 2.4 becomes 2.
        return (int) Math.round(AlmanacConfig.atRarity(AlmanacConfig.RARITY_SPELL_LEVEL, r, 2.0));
    }

    /** The spelldata on an IS scroll, if {@code scroll} is one with a spell. */
    public static Optional<SpellData> fromScroll(ItemStack scroll) {
        // Only Scroll items that carry a spell container qualify, and only slot 0 is read.
        if (!(scroll.m_41720_() instanceof Scroll) || !ISpellContainer.isSpellContainer(scroll)) return Optional.empty();
        SpellData d = ISpellContainer.get(scroll).getSpellAtIndex(0);
        // A null slot, SpellData.EMPTY and the "none" spell all count as no spell.
        return d == null || d == SpellData.EMPTY || d.getSpell() == SpellRegistry.none()
                ? Optional.empty() : Optional.of(d);
    }

    /** A non-legendary core whose school, if it has one, matches the spell's school. */
    public static boolean compatible(PartData core, SpellData spell) {
        // Non-core parts and legendary cores never accept an imbued spell.
        if (core.type() != PartType.CORE || core.source() == PartData.Source.LEGENDARY) return false;
        // A core without a school accepts a spell of any school.
        return core.school().map(s -> s.equals(spell.getSpell().getSchoolType().getId())).orElse(true);
    }

    /** Bake a spell (level clamped to the spell's own max and the core's rarity ceiling) into a copy of the core. */
    public static PartData imbue(PartData core, SpellData spell) {
        return imbue(core, spell, 0);
    }

    /**
     * Bake with extra levels above the rarity cap — still under the spell's own max; the result is at
     * least level 1.
     */
    public static PartData imbue(PartData core, SpellData spell, int bonusLevels) {
        // Example: spell level 7, spell max 10, rarity cap 3 and bonus 2 give min(7, 3 + 2) = 5. A
        // negative bonus counts as 0.
        int level = Math.min(
                Math.min(spell.getLevel(), spell.getSpell().getMaxLevel()),
                maxLevel(core.rarity()) + Math.max(0, bonusLevels));
        // Clamped to at least 1 even if the rarity cap is 0 or below.
        return core.withImbued(Optional.of(new PartData.ImbuedSpell(
                spell.getSpell().getSpellResource(), Math.max(1, level))));
    }

    /** Drive the staff's single spell slot from its core (imbued spell → container; otherwise cleared). */
    public static void apply(ItemStack staff) {
        // Stacks that are not modular staffs are left untouched.
        if (!(staff.m_41720_() instanceof ModularStaffItem)) return;
        Optional<PartData.ImbuedSpell> imbued = ModularStaffItem.parts(staff).get(PartType.CORE).flatMap(PartData::imbued);
        if (imbued.isPresent()) {
            AbstractSpell spell = SpellRegistry.getSpell(imbued.get().spell());
            // An imbued id that no longer resolves falls through and clears the slot, the same as
            // having no imbued spell.
            if (spell != SpellRegistry.none()) {
                ISpellContainer.set(staff, ISpellContainer.createImbuedContainer(spell, imbued.get().level(), staff));
                return;
            }
        }
        // Removal runs only when a container exists.
        if (ISpellContainer.isSpellContainer(staff)) {
            ISpellContainer.remove(staff);
        }
    }
}
