// Stand-in for Minecraft, written for this project: a player's hunger, saturation and exhaustion.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturation = 5, exhaustion;

    public void addExhaustion(float amount) {
        exhaustion = Math.min(exhaustion + amount, 40);
        while (exhaustion > 4) {
            exhaustion -= 4;
            if (saturation > 0) saturation = Math.max(saturation - 1, 0);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
    }

    public int getFoodLevel() { return foodLevel; }
    public float getSaturationLevel() { return saturation; }
}
