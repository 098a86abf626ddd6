// Stand-in for Iron's Spellbooks, written for this project: magic damage dealt by a spell, naming the caster and the spell.
package io.redspace.ironsspellbooks.damage;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;

public class SpellDamageSource extends DamageSource {
    private final AbstractSpell spell;

    public SpellDamageSource(Entity caster, AbstractSpell spell) {
        super(DamageTypes.MAGIC, caster, caster);
        this.spell = spell;
    }

    public AbstractSpell spell() {
        return spell;
    }
}
