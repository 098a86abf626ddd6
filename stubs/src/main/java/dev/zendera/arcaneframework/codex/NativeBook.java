// Stand-in for Arcane Framework, written for this project: a book shown in the codex hub: id, title, description, icon and how to open it.
package dev.zendera.arcaneframework.codex;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record NativeBook(ResourceLocation id, Component title, Component description, Supplier<ItemStack> icon,
                         Supplier<BookOpenResult> opener) {
    public static Builder builder(ResourceLocation id) {
        return new Builder(id);
    }

    public static final class Builder {
        private final ResourceLocation id;
        private Component title, description;
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private Supplier<BookOpenResult> opener = () -> BookOpenResult.NOT_FOUND;

        Builder(ResourceLocation id) {
            this.id = id;
        }

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        public Builder description(Component description) {
            this.description = description;
            return this;
        }

        public Builder icon(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        public Builder opener(Supplier<BookOpenResult> opener) {
            this.opener = opener;
            return this;
        }

        public NativeBook build() {
            return new NativeBook(id, title, description, icon, opener);
        }
    }
}
