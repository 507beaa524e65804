// Stand-in of Minecraft: the en_us translations of every loaded namespace.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Language INSTANCE = new Language();

    private final Map<String, String> table = new HashMap<>();

    /**
     * Only minecraft's namespace is read at start; others need load, whereas Minecraft reads every
     * namespace's language files.
     */
    private Language() { load("minecraft"); }

    public static Language getInstance() { return INSTANCE; }

    public String getOrDefault(String key) { return table.getOrDefault(key, key); }

    /** Reads assets/&lt;namespace&gt;/lang/en_us.json from everywhere on the classpath. */
    @SuppressWarnings("unchecked")
    public void load(String namespace) {
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    table.putAll(new Gson().fromJson(r, Map.class));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
