/*
 * Draws a Button whose whole face is one sprite, chosen by the button's m_142518_ and m_198029_
 * states and drawn at the button's position, width and height.
 */
package dev.zendera.artificersalmanac.port;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.CommonComponents;

/** A button whose background is drawn from {@link Sprites.WidgetSprites}. */
public class SpriteButton extends Button {
    private final Sprites.WidgetSprites sprites;

    public SpriteButton(int x, int y, int width, int height, Sprites.WidgetSprites sprites, Button.OnPress onPress) {
        // The message is always CommonComponents.f_237098_ and the narration is f_252438_, so only
        // the size, position, sprites and onPress vary.
        super(x, y, width, height, CommonComponents.f_237098_, onPress, f_252438_);
        this.sprites = sprites;
    }

    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        Sprites.blit(guiGraphics, sprites.get(this.m_142518_(), this.m_198029_()), this.m_252754_(), this.m_252907_(), this.f_93618_, this.f_93619_);
    }
}
