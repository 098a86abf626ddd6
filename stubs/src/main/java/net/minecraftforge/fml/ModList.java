// Stand-in for Forge, written for this project: which mods are loaded — the required ones always, optional ones when -Dstandin.mods names them.
package net.minecraftforge.fml;

import java.util.Map;
import java.util.Optional;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private static final Map<String, String> REQUIRED = Map.of("minecraft", "Minecraft", "forge", "Forge",
            "irons_spellbooks", "Iron's Spells 'n Spellbooks", "curios", "Curios API", "artificers_almanac", "Artificer's Almanac");

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) {
        if (REQUIRED.containsKey(modId)) return true;
        for (String s : System.getProperty("standin.mods", "").split(","))
            if (s.trim().equals(modId)) return true;
        return false;
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        if (!isLoaded(modId)) return Optional.empty();
        String name = REQUIRED.getOrDefault(modId, modId);
        return Optional.of(new ModContainer(() -> name));
    }
}
