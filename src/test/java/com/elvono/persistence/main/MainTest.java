/*
 * Runs the command-line entry point in child JVMs, each pointed at a test home through user.home,
 * and checks the help text, the interactive config set-up, a server started in one process and
 * stopped from another, and the demo program after set-up. Each child's answers are written to its
 * stdin up front, and its merged output is read back for the assertions. The second test wipes the
 * shared home first, so its set-up starts from an empty folder.
 */
package com.elvono.persistence.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The command line as a user runs it, each command in its own JVM over its own home.
 */
class MainTest {
    private static final File HOME = new File("test-work/cli-home").getAbsoluteFile();

    private static Process start(String input, String... args) throws Exception {
        return start(HOME, Main.class, input, args);
    }

    /**
     * Builds a java command from the running JVM's java.home and class path, so the child loads
     * the same classes, with user.home redirected to home. Stdin is written and closed at once, so
     * a prompt that reads past the supplied answers meets end of input; stderr is merged into
     * stdout.
     */
    private static Process start(File home, Class<?> main, String input, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java",
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), main.getName()));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        p.getOutputStream().write(input.getBytes());
        p.getOutputStream().close();
        return p;
    }

    private static String run(String input, String... args) throws Exception {
        return run(start(input, args));
    }

    /**
     * Reads all output before waiting, so a child that fills its output pipe is not left blocked;
     * a non-zero exit fails with the captured output as the message.
     */
    private static String run(Process p) throws Exception {
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    @Test
    void helpListsTheThreeCommands() throws Exception {
        // No arguments, help and ? must each print the same three commands.
        for (String[] args : new String[][] { {}, { "help" }, { "?" } }) {
            String out = run("", args);
            assertTrue(out.contains("'init config'") && out.contains("'start server'") && out.contains("'stop server'"), out);
        }
    }

    @Test
    void initConfigThenStartAndStopFromASecondShell() throws Exception {
        File base = new File(HOME, "PERSISTENCE");
        if (HOME.exists()) {
            // Sorted in reverse so each file or subfolder comes before its parent, and every
            // folder is already empty when it is deleted.
            Files.walk(HOME.toPath()).sorted((a, b) -> b.compareTo(a)).map(Path::toFile).forEach(File::delete);
        }

        // Answering n declines, so no connection file is written.
        run("n\n", "init", "config");
        assertFalse(new File(base, "CONFIG/connection.xml").exists());

        String out = run("maybe\nY\n", "init", "config");
        // The unrecognised answer maybe makes the prompt repeat before Y is accepted, so Your
        // choice appears twice: split with limit -1 gives three pieces, minus one is two.
        assertEquals(2, out.split("Your choice", -1).length - 1, out);
        assertTrue(new File(base, "LOG/persistence.log").isFile());
        assertTrue(Files.readString(new File(base, "CONFIG/connection.xml").toPath()).contains("dataSourceName=\"persistenceDS\""));
        assertTrue(Files.readString(new File(base, "CONFIG/persistence.xml").toPath()).contains("<persistence>"));
        Properties config = new Properties();
        config.load(Files.newInputStream(new File(base, "CONFIG/config.properties").toPath()));
        // config.properties must hold the full paths of the log file and of the two XML files
        // under the PERSISTENCE folder.
        assertEquals(new File(base, "LOG/persistence.log").getPath(), config.getProperty("persistence_log"));
        assertEquals(new File(base, "CONFIG/connection.xml").getPath(), config.getProperty("persistence_db_config"));
        assertEquals(new File(base, "CONFIG/persistence.xml").getPath(), config.getProperty("persistence_orm_config"));

        Process server = start("", "start", "server");
        StringBuilder served = new StringBuilder();
        int c;
        // Reads one byte at a time only until the start message appears, because the server keeps
        // running and readAllBytes would block until it exits.
        while (served.indexOf("server started") < 0 && (c = server.getInputStream().read()) != -1) {
            served.append((char) c);
        }
        assertTrue(served.toString().contains("Data source persistenceDS is served."), served.toString());
        assertTrue(server.isAlive());
        run("", "stop", "server");
        // The stop command runs in a separate JVM; the server must exit within 20 seconds, and its
        // remaining output must include the stop message.
        assertTrue(server.waitFor(20, TimeUnit.SECONDS));
        assertTrue(new String(server.getInputStream().readAllBytes()).contains("Connection pool server stopped."));
    }

    @Test
    void demoUsesSqlFilesAndTheStoreAfterInitConfig() throws Exception {
        File home = new File("test-work/demo home").getAbsoluteFile();
        run(start(home, Main.class, "y\n", "init", "config"));
        // The home path contains a space, and no folder whose name has the space written as %20
        // may be created.
        assertFalse(new File("test-work/demo%20home").exists());
        String out = run(start(home, EasyPersistenceDemo.class, ""));
        assertTrue(out.contains("SQL   : Hello persistence!"), out);
        assertTrue(out.contains("File  : Hello persistence!"), out);
        assertTrue(out.contains("Store : Hello persistence!"), out);
        assertTrue(out.contains("Connection pool server stopped."), out);
    }
}
