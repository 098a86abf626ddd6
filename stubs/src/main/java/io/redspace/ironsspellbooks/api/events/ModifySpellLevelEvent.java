// Stand-in for Iron's Spellbooks, written for this project: posted when a caster's effective level for a spell is worked out; listeners add levels.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class ModifySpellLevelEvent extends Event {
    private final AbstractSpell spell;
    private final LivingEntity entity;
    private int level;

    public ModifySpellLevelEvent(AbstractSpell spell, LivingEntity entity, int level) {
        this.spell = spell;
        this.entity = entity;
        this.level = level;
    }

    public AbstractSpell getSpell() { return spell; }

    public LivingEntity getEntity() { return entity; }

    public int getLevel() { return level; }

    public void addLevels(int levels) { level += levels; }
}
