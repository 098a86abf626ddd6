// Stand-in for Minecraft, written for this project: a mining tool with attack damage and speed modifiers in the main hand.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends TieredItem {
    static final UUID DAMAGE_ID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    static final UUID SPEED_ID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
    private final TagKey<Block> blocks;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public DiggerItem(float damage, float speed, Tier tier, TagKey<Block> blocks, Properties props) {
        super(tier, props);
        this.blocks = blocks;
        this.modifiers = weaponModifiers(damage + tier.getAttackDamageBonus(), speed);
    }

    static Multimap<Attribute, AttributeModifier> weaponModifiers(double damage, double speed) {
        return ImmutableMultimap.of(
                Attributes.f_22281_, new AttributeModifier(DAMAGE_ID, "Tool modifier", damage, AttributeModifier.Operation.ADDITION),
                Attributes.f_22283_, new AttributeModifier(SPEED_ID, "Tool modifier", speed, AttributeModifier.Operation.ADDITION));
    }

    public TagKey<Block> getBlocks() { return blocks; }

    /**
     * Only the tier level and the needs-tool tags decide here; Forge instead asks its tier sorting
     * registry for any tier listed there.
     */
    public boolean isCorrectToolForDrops(BlockState state) {
        Block block = state.m_60734_();
        int level = getTier().getLevel();
        return BuiltInRegistries.BLOCK.isInTag(blocks, block)
                && !(level < 3 && BuiltInRegistries.BLOCK.isInTag(BlockTags.f_144284_, block))
                && !(level < 2 && BuiltInRegistries.BLOCK.isInTag(needs("iron"), block))
                && !(level < 1 && BuiltInRegistries.BLOCK.isInTag(needs("stone"), block));
    }

    private static TagKey<Block> needs(String tier) {
        return TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("needs_" + tier + "_tool"));
    }

    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? modifiers : super.getDefaultAttributeModifiers(slot);
    }
}
