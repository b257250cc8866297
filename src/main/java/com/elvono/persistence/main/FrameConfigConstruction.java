/*
 * Lays out the framework's folders and files under the user's home PERSISTENCE directory. When the
 * class loads, it writes the default log, database and ORM config paths through FrameEnvService
 * for any of those keys not yet present. initConfig then walks the FileBean list from
 * MainConfigParse. For each entry it creates a folder, an empty file, or a copy of a bundled
 * resource. Paths are kept with spaces as %20 for URIs and turned back into spaces for File paths.
 * Failures are printed and the loop moves on to the next entry.
 */
package com.elvono.persistence.main;

import com.elvono.persistence.tools.FileHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Properties;

public class FrameConfigConstruction {
    private FrameConfigConstruction() {

    }

    private static final FrameConfigConstruction INSTANCE = new FrameConfigConstruction();
    
    /**
     * Read once at class load; the static block only tests it for missing keys and writes through
     * FrameEnvService.setProperty.
     */
    private static final Properties config = (Properties)FrameEnvService.getInstance().getFrameEnv();

    public static final String DEFAULT_LOG = "persistence_log";

    public static final String DEFAULT_DB_CONFIG = "persistence_db_config";

    public static final String DEFAULT_ORM_CONFIG = "persistence_orm_config";
    
    /**
     * Backslashes become slashes and spaces become %20, e.g. a home of "C:\Users\a b" gives
     * "C:/Users/a%20b/PERSISTENCE/".
     */
    private final static String DEFAULT_BASE_PATH = new StringBuilder(System
            .getProperty("user.home").replaceAll("\\\\", "/")).append("/PERSISTENCE/")
            .toString().replaceAll(" ", "%20");

    private static final String DEFAULT_LOG_PATH = new StringBuilder(DEFAULT_BASE_PATH)
            .append("LOG/persistence.log").toString();

    private final static String DEFAULT_DB_CONFIG_PATH = new StringBuilder(DEFAULT_BASE_PATH)
            .append("CONFIG/connection.xml").toString();

    private static final String DEFAULT_ORMAPPING_CONFIG_PATH = new StringBuilder(DEFAULT_BASE_PATH)
            .append("CONFIG/persistence.xml").toString();
    
    static {
    	try {
    	// Only keys that are absent get a default, so paths already in the config file are kept;
    	// each setProperty call also rewrites that file.
    	if(config.get(DEFAULT_LOG)==null){
    		FrameEnvService.getInstance().setProperty(DEFAULT_LOG, DEFAULT_LOG_PATH);	
    	}
    	if(config.get(DEFAULT_DB_CONFIG)==null){
    		FrameEnvService.getInstance().setProperty(DEFAULT_DB_CONFIG, DEFAULT_DB_CONFIG_PATH);	
    	}
    	if(config.get(DEFAULT_ORM_CONFIG)==null){
    		FrameEnvService.getInstance().setProperty(DEFAULT_ORM_CONFIG, DEFAULT_ORMAPPING_CONFIG_PATH);	
    	}
    	} catch (IOException e) {

            e.printStackTrace();
        } catch (URISyntaxException e) {

            e.printStackTrace();
        }
    }

    public static FrameConfigConstruction getInstance() {
        return INSTANCE;
    }

    public void initConfig() {
        MainConfigParse mcp = MainConfigParse.getInstance();
        List<FileBean> fileBeans = mcp.parse();
        File file = null;
        URI uri = null;
        InputStream in = null;
        // Entries arrive with files first and folders after them, in the order MainConfigParse
        // builds.
        for (FileBean fb : fileBeans) {
            // if is folder
            if (!fb.isFile()) {
                // %20 is turned back into spaces because File takes a plain path, not a URI.
                file = new File(new StringBuilder(DEFAULT_BASE_PATH).append(fb.getName())
                        .toString().replace("%20", " "));
                log("folder : " + file.getAbsolutePath());
                if (!file.exists()) {
                    file.mkdirs();
                }
                continue;
            }
            // else is file
            try {
                // The file URI keeps %20 encoding and is built from the base path, the entry's
                // target folder and its name.
                uri = new URI(new StringBuilder("file:/").append(DEFAULT_BASE_PATH).append(
                        fb.getAimFolder()).append("/").append(fb.getName()).toString());
            } catch (URISyntaxException e1) {

                e1.printStackTrace();
            }
            log(new StringBuilder("File : ").append(uri).toString());
            // if it needs no copy, only create an empty file.
            if (!fb.isCopy()) {
                try {
                    FileHandler.getInstance().createFile(uri);
                } catch (IOException e) {

                    e.printStackTrace();
                }
            } else {
                // copy the file from the bundled resource into the folder.

                in = Main.class.getResourceAsStream(fb.getSourceFolder());
                // The source stream is the classpath resource at the entry's source folder,
                // resolved relative to Main.
                try {
                    FileHandler.getInstance().saveFileFromInputStream(uri, in);
                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }

        }
    }

    private void log(Object obj) {
        System.out.println(obj);
    }
}
