// Stand-in for Minecraft, written for this project: entity types (a factory and a description id), registered under their ids, with the vanilla ones the mod and a player session need.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Only these nine vanilla types are registered in this stub, where Minecraft registers every
 * entity type.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<ArmorStand> f_20529_ = register("armor_stand", ArmorStand::new);
    public static final EntityType<Player> PLAYER = register("player", null);
    public static final EntityType<ItemEntity> ITEM = register("item", (t, l) -> new ItemEntity(l, 0, 0, 0, net.minecraft.world.item.ItemStack.f_41583_));
    public static final EntityType<Pig> PIG = register("pig", Pig::new);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new);
    public static final EntityType<WitherBoss> WITHER = register("wither", WitherBoss::new);
    public static final EntityType<EnderDragon> ENDER_DRAGON = register("ender_dragon", EnderDragon::new);
    public static final EntityType<Villager> VILLAGER = register("villager", Villager::new);
    public static final EntityType<WanderingTrader> WANDERING_TRADER = register("wandering_trader", WanderingTrader::new);

    final String descriptionId;
    private final BiFunction<EntityType<T>, Level, T> factory;

    public EntityType(String descriptionId, BiFunction<EntityType<T>, Level, T> factory) {
        this.descriptionId = descriptionId;
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String name, BiFunction<EntityType<T>, Level, T> factory) {
        return BuiltInRegistries.f_256780_.register(new ResourceLocation("minecraft", name), new EntityType<>("entity.minecraft." + name, factory));
    }

    public T create(Level level) { return factory == null ? null : factory.apply(this, level); }
    public String getDescriptionId() { return descriptionId; }
    public boolean m_204039_(TagKey<EntityType<?>> tag) { return BuiltInRegistries.f_256780_.isInTag(tag, this); }
}
