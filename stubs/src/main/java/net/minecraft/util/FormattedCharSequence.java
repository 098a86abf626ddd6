// Stand-in for Minecraft, written for this project: a line of styled text, kept as its plain string.
package net.minecraft.util;

public interface FormattedCharSequence {
    FormattedCharSequence f_13691_ = () -> "";

    String text();
}
