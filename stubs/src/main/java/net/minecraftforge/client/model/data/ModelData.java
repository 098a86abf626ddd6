// Stand-in for Forge, written for this project: extra model data (always empty here).
package net.minecraftforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {}
}
