// Stand-in for Minecraft (Brigadier), written for this project: a node of the command tree (literal name, requirement, command, children).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final Predicate<S> requirement;
    private final Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.requirement = requirement;
        this.command = command;
    }

    public String getName() { return name; }

    public Command<S> getCommand() { return command; }

    public boolean canUse(S source) { return requirement.test(source); }

    public CommandNode<S> getChild(String name) { return children.get(name); }

    public Collection<CommandNode<S>> getChildren() { return children.values(); }

    public void addChild(CommandNode<S> node) {
        CommandNode<S> old = children.get(node.name);
        if (old == null) {
            children.put(node.name, node);
            return;
        }
        node.children.values().forEach(old::addChild);
        // When the new node has a command, the stub swaps in a copy that takes the new node's
        // requirement as well; Brigadier keeps the existing node and only sets its command.
        if (node.command != null) children.put(node.name, merged(old, node));
    }

    private CommandNode<S> merged(CommandNode<S> old, CommandNode<S> node) {
        CommandNode<S> m = node instanceof LiteralCommandNode ? new LiteralCommandNode<>(node.name, node.requirement, node.command) : new CommandNode<>(node.name, node.requirement, node.command);
        m.children.putAll(old.children);
        return m;
    }
}
