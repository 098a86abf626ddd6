// Stand-in for Minecraft, written for this project: a count of one item with an optional NBT tag; copy, split, same-item checks, save/load.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public ItemStack(Holder<Item> item) { this(item.value(), 1); }

    public ItemStack(ItemLike item, int count, CompoundTag tag) { this(item, count); this.tag = tag == null ? null : tag.copy(); }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.AIR || count <= 0; }

    public boolean isEmpty() { return m_41619_(); }

    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }

    public Item getItem() { return m_41720_(); }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public void m_41764_(int count) { this.count = count; }

    public void m_41769_(int n) { m_41764_(count + n); }

    public void m_41774_(int n) { m_41769_(-n); }

    public ItemStack split(int n) {
        int k = Math.min(n, count);
        ItemStack out = m_255036_(k);
        m_41774_(k);
        return out;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        return new ItemStack(item, count, tag);
    }

    public ItemStack m_255036_(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack s = m_41777_();
        s.m_41764_(count);
        return s;
    }

    public boolean m_150930_(Item item) { return m_41720_() == item; }

    public boolean m_204117_(TagKey<Item> tag) { return BuiltInRegistries.f_257033_.isInTag(tag, m_41720_()); }

    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /**
     * Unlike Minecraft, which first checks that the stack is not empty, an empty stack that still
     * holds a non-empty tag reports true here.
     */
    public boolean hasTag() { return tag != null && !tag.m_128456_(); }

    public void m_41751_(CompoundTag tag) { this.tag = tag; }

    public int m_41741_() { return m_41720_().getMaxStackSize(); }

    /**
     * Here any damageable item counts as unstackable, even when undamaged; Minecraft only refuses
     * stacking when a damageable stack is actually damaged.
     */
    public boolean isStackable() { return m_41741_() > 1 && !isDamageableItem(); }

    /**
     * This stub ignores the "Unbreakable" tag, whereas Minecraft treats a stack carrying that tag
     * as not damageable.
     */
    public boolean isDamageableItem() { return !m_41619_() && item.canBeDepleted(); }

    public int getDamageValue() { return tag == null ? 0 : tag.m_128451_("Damage"); }

    public void setDamageValue(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }

    public int getMaxDamage() { return m_41720_().getMaxDamage(); }

    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }

    /**
     * Damage applies on both sides and to creative-mode players, and Unbreaking is never rolled;
     * Minecraft skips client-side and creative use and lets Unbreaking cancel points of damage.
     */
    public <T extends LivingEntity> void hurtAndBreak(int amount, T entity, Consumer<T> onBroken) {
        if (!isDamageableItem()) return;
        amount = item.damageItem(this, amount, entity, onBroken);
        if (amount <= 0) return;
        setDamageValue(getDamageValue() + amount);
        if (getDamageValue() >= getMaxDamage()) {
            onBroken.accept(entity);
            m_41774_(1);
            setDamageValue(0);
        }
    }

    public boolean isEnchanted() { return tag != null && tag.m_128437_("Enchantments", 10).size() > 0; }

    public boolean m_41790_() { return m_41720_().m_5812_(this); }

    public Rarity m_41791_() { return m_41720_().getRarity(this); }

    public String getDescriptionId() { return m_41720_().getDescriptionId(this); }

    public Component m_41786_() { return m_41720_().m_7626_(this); }

    public Component getHoverName() { return m_41786_(); }

    public boolean m_41735_(BlockState state) { return m_41720_().isCorrectToolForDrops(state); }

    public Optional<TooltipComponent> m_150921_() { return m_41720_().m_142422_(this); }

    public boolean isBarVisible() { return m_41720_().m_142522_(this); }

    public int getBarWidth() { return m_41720_().m_142158_(this); }

    public int getBarColor() { return m_41720_().m_142159_(this); }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    public InteractionResult useOn(UseOnContext context) { return m_41720_().useOn(context); }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return m_41720_().m_5922_(this, level, entity); }

    public int getUseDuration() { return m_41720_().m_8105_(this); }

    public UseAnim getUseAnimation() { return m_41720_().m_6164_(this); }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (!m_41619_()) item.m_6883_(this, level, entity, slot, selected);
    }

    public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) {
        return m_41720_().m_6880_(this, player, target, hand);
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot) {
        ItemAttributeModifierEvent event = new ItemAttributeModifierEvent(this, slot, m_41720_().getAttributeModifiers(slot, this));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getModifiers();
    }

    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", BuiltInRegistries.f_257033_.m_7981_(m_41720_()).toString());
        out.putByte("Count", (byte) m_41613_());
        if (tag != null) out.m_128365_("tag", tag.copy());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        ResourceLocation id = ResourceLocation.m_135820_(in.m_128461_("id"));
        Item item = id == null ? Items.AIR : BuiltInRegistries.f_257033_.m_7745_(id);
        ItemStack s = new ItemStack(item, in.getByte("Count"));
        if (in.m_128441_("tag")) s.tag = in.m_128469_("tag").copy();
        return s.m_41619_() ? f_41583_ : s;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
        return isSameItem(a, b) && Objects.equals(a.tag, b.tag);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.m_41619_() && b.m_41619_() || m_150942_(a, b) && a.m_41613_() == b.m_41613_();
    }

    /**
     * Gives only the name, the item's own lines and what event listeners add; Minecraft also adds
     * enchantment and attribute lines, and in advanced mode the id and durability.
     */
    public List<Component> getTooltipLines(Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>(List.of(m_41786_()));
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    public String toString() { return m_41613_() + " " + m_41720_(); }
}
