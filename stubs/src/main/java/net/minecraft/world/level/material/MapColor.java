// Stand-in for Minecraft, written for this project: a block's colour on maps, by id.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283761_ = new MapColor(2);
    public static final MapColor f_283906_ = new MapColor(6);
    public static final MapColor f_283947_ = new MapColor(11);
    public static final MapColor f_283825_ = new MapColor(13);
    public static final MapColor f_283942_ = new MapColor(14);
    public static final MapColor f_283869_ = new MapColor(17);
    public static final MapColor f_283772_ = new MapColor(23);
    public static final MapColor f_283889_ = new MapColor(24);
    public static final MapColor f_283820_ = new MapColor(35);
    public static final MapColor f_283875_ = new MapColor(59);

    /**
     * Only the id is kept, while Minecraft's map colours also carry an RGB value.
     */
    public final int id;

    private MapColor(int id) { this.id = id; }
}
