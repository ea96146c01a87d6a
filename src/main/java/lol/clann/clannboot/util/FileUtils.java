/*
 * File helpers. They create pooled files from a Nutz FilePool, read and write text or bytes, and
 * create files or directories on demand. Write calls first create the file and any missing parent
 * directories. IOExceptions are rethrown unchecked through Lang.wrapThrow.
 */
package lol.clann.clannboot.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.StringJoiner;

import lol.clann.clannboot.model.PooledFile;

import org.nutz.filepool.FilePool;
import org.nutz.lang.Lang;

public class FileUtils {


    public static PooledFile create(FilePool pool){
        // The empty suffix is passed straight to the pool.
        return create(pool,"");
    }

    public static PooledFile create(FilePool pool,String suffix){
        File f = pool.createFile(suffix);
        long id = pool.getFileId(f);
        // Pairs the new file with the id the pool assigns to it.
        return new PooledFile(id,f);
    }

    public static String readString(File file) {
        return readString(file, StandardCharsets.UTF_8);
    }


    public static String readString(File file, Charset charset) {
        try(BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),charset))) {
            String line;
            // Line endings are normalised to the platform separator and a trailing newline is
            // dropped. Example: "a\r\nb\n" reads back as "a", the separator and "b".
            StringJoiner sj = new StringJoiner(System.lineSeparator());
            while ((line = reader.readLine()) != null) {
                sj.add(line);
            }
            return sj.toString();
        }
        catch (IOException e) {
            throw Lang.wrapThrow(e);
        }
    }


    public static void writeString(File file, String content) {
        writeString(file, content, StandardCharsets.UTF_8);
    }

    public static void writeString(File file, String content,Charset charset) {
        createFileIfNotExist(file);
        try {
            // Writing a single-line collection adds one platform line separator after the content
            // and truncates any existing file.
            Files.write(file.toPath(), Collections.singleton(content), charset);
        }
        catch (IOException e) {
            throw Lang.wrapThrow(e);
        }
    }

    public static byte[] readBytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        }
        catch (IOException e) {
            throw Lang.wrapThrow(e);
        }
    }

    public static void writeBytes(File file, byte[] content) {
        createFileIfNotExist(file);
        try {
            // Overwrites any existing content, because Files.write truncates by default.
            Files.write(file.toPath(), content);
        }
        catch (IOException e) {
            throw Lang.wrapThrow(e);
        }
    }



    public static File getOrCreateFile(String file) {
        File f = new File(file);
        createFileIfNotExist(f);
        return f;
    }

    public static void createFileIfNotExist(File file) {
        // An existing path, even a directory, is left untouched.
        if (!file.exists()) {
            File parent = file.getParentFile();
            // a bare relative file name has no parent directory to create
            if (parent != null) {
                createDirIfNotExist(parent);
            }
            try {
                // The boolean result is ignored; only an IOException reports failure.
                file.createNewFile();
            }
            catch (IOException e) {
                throw Lang.wrapThrow(e);
            }
        }
    }


    public static File getOrCreateDir(String dir) {
        File f = new File(dir);
        createDirIfNotExist(f);
        return f;
    }

    public static void createDirIfNotExist(File file) {
        if (!file.exists()) {
            // mkdirs creates every missing ancestor; its result is not checked, so a failure goes
            // unreported.
            file.mkdirs();
        }
    }


}
