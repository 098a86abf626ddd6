// Stand-in for Iron's Spellbooks, written for this project: carries a player's mana to the client.
package io.redspace.ironsspellbooks.network;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.player.ClientMagicData;

public class SyncManaPacket {
    private final float mana;

    public SyncManaPacket(MagicData data) {
        this.mana = data.getMana();
    }

    public void handle() {
        ClientMagicData.setMana(mana);
    }
}
