// Stand-in of Minecraft: access to the registries, handed to saving and parsing.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider BUILT_IN = new Provider() {};
    }
}
