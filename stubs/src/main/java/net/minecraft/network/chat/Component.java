// Stand-in of Minecraft: a chat text, literal or translated from the lang files.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.IllegalFormatException;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class Component {
    private final String key;
    private final String text;
    private final Object[] args;

    private Component(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) { return new Component(null, text, new Object[0]); }

    public static Component translatable(String key, Object... args) { return new Component(key, null, args); }

    /** Styles are not drawn here. */
    public Component withStyle(ChatFormatting... formats) { return this; }

    /** The text as shown: the key's translation with %s and %1$s filled in; an unknown key shows itself. */
    public String getString() {
        if (key == null) return text;
        String format = Language.getInstance().getOrDefault(key);
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        try {
            return String.format(format, shown);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    @Override
    public String toString() { return getString(); }
}
