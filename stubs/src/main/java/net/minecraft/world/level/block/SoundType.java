// Stand-in for Minecraft, written for this project: the sound set of a block, by name (no audio here).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType("wood");
    public static final SoundType f_56743_ = new SoundType("metal");
    public static final SoundType f_56744_ = new SoundType("glass");
    public static final SoundType f_56749_ = new SoundType("anvil");
    public static final SoundType f_56723_ = new SoundType("nether_ore");
    public static final SoundType f_154654_ = new SoundType("amethyst");
    public static final SoundType f_154677_ = new SoundType("deepslate");
    public static final SoundType f_154678_ = new SoundType("deepslate_bricks");

    private final String name;

    private SoundType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
