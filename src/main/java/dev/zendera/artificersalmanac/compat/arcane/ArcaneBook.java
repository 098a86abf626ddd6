/*
 * Describes the Almanac to Arcane Framework as a native book with an id, translated title and
 * description, an item icon and an opener. Icon and opener are passed as lambdas, so the item
 * lookup and the client call are not evaluated during registration itself.
 */
package dev.zendera.artificersalmanac.compat.arcane;

import dev.zendera.arcaneframework.codex.BookOpenResult;
import dev.zendera.arcaneframework.codex.NativeBook;
import dev.zendera.arcaneframework.codex.RegisterNativeBooksEvent;
import dev.zendera.artificersalmanac.client.ClientHooks;
import dev.zendera.artificersalmanac.registry.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Registers the Almanac as a native book with Arcane Framework.
 */
public final class ArcaneBook {

    /**
     * Its namespace is one of the base ids that ModSupport does not count as an addon.
     */
    public static final ResourceLocation ID =
            new ResourceLocation("artificers_almanac", "almanac");

    private ArcaneBook() {}

    public static void register(RegisterNativeBooksEvent event) {
        event.register(NativeBook.builder(ID)
                .title(Component.m_237115_("book.artificers_almanac.almanac"))
                .description(Component.m_237115_("book.artificers_almanac.almanac.desc"))
                .icon(() -> new ItemStack(ModItems.ALMANAC.get()))
                .opener(() -> {
                    ClientHooks.openAlmanac();
                    // OPENED is returned once the hook returns, whatever the hook did.
                    return BookOpenResult.OPENED;
                })
                .build());
    }
}
