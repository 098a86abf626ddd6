// Stand-in for Arcane Framework, written for this project: the hub of books; gathers them through RegisterNativeBooksEvent each time it lists them and opens one by id (no hub screen is drawn).
package dev.zendera.arcaneframework.codex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;

public final class CodexHub {
    private static final List<NativeBook> BOOKS = new ArrayList<>();
    public static int hubOpened;

    private CodexHub() {}

    public static List<NativeBook> books() {
        BOOKS.clear();
        MinecraftForge.EVENT_BUS.post(new RegisterNativeBooksEvent(BOOKS));
        return BOOKS;
    }

    public static void openHub() {
        books();
        hubOpened++;
    }

    public static BookOpenResult open(ResourceLocation id) {
        for (NativeBook b : books())
            if (b.id().equals(id)) return b.opener().get();
        return BookOpenResult.NOT_FOUND;
    }
}
