package dev.zendera.artificersalmanac.infusion;

import dev.zendera.artificersalmanac.compat.Atlas;
import dev.zendera.artificersalmanac.item.ManaforgedArmorItem;
import dev.zendera.artificersalmanac.part.Schools;
import dev.zendera.artificersalmanac.port.AttrEvents;
import dev.zendera.artificersalmanac.port.EquipmentSlotGroup;
import dev.zendera.artificersalmanac.port.Mods;

import io.redspace.ironsspellbooks.api.events.SpellDamageEvent;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The runtime effects of infusion: attribute modifiers added when an item's modifiers are queried, mana cost discounts, spell damage and break speed bonuses.
 */
public final class InfusionEvents {

	private InfusionEvents() {
	}

	/**
	 * Ids sit under "infusion/" so every effect has its own fixed modifier key. Armor ids also add
	 * the part name, so pieces worn together don't share an id.
	 */
	private static ResourceLocation id(String name) {
		return new ResourceLocation("artificers_almanac", "infusion/" + name);
	}

	@SubscribeEvent
	public static void onAttributes(ItemAttributeModifierEvent event) {
		ItemStack stack = event.getItemStack();
		Infusion.Kind kind = Infusion.kind(stack);
		// Tools get no attribute modifiers. Their effects come only through onBreakSpeed and
		// costFactor.
		if (kind == Infusion.Kind.NONE || kind == Infusion.Kind.TOOL || !Infusion.enabled()) {
			return;
		}

		InfusionData data = Infusion.get(stack);
		boolean charged = data.charge() > 0;
		int res = data.resonance();
		// An item with no charge and no resonance adds nothing.
		if (!charged && res == 0) {
			return;
		}
		// Bonus multiplier for the charge-based effects.
		double bonus = Infusion.bonus(stack, null);
		// MULTIPLY_BASE: a value of 0.1 adds 10% of the attribute's base value.
		AttributeModifier.Operation op = AttributeModifier.Operation.MULTIPLY_BASE;

		if (kind == Infusion.Kind.STAFF) {
			EquipmentSlotGroup slot = EquipmentSlotGroup.MAINHAND;
			// Resonance power always applies, while neutral power applies only while charged and
			// is scaled by bonus. For example, resonance 2 with resStaffPower 0.05 gives 0.10 before
			// the charge part.
			double power = res * InfusionRules.resStaffPower() + (charged && data.neutral() ? InfusionRules.neutralPower() * bonus : 0D);
			if (power > 0D) {
				AttrEvents.add(event, AttributeRegistry.SPELL_POWER.get(), Mods.of(id("staff_power"), power, op), slot);
			}
			if (charged && !data.neutral()) {
				// An aspect that doesn't parse as an id adds no aspect power. A school with no
				// power attribute adds none either.
				ResourceLocation school = ResourceLocation.m_135820_(data.aspect());
				if (school != null) {
					Schools.powerAttribute(school).ifPresent(a -> AttrEvents.add(event, a, Mods.of(id("staff_aspect"), InfusionRules.aspectPower() * bonus, op), slot));
				}
			}
			// Resonance mana is a flat ADDITION, unlike the multiplicative power above.
			if (res > 0) {
				AttrEvents.add(event, AttributeRegistry.MAX_MANA.get(), Mods.of(id("staff_mana"), res * InfusionRules.resStaffMana(), AttributeModifier.Operation.ADDITION), slot);
			}
			return;
		}

		// Every kind other than NONE, TOOL and STAFF reaches this cast, so such items must be
		// ManaforgedArmorItem.
		ManaforgedArmorItem armor = (ManaforgedArmorItem)stack.m_41720_();
		EquipmentSlotGroup slot = EquipmentSlotGroup.bySlot(armor.m_40402_());
		String part = armor.m_266204_().m_266355_();
		if (charged) {
			AttrEvents.add(event, AttributeRegistry.MAX_MANA.get(), Mods.of(id("armor_mana_" + part), InfusionRules.armorMana() * bonus, AttributeModifier.Operation.ADDITION), slot);
		}
		if (res > 0) {
			AttrEvents.add(event, Attributes.f_22284_, Mods.of(id("armor_" + part), res * InfusionRules.resArmor(), AttributeModifier.Operation.ADDITION), slot);
		}
	}

