// Stand-in for Minecraft (Brigadier), written for this project: the source and typed line a command runs with.
package com.mojang.brigadier.context;

public final class CommandContext<S> {
    private final S source;
    private final String input;

    public CommandContext(S source, String input) {
        this.source = source;
        this.input = input;
    }

    public S getSource() { return source; }

    public String getInput() { return input; }
}
