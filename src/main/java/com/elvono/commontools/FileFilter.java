/*
 * Accepts directory entries whose name ends with the given suffix, using a case-sensitive test
 * that ignores the directory; FileToolkit uses it for suffix-based listings.
 */
package com.elvono.commontools;

import java.io.File;
import java.io.FilenameFilter;

public class FileFilter implements FilenameFilter
{

    String suffixStr;

    public FileFilter(String suffixStr)
    {
        this.suffixStr = suffixStr;
    }

    @Override
    public boolean accept(File dir, String name)
    {
        if (name.endsWith(suffixStr))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

}