	/**
	 * Lowers the mana cost of casts from a charged staff in the main hand and drains the staff's charge.
	 */
	@SubscribeEvent
	public static void onCast(SpellOnCastEvent event) {
		// Only casts by a server player are discounted and drained.
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		// Command and sourceless casts get no discount.
		CastSource src = event.getCastSource();
		if (src == CastSource.COMMAND || src == CastSource.NONE) {
			return;
		}

		ItemStack staff = player.m_21205_();
		// Only the main-hand staff counts. Zero-cost casts are neither discounted nor drained.
		if (Infusion.kind(staff) != Infusion.Kind.STAFF || !Infusion.charged(staff) || event.getManaCost() <= 0) {
			return;
		}

		InfusionData data = Infusion.get(staff);
		int cost = event.getManaCost();
		double base = data.neutral() ? InfusionRules.neutralCost() : InfusionRules.aspectCost();
		double discount = base * Infusion.bonus(staff, player);
		// The discount is capped at 90%. Cost 40 with discount 0.25 becomes 30, and any discount
		// of 0.9 or more leaves 4.
		event.setManaCost((int)Math.round(cost * (1D - Math.min(0.9D, discount))));
		// The drain is based on the undiscounted cost.
		Infusion.drain(staff, Math.max(1, (int)Math.round(cost * InfusionRules.staffDrain())));
	}

	/**
	 * Extra damage for spells of the staff's aspect, applied only while the Atlas compat is present.
	 */
	@SubscribeEvent
	public static void onSpellDamage(SpellDamageEvent event) {
		if (!(event.getSpellDamageSource().m_7639_() instanceof ServerPlayer player) || !Atlas.present()) {
			return;
		}
		ItemStack staff = player.m_21205_();
		if (Infusion.kind(staff) != Infusion.Kind.STAFF || !Infusion.charged(staff)) {
			return;
		}
		InfusionData data = Infusion.get(staff);
		AbstractSpell spell = event.getSpellDamageSource().spell();
		// Neutral staffs, damage without a spell, and spells of other schools get no bonus.
		if (data.neutral() || spell == null || !spell.getSchoolType().getId().toString().equals(data.aspect())) {
			return;
		}
		// Only the part of the bonus that depends on the holder.
		double extra = Infusion.bonus(staff, player) - Infusion.bonus(staff, null);
		if (extra > 0D) {
			// With aspectPower 0.2 and extra 0.5, damage is multiplied by 1.1.
			event.setAmount((float)(event.getAmount() * (1D + InfusionRules.aspectPower() * extra)));
		}
	}

	@SubscribeEvent
	public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
		ItemStack tool = event.getEntity().m_21205_();
		if (Infusion.kind(tool) == Infusion.Kind.TOOL && Infusion.charged(tool)) {
			// With toolSpeed 0.3 and bonus 1, speed is multiplied by 1.3.
			event.setNewSpeed(event.getNewSpeed() * (float)(1D + InfusionRules.toolSpeed() * Infusion.bonus(tool, event.getEntity())));
		}
	}

	/**
	 * The cost multiplier for tools and armor, from charge and resonance, never below 0.1.
	 */
	public static double costFactor(ItemStack stack, Player holder) {
		Infusion.Kind kind = Infusion.kind(stack);
		double f = 1D;
		// Kinds other than TOOL and ARMOR keep a factor of 1.
		if (kind == Infusion.Kind.TOOL) {
			if (Infusion.charged(stack)) {
				f *= 1D - InfusionRules.toolCost() * Infusion.bonus(stack, holder);
			}
			// The two factors multiply. With toolCost 0.2, bonus 1, resonance 2 and resTool 0.1
			// this gives 0.8 × 0.8 = 0.64.
			f *= 1D - Infusion.resonance(stack) * InfusionRules.resTool();
		} else if (kind == Infusion.Kind.ARMOR) {
			f *= 1D - Infusion.resonance(stack) * InfusionRules.resAbility();
		}
		// The floor also keeps large bonuses from making the factor zero or negative.
		return Math.max(0.1D, f);
	}

}
