package lol.clann.clannboot.util;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.nutz.lang.Lang;

public class JarUtils {

    /**
     * The jar file, or the classes directory, that the class was loaded from.
     */
    public static Path getJar(Class clazz) {
        try {
            return Paths.get(clazz.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            throw Lang.wrapThrow(e);
        }
    }
}
