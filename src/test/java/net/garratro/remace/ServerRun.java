package net.garratro.remace;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.Console;

/**
 * Starts the server stand-in in-process on a folder, loads the plugin from the test classpath's
 * plugin.yml, and drives it with console lines as a person would type them.
 */
class ServerRun {

    private final File folder;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Console console;
    private int read;

    ServerRun(File folder) {
        this.folder = folder;
    }

    /** Writes the jar's config.yml before the start, with {@code from} replaced by {@code to}. */
    ServerRun config(String from, String to) throws IOException {
        // An existing file is edited in place, so chained calls and a restart on the same folder
        // build on earlier edits.
        File file = file("config.yml");
        String text;
        if (file.exists()) {
            text = Files.readString(file.toPath());
        } else {
            try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        file.getParentFile().mkdirs();
        // String.replace changes every occurrence of from, not just the first.
        Files.writeString(file.toPath(), text.replace(from, to));
        return this;
    }

    ServerRun start() throws Exception {
        console = new Console(folder, new PrintStream(printed, true, StandardCharsets.UTF_8));
        console.load(getClass().getClassLoader());
        return this;
    }

    /** Runs the lines and answers what they printed. */
    String run(String... lines) {
        for (String line : lines) console.execute(line);
        String all = printed.toString(StandardCharsets.UTF_8);
        // Only output since the previous call is answered, so each assertion sees just its own
        // lines.
        String fresh = all.substring(read);
        read = all.length();
        return fresh;
    }

    File file(String name) {
        return new File(folder, "plugins/ReMace/" + name);
    }

    /** The main-hand First Mace's name as status prints it, colour codes kept. */
    String heldName(String player) {
        String status = run("status " + player);
        int start = status.indexOf("(main hand): MACE \"");
        // The prefix is 19 characters, so the closing quote is sought from the name's second
        // character; the prefix stays in the result.
        return status.substring(start, status.indexOf('"', start + 20));
    }
}
