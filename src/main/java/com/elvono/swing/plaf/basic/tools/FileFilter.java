/*
 * Accepts a name only when it ends with the suffix given at construction; the directory argument
 * is ignored and matching is case-sensitive.
 */
package com.elvono.swing.plaf.basic.tools;

import java.io.File;
import java.io.FilenameFilter;

public class FileFilter implements FilenameFilter {

    String suffixStr;

    public FileFilter(String suffixStr){
        this.suffixStr=suffixStr;
    }

    @Override
    public boolean accept(File dir, String name) {
        if(name.endsWith(suffixStr)){
            return true;
        }
        return false;
    }
}
