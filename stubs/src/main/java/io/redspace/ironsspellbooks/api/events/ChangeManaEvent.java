// Stand-in for Iron's Spellbooks, written for this project: posted whenever a player's mana is set; listeners may change the new value.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class ChangeManaEvent extends Event {
    private final Player player;
    private final float oldMana;
    private float newMana;

    public ChangeManaEvent(Player player, MagicData magicData, float oldMana, float newMana) {
        this.player = player;
        this.oldMana = oldMana;
        this.newMana = newMana;
    }

    public Player getEntity() { return player; }

    public float getOldMana() { return oldMana; }

    public float getNewMana() { return newMana; }

    public void setNewMana(float newMana) { this.newMana = newMana; }
}
