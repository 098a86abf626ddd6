// Stand-in for Minecraft, written for this project: the client: player, level, screen (added, sized, ticked, rendered), font, options, GUI overlays and toasts; a host sets the player, level and server.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import java.util.function.Function;

public class Minecraft {
    private static Minecraft instance;
    public final Font f_91062_ = new Font();
    public final Gui f_91065_ = new ForgeGui(this);
    public final Options f_91066_ = new Options();
    public MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode(this);
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public HitResult f_91077_;
    public Screen f_91080_;
    public ResourceManager resourceManager = new MultiPackResourceManager(PackType.CLIENT_RESOURCES);
    private final Window window = new Window();
    private final ToastComponent toasts = new ToastComponent(this);
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ModelManager modelManager = new ModelManager();

    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    // The integrated server the host started; null while the client plays on a remote server.
    public MinecraftServer singleplayerServer;

    public MinecraftServer m_91092_() {
        return singleplayerServer;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public boolean m_91104_() {
        // Computed from the screen on each call, unlike Minecraft, which sets the pause flag once
        // per tick, also counts a pausing overlay and never pauses while the integrated server is
        // open to LAN.
        return m_91092_() != null && f_91080_ != null && f_91080_.m_7043_();
    }

    public void m_91152_(Screen screen) {
        // Only removes, sets, adds and inits the screen, unlike Minecraft, which opens the title
        // screen for null when no level is loaded, posts Forge's screen opening event and releases
        // the mouse.
        if (f_91080_ != null) f_91080_.removed();
        f_91080_ = screen;
        if (screen != null) {
            screen.m_274333_();
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // Only the screen ticks between the start and end events, unlike Minecraft, which also
        // ticks the GUI and the level.
        if (f_91080_ != null) f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public GuiGraphics render(int mouseX, int mouseY, float partialTick) {
        GuiGraphics g = new GuiGraphics(this, new MultiBufferSource.BufferSource());
        if (f_91074_ != null && !f_91066_.f_92062_) ((ForgeGui) f_91065_).render(g, partialTick);
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, partialTick);
        toasts.render(g);
        return g;
    }

    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
        // Every id gives the missing-texture sprite, unlike Minecraft, which looks the sprite up
        // in the named atlas.
        return id -> MissingTextureAtlasSprite.sprite();
    }

    public Window m_91268_() {
        return window;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public ToastComponent m_91300_() {
        return toasts;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public ModelManager m_91304_() {
        return modelManager;
    }
}
