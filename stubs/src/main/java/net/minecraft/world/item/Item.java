// Stand-in for Minecraft, written for this project: an item type; its use/tooltip/bar hooks are called by ItemStack, players and menus.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;
    private final boolean fireResistant;

    public Item(Properties props) {
        this.maxStackSize = props.maxStackSize;
        this.maxDamage = props.maxDamage;
        this.rarity = props.rarity;
        this.fireResistant = props.fireResistant;
    }

    public Item m_5456_() { return this; }

    public int getMaxStackSize() { return maxStackSize; }

    public int getMaxDamage() { return maxDamage; }

    public boolean canBeDepleted() { return maxDamage > 0; }

    public boolean isFireResistant() { return fireResistant; }

    public Rarity getRarity(ItemStack stack) {
        if (!stack.isEnchanted()) return rarity;
        return rarity == Rarity.COMMON || rarity == Rarity.UNCOMMON ? Rarity.RARE : rarity == Rarity.RARE ? Rarity.EPIC : rarity;
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) { return stack; }

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}

    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public int m_8105_(ItemStack stack) { return 0; }

    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }

    public boolean m_142207_(ItemStack stack, Slot slot, ClickAction action, Player player) { return false; }

    public boolean m_142305_(ItemStack stack, ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess access) {
        return false;
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}

    public Optional<TooltipComponent> m_142422_(ItemStack stack) { return Optional.empty(); }

    public boolean m_142522_(ItemStack stack) { return stack.isDamaged(); }

    public int m_142158_(ItemStack stack) { return Math.round(13.0F - stack.getDamageValue() * 13.0F / maxDamage); }

    /**
     * Blends red and green linearly, so half durability gives 0x808000 (128 red, 128 green);
     * Minecraft turns f into an HSV hue of f/3 at full saturation and brightness, giving 0xFFFF00
     * there.
     */
    public int m_142159_(ItemStack stack) {
        float f = Math.max(0.0F, (maxDamage - (float) stack.getDamageValue()) / maxDamage);
        return Math.round((1.0F - f) * 255) << 16 | Math.round(f * 255) << 8;
    }

    public boolean isCorrectToolForDrops(BlockState state) { return false; }

    public boolean m_5812_(ItemStack stack) { return stack.isEnchanted(); }

    public String m_5524_() { return descriptionId("item", BuiltInRegistries.f_257033_.m_7981_(this)); }

    protected static String descriptionId(String kind, ResourceLocation id) {
        return kind + "." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public String getDescriptionId(ItemStack stack) { return m_5524_(); }

    public Component m_41466_() { return Component.m_237115_(m_5524_()); }

    public Component m_7626_(ItemStack stack) { return Component.m_237115_(getDescriptionId(stack)); }

    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) { return amount; }

    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) { return ImmutableMultimap.of(); }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return getDefaultAttributeModifiers(slot);
    }

    public String toString() { return BuiltInRegistries.f_257033_.m_7981_(this).m_135815_(); }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;

        /**
         * Sets the size with no check; Minecraft's stacksTo throws IllegalStateException once a
         * durability has been set.
         */
        public Properties m_41487_(int size) { this.maxStackSize = size; return this; }

        public Properties m_41503_(int damage) { this.maxDamage = damage; this.maxStackSize = 1; return this; }

        public Properties m_41497_(Rarity rarity) { this.rarity = rarity; return this; }

        public Properties m_41486_() { this.fireResistant = true; return this; }
    }
}
