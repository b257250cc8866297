/*
 * Writes a Windows batch script, setclasspath.bat, into the JVM working directory that sets
 * CLASSPATH to tools.jar, the directory itself and each jar in it. The constructor fixes the
 * order: initHome derives the variable name, generateClassPath builds entries from it, and
 * generateContent wraps both into script text before it is written.
 */
package com.elvono.microtools.bat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;

public class ClassPathBatFileMaker {
	public static void main(String args[]){
		new ClassPathBatFileMaker();
	}
	private String currenthome = null;
	private String classpath   = null;
	private String javaclasspath= null;
	
	public ClassPathBatFileMaker(){
		javaclasspath = "%JAVA_HOME%/lib/tools.jar";
		this.initHome();
		this.generateClassPath();
		this.generateBatFile(this.generateContent());
	}
	// Builds an environment variable name from the working directory, e.g. C:\my dir\lib -> C_MYDIR_LIB_HOME
	private void initHome(){
		String filePath = getPath();
		// Colons and spaces are dropped and backslashes unified so the split on "/" yields only
		// segments; empty segments from leading or doubled separators are skipped below.
		filePath = filePath.replace(":", "");
		filePath = filePath.replace(" ", "");
		filePath = filePath.replace("\\", "/");
		String[] pathParts = filePath.split("/");
		StringBuilder sb = new StringBuilder();
		for(String part:pathParts){
			if(part!=null&&!"".equals(part)){
				sb.append(part.toUpperCase()).append("_");
			}
		}
		sb.append("HOME");
		this.currenthome = sb.toString();
	}
	// Adds the home directory and every jar in the working directory to the class path
	private void generateClassPath(){
		StringBuilder sb = new StringBuilder();
		// Entries use the variable reference, not the literal path, so the script resolves them
		// wherever it runs.
		String home = new StringBuilder("%").append(currenthome).append("%").toString();
		String filePath = getPath();
		sb.append(home).append(";");
		File dir = new File(filePath);
		if(dir.isDirectory()){
			File[] jars = dir.listFiles(new FilenameFilter() {
				
				@Override
				public boolean accept(File dir, String name) {
					if(name.endsWith(".jar")){
						return true;
					}
					return false;
				}
			});
			for(File jar:jars){
				sb.append(home).append("/").append(jar.getName()).append(";");
			}
		}
		this.classpath = sb.toString();
	}
	private String generateContent(){
		StringBuilder sb = new StringBuilder();
		sb.append("@echo off").append("\r\n");
		// The script keeps an already set variable and only falls back to the current directory
		// %cd% when it is empty.
		sb.append("if not ").append("\"")
					.append("%").append(this.currenthome).append("%")
					.append("\"").append(" == \"\" goto setclasspath").append("\r\n");
		sb.append("set ").append(currenthome).append("=%cd%").append("\r\n");
		sb.append(":setclasspath").append("\r\n");
		sb.append("set CLASSPATH=").append(this.javaclasspath).append("\r\n");
		sb.append("set CLASSPATH=%CLASSPATH%;").append(this.classpath).append("\r\n");
		// Every forward slash, including those in %JAVA_HOME%/lib/tools.jar, becomes a backslash.
		return sb.toString().replace("/", "\\");
	}
	private void generateBatFile(String content){
		try{
			File file = new File(getPath()+"/setclasspath.bat");
			// An existing file is not recreated here; the stream below truncates and overwrites
			// it.
			file.createNewFile();
			FileOutputStream fOut = new FileOutputStream(file);
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream(1024);
			// Bytes use the platform default charset.
			byteOut.write(content.getBytes());
			byteOut.writeTo(fOut);
			fOut.close();
			byteOut.close();
			fOut = null;
			byteOut = null;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private String getPath(){
		// Each of the three callers prints the directory once per run.
		System.out.println(System.getProperty("user.dir"));
		return System.getProperty("user.dir");
	}
	
}
