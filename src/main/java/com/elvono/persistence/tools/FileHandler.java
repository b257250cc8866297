/*
 * Singleton that turns a file URI into a File by its scheme-specific part. createFile makes a
 * missing file and its folders, the output-stream method opens that file for writing or appending,
 * and saveFileFromInputStream copies a stream over it.
 */
package com.elvono.persistence.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Properties;

/**
 * Works on the file that a "file:" URI names; missing parent folders are made.
 */
public class FileHandler {
    private static final FileHandler INSTANCE = new FileHandler();

    private FileHandler() {
    }

    public static FileHandler getInstance() {
        return INSTANCE;
    }

    /**
     * The file is the scheme-specific part, so "file://home/a" is /home/a, not host "home".
     */
    private File toFile(URI uri) {
        return new File(uri.getSchemeSpecificPart());
    }

    public File createFile(URI uri) throws IOException {
        File file = toFile(uri);
        if (!file.exists()) {
            // The absolute form is needed because a bare name like "a.txt" has no parent and
            // getParentFile would give null.
            file.getAbsoluteFile().getParentFile().mkdirs();
            file.createNewFile();
        }
        return file;
    }

    public Properties loadFileToProperties(URI uri) throws IOException {
        Properties prop = new Properties();
        // Reading creates nothing: a missing file throws FileNotFoundException.
        InputStream in = new FileInputStream(toFile(uri));
        try {
            prop.load(in);
        } finally {
            in.close();
        }
        return prop;
    }

    public OutputStream loadFileToOutputStream(URI uri, boolean append) throws IOException {
        return new FileOutputStream(createFile(uri), append);
    }

    public void saveFileFromInputStream(URI uri, InputStream in) throws FileNotFoundException, IOException {
        if (in == null) {
            throw new FileNotFoundException("No source for " + uri);
        }
        // Closes the given stream as well; append is false, so earlier content is replaced.
        try (InputStream source = in; OutputStream out = loadFileToOutputStream(uri, false)) {
            source.transferTo(out);
        }
    }
}
