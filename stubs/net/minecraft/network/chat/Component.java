// Stand-in for Minecraft 1.21.1: chat text; styles are dropped, as the stand-in server prints plain text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Component {
    private final StringBuilder text;

    private Component(String text) {
        this.text = new StringBuilder(text);
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public Component withStyle(ChatFormatting format) {
        return this;
    }

    public Component append(Component sibling) {
        text.append(sibling.text);
        return this;
    }

    public String getString() {
        return text.toString();
    }
}
