// Stand-in for Minecraft, written for this project: the integrated server: its levels, players, datapack resources, recipes, loot tables and advancements.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataManager;

/**
 * Holds levels in the order they were added. m_129783_ returns the first level added rather than
 * looking up the overworld key as Minecraft does, and it throws NoSuchElementException when no
 * level has been added.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final ResourceManager resourceManager = new MultiPackResourceManager(PackType.SERVER_DATA);
    private final RecipeManager recipeManager = new RecipeManager();
    private final LootDataManager lootData = new LootDataManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();

    public void addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel m_129783_() {
        return levels.values().iterator().next();
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public int m_7416_() {
        return playerList.m_11314_().size();
    }

    public ResourceManager m_177941_() {
        return resourceManager;
    }

    public RecipeManager m_129894_() {
        return recipeManager;
    }

    public LootDataManager m_278653_() {
        return lootData;
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }
}
