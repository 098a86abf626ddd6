package dev.zendera.artificersalmanac.menu;

import dev.zendera.artificersalmanac.config.AlmanacClientConfig;
import dev.zendera.artificersalmanac.infusion.ManaReserve;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * The Curios slot where the mana cell sits. A thin Slot facade over the curio's
 * {@code IDynamicStackHandler}.
 */
public final class ManaCellSlot extends Slot {

    /** Horizontal position of the slot. */
    public static final int X = 77;
    private final Player player;

    public ManaCellSlot(Player player) {
        // one row higher while Spell Atlas is loaded
        super(new SimpleContainer(1), 0, X, atlas() ? 26 : 44);
        this.player = player;
        setBackground(InventoryMenu.f_39692_, new ResourceLocation("artificers_almanac", "item/empty_mana_cell_slot"));
    }

    /** Whether the Spell Atlas mod is loaded. */
    static boolean atlas() {
        // False while ModList.get() returns null, so an early call reports "not loaded".
        return ModList.get() != null && ModList.get().isLoaded("spell_atlas");
    }

    /** Backpack mods checked by {@link #backpackMod()}. */
    public static final List<String> BACKPACK_MODS = List.of(
        "sophisticatedbackpacks", "travelersbackpack", "backpacked", "packedup",
        "simplybackpacks", "improvedbackpacks", "ironbackpacks");

    /**
     * True if any mod in BACKPACK_MODS is loaded. False while ModList.get() is null.
     */
    public static boolean backpackMod() {
        return ModList.get() != null
            && BACKPACK_MODS.stream().anyMatch(ModList.get()::isLoaded);
    }

    /**
     * Empty when Curios has no "mana_cell" handler or it has zero slots, so getStackInSlot(0)
     * below is always in range.
     */
    private Optional<IDynamicStackHandler> handler() {
        try {
            return CuriosApi.getCuriosInventory(player).resolve()
                .flatMap(inv -> inv.getStacksHandler("mana_cell"))
                .map(ICurioStacksHandler::getStacks)
                .filter(h -> h.getSlots() > 0);
        } catch (RuntimeException e) { return Optional.empty(); }   // curio type absent / caps not ready
    }

    /**
     * The config flag is read only when the level is client side. On the server the slot stays
     * active whenever the handler exists, so the client setting never reaches server logic.
     */
    @Override public boolean m_6659_() {
        // on the client the slot can also be turned off in the client config
        return !player.m_150110_().f_35937_ && handler().isPresent()
            && (!player.m_9236_().f_46443_
                || AlmanacClientConfig.get(AlmanacClientConfig.INVENTORY_CELL_SLOT));
    }

    @Override public ItemStack m_7993_() {
        return handler().map(h -> h.getStackInSlot(0)).orElse(ItemStack.f_41583_);
    }

    @Override public boolean m_6657_() { return !m_7993_().m_41619_(); }

    @Override public void m_5852_(ItemStack stack) {
        handler().ifPresent(h -> h.setStackInSlot(0, stack));
        m_6654_();
    }

    @Override public void m_269060_(ItemStack stack) { m_5852_(stack); }

    /**
     * Capacity is 1, so any positive amount takes the whole cell. The copy is made before the slot
     * is cleared, so the returned stack is detached from the handler.
     */
    @Override public ItemStack m_6201_(int amount) {
        ItemStack s = m_7993_();
        if (s.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = s.m_41777_();
        m_5852_(ItemStack.f_41583_);
        return taken;
    }

    @Override public boolean m_5857_(ItemStack stack) {
        // only mana reserves, and only while the cell curio type exists
        return handler().isPresent() && ManaReserve.isReserve(stack);
    }

    @Override public int m_6641_() { return 1; }
    @Override public int m_5866_(ItemStack s) { return 1; }
}
