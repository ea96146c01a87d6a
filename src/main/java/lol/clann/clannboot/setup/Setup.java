package lol.clann.clannboot.setup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import lol.clann.clannboot.constant.DigestAlgorithm;
import lol.clann.clannboot.util.CodeUtils;
import lol.clann.clannboot.util.JarUtils;
import lol.clann.clannboot.util.clazz.ClassUtils;

public class Setup {

    /**
     * Only jar entries under this prefix are unpacked, so lib/foo.jar is taken but other/foo.jar
     * is not.
     */
    private static final String libPrefix = "lib/";
    private static File unpackDir;
    /**
     * The reflective handle to the protected addURL is looked up once and reused on later setup
     * calls.
     */
    private static Method addURL;
    private static ClassLoader classLoader;
    private static Class caller;

    /**
     * Accumulates class names across scanAllClasses calls, and getAllClasses returns this live set
     * itself.
     */
    private static Set<String> classes = new HashSet<>();
    /**
     * Holds the URL strings already scanned, so each class path entry is read at most once.
     */
    private static Set<String> scannedURL = new HashSet<>();


    public static void setup() throws Exception {
        setup(ClassUtils.getCaller());
    }

    /**
     * Order matters: the loader and addURL come first, then the directory, because unpackJar uses
     * all of them.
     */
    public static void setup(Class caller) throws Exception {
        Setup.caller = caller;
        setupAddURL();
        setupUnpackDir();
        unpackJar();
    }

    public static Set<String> getAllClasses() {
        return classes;
    }

    /**
     * Returns a fresh set on each call, and protocols other than file and jar throw.
     */
    public static Set<String> scanClass(URL url) throws Exception {
        Set<String> classes = new HashSet<>();
        switch (url.getProtocol()) {
            case "file":
                scanFile(classes, toFile(url), null);
                break;
            case "jar":
                scanJar(classes, url);
                break;
            default:
                throw new RuntimeException("未知类型:" + url.toString());
        }
        return classes;
    }

    private static void scanFile(Set<String> classes, File file, String rootDir) throws IOException {
        // The root is the directory itself or a file's parent, so names come out relative to it:
        // root /cp with file /cp/a/B.class gives a/B.class, then a.B.
        if (rootDir == null) {
            rootDir = file.isDirectory() ? file.getAbsolutePath() : file.getParentFile().getAbsolutePath();
        }
        if (file.isFile()) {
            String fileName = file.getAbsolutePath();
            if (fileName.endsWith(".class")) {
                classes.add(entryNameToClassName(fileName.substring(rootDir.length() + 1)));
            } else if (fileName.endsWith(".jar")) {
                scanZip(classes, new ZipFile(file));
            }
        } else if (file.isDirectory()) {
            for (File subFile : file.listFiles()) {
                scanFile(classes, subFile, rootDir);
            }
        }
    }

    private static void scanZip(Set<String> classes, ZipFile zip) throws IOException {
        // Zip entry names use '/', so org/x/A.class becomes org.x.A.
        zip.stream().forEach(en -> {
            if (en.getName().endsWith(".class")) {
                classes.add(entryNameToClassName(en.getName()));
            }
        });
        zip.close();
    }

    private static void scanJar(Set<String> classes, URL url) throws IOException {
        // Entries are read in order from the URL's stream, and only names ending in .class are
        // kept.
        ZipInputStream zip = new ZipInputStream(url.openStream());
        ZipEntry en;
        while ((en = zip.getNextEntry()) != null) {
            String name = en.getName();
            if (name.endsWith(".class")) {
                classes.add(entryNameToClassName(name));
            }
        }
        zip.closeEntry();
        zip.close();
    }

    private static String entryNameToClassName(String s) {
        // Both separators become dots, so a\B.class also gives a.B, and a leading separator leaves
        // a leading dot that is dropped below.
        s = s.replace('/', '.').replace(File.separatorChar, '.');
        int startIndex = 0;
        int end = s.length();
        if (s.endsWith(".class")) {
            // Six is the length of ".class".
            end = end - 6;
        }
        if (s.startsWith(".")) {
            startIndex++;
        }
        return s.substring(startIndex, end);
    }

