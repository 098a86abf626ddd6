// Stand-in for Minecraft, written for this project: one synced int of a menu, remembering the last value sent.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    private int prev;

    public abstract int get();

    public abstract void set(int value);

    public boolean checkAndClearUpdateFlag() {
        int v = get();
        boolean changed = v != prev;
        prev = v;
        return changed;
    }

    public void forceChanged() { prev = get() + 1; }

    public static DataSlot forContainer(ContainerData data, int index) {
        return new DataSlot() {
            public int get() { return data.m_6413_(index); }

            public void set(int value) { data.m_8050_(index, value); }
        };
    }
}
