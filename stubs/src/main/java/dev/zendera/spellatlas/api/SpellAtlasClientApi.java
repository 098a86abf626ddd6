// Stand-in for Spell Atlas, written for this project: the client side; reads the local player's Atlas data (shared with the server in this single-player loopback). No Atlas screen or mana orbs are drawn.
package dev.zendera.spellatlas.api;

import java.util.List;

import net.minecraft.client.Minecraft;

public final class SpellAtlasClientApi {
    private SpellAtlasClientApi() {}

    private static SpellAtlasApi.Data data() {
        var p = Minecraft.m_91087_().f_91074_;
        return p == null ? new SpellAtlasApi.Data() : SpellAtlasApi.data(p.m_20148_());
    }

    public static int masteryRank(String spellId) {
        return data().rank(spellId);
    }

    public static List<String> chosenSchools() {
        return List.copyOf(data().schools);
    }

    public static boolean wearsPerk(String perkId) {
        return data().worn.contains(perkId);
    }

    public static boolean ownsPerk(String perkId) {
        return data().perks.contains(perkId);
    }

    public static int points() {
        return data().points;
    }

    public static String shownTitle() {
        return data().title;
    }

    public static int manaOrbsY(int guiHeight) {
        return -1;
    }

    public static void openAtlas() {}

    public static void openGuide(String pageId) {}
}
