// Stand-in for Minecraft, written for this project: the boot of a single-player game (mods, registries, datapack, server, one operator player, client) and a player's actions, shared by Main and the tests.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.event.village.WandererTradesEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Game {
    private static final Logger LOG = LoggerFactory.getLogger("Game");
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;", SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;",
            JEI = "Lmezz/jei/api/JeiPlugin;", EMI = "Ldev/emi/emi/api/EmiEntrypoint;", JADE = "Lsnownee/jade/api/WailaPlugin;";
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(ResourceKey.createRegistryKey(new ResourceLocation("dimension")), new ResourceLocation("overworld"));
    private static Game instance;

    public final boolean client = FMLEnvironment.dist.isClient();
    public final IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus(), bus = MinecraftForge.EVENT_BUS;
    public final Map<String, Object> mods = new LinkedHashMap<>();
    // Every event the boot posted, the last of each class (the client registration events keep what was registered).
    public final Map<Class<?>, Event> posted = new LinkedHashMap<>();
    // Reload listeners (and parts of the boot) that threw; the boot logs and goes on, as the game does with a bad datapack.
    public final List<Throwable> errors = new ArrayList<>();
    public final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    public final Commands commands = new Commands();
    public MinecraftServer server;
    public ServerLevel level;
    public ServerPlayer player;
    public CommandSourceStack source;
    public Minecraft mc;
    public ClientLevel clientLevel;
    public LocalPlayer localPlayer;
    // The player's data saved at logout, loaded when it rejoins.
    private net.minecraft.nbt.CompoundTag saved;

    public static synchronized Game get() {
        if (instance == null) {
            instance = new Game();
            instance.boot();
        }
        return instance;
    }

    private Game() {}

    public <E extends Event> E post(IEventBus on, E event) {
        posted.put(event.getClass(), event);
        on.post(event);
        return event;
    }

    @SuppressWarnings("unchecked")
    public <E extends Event> E posted(Class<E> type) { return (E) posted.get(type); }

    private void boot() {
        for (String c : List.of("net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityType",
                "net.minecraft.world.effect.MobEffects", "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.sounds.SoundEvents",
                "net.minecraft.core.particles.ParticleTypes"))
            load(c, true);
        Map<String, List<String>> found = scan(MOD, SUBSCRIBER, JEI, EMI, JADE);
        constructMods(found.get(MOD));
        for (Class<?> c : classes(found.get(SUBSCRIBER))) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && List.of(sub.value()).contains(FMLEnvironment.dist)) (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : bus).register(c);
        }
        // Registries: blocks first, then items and block entity types, then every other key a DeferredRegister used.
        Set<ResourceKey<? extends Registry<?>>> keys = new LinkedHashSet<>(List.of(Registries.BLOCK, Registries.f_256913_, Registries.f_256922_));
        keys.addAll(DeferredRegister.KEYS);
        for (ResourceKey<? extends Registry<?>> key : keys) post(modBus, new RegisterEvent(key));
        // Living entity attributes: the mods' own types, then what they add to any type, merged into the defaults.
        post(modBus, new net.minecraftforge.event.entity.EntityAttributeCreationEvent(net.minecraft.world.entity.ai.attributes.DefaultAttributes.SUPPLIERS));
        post(modBus, new net.minecraftforge.event.entity.EntityAttributeModificationEvent(net.minecraft.world.entity.ai.attributes.DefaultAttributes.SUPPLIERS));
        post(modBus, new RegisterCapabilitiesEvent());
        post(modBus, new FMLCommonSetupEvent());
        if (client) clientSetup();
        startServer();
        login();
        if (client) loadPlugins(found);
    }

    private void constructMods(List<String> names) {
        Map<String, Class<?>> byId = new LinkedHashMap<>();
        for (String n : names) {
            Class<?> c = load(n, false);
            Mod m = c.getAnnotation(Mod.class);
            if (m != null) byId.put(m.value(), c);
        }
        // Ordering from the mods.toml files: a mod that loads AFTER another is constructed after it.
        Map<String, Set<String>> after = modsTomlOrdering();
        while (mods.size() < byId.size()) {
            String next = byId.keySet().stream().filter(id -> !mods.containsKey(id)
                    && after.getOrDefault(id, Set.of()).stream().noneMatch(d -> byId.containsKey(d) && !mods.containsKey(d)))
                    .findFirst().orElseGet(() -> byId.keySet().stream().filter(id -> !mods.containsKey(id)).findFirst().get());
            try {
                mods.put(next, byId.get(next).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + next, e.getCause() != null ? e.getCause() : e);
            }
        }
    }

    private static Map<String, Set<String>> modsTomlOrdering() {
        Map<String, Set<String>> after = new HashMap<>();
        Pattern header = Pattern.compile("\\[\\[dependencies\\.([\\w-]+)]]"), field = Pattern.compile("(modId|ordering)\\s*=\\s*\"([^\"]*)\"");
        try {
            for (URL url : Collections.list(Game.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                String toml;
                try (InputStream in = url.openStream()) { toml = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
                for (String block : toml.split("(?=\\[\\[)")) {
                    Matcher h = header.matcher(block), f = field.matcher(block);
                    if (!h.lookingAt()) continue;
                    Map<String, String> v = new HashMap<>();
                    while (f.find()) v.put(f.group(1), f.group(2));
                    String self = h.group(1), other = v.get("modId"), order = v.getOrDefault("ordering", "NONE");
                    if (other == null) continue;
                    if (order.equals("AFTER")) after.computeIfAbsent(self, k -> new HashSet<>()).add(other);
                    if (order.equals("BEFORE")) after.computeIfAbsent(other, k -> new HashSet<>()).add(self);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read mods.toml", e);
        }
        return after;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void clientSetup() {
        mc = Minecraft.m_91087_();
        post(modBus, new FMLClientSetupEvent());
        post(modBus, new RegisterKeyMappingsEvent());
        post(modBus, new RegisterColorHandlersEvent.Item());
        post(modBus, new RegisterClientTooltipComponentFactoriesEvent());
        // Overlays are named after the registering mod: the last constructed, the one that depends on the others.
        post(modBus, new RegisterGuiOverlaysEvent(mods.keySet().stream().reduce((a, b) -> b).orElse("minecraft")));
        post(modBus, new EntityRenderersEvent.RegisterRenderers());
        Map<String, LivingEntityRenderer<?, ?>> skins = new LinkedHashMap<>();
        for (String skin : List.of("default", "slim")) skins.put(skin, new LivingEntityRenderer(new HumanoidModel(new ModelPart())));
        post(modBus, new EntityRenderersEvent.AddLayers(skins, Map.of(EntityType.f_20529_, new LivingEntityRenderer(new HumanoidModel(new ModelPart())))));
        post(modBus, new ModelEvent.RegisterAdditional());
        mc.m_91304_().bakeItemModels();
        post(modBus, new ModelEvent.ModifyBakingResult(mc.m_91304_().models));
        for (PreparableReloadListener l : post(modBus, new RegisterClientReloadListenersEvent()).listeners) reload(l, mc.m_91098_());
    }

    private void startServer() {
        server = new MinecraftServer();
        level = new ServerLevel(server, OVERWORLD);
        server.addLevel(level);
        ServerLifecycleHooks.setCurrentServer(server);
        if (client) mc.singleplayerServer = server;
        reloadListeners.add(server.m_129894_());
        reloadListeners.add(server.m_129889_());
        reloadListeners.addAll(post(bus, new AddReloadListenerEvent()).getListeners());
        reloadData();
        post(bus, new RegisterCommandsEvent(commands.getDispatcher()));
        VillagerTrades.TRADES.forEach((profession, trades) -> post(bus, new VillagerTradesEvent(trades, profession)));
        post(bus, new WandererTradesEvent(VillagerTrades.WANDERING_GENERIC, VillagerTrades.WANDERING_RARE));
        post(bus, new ServerAboutToStartEvent(server));
        post(bus, new ServerStartedEvent(server));
    }

    // Reloads the datapack (recipes, advancements, the mods' listeners); once logged in, syncs it to the players as /reload does.
    public void reloadData() {
        ResourceManager rm = server.m_177941_();
        for (PreparableReloadListener l : reloadListeners) reload(l, rm);
        if (player != null) post(bus, new OnDatapackSyncEvent(server.m_6846_(), null));
    }

    private void reload(PreparableReloadListener listener, ResourceManager rm) {
        try {
            listener.reload(rm);
        } catch (RuntimeException e) {
            LOG.error("Reload listener {} failed", listener.getClass().getName(), e);
            errors.add(e);
        }
    }

    // The player comes into play on its connection: the command source, and on the client (in a new level on joining or
    // changing dimension) the client's own player, whose inventory menu the server's keeps in step.
    private void enter(ServerPlayer p, ServerGamePacketListenerImpl connection) {
        player = p;
        player.f_8906_ = connection;
        source = new CommandSourceStack(player, 4);
        if (client) {
            if (clientLevel == null || !clientLevel.m_46472_().equals(p.m_9236_().m_46472_())) clientLevel = new ClientLevel(p.m_9236_().m_46472_(), p.m_9236_().m_46467_());
            else clientLevel.entities.remove(localPlayer);
            localPlayer = new LocalPlayer(clientLevel, p.getGameProfile());
            clientLevel.entities.add(localPlayer);
            mc.f_91073_ = clientLevel;
            mc.f_91074_ = localPlayer;
            player.inventoryMenu.setSynchronizer(ContainerSynchronizer.mirror(localPlayer.inventoryMenu));
            player.clientMenus = this::openClientMenu;
        }
    }

    // The player joins (again, after logout: loaded from the data saved then).
    private void login() {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
        enter(new ServerPlayer(server, level, profile), new ServerGamePacketListenerImpl(new Connection()));
        if (saved != null) player.load(saved);
        server.m_6846_().placeNewPlayer(player);
        level.addFreshEntity(player);
        player.m_8960_().startListening(server.m_129889_().getAllAdvancements());
        post(bus, new PlayerEvent.PlayerLoggedInEvent(player));
        post(bus, new OnDatapackSyncEvent(server.m_6846_(), player));
        sync();
    }

    // The client's side of an opened menu: its own copy built from the menu type and the open data, shown in its screen.
    private ContainerSynchronizer openClientMenu(AbstractContainerMenu menu) {
        if (menu.getType() == null) return null;
        AbstractContainerMenu copy = menu.getType().create(menu.f_38840_, localPlayer.m_150109_(), NetworkHooks.openData());
        if (MenuScreens.open(menu.getType(), copy, localPlayer.m_150109_(), player.openingTitle) == null) localPlayer.containerMenu = copy;
        return ContainerSynchronizer.mirror(copy);
    }

    private void loadPlugins(Map<String, List<String>> found) {
        if (ModList.get().isLoaded("jei")) mezz.jei.Jei.loadPlugins(classes(found.get(JEI)));
        if (ModList.get().isLoaded("emi")) dev.emi.emi.runtime.EmiReloadManager.loadPlugins(classes(found.get(EMI)));
        if (ModList.get().isLoaded("jade")) snownee.jade.Jade.loadPlugins(classes(found.get(JADE)));
    }

    public void stop() {
        logout();
        post(bus, new ServerStoppingEvent(server));
    }

    // The player leaves: the logout event, its menu closed, its data saved for its return, out of the level and the
    // player list; the client disconnects (no screen, level or player until rejoin).
    public void logout() {
        post(bus, new PlayerEvent.PlayerLoggedOutEvent(player));
        if (player.containerMenu != player.inventoryMenu) player.closeContainer();
        saved = player.saveWithoutId(new net.minecraft.nbt.CompoundTag());
        player.m_284548_().removeEntity(player);
        server.m_6846_().remove(player);
        if (client) {
            mc.m_91152_(null);
            mc.f_91073_ = clientLevel = null;
            mc.f_91074_ = null;
        }
    }

    // The player logs in again after logout, with the login events.
    public void rejoin() { login(); }

    // The player respawns (after death; after leaving the End when endConquered): a new player takes the old one's place,
    // PlayerEvent.Clone hands the old one's data over (its capabilities invalidated on removal), then PlayerRespawnEvent.
    public void respawn(boolean endConquered) {
        ServerPlayer old = player;
        old.m_284548_().removeEntity(old);
        server.m_6846_().remove(old);
        old.invalidateCaps();
        enter(new ServerPlayer(server, level, old.getGameProfile()), old.f_8906_);
        post(bus, new PlayerEvent.Clone(player, old, !endConquered));
        level.addFreshEntity(player);
        server.m_6846_().placeNewPlayer(player);
        post(bus, new PlayerEvent.PlayerRespawnEvent(player, endConquered));
        sync();
    }

    // The player moves to another dimension (its level made on first use): out of the old level, into the new one, the
    // client following; then PlayerChangedDimensionEvent.
    public void changeDimension(ResourceKey<Level> to) {
        ServerLevel from = player.m_284548_(), dest = server.m_129880_(to);
        if (dest == null) server.addLevel(dest = new ServerLevel(server, to));
        from.removeEntity(player);
        player.setLevel(dest);
        dest.addFreshEntity(player);
        enter(player, player.f_8906_);
        post(bus, new PlayerEvent.PlayerChangedDimensionEvent(player, from.m_46472_(), to));
        sync();
    }

    // ---- The player's actions ----

    // Runs a line as the player's command (a leading / optional); returns what the player was told since the last drain.
    public List<String> command(String line) {
        commands.performPrefixedCommand(source, line.strip());
        sync();
        return drain();
    }

    // The chat and action-bar lines the player received, oldest first; clears them.
    public List<String> drain() {
        List<String> out = new ArrayList<>();
        for (Component c : player.chat) out.add(c.getString());
        for (Component c : player.actionBar) out.add("[action bar] " + c.getString());
        player.chat.clear();
        player.actionBar.clear();
        return out;
    }

    // n game ticks: the server (tick events, level with its block entities and entities) and the client.
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            post(bus, new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
            for (ServerLevel l : server.m_129785_()) l.tick();
            post(bus, new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
            sync();
            if (client) {
                clientLevel.tick();
                localPlayer.tick();
                mc.tick();
            }
        }
    }

    // Sends the player's menu changes to the client copies, as the server does after each action and tick.
    public void sync() {
        player.containerMenu.m_38946_();
        if (player.containerMenu != player.inventoryMenu) player.inventoryMenu.m_38946_();
    }

    public boolean give(ItemStack stack) {
        boolean added = player.m_36356_(stack);
        sync();
        return added;
    }

    public ItemStack hold(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        sync();
        return stack;
    }

    public InteractionResult useItem() { return useItem(InteractionHand.MAIN_HAND); }

    // Right-click in the air: the client's use, then the server's; a timed use (eating, drinking) is ticked until it finishes.
    public InteractionResult useItem(InteractionHand hand) {
        if (client && !localPlayer.m_21120_(hand).m_41619_()) use(localPlayer, clientLevel, hand);
        InteractionResult result = use(player, level, hand);
        for (int i = player.getUseItemRemainingTicks(); i >= 0 && !player.getUseItem().m_41619_(); i--) tick(1);
        sync();
        return result;
    }

    private static InteractionResult use(Player p, Level in, InteractionHand hand) {
        ItemStack stack = p.m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> r = stack.use(in, p, hand);
        if (r.getObject() != stack || r.getObject().m_41619_()) p.setItemInHand(hand, r.getObject().m_41619_() ? ItemStack.f_41583_ : r.getObject());
        return r.getResult();
    }

    public InteractionResult useItemOn(BlockPos pos, Direction face) { return useItemOn(pos, face, InteractionHand.MAIN_HAND); }

    // Right-click on a block face: Forge's RightClickBlock, then the block's use (unless sneaking with an item), then the item's useOn.
    public InteractionResult useItemOn(BlockPos pos, Direction face, InteractionHand hand) {
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), face, pos, false);
        PlayerInteractEvent.RightClickBlock event = post(bus, new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit));
        if (event.isCanceled()) return event.getCancellationResult();
        ItemStack stack = player.m_21120_(hand);
        if (!player.m_6144_() || player.m_21205_().m_41619_() && player.getOffhandItem().m_41619_()) {
            InteractionResult r = level.m_8055_(pos).use(level, player, hand, hit);
            if (r.consumesAction()) {
                sync();
                return r;
            }
        }
        InteractionResult r = stack.m_41619_() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, hand, hit));
        sync();
        return r;
    }

    // A right click on a block: the main hand, then the off hand when the main hand neither acted nor failed, as the game tries them.
    public InteractionResult useBlock(BlockPos pos) {
        InteractionResult r = useItemOn(pos, Direction.UP);
        return r.consumesAction() || r == InteractionResult.FAIL ? r : useItemOn(pos, Direction.UP, InteractionHand.OFF_HAND);
    }

    // Places a block item at pos (air there): held in the main hand and used on that spot, so the block's setPlacedBy runs.
    public InteractionResult place(BlockPos pos, ItemStack stack) {
        hold(stack);
        return useItemOn(pos, Direction.UP);
    }

    public float breakSpeed(BlockPos pos) {
        return post(bus, new PlayerEvent.BreakSpeed(player, level.m_8055_(pos), 1.0F, pos)).getNewSpeed();
    }

    public boolean breakBlock(BlockPos pos) {
        breakSpeed(pos);
        boolean broken = player.f_8941_.m_9280_(pos);
        sync();
        return broken;
    }

    public <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.m_6027_(x, y, z);
        if (level.addFreshEntity(entity)) post(bus, new PlayerEvent.StartTracking(player, entity));
        return entity;
    }

    // Right-click on an entity: Forge's EntityInteract, then the held item's interaction with a living target.
    public InteractionResult interact(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = post(bus, new PlayerInteractEvent.EntityInteract(player, hand, target));
        if (event.isCanceled()) return event.getCancellationResult();
        InteractionResult r = target instanceof LivingEntity le ? player.m_21120_(hand).interactLivingEntity(player, le, hand) : InteractionResult.PASS;
        sync();
        return r;
    }

    // The movement keys, held until changed: forward (1) or back (-1), and strafe left (1) or right (-1).
    public void move(float forward, float strafe) {
        player.f_20902_ = forward;
        player.f_20900_ = strafe;
    }

    // The jump key, held or let go.
    public void jump(boolean held) { player.m_6862_(held); }

    public boolean hurt(float amount, DamageSource source) {
        boolean hurt = player.m_6469_(source, amount);
        sync();
        return hurt;
    }

    // A projectile in the world reaches the player: Forge's ProjectileImpactEvent; unless a listener cancels it, the hit lands and the projectile is spent.
    public boolean hitByProjectile(net.minecraft.world.entity.projectile.Projectile projectile) {
        boolean landed = !post(bus, new net.minecraftforge.event.entity.ProjectileImpactEvent(projectile, new net.minecraft.world.phys.EntityHitResult(player))).isCanceled();
        if (landed) projectile.m_146870_();
        sync();
        return landed;
    }

    // Casts a spell (id with or without "irons_spellbooks:") from the main hand through Iron's cast, at the caster's
    // effective level (ModifySpellLevelEvent), as Iron's spellbook cast does.
    public boolean cast(String spellId, int spellLevel) {
        AbstractSpell spell = SpellRegistry.getSpell(spellId.contains(":") ? spellId : "irons_spellbooks:" + spellId);
        boolean cast = spell.attemptInitiateCast(player.m_21205_(), spell.getLevelFor(spellLevel, player), level, player, CastSource.SPELLBOOK, true, "mainhand");
        sync();
        return cast;
    }

    // Crafts at a crafting table: the grid (row by row, `width` wide; null for an empty slot) is matched against the
    // crafting recipes; the result goes to the player and one of each ingredient is used. Returns the result (empty if none).
    public ItemStack craft(int width, ItemStack... grid) {
        net.minecraft.world.inventory.TransientCraftingContainer table = new net.minecraft.world.inventory.TransientCraftingContainer(null, width, grid.length / width);
        for (int i = 0; i < grid.length; i++) table.m_6836_(i, grid[i] == null ? ItemStack.f_41583_ : grid[i]);
        ItemStack out = server.m_129894_().getRecipeFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING, table, level)
                .filter(r -> r.m_8004_(width, grid.length / width)).map(r -> r.assemble(table, level.m_9598_())).orElse(ItemStack.f_41583_);
        if (out.m_41619_()) return out;
        for (ItemStack s : grid) if (s != null) s.m_41774_(1);
        give(out.m_41777_());
        return out;
    }

    // ---- The client: menus and screens ----

    public AbstractContainerMenu clientMenu() { return localPlayer.containerMenu; }

    public void clickMenuButton(int id) { mc.f_91072_.m_105208_(clientMenu().f_38840_, id); }

    public void clickSlot(int slot, int button, ClickType type) {
        mc.f_91072_.handleInventoryMouseClick(clientMenu().f_38840_, slot, button, type, localPlayer);
    }

    public void quickMove(int slot) { clickSlot(slot, 0, ClickType.QUICK_MOVE); }

    public Screen screen() { return mc.f_91080_; }

    public <S extends Screen> S open(S screen) {
        mc.m_91152_(screen);
        return screen;
    }

    // Opens the player's own inventory, as the inventory key does.
    public net.minecraft.client.gui.screens.inventory.InventoryScreen openInventory() {
        return open(new net.minecraft.client.gui.screens.inventory.InventoryScreen(localPlayer));
    }

    // Closes the screen as Escape does: a menu screen tells the server, and the client is back on the player's own menu.
    public void closeScreen() {
        if (mc.f_91080_ != null) mc.f_91080_.m_7379_();
        localPlayer.containerMenu = localPlayer.inventoryMenu;
        sync();
    }

    public boolean click(double x, double y) {
        boolean handled = mc.f_91080_ != null && mc.f_91080_.m_6375_(x, y, 0);
        sync();
        return handled;
    }

    // Presses the left mouse button at (x, y) and keeps it down (GLFW answers pressed) until releaseMouse: a frame is
    // drawn with the cursor there (the screen sees what it hovers), then the screen takes the click.
    public boolean pressMouse(double x, double y) {
        mc.render((int) x, (int) y, 0);
        com.mojang.blaze3d.platform.InputConstants.MOUSE_HELD.add(org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT);
        return click(x, y);
    }

    public void releaseMouse() { com.mojang.blaze3d.platform.InputConstants.MOUSE_HELD.remove(org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT); }

    // Types text into the screen, as the keyboard does: each character goes to the focused widget.
    public void type(String text) {
        for (char c : text.toCharArray()) if (mc.f_91080_ != null) mc.f_91080_.charTyped(c, 0);
        sync();
    }

    // Presses a key binding for one client tick and lets it go, as a player tapping the key does.
    public void pressKey(net.minecraft.client.KeyMapping key) {
        key.setDown(true);
        tick(1);
        key.setDown(false);
    }

    // Puts a stack into the first of the player's curio slots of a type, as placing it there in the Curios screen does; false if it does not fit.
    public boolean wearCurio(String slot, ItemStack stack) {
        if (!top.theillusivec4.curios.api.CuriosApi.isStackValid(new top.theillusivec4.curios.api.SlotContext(slot, player, 0, false, true), stack)) return false;
        top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(player).resolve().orElseThrow().setEquippedCurio(slot, 0, stack);
        return true;
    }

    // ---- Finding the mods ----

    private static Class<?> load(String name, boolean init) {
        try {
            return Class.forName(name, init, Game.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Class<?>> classes(List<String> names) { return names.stream().<Class<?>>map(n -> load(n, false)).toList(); }

    // Class names per annotation descriptor, from the .class files in the class path's directories (jars are not searched).
    private static Map<String, List<String>> scan(String... descriptors) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (String d : descriptors) out.put(d, new ArrayList<>());
        Set<Path> roots = new LinkedHashSet<>();
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : Game.class.getClassLoader();
            for (URL u : Collections.list(cl.getResources(""))) if (u.getProtocol().equals("file")) roots.add(Path.of(u.toURI()));
            for (String e : System.getProperty("java.class.path", "").split(java.io.File.pathSeparator))
                if (!e.isEmpty() && Files.isDirectory(Path.of(e))) roots.add(Path.of(e).toAbsolutePath().normalize());
            Set<String> seen = new LinkedHashSet<>();
            for (Path root : roots) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                        String name = root.relativize(f).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
                        if (name.endsWith("-info") || !seen.add(name)) continue;
                        String bytes = new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1);
                        for (String d : descriptors) if (bytes.contains(d)) out.get(d).add(name);
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the class path", e);
        }
        return out;
    }
}
