// Stand-in for Spell Atlas, written for this project: the server side; per player it keeps discovered spells, mastery, chosen schools, perks, points, title and duel, and posts the Atlas events when they change.
package dev.zendera.spellatlas.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;

public final class SpellAtlasApi {
    public static final int MASTERY_PER_RANK = 10;
    public static final int MAX_RANK = 5;
    public static final int DISCOVERY_POINTS = 5;
    public static final Map<String, String> DUEL_OPTIONS = new LinkedHashMap<>();
    private static final Map<UUID, Data> DATA = new HashMap<>();

    static final class Data {
        final Set<String> discovered = new LinkedHashSet<>();
        final Map<String, Integer> mastery = new HashMap<>();
        final List<String> schools = new ArrayList<>();
        final Set<String> perks = new HashSet<>();
        final Set<String> worn = new HashSet<>();
        final Set<String> duelOptions = new HashSet<>();
        int points;
        String title = "";
        UUID opponent;

        int rank(String spellId) {
            return Math.min(MAX_RANK, mastery.getOrDefault(spellId, 0) / MASTERY_PER_RANK);
        }
    }

    private SpellAtlasApi() {}

    static Data data(UUID id) {
        return DATA.computeIfAbsent(id, k -> new Data());
    }

    private static Data data(ServerPlayer player) {
        return data(player.m_20148_());
    }

    public static void discover(ServerPlayer player, String spellId, boolean notify) {
        Data d = data(player);
        if (!d.discovered.add(spellId)) return;
        MinecraftForge.EVENT_BUS.post(new SpellDiscoveredEvent(player, d.discovered.size()));
        earnPoints(player, DISCOVERY_POINTS);
        if (notify) player.m_5661_(Component.m_237110_("spell_atlas.discovered", spellId), true);
    }

    public static int masteryRank(ServerPlayer player, String spellId) {
        return data(player).rank(spellId);
    }

    public static void addMastery(ServerPlayer player, String spellId, int amount) {
        Data d = data(player);
        int old = d.rank(spellId);
        d.mastery.merge(spellId, amount, Integer::sum);
        int now = d.rank(spellId);
        if (now != old) MinecraftForge.EVENT_BUS.post(new MasteryRankEvent(player, old, now));
    }

    public static List<String> chosenSchools(ServerPlayer player) {
        return List.copyOf(data(player).schools);
    }

    public static void chooseSchool(ServerPlayer player, String schoolId) {
        List<String> s = data(player).schools;
        if (!s.contains(schoolId)) s.add(schoolId);
    }

    public static void earnPoints(ServerPlayer player, int points) {
        PointsEarnedEvent e = new PointsEarnedEvent(player, points);
        if (!MinecraftForge.EVENT_BUS.post(e)) data(player).points += e.getPoints();
    }

    public static boolean wearsPerk(ServerPlayer player, String perkId) {
        return data(player).worn.contains(perkId);
    }

    public static void grantPerk(ServerPlayer player, String perkId, int refund) {
        Data d = data(player);
        if (d.perks.add(perkId)) d.worn.add(perkId);
        else d.points += refund;
    }

    public static String wornTitle(ServerPlayer player) {
        return data(player).title;
    }

    public static String shownTitle(ServerPlayer player) {
        return data(player).title;
    }

    public static void setTitle(ServerPlayer player, String title) {
        data(player).title = title == null ? "" : title;
        MinecraftForge.EVENT_BUS.post(new TitleChangedEvent(player));
    }

    public static void discoverReaction(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new ReactionDiscoveredEvent(player));
    }

    public static UUID duelOpponent(ServerPlayer player) {
        return data(player).opponent;
    }

    public static boolean duelOption(ServerPlayer player, String option) {
        return data(player).duelOptions.contains(option);
    }

    public static void registerDuelOption(String id, String langKey) {
        DUEL_OPTIONS.put(id, langKey);
    }

    public static void startDuel(ServerPlayer challenger, ServerPlayer challenged, Set<String> options) {
        for (ServerPlayer[] pair : new ServerPlayer[][]{{challenger, challenged}, {challenged, challenger}}) {
            Data d = data(pair[0]);
            d.opponent = pair[1].m_20148_();
            d.duelOptions.clear();
            d.duelOptions.addAll(options);
        }
        MinecraftForge.EVENT_BUS.post(new DuelEvent(DuelEvent.Kind.START, challenger, challenged));
    }

    public static void endDuel(ServerPlayer challenger, ServerPlayer challenged) {
        for (ServerPlayer p : new ServerPlayer[]{challenger, challenged}) {
            data(p).opponent = null;
            data(p).duelOptions.clear();
        }
        MinecraftForge.EVENT_BUS.post(new DuelEvent(DuelEvent.Kind.END, challenger, challenged));
    }
}
