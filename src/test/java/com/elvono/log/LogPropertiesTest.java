/*
 * Checks where LogProperties puts the log root by running Main or EasyLogDemo in a child JVM. Each
 * test sets the child's working folder, a log.properties file and environment variables. When
 * BIN_DIR is set, the tests expect envLogPath to name either a folder under it or an environment
 * variable that holds the root.
 */
package com.elvono.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class LogPropertiesTest {

    /**
     * Starts a child JVM in dir with this JVM's class path, merges stderr into stdout, fails
     * unless the exit code is 0 and returns all output. env holds name/value pairs, so an odd
     * count throws ArrayIndexOutOfBoundsException.
     */
    private static String run(Class<?> main, File dir, String... env) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), main.getName()).directory(dir).redirectErrorStream(true);
        // BIN_DIR is removed so a value inherited from the parent environment cannot change which
        // settings the child loads.
        pb.environment().remove("BIN_DIR");
        for (int i = 0; i < env.length; i += 2) {
            pb.environment().put(env[i], env[i + 1]);
        }
        Process p = pb.start();
        // All output is read before waitFor so the child cannot block on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    private static File folder(String name, String properties) throws Exception {
        File dir = new File("test-work/log/" + name).getAbsoluteFile();
        dir.mkdirs();
        Files.writeString(new File(dir, "log.properties").toPath(), properties);
        return dir;
    }

    @Test
    void bundledSettingsLogUnderTheWorkingFolder() throws Exception {
        // In this JVM, with no BIN_DIR, the root is the Log folder under the working folder and
        // test info is off, so Main must print nothing.
        assertEquals(System.getProperty("user.dir") + "/Log/", LogProperties.self().getRootFolder());
        assertFalse(LogProperties.self().isPrintTestInfo());
        assertEquals("", run(Main.class, folder("bundled", "")));
    }

    @Test
    void binDirSettingsPrintTheRootAndCopyEntriesToDebug() throws Exception {
        File dir = folder("bin", "printTestInfo=true\nisDebug=true\nisDetail=false\nenvLogPath=mylogs\n");
        // Expected root is BIN_DIR + "/" + envLogPath + "/", here dir/mylogs/.
        assertTrue(run(Main.class, dir, "BIN_DIR", dir.getPath()).contains("The root folder of log is " + dir.getPath() + "/mylogs/"));
        run(EasyLogDemo.class, dir, "BIN_DIR", dir.getPath());
        String day = Util.self().date() + ".log";
        String debug = Files.readString(new File(dir, "mylogs/debug/" + day).toPath());
        // With isDebug on, the demo's warn entry and its exception must also appear in the day's
        // debug file, while that day's error file must hold no exception trace.
        assertTrue(debug.contains("<log.description>=Wrong password."), debug);
        assertTrue(debug.contains("java.lang.Exception: Do you see this error?"), debug);
        assertFalse(Files.readString(new File(dir, "mylogs/error/" + day).toPath()).contains("java.lang.Exception"));
    }

    @Test
    void foldersWithSpacesAreUsedAsTheyAre() throws Exception {
        File dir = folder("bin space", "printTestInfo=true\nenvLogPath=my logs\n");
        // A value containing a space is used as written, neither split nor escaped.
        assertTrue(run(Main.class, dir, "BIN_DIR", dir.getPath()).contains("The root folder of log is " + dir.getPath() + "/my logs/"));
    }

    @Test
    void environmentVariableNamedByEnvLogPathGivesTheRoot() throws Exception {
        File dir = folder("env", "printTestInfo=true\nenvLogPath=ELVONO_LOG_ROOT\n");
        // Because the child's environment defines the variable named in envLogPath, the root is
        // taken from its value and not from a folder with that name.
        String root = new File(dir, "elsewhere").getPath() + "/";
        assertTrue(run(Main.class, dir, "BIN_DIR", dir.getPath(), "ELVONO_LOG_ROOT", root).contains("The root folder of log is " + root));
    }
}
