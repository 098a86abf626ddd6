// Stand-in for Minecraft, written for this project: one hit's damage type, direct entity and causing entity.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity directEntity, causingEntity;

    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(DamageType type, Entity entity) { this(type, entity, entity); }
    public DamageSource(DamageType type) { this(type, null, null); }

    public DamageType type() { return type; }
    public String getMsgId() { return type.msgId(); }
    /**
     * Compares the type by identity, where Minecraft's checks the type's key or tag.
     */
    public boolean is(DamageType t) { return type == t; }
    public Entity m_7639_() { return causingEntity; }
    public Entity getDirectEntity() { return directEntity; }

    @Override public String toString() { return "DamageSource (" + type.msgId() + ")"; }
}