    private static File toFile(URL url) throws UnsupportedEncodingException {
        // URL paths are percent-encoded. Decoding turns %20 back into a space so the File matches
        // the disk; a plus is a plus in a path, not a space.
        return new File(URLDecoder.decode(url.getFile().replace("+", "%2B"), StandardCharsets.UTF_8.name()));
    }


    private static void setupAddURL() throws NoSuchMethodException {
        // The loader is refreshed on every call so a new caller's loader is used, while the Method
        // stays cached.
        classLoader = caller.getClassLoader();
        if (addURL == null) {
            // addURL is protected in URLClassLoader, hence reflection and setAccessible, and
            // invoking it later requires the caller's loader to be a URLClassLoader.
            addURL = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
            addURL.setAccessible(true);
        }
    }

    private static void setupUnpackDir() {
        String tempDir = System.getProperty("java.io.tmpdir");
        // Copies land in tmpdir/PluginBoot and persist across runs, which lets the digest-named
        // files be reused.
        File unpackDir = new File(tempDir, "PluginBoot");
        if (!unpackDir.exists()) {
            unpackDir.mkdirs();
        }
        Setup.unpackDir = unpackDir;
    }

    private static void unpackJar() throws Exception {
        Path jar = JarUtils.getJar(caller);
        // A caller run from a class directory has no outer jar, so there is nothing to unpack.
        if (Files.isDirectory(jar)) {
            return;
        }
        ZipFile zip = new ZipFile(jar.toFile());
        final List<? extends ZipEntry> entries = zip.stream().collect(Collectors.toList());
        for (ZipEntry entry : entries) {
            if (entry.isDirectory() || !entry.getName().endsWith(".jar") || !entry.getName().startsWith(libPrefix)) {
                continue;
            }
            URL url = unpackJar(zip, entry);
            // Each copy is added to the caller's loader right after it is written, in entry order.
            addURL.invoke(classLoader, url);
        }
        zip.close();
    }


    private static void scanAllClasses() throws Exception {
        ClassLoader classLoader = caller.getClassLoader();
        // The cast requires a URLClassLoader, and names from all URLs merge into one set, so a
        // class present in two jars appears once.
        URL[] urls = ((URLClassLoader) classLoader).getURLs();
        for (URL url : urls) {
            if (!scannedURL.contains(url.toString())) {
                classes.addAll(scanClass(url));
                scannedURL.add(url.toString());
            }
        }
    }


    /**
     * Reads in 1 KB chunks until end of stream, then closes the stream.
     */
    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int length = 0;
        while ((length = in.read(buf)) != -1) {
            out.write(buf, 0, length);
        }
        in.close();
        return out.toByteArray();
    }


    /**
     * The file name includes the content's MD5, so changed content gets a new file and unchanged
     * content is written only once; a file of another length, cut short by a failed write, is
     * written again.
     */
    private static URL unpackJar(ZipFile zip, ZipEntry entry) throws IOException {
        InputStream in = zip.getInputStream(entry);
        byte[] bytes = readBytes(in);
        String md5 = CodeUtils.digestHex(bytes, DigestAlgorithm.MD5);
        String name = getName(entry.getName(), md5);
        File unpackJar = new File(unpackDir, name);
        if (!unpackJar.exists() || unpackJar.length() != bytes.length) {
            // createNewFile returns false for an existing file of the wrong length, and the output
            // stream then truncates and rewrites it anyway.
            unpackJar.createNewFile();

            FileOutputStream out = new FileOutputStream(unpackJar);
            out.write(bytes);
            out.close();
        }
        return unpackJar.toURI().toURL();
    }


    private static String getName(String entryName, String md5) {
        int start = entryName.lastIndexOf("/");
        // Entries arrive here under lib/, so a slash is found and the four-char .jar suffix is
        // cut: lib/foo.jar with digest d gives foo-d.jar.
        if (start != -1) {
            entryName = entryName.substring(start + 1, entryName.length() - 4);
        }
        return entryName + "-" + md5 + ".jar";
    }

}
