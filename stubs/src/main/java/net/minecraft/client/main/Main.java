// Stand-in for Minecraft, written for this project: starts the single-player game, then runs each line of standard input as the player's command and prints what the player is told.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class Main {
    public static void main(String[] args) throws IOException {
        Game game = Game.get();
        run(game, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
        game.stop();
        System.out.flush();
    }

    // One command per line (a leading / optional); after each, a few ticks pass and the chat and action-bar lines are printed.
    public static void run(Game game, BufferedReader in, PrintStream out) throws IOException {
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            List<String> told = game.command(line);
            game.tick(5);
            told.addAll(game.drain());
            told.forEach(out::println);
            out.flush();
        }
    }
}
