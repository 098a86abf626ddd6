// Stand-in for Iron's Spellbooks, written for this project: spell rarities, lowest first, each with its text colour.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.ChatFormatting;

public enum SpellRarity {
    COMMON(ChatFormatting.GRAY), UNCOMMON(ChatFormatting.GREEN), RARE(ChatFormatting.AQUA), EPIC(ChatFormatting.LIGHT_PURPLE),
    LEGENDARY(ChatFormatting.GOLD);

    private final ChatFormatting color;

    SpellRarity(ChatFormatting color) {
        this.color = color;
    }

    public ChatFormatting getChatFormatting() {
        return color;
    }
}
