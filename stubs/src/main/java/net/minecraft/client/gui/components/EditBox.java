// Stand-in for Minecraft, written for this project: a text field keeping its value, max length and responder; typing edits it while focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public String getValue() {
        return value;
    }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) m_94144_(value.substring(0, length));
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_94182_(boolean bordered) {}

    public void m_257771_(Component hint) {}

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        boolean in = f_93624_ && isMouseOver(mx, my);
        setFocused(in);
        return in;
    }

    @Override
    public boolean charTyped(char c, int mods) {
        if (!m_142518_() || !m_93696_() || c < ' ' || c == 127 || c == '\u00a7') return false;
        // Appends at the end, as there is no cursor or selection here, unlike Minecraft, which
        // inserts at the cursor and replaces any selected text.
        if (value.length() < maxLength) m_94144_(value + c);
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        if (!m_142518_() || !m_93696_()) return false;
        if (key == 259 && !value.isEmpty()) m_94144_(value.substring(0, value.length() - 1));
        return key != 256;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}
}
