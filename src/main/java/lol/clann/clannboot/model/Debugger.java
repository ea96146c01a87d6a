/*
 * Appends timestamped debug lines to debug/<name>.log under the working directory, creating the
 * file if needed. Each log call writes a prefix with the time and the caller's file and line. It
 * then writes either a stack trace or a message formatted with String.format, and flushes at once
 * so lines written just before an abrupt exit are kept.
 */
package lol.clann.clannboot.model;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import lol.clann.clannboot.util.FileUtils;

public class Debugger {

    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    Path logPath;
    PrintWriter printer;

    public Debugger(String name) {
        try {
            File logFile = FileUtils.getOrCreateFile(System.getProperty("user.dir") + File.separator + "debug" + File.separator + name + ".log");
            logPath = logFile.toPath();
            // APPEND keeps lines from earlier runs, and the file is written as UTF-8 whatever the
            // platform default.
            printer = new PrintWriter(Files.newBufferedWriter(logPath, StandardCharsets.UTF_8, StandardOpenOption.APPEND));
        } catch (IOException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    public void log(Throwable e) {
        printer.println(getPrefix());
        e.printStackTrace(printer);
		printer.flush();
    }

    public void log(String message, Object... param) {
        // The message uses String.format syntax. For example, log("took %d ms", 12) writes the
        // prefix followed by "took 12 ms".
        printer.println(getPrefix() + " " + String.format(message, param));
        printer.flush();
    }

    private String getPrefix() {
        // the one formatter is shared by every instance, and SimpleDateFormat is not thread-safe
        synchronized (dateFormat) {
            return dateFormat.format(new Date()) + " " + getLocation();
        }
    }

    public void close(){
        printer.close();
    }

    // frame 4 is the caller of log(...): getStackTrace, getLocation, getPrefix and log come first
    private String getLocation() {
        StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[4];
        return "[" + stackTrace.getFileName() + " " + Thread.currentThread().getStackTrace()[4].getLineNumber() + "] ";
    }


}
