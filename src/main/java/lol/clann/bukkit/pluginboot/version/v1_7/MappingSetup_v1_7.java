/*
 * Reads 1.7 mapping resources from the classpath into one static name map and installs class,
 * field and method mappers that look names up there, leaving unknown names unchanged. The two CSV
 * files add column-0 to column-1 pairs. The two SRG files are joined line by line on a shared key,
 * and each net.minecraft class line yields an entry from its name under the running server package
 * to its runtime name. Any failure during loading prints the trace and shuts the server down.
 */
package lol.clann.bukkit.pluginboot.version.v1_7;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lol.clann.bukkit.pluginboot.version.VersionSetup;
import lol.clann.clannboot.util.clazz.MapperManager;

import org.apache.commons.lang3.tuple.MutablePair;
import org.bukkit.Bukkit;

public class MappingSetup_v1_7 {
    /**
     * Shared by all three mappers; CSV pairs and class entries live in the same map, so a later
     * put for the same key replaces an earlier one.
     */
    private static final Map<String, String> mapping = new HashMap<>();

    public static void setup() {

        try {
            List<String> fieldMapping = getLines("mapping/v1_7/fields.csv");
            parse(fieldMapping);

            List<String> methodMapping = getLines("mapping/v1_7/methods.csv");
            parse(methodMapping);

            List<String> compile2dev = getLines("mapping/v1_7/cb2pkgmcp.srg");//分包重映射编译名到开发名(mcp)
            List<String> compile2runtime = getLines("mapping/v1_7/cb2numpkg.srg");//分包重映射编译名到运行时名(数字)

            // Insertion-ordered join table: left holds the dev-file line, right the matching
            // runtime-file line. Method lines are keyed by name plus descriptor so overloads stay
            // apart; other lines are keyed by their second column.
            Map<String, MutablePair<String, String>> all = new LinkedHashMap<>();

            for (String s : compile2dev) {
                String[] ss;
                if ((ss = split(s)) == null) {
                    continue;
                }

                if (s.startsWith("MD:")) {
                    all.put(ss[1] + " " + ss[2], MutablePair.of(s, null));
                } else {
                    all.put(ss[1], MutablePair.of(s, null));
                }
            }

            for (String s : compile2runtime) {
                String[] ss;
                if ((ss = split(s)) == null) {
                    continue;
                }

                if (s.startsWith("MD:")) {
                    // Each runtime key must already come from the dev file; otherwise get returns
                    // null, the call throws, and the catch below shuts the server down.
                    all.get(ss[1] + " " + ss[2]).setRight(s);
                } else {
                    all.get(ss[1]).setRight(s);
                }
            }

            for (MutablePair<String, String> entry : all.values()) {
                String[] compile2devLine = entry.getLeft().split(" ");

                if (!compile2devLine[1].startsWith("net.minecraft")) {
                    continue;
                }

                String[] compile2runtimeLine = entry.getRight().split(" ");

                // Only class lines produce mappings; paired field and method lines are skipped.
                switch (compile2devLine[0]) {
                    case "CL:":
                        parseClass(compile2devLine, compile2runtimeLine);
                        break;
                }
            }

            MapperManager.setClassMapper(dev -> {
                dev = dev.replace("{nms}", VersionSetup.getNMSPrefix()).replace("{cb}", VersionSetup.getCBPrefix());
                return mapping.getOrDefault(dev, dev);
            });
            // Field and method lookups use the name alone, ignoring class and parameter types, so
            // one name maps the same way in every class.
            MapperManager.setFieldMapper((clazz, runtimeField) -> mapping.getOrDefault(runtimeField, runtimeField));
            MapperManager.setMethodMapper((clazz, runtimeMethod, paramTypes) -> {
                return mapping.getOrDefault(runtimeMethod, runtimeMethod);
            });
        } catch (Throwable e) {
            e.printStackTrace();
            Bukkit.shutdown();
        }
    }

    private static void parse(List<String> csvLines) {
        for (String s : csvLines) {
            if (s == null) {
                continue;
            }

            // Columns past the second are ignored, and rows with fewer than two are skipped.
            String[] ss = s.split(",");
            if (ss.length < 2) {
                continue;
            }

            mapping.put(ss[0], ss[1]);
        }
    }

    /**
     * For example, dev name net.minecraft.world.WorldServer with prefix
     * net.minecraft.server.v1_7_R4 becomes the key net.minecraft.server.v1_7_R4.WorldServer,
     * mapped to the third column of the runtime line.
     */
    private static void parseClass(String[] compile2devLine, String[] compile2runtimeLine) {
        String compile = compile2devLine[1];
        compile = VersionSetup.getNMSPrefix() + "." + compile.substring(compile.lastIndexOf(".") + 1);
        String runtime = compile2runtimeLine[2].intern();
        mapping.put(compile, runtime);
    }

    /**
     * Returns null for a line that is null, is four characters or shorter, or has fewer than three
     * space-separated parts, so callers skip it.
     */
    private static String[] split(String line) {
        if (line == null || line.length() <= 4) {
            return null;
        }
        String[] ss = line.split(" ");
        if (ss.length < 3) {
            return null;
        }
        return ss;
    }

    private static List<String> getLines(String path) throws IOException {
        List<String> list = new ArrayList<>();

        try (InputStream in = MappingSetup_v1_7.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new RuntimeException("在classpath中没有找到: " + path);
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                // Slashes become dots so names match Java's dotted form; this applies to the CSV
                // lines too.
                list.add(line.replace("/", "."));
            }
        }

        return list;
    }
}
