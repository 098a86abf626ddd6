/*
 * Bootstraps the mod when the loader constructs it: content registries and config specs are bound
 * to the mod event bus and loading context, then runtime listeners are attached to the global game
 * bus. Game-bus hooks handle datapack reload and sync, a quest export before the server starts,
 * command registration, a scroll-config log once started, and clearing cached armor-glow data on
 * stop. Sixteen handler classes are registered for their static event methods. Login, respawn and
 * dimension change all route to one method that re-applies saved player state on the server.
 */
package dev.zendera.artificersalmanac;

import com.mojang.logging.LogUtils;

import dev.zendera.artificersalmanac.command.AlmanacCommand;
import dev.zendera.artificersalmanac.compat.Compat;
import dev.zendera.artificersalmanac.compat.FtbQuestsExport;
import dev.zendera.artificersalmanac.config.AlmanacClientConfig;
import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.data.ArtificerPerks;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.data.Titles;
import dev.zendera.artificersalmanac.infusion.InfusionEvents;
import dev.zendera.artificersalmanac.legacy.LegacyItems;
import dev.zendera.artificersalmanac.mechanic.AffixEvents;
import dev.zendera.artificersalmanac.mechanic.ArmorCores;
import dev.zendera.artificersalmanac.mechanic.ArmorGlow;
import dev.zendera.artificersalmanac.mechanic.ContingencyEvents;
import dev.zendera.artificersalmanac.mechanic.ManaforgedEvents;
import dev.zendera.artificersalmanac.mechanic.Overcast;
import dev.zendera.artificersalmanac.mechanic.Pvp;
import dev.zendera.artificersalmanac.mechanic.ScrollEffects;
import dev.zendera.artificersalmanac.mechanic.Siphon;
import dev.zendera.artificersalmanac.mechanic.SpellTracker;
import dev.zendera.artificersalmanac.mechanic.TradeEvents;
import dev.zendera.artificersalmanac.network.Network;
import dev.zendera.artificersalmanac.registry.ModArmorMaterials;
import dev.zendera.artificersalmanac.registry.ModAttachments;
import dev.zendera.artificersalmanac.registry.ModBlockEntities;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModCreativeTab;
import dev.zendera.artificersalmanac.registry.ModEffects;
import dev.zendera.artificersalmanac.registry.ModItems;
import dev.zendera.artificersalmanac.registry.ModLoot;
import dev.zendera.artificersalmanac.registry.ModMenus;
import dev.zendera.artificersalmanac.registry.ModRecipes;
import dev.zendera.artificersalmanac.registry.ModSounds;
import dev.zendera.artificersalmanac.saddle.SaddleEvents;
import dev.zendera.artificersalmanac.seal.SealEvents;
import dev.zendera.artificersalmanac.ward.WardEvents;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * The mod's common entry point. Registries are bound to the mod event bus, and runtime listeners
 * are added to the game bus.
 */
@Mod(ArtificersAlmanac.MODID)
public final class ArtificersAlmanac {

    public static final String MODID = "artificers_almanac";
    /**
     * Shared logger, used below to report the scroll settings once the server has started.
     */
    public static final Logger LOG = LogUtils.getLogger();

    /**
     * Runs once, when the loader instantiates the mod; it only registers things, since no server
     * or world exists yet.
     */
    public ArtificersAlmanac() {
        // The mod bus carries loading and registry events, separate from the game bus used further
        // down.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // The loading context is used only to register the two config specs.
        var ctx = ModLoadingContext.get();

        // ---- Registries (mod bus) ----
        ModComponents.register(bus);
        ModArmorMaterials.register(bus);
        ModBlocks.register(bus);
        ModItems.register(bus);
        ModBlockEntities.register(bus);
        ModMenus.register(bus);
        ModEffects.register(bus);
        ModAttachments.register(bus);
        ModLoot.register(bus);
        ModRecipes.register(bus);
        ModCreativeTab.register(bus);
        ModSounds.register(bus);

        // ---- Network payloads ----
        Network.register();

        // ---- Optional soft-dependency hooks ----
        bus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, e -> Compat.init());

