// Stand-in for Minecraft's LocaleLanguage: the server's translation table, read from assets/minecraft/lang/en_US.lang.
package net.minecraft.server.v1_7_R4;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LocaleLanguage {
    private static LocaleLanguage instance = new LocaleLanguage();
    private final Map<String, String> d = new HashMap<>();

    LocaleLanguage() {
        try (InputStream in = LocaleLanguage.class.getResourceAsStream("/assets/minecraft/lang/en_US.lang")) {
            if (in == null)
                return;
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            // Unlike the server, this stub keeps values with codes like %d, which the server
            // rewrites to %s, and read errors throw here, while the server ignores them.
            for (String line; (line = reader.readLine()) != null; ) {
                int eq = line.indexOf('=');
                if (!line.startsWith("#") && eq > 0)
                    d.put(line.substring(0, eq), line.substring(eq + 1));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static LocaleLanguage a() {
        return instance;
    }

    /**
     * A key with no translation comes back as it is.
     */
    public synchronized String a(String key) {
        return d.getOrDefault(key, key);
    }
}
