// Stand-in for Minecraft, written for this project: a player with an inventory, abilities, experience levels, food and a display name that posts Forge's name events.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    protected int containerCounter;
    public int f_36078_;
    public int totalExperience;
    private Component displayname;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        this.uuid = profile.getId();
        m_6027_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        m_146922_(yRot);
        inventoryMenu = new InventoryMenu(inventory, level == null || !level.f_46443_, this);
        containerMenu = inventoryMenu;
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public FoodData getFoodData() { return foodData; }
    public boolean m_7500_() { return abilities.f_35937_; }
    @Override public boolean m_5833_() { return false; }

    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        inventory.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Invulnerable abilities block all damage here; Minecraft lets invulnerability-bypassing
        // sources through and scales mob damage by difficulty.
        return !abilities.invulnerable && super.m_6469_(source, amount);
    }

    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    public ItemEntity m_36176_(ItemStack stack, boolean includeName) {
        if (stack.m_41619_()) return null;
        // Ignores includeName and sets no pickup delay or throw motion, unlike Minecraft.
        ItemEntity drop = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        if (m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) sl.addFreshEntity(drop);
        return drop;
    }

    public void m_36399_(float exhaustion) {
        if (!abilities.invulnerable && !m_9236_().f_46443_) foodData.addExhaustion(exhaustion);
    }

    public void m_6749_(int levels) {
        // Clamps at zero without resetting progress and total experience as Minecraft does.
        f_36078_ = Math.max(0, f_36078_ + levels);
    }

    public void m_5661_(Component message, boolean actionBar) { }

    public OptionalInt m_5893_(MenuProvider provider) { return OptionalInt.empty(); }

    @Override public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    /**
     * Returns the event's name as is; Minecraft adds team formatting and an entity hover.
     */
    @Override public Component m_5446_() {
        if (displayname == null) {
            PlayerEvent.NameFormat event = new PlayerEvent.NameFormat(this, m_7755_());
            MinecraftForge.EVENT_BUS.post(event);
            displayname = event.getDisplayname();
        }
        return displayname;
    }

    /**
     * Only clears the cache so the next read posts NameFormat; Forge posts it at once.
     */
    public void refreshDisplayName() { displayname = null; }
}