        // ---- Config ----
        ctx.registerConfig(ModConfig.Type.SERVER, AlmanacConfig.SPEC);
        // SERVER config values load per world when a server starts, while CLIENT config stays
        // local to the game instance.
        ctx.registerConfig(ModConfig.Type.CLIENT, AlmanacClientConfig.SPEC);

        // MinecraftForge.EVENT_BUS carries server, world and player events at run time, so
        // gameplay listeners go here rather than on the mod bus.
        IEventBus game = MinecraftForge.EVENT_BUS;

        // Datapack content.
        game.addListener(Defs::onAddReloadListeners);
        // Push the datapack snapshot to players on sync.
        game.addListener(Network::onDatapackSync);
        // FTB Quests export, run as early as possible when the server is about to start.
        game.addListener(EventPriority.HIGHEST, false, ServerAboutToStartEvent.class,
                e -> FtbQuestsExport.onServerStarting(e.getServer()));
        // ---- Command ----
        game.addListener(AlmanacCommand::register);
        // Log the scroll config once the server has started.
        game.addListener((ServerStartedEvent e) -> LOG.info("Unidentified scrolls: enabled={}, scrollMode={}",
                AlmanacConfig.on(AlmanacConfig.SCROLLS), AlmanacConfig.scrollMode()));
        // Drop cached armor-glow data when the server stops.
        game.addListener(EventPriority.NORMAL, false, ServerStoppingEvent.class, e -> ArmorGlow.clearAll());

        // ---- Event registry (game bus) ----
        game.register(TradeEvents.class);
        // Registering a Class object subscribes only its static event methods; a new handler class
        // has no effect until it is added to this array.
        for (Class<?> h : new Class<?>[] {
                SealEvents.class, Overcast.class, Siphon.class, SpellTracker.class, ContingencyEvents.class,
                AffixEvents.class, ScrollEffects.class, ManaforgedEvents.class, Pvp.class,
                InfusionEvents.class, ArmorGlow.class, ArmorCores.class, LegacyItems.class,
                WardEvents.class, SaddleEvents.class
        }) {
            // Each class in the array is subscribed in array order.
            game.register(h);
        }

        // ---- Reapply persistent player state on every join/respawn/dim change ----
        game.addListener(EventPriority.NORMAL, false, PlayerEvent.PlayerLoggedInEvent.class, e -> onJoin(e.getEntity()));
        // A respawn hands the player a new entity, so state applied to the old entity has to be
        // applied again.
        game.addListener(EventPriority.NORMAL, false, PlayerEvent.PlayerRespawnEvent.class, e -> onJoin(e.getEntity()));
        // A dimension change is routed to the same routine as a login.
        game.addListener(EventPriority.NORMAL, false, PlayerEvent.PlayerChangedDimensionEvent.class, e -> onJoin(e.getEntity()));
    }

    /**
     * Listeners receive a Player, which may be a client-side instance; the pattern check below
     * limits the work to server players.
     */
    private static void onJoin(Player player) {
        // Non-server players return early, so the migrations and syncs below never run on the
        // client copy of the player.
        if (!(player instanceof ServerPlayer sp)) return;
        ArtificerPerks.migrate(sp);
        Titles.migrate(sp);
        // Runs after both migrations, so the bonus is computed from the already-migrated title
        // data.
        Titles.applyBonus(sp);      // active title's bonus
        // Sync follows the migrations and the bonus, so the client receives progress in its
        // updated form.
        AlmanacProgress.sync(sp);
        // Passes the stored debt straight back into setDebt, leaving the number unchanged; the
        // call is made for setDebt's own effect on each join.
        Overcast.setDebt(sp, Overcast.debt(sp));
    }
}
