// Stand-in for Minecraft, written for this project: context for writing a criterion to JSON.
package net.minecraft.advancements.critereon;

public class SerializationContext {
    public static final SerializationContext INSTANCE = new SerializationContext();
}
