package com.elvono.tools.casemaker;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets the folder chooser show folders only.
 */
public class FolderFileFilter extends FileFilter {
	public boolean accept(File f) {
		return f.isDirectory();
	}

	public String getDescription() {
		return "Folders";
	}
}
