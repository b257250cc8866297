/*
 * Holds one configs.properties entry as plain properties with no checks or logic: an id, a name,
 * whether the entry is a file rather than a folder, a copy flag, and its source and aim folders.
 * Until they are set, the id is 0, both flags are false and the strings are null.
 */
package com.elvono.persistence.main;

/**
 * One entry of configs.properties: a folder or a file of the framework's home.
 */
public class FileBean {
    private int id;

    private String name;

    private boolean copy;

    private String aimFolder;

    private String sourceFolder;

    private boolean file;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCopy() {
        return copy;
    }

    public void setCopy(boolean copy) {
        this.copy = copy;
    }

    public String getAimFolder() {
        return aimFolder;
    }

    public void setAimFolder(String aimFolder) {
        this.aimFolder = aimFolder;
    }

    public String getSourceFolder() {
        return sourceFolder;
    }

    public void setSourceFolder(String sourceFolder) {
        this.sourceFolder = sourceFolder;
    }

    public boolean isFile() {
        return file;
    }

    public void setFile(boolean file) {
        this.file = file;
    }
}
