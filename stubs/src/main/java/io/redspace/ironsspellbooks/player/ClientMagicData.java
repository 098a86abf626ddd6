// Stand-in for Iron's Spellbooks, written for this project: the local player's mana as last synced from the server.
package io.redspace.ironsspellbooks.player;

public class ClientMagicData {
    private static float mana;

    public static float getPlayerMana() {
        return mana;
    }

    public static void setMana(float value) {
        mana = value;
    }
}
