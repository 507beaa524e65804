// Stand-in of Minecraft: text styles (nothing is drawn).
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, RED, GOLD, YELLOW, GREEN, LIGHT_PURPLE, GRAY, DARK_GRAY, BOLD
}
