// Stand-in for Jade, written for this project: Jade's loader; when "jade" counts as loaded it finds the @WailaPlugin classes among those given, keeps what they register, and builds the tooltip lines for a block or entity from it.
package snownee.jade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fml.ModList;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

public final class Jade {
    public static final List<IWailaPlugin> PLUGINS = new ArrayList<>();
    public static final List<Map.Entry<Class<?>, IServerDataProvider<BlockAccessor>>> BLOCK_DATA = new ArrayList<>();
    public static final List<Map.Entry<Class<?>, IBlockComponentProvider>> BLOCK_COMPONENTS = new ArrayList<>();
    public static final List<Map.Entry<Class<?>, IEntityComponentProvider>> ENTITY_COMPONENTS = new ArrayList<>();

    private Jade() {}

    public static List<IWailaPlugin> loadPlugins(Class<?>... classes) {
        return loadPlugins(Arrays.asList(classes));
    }

    public static List<IWailaPlugin> loadPlugins(Collection<Class<?>> classes) {
        PLUGINS.clear();
        BLOCK_DATA.clear();
        BLOCK_COMPONENTS.clear();
        ENTITY_COMPONENTS.clear();
        if (!ModList.get().isLoaded("jade")) return PLUGINS;
        for (Class<?> c : classes) {
            if (!c.isAnnotationPresent(WailaPlugin.class) || !IWailaPlugin.class.isAssignableFrom(c)) continue;
            try {
                PLUGINS.add((IWailaPlugin) c.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make Jade plugin " + c.getName(), e);
            }
        }
        IWailaCommonRegistration common = (p, c) -> BLOCK_DATA.add(Map.entry(c, p));
        IWailaClientRegistration client = new IWailaClientRegistration() {
            public void registerBlockComponent(IBlockComponentProvider p, Class<? extends Block> c) { BLOCK_COMPONENTS.add(Map.entry(c, p)); }

            public void registerEntityComponent(IEntityComponentProvider p, Class<? extends Entity> c) { ENTITY_COMPONENTS.add(Map.entry(c, p)); }
        };
        PLUGINS.forEach(p -> p.register(common));
        PLUGINS.forEach(p -> p.registerClient(client));
        return PLUGINS;
    }

    public static List<Component> blockTooltip(Player player, Block block, BlockEntity blockEntity) {
        CompoundTag data = new CompoundTag();
        // Server data providers run right here, in the same call, and each gets an accessor
        // holding a new empty tag while it writes into the shared tag; Jade instead gathers this
        // data on the server and sends it to the client.
        for (var e : BLOCK_DATA)
            if (e.getKey().isInstance(blockEntity)) e.getValue().appendServerData(data, new BlockAccessor(player, blockEntity, new CompoundTag()));
        BlockAccessor accessor = new BlockAccessor(player, blockEntity, data);
        List<Component> lines = new ArrayList<>();
        for (var e : BLOCK_COMPONENTS)
            if (e.getKey().isInstance(block)) e.getValue().appendTooltip(lines::add, accessor, IPluginConfig.ALL_ON);
        return lines;
    }

    public static List<Component> entityTooltip(Player player, Entity entity) {
        List<Component> lines = new ArrayList<>();
        for (var e : ENTITY_COMPONENTS)
            if (e.getKey().isInstance(entity)) e.getValue().appendTooltip(lines::add, new EntityAccessor(player, entity), IPluginConfig.ALL_ON);
        return lines;
    }
}
