// Stand-in for Minecraft, written for this project: an attribute with a default value and a description key.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;
    private final String descriptionId;
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() { return defaultValue; }
    public double sanitizeValue(double value) { return value; }
    public String m_22087_() { return descriptionId; }
    public Attribute setSyncable(boolean syncable) { this.syncable = syncable; return this; }
    public boolean isClientSyncable() { return syncable; }
}
