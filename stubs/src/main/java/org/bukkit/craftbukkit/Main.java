// Stand-in for CraftBukkit's org.bukkit.craftbukkit.Main: starts the console server.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.craftbukkit.v1_7_R4.CraftServer;

public final class Main {
    private Main() {
    }

    /** args[0]: the server folder (plugins in its plugins/ folder). Reads console lines from standard input until "stop" or its end. */
    public static void main(String[] args) throws Exception {
        CraftServer server = start(new File(args.length > 0 ? args[0] : "."), System.out);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null && server.isRunning(); ) server.console(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
            server.shutdown();
        }, "Server console handler");
        reader.setDaemon(true);
        reader.start();
        server.awaitStopped();
        System.exit(0);
    }

    /** Starts a server on the folder, printing to out; returns once its plugins are enabled. See CraftServer for the test API. */
    public static CraftServer start(File serverDir, PrintStream out) throws InterruptedException {
        CraftServer server = new CraftServer(serverDir, out);
        server.awaitStarted();
        return server;
    }
}
