// Stand-in for Iron's Spellbooks, written for this project: posted before spell damage is dealt; listeners may change the amount or cancel it.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class SpellDamageEvent extends Event {
    private final LivingEntity entity;
    private final SpellDamageSource source;
    private float amount;

    public SpellDamageEvent(LivingEntity entity, float amount, SpellDamageSource source) {
        this.entity = entity;
        this.amount = amount;
        this.source = source;
    }

    public LivingEntity getEntity() { return entity; }

    public SpellDamageSource getSpellDamageSource() { return source; }

    public float getAmount() { return amount; }

    public void setAmount(float amount) { this.amount = amount; }
}
