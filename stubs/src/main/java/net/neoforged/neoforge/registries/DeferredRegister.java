// Stand-in of NeoForge: entries created into a registry when RegisterEvent fires on the mod bus.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    protected final String namespace;
    private final Map<ResourceLocation, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static Items createItems(String modid) { return new Items(modid); }

    /**
     * A repeated id silently replaces the earlier entry, unlike NeoForge, which throws on
     * duplicate registration.
     */
    protected void add(ResourceLocation id, Supplier<? extends T> supplier) { entries.put(id, supplier); }

    public void register(IEventBus bus) {
        // May be attached more than once, unlike NeoForge, which throws on a second register call.
        bus.addListener(RegisterEvent.class, e -> entries.forEach((id, s) -> e.register(registryKey, id, s)));
    }

    public static class Items extends DeferredRegister<Item> {
        private Items(String namespace) { super(Registries.ITEM, namespace); }

        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> supplier) {
            DeferredItem<I> holder = new DeferredItem<>(ResourceLocation.fromNamespaceAndPath(namespace, name));
            add(holder.getId(), () -> {
                I item = supplier.get();
                holder.bind(item);
                return item;
            });
            return holder;
        }
    }
}
