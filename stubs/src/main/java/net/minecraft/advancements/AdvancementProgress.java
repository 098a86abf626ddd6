// Stand-in for Minecraft, written for this project: which criteria of an advancement a player has; done when every requirement group has one.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdvancementProgress {
    /**
     * Stores only whether each criterion is obtained, not when, unlike Minecraft, which keeps the
     * date each criterion was granted.
     */
    private final Map<String, Boolean> criteria = new LinkedHashMap<>();
    private String[][] requirements = new String[0][];

    public void update(Iterable<String> criteria, String[][] requirements) {
        this.criteria.keySet().retainAll(toSet(criteria));
        for (String c : criteria) this.criteria.putIfAbsent(c, false);
        this.requirements = requirements;
    }

    private static java.util.Set<String> toSet(Iterable<String> it) {
        java.util.Set<String> s = new java.util.HashSet<>();
        it.forEach(s::add);
        return s;
    }

    public boolean m_8193_() {
        if (requirements.length == 0) return false;
        for (String[] group : requirements) {
            boolean any = false;
            for (String c : group) any |= Boolean.TRUE.equals(criteria.get(c));
            if (!any) return false;
        }
        return true;
    }

    public boolean grantProgress(String criterion) {
        if (!Boolean.FALSE.equals(criteria.get(criterion))) return false;
        criteria.put(criterion, true);
        return true;
    }

    public boolean isCriterionDone(String criterion) { return Boolean.TRUE.equals(criteria.get(criterion)); }
}
