/*
 * Loads log.properties once into an eagerly built singleton and exposes its flags and the resolved
 * log root folder. The file comes from the folder named by the BIN_DIR environment variable when
 * it exists there, and otherwise from the class path next to this class. Logger, LogReader and
 * Main read every setting through self(), so the values are fixed once the class is loaded.
 */
package com.elvono.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LogProperties {
    private boolean isDetail;

    private boolean isDebug;

    private String rootFolder = null;

    private boolean isSimpleFormat;

    private boolean printTestInfo;

    /**
     * Created during class initialization, so initConfig has already run when self() first
     * returns.
     */
    private final static LogProperties logProp = new LogProperties();

    private LogProperties() {
        initConfig();
    }

    public static LogProperties self() {
        return logProp;
    }

    public boolean isSimpleFormat() {
        return isSimpleFormat;
    }

    public boolean isDetail() {
        return isDetail;
    }

    public boolean isDebug() {
        return isDebug;
    }

    // 日志根目录
    public String getRootFolder() {
        return rootFolder;
    }

    public boolean isPrintTestInfo() {
        return printTestInfo;
    }

    /**
     * A missing or empty value means false; otherwise Boolean.valueOf decides, so only "true" in
     * any letter case gives true, and "yes" gives false.
     */
    private boolean getSetValue(Object k) {
        if (k == null || "".equals(k))
            return false;
        else
            return Boolean.valueOf(k.toString()).booleanValue();
    }

    private static void say(String s) {
        System.out.println(s);
    }

    private void initConfig() {
        Properties prop = new Properties();
        // An IOException is only printed; any key that was not loaded reads as missing, so its
        // flag is false.
        try (InputStream is = getInputStream()) {
            prop.load(is);
        } catch (IOException e) {
            e.printStackTrace();
        }

        isDetail = getSetValue(prop.get("isDetail"));

        isDebug = getSetValue(prop.get("isDebug"));

        isSimpleFormat = getSetValue(prop.get("isSimpleFormat"));

        printTestInfo = getSetValue(prop.get("printTestInfo"));
        // 如果log.properties没有配置envLogPath，rootFolder为System.getProperty("user.dir")+"/Log/"
        // 如果配置了envLogPath且存在同名的环境变量，rootFolder为该环境变量的值，否则为System.getProperty("user.dir")+"/"+envLogPath+"/"

        String envLogPath = (String) prop.get("envLogPath");
        if (envLogPath == null || "".equals(envLogPath)) {
            // Backslashes become forward slashes, so a user.dir of C:\app gives C:/app/Log/.
            rootFolder = System.getProperty("user.dir").replaceAll("\\\\", "/") + "/Log/";
        } else {
            String envRoot = System.getenv(envLogPath);
            if (envRoot != null && !"".equals(envRoot)) {
                rootFolder = envRoot;
            } else {
                rootFolder = System.getProperty("user.dir").replaceAll("\\\\", "/") + "/" + envLogPath + "/";
            }
        }
        // Diagnostic output, printed only when printTestInfo is true.
        if (printTestInfo) {
            say("envLogPath = " + envLogPath);
            say("BIN_DIR = " + System.getenv("BIN_DIR"));
            say("LOG_DIR = " + System.getenv("BIN_DIR") + "\\log.properties");
        }
    }

    /**
     * Prefers a log.properties file in BIN_DIR. If BIN_DIR is unset or empty, or the file is not
     * there, it falls back to the class-path resource. The caller closes the stream through
     * try-with-resources.
     */
    private InputStream getInputStream() throws FileNotFoundException {
        InputStream is = null;
        String binDir = System.getenv("BIN_DIR");
        if (binDir == null || "".equals(binDir)) {
            is = LogProperties.class.getResourceAsStream("log.properties");
        } else {
            String path = binDir + "/log.properties";
            File f = new File(path);
            if (f.exists()) {
                is = new FileInputStream(f);
            } else {
                is = LogProperties.class.getResourceAsStream("log.properties");
            }
            f = null;
        }
        return is;
    }
}
