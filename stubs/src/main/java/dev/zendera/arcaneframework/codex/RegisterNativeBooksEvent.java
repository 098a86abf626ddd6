// Stand-in for Arcane Framework, written for this project: posted on the game bus when the hub gathers its books; listeners register theirs.
package dev.zendera.arcaneframework.codex;

import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class RegisterNativeBooksEvent extends Event {
    private final List<NativeBook> books;

    public RegisterNativeBooksEvent(List<NativeBook> books) {
        this.books = books;
    }

    public void register(NativeBook book) {
        books.add(book);
    }
}
