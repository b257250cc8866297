/*
 * Keeps the framework settings in one shared Properties table backed by config.properties under
 * the user's home PERSISTENCE/CONFIG folder. createFrameConfig creates that file if needed, merges
 * its entries into the table and records its path under "frame.config". Readers reload whenever
 * that marker differs from CONFIG_PATH. setProperty reloads, stores the value with %20 turned into
 * spaces, and writes the whole table back to the file.
 */
package com.elvono.persistence.main;

import com.elvono.persistence.tools.FileHandler;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Properties;

public class FrameEnvService {

    private final static FrameEnvService INSTANCE = new FrameEnvService();

    private final static Properties ENV = new Properties();

    private final static String CONFIG_PATH = new StringBuilder(System
            .getProperty("user.home").replaceAll("\\\\", "/")).append("/PERSISTENCE/CONFIG/config.properties")
            .toString().replaceAll(" ", "%20");

    private static URI uri;

    private static final String FRAME_CONFIG = "frame.config";

    private static final String SPACE = "%20";
    
    static {
        createFrameConfig();
    }

    private FrameEnvService() {
    }

    public static FrameEnvService getInstance() {
        return INSTANCE;
    }

    public Properties getFrameEnv() {
        if (!CONFIG_PATH.equals(ENV.get(FRAME_CONFIG))) {
            createFrameConfig();
        }
        return ENV;
    }

    public String getProperty(String key) {
        if (!CONFIG_PATH.equals(ENV.get(FRAME_CONFIG))) {
            createFrameConfig();
        }
        return ENV.getProperty(key);
    }

    public void setProperty(String key, String value) throws IOException,
            URISyntaxException {
        // "frame.config" is the marker the reload check relies on, so callers may not overwrite
        // it.
        if (FRAME_CONFIG.equals(key)) {
            throw new IOException(FRAME_CONFIG + " is not allowed to rewrite.");
        }
        // Reloading first merges what is on disk into the table, so the store below writes those
        // entries back along with the new one.
        createFrameConfig();

        ENV.setProperty(key, value.replaceAll(SPACE," "));
        ENV.store(FileHandler.getInstance().loadFileToOutputStream(uri,false), "Persistence frame config");
    }

    private static void createFrameConfig() {
        try {
            uri = new URI(new StringBuilder("file:/").append(CONFIG_PATH).toString());
            FileHandler.getInstance().createFile(uri);
            copy(FileHandler.getInstance().loadFileToProperties(uri));
            ENV.setProperty(FRAME_CONFIG, CONFIG_PATH.replaceAll(SPACE," "));
        } catch (IOException e) {

            e.printStackTrace();
        } catch (URISyntaxException e) {

            e.printStackTrace();
        }
    }

    private static void copy(final Properties source) {
        if (source!=null) {
        	// Entries only copied in, never removed, so keys held in the table but absent from the
        	// file stay.
        	for(Object key : source.keySet().toArray()){
            	ENV.put(key, source.get(key)==null?"":source.get(key));
            }
        }
    }

}
