/*
 * Generates JUnit 3 test skeletons for a source folder picked in the GUI. A single eager instance
 * loads header text and output settings once from configuration.properties and license.txt at the
 * classpath root. getJavaFiles walks the folder and collects fully qualified class names into a
 * shared static list. createTestEnv then writes one stub test class per name under a sibling
 * "test" folder, one package suite per name, one overall suite and a properties file. Progress and
 * written paths are reported through Main's static append, setMaximum and setValue methods.
 */
package com.elvono.tools.casemaker;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AssistantTools {
	/**
	 * Windows-style line ending used in every generated file and log line, whatever the platform.
	 */
	public static final String LINE_SEPARATOR = "\r\n";
	private String author;
	private String version;
	private String license;
	private String copyright;
	/**
	 * When true, existing generated files are deleted and rewritten; when false, each existing
	 * file is left as is and its generation is skipped.
	 */
	private boolean isCover = false;
	private String juniorController;
	private String seniorController;
	private String seniorControllerPackage;
	private String defaultFolder;

	/**
	 * Eager singleton: the constructor, with its file reads, runs once when this class is first
	 * loaded.
	 */
	private static final AssistantTools tools = new AssistantTools();

	/**
	 * Shared by all calls; getJavaFiles returns this same list, so a list the caller already holds
	 * changes on the next call with clear set to true.
	 */
	private static final List<String> javaFiles = new ArrayList<String>();

	private AssistantTools() {
		Properties prop = new Properties();
		try {
			// Config is read from the classpath root location on disk, not through a resource
			// stream.
			String path = AssistantTools.class.getResource("/").getPath()
					+ "configuration.properties";
			FileInputStream in = new FileInputStream(path);
			prop.load(in);
		} catch (IOException e) {
			// If loading fails the properties stay empty, so the string fields below become null,
			// isCover becomes false and version reads "null - build in" plus the date.
			e.printStackTrace();
		}

		if (prop != null) {
			SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
			String strDate = formatDate.format(new Date(System
					.currentTimeMillis()));

			this.author = prop.getProperty("author");
			// Appends the current date in yyyy-MM-dd form to the configured version for generated
			// @version tags.
			this.version = prop.getProperty("version") + " - build in "
					+ strDate;
			this.license = prop.getProperty("license");
			this.copyright = prop.getProperty("copyright");
			// Boolean.valueOf gives true only for "true" in any case; a missing or other value
			// gives false.
			this.isCover = Boolean.valueOf(prop.getProperty("is_cover"));
			this.juniorController = prop.getProperty("junior_controller");
			this.seniorController = prop.getProperty("senior_controller");
			this.seniorControllerPackage = prop
					.getProperty("senior_controller_package");
			this.defaultFolder = prop.getProperty("default_folder");
		}

		// license.txt, if readable, replaces the license property completely, one CRLF-terminated
		// line per file line.
		try {
			FileReader read = new FileReader(AssistantTools.class.getResource(
					"/").getPath()
					+ "/license.txt");
			BufferedReader br = new BufferedReader(read);

			StringBuilder sb = new StringBuilder();
			while (br.ready()) {
				sb.append(br.readLine()).append("\r\n");
			}

			this.license = sb.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getDefaultFolder() {
		return defaultFolder;
	}

	public static AssistantTools getInstance() {
		return tools;
	}

	/**
	 * Recurses into subfolders with clear false, so only the top-level call resets the list.
	 * folder must be a directory, since listFiles is iterated directly. Each .java file yields its
	 * package plus file name, e.g. Foo.java with "package a.b;" gives "a.b.Foo"; with no package
	 * line it gives "Foo".
	 */
	public List<String> getJavaFiles(File folder, boolean clear)
			throws IOException {
		if (clear)
			javaFiles.clear();

		File[] children = folder.listFiles();
		for (File f : children) {
			if (f.isDirectory()) {
				getJavaFiles(f, false);
			} else {
				if (f.getName().endsWith(".java")) {
					FileReader read = new FileReader(f.getAbsolutePath());
					BufferedReader br = new BufferedReader(read);

					String line = "";
					String className = null;
					while (br.ready()) {
						line = br.readLine();
						// Only a line that starts exactly with "package " counts; reading stops at
						// the first such line.
						if (line.startsWith("package ")) {
							className = line.replace("package ", "").replace(
									";", "")
									+ "."
									+ f.getName().replace(".java", "");
							break;
						}
					}

					if (className == null) {
						className = f.getName().replace(".java", "");
					}

					javaFiles.add(className);
				}
			}
		}

		return javaFiles;
	}

	/**
	 * The progress maximum is 2n+1: n test classes, n package suites (one per name) and the
	 * overall suite; e.g. 3 classes give 7. Returns quietly on a null folder or an empty list.
	 */
	public void createTestEnv(List<String> classNames, File source)
			throws IOException {
		if (source == null)
			return;

		if (classNames == null || classNames.size() == 0)
			return;

		// The test root is a sibling of the selected folder, e.g. /work/src gives /work/test.
		File testFolder = new File(source.getParentFile().getAbsolutePath()
				+ "/test");
		testFolder.mkdir();

		// Recorded so the GUI's "Open Test Folder" button opens this folder.
		Main.setFolderPath(testFolder.getAbsolutePath());

		Main.append("\r\n");
		Main.append(" Test root : " + testFolder.getAbsolutePath() + "\r\n");
		Main.append(" Generate common test cases... \r\n");
		Main.append(" -------------------------------------------------- \r\n");
		Main.append("\r\n");

		Main.setMaximum(classNames.size() * 2 + 1);
		int i = 1;
		for (String className : classNames) {
			createFile(className, testFolder, source, i);
			Main.setValue(i);
			i++;
		}

		Main.append("\r\n");
		Main.append(classNames.size() + " files are finished.");
		Main.append("\r\n");
		Main.append("\r\n");
		Main.append(" Generate test controllers... \r\n");
		Main.append(" -------------------------------------------------- \r\n");
		Main.append("\r\n");
		createControllers(testFolder, classNames);
	}

	/**
	 * Expects a package-qualified name. For "a.b.Foo" it creates testFolder/a, then a/b one level
	 * at a time, then a/b/test, and writes a/b/test/FooTest.java.
	 */
	private void createFile(String className, File testFolder, File source,
			int index) throws IOException {
		if (testFolder == null)
			return;

		if (className == null)
			return;

		String[] folder = className.split("\\.");

		File branchFolder = null;
		File target = null;
		File leafFolder = null;
		for (int i = 0; i < folder.length; i++) {
			if (i != (folder.length - 1)) {
				if (branchFolder == null) {
					branchFolder = new File(testFolder.getAbsolutePath() + "/"
							+ folder[i]);
				} else {
					branchFolder = new File(branchFolder.getAbsolutePath()
							+ "/" + folder[i]);
				}
				branchFolder.mkdir();
			} else {
				// The extra "test" level matches the ".test" package suffix that writeContent puts
				// in the generated class.
				leafFolder = new File(branchFolder.getAbsolutePath() + "/test");
				leafFolder.mkdir();

				// create leaf file
				target = new File(leafFolder.getAbsolutePath() + "/"
						+ folder[i].substring(0, 1).toUpperCase()
						+ folder[i].substring(1) + "Test" + ".java");

				Main.append("(" + index + ") " + target.getAbsolutePath()
						+ "\r\n");

				// A skipped file still gets its log line, and the caller still advances the
				// progress bar.
				if (target.exists()) {
					if (isCover) {
						target.delete();
					} else {
						return;
					}
				}

				target.createNewFile();

				writeContent(target, className, testFolder, source);
			}
		}
	}

	/**
	 * Writes the class header, then scans the source file for public declarations and emits one
	 * stub test per method that calls fail. Everything is buffered and written in one go, appended
	 * to the empty file just created.
	 */
	private void writeContent(File target, String className, File testFolder,
			File source) {
		try {
			Map<String, String> methodNameMap = new HashMap<String, String>();

			FileWriter writer = new FileWriter(target.getAbsolutePath(), true);

			StringBuilder sb = new StringBuilder();

			// The package is the class name minus its last segment plus ".test", e.g. a.b.Foo
			// gives package a.b.test and class FooTest, with a String-name constructor, setUp and
			// tearDown.
			sb.append("/*").append(LINE_SEPARATOR).append(LINE_SEPARATOR)
					.append(license).append(LINE_SEPARATOR).append("*/")
					.append(LINE_SEPARATOR).append("package ")
					.append(className.replace(
							className.substring(className.lastIndexOf(".")), ""))
					.append(".test;").append(LINE_SEPARATOR)
					.append(LINE_SEPARATOR).append("import junit.framework.TestCase;")
					.append(LINE_SEPARATOR).append(LINE_SEPARATOR).append("/**")
					.append(LINE_SEPARATOR).append(" * ").append(copyright)
					.append(LINE_SEPARATOR).append(" * ")
					.append(LINE_SEPARATOR).append(" * Test class ")
					.append(className).append(LINE_SEPARATOR)
					.append(" * @author ").append(author)
					.append(LINE_SEPARATOR).append(" * @version ")
					.append(version).append(LINE_SEPARATOR).append(" */")
					.append(LINE_SEPARATOR).append("public class ")
					.append(className.substring(className.lastIndexOf(".") + 1))
					.append("Test extends TestCase {").append(LINE_SEPARATOR)
					.append(LINE_SEPARATOR).append("\tpublic ")
					.append(className.substring(className.lastIndexOf(".") + 1))
					.append("Test(String name){").append(LINE_SEPARATOR)
					.append("\t\tsuper(name);").append(LINE_SEPARATOR)
					.append("\t}").append(LINE_SEPARATOR)
					.append(LINE_SEPARATOR)
					.append("\tprotected void setUp() throws Exception {")
					.append(LINE_SEPARATOR).append("\t\tsuper.setUp();")
					.append(LINE_SEPARATOR).append("\t}").append(LINE_SEPARATOR)
					.append(LINE_SEPARATOR)
					.append("\tprotected void tearDown() throws Exception {")
					.append(LINE_SEPARATOR).append("\t\tsuper.tearDown();")
					.append(LINE_SEPARATOR).append("\t}")
					.append(LINE_SEPARATOR).append(LINE_SEPARATOR);

			// The source path is rebuilt from the selected folder and the class name, so it is
			// found only where package folders mirror the package name below that folder.
			String fileName = source.getAbsolutePath() + "/"
					+ className.replace(".", "/") + ".java";
			FileReader read = new FileReader(fileName);
			BufferedReader br = new BufferedReader(read);
			String line = "";
			String methodName = null;
			String[] temp = null;
			StringBuilder definition = new StringBuilder();
			// False while a public declaration with neither '{' nor ';' is pending; the next line
			// is then joined onto it.
			boolean isCompleteLine = true;
			while (br.ready()) {
				if (isCompleteLine != true) {
					line = definition.toString() + br.readLine().trim();
					// the joined line is appended again below
					definition = new StringBuilder();
					isCompleteLine = true;
				} else {
					line = br.readLine().trim();
				}

				if (!line.startsWith("public ")) {
					continue;
				}

				definition.append(line);

				// With no brace, a ';' marks a field or bodiless declaration, which is dropped;
				// with neither character the signature continues on the next line.
				if (definition.toString().indexOf("{") == -1) {
					if (definition.toString().indexOf(";") == -1) {
						isCompleteLine = false;
					} else {
						definition = new StringBuilder();
					}

					continue;
				}

				// Type declarations containing " class " are skipped, so only members produce
				// tests.
				if (definition.toString().indexOf(" class ") > -1) {
					definition = new StringBuilder();
					continue;
				}

				// Declarations without '(' are dropped, e.g. a public field whose initialiser
				// contains a brace.
				int index = definition.toString().indexOf("(");
				if (index == -1) {
					definition = new StringBuilder();
					continue;
				}

				// The method name is the last whitespace-separated token before '(': "public int
				// getCount() {" gives getCount, then testGetCount. A constructor such as "public
				// Foo(int x) {" gives testFoo.
				temp = definition.toString().substring(0, index).split("\\s");

				methodName = temp[temp.length - 1];
				String originalName = methodName;
				methodName = "test" + methodName.substring(0, 1).toUpperCase()
						+ methodName.substring(1);

				// A name already emitted gets each parameter type appended, capitalised: after
				// set, "public void set(int a, String b) {" gives testSetIntString. Generic
				// arguments are cut at '<' and "[]" is removed, so "int[] a" adds "Int".
				if (methodNameMap.get(methodName) != null) {
					int closeIndex = definition.toString().indexOf(")");
					temp = definition.toString().substring(index + 1, closeIndex)
							.split(",");

					StringBuilder sb2 = new StringBuilder();
					sb2.append(methodName);

					for (String param : temp) {
						if (param == null) {
							continue;
						}

						param = param.trim();
						if ("".equals(param)) {
							continue;
						}

						String paramType = param.trim().split("\\s")[0];
						sb2.append(paramType.substring(0, 1).toUpperCase());
						int genericIndex = paramType.indexOf("<");
						if (genericIndex > -1) {
							sb2.append(paramType.substring(1, genericIndex));
						} else {
							sb2.append(paramType.substring(1));
						}
					}

					methodName = sb2.toString().replace("[]", "");
				}

				sb.append("\t/**").append(LINE_SEPARATOR)
						.append("\t * Test ").append(className).append(".")
						.append(originalName).append("()")
						.append(LINE_SEPARATOR).append("\t */").append(
								LINE_SEPARATOR).append("\tpublic void ")
						.append(methodName).append("() {").append(
								LINE_SEPARATOR).append(
								"\t\tfail(\"Not yet implemented\");").append(
								LINE_SEPARATOR).append("\t}").append(
								LINE_SEPARATOR).append(LINE_SEPARATOR);

				// Records emitted names so later overloads are told apart by their parameter
				// types.
				methodNameMap.put(methodName, methodName);

				definition = new StringBuilder();
			}

			sb.append("}").append(LINE_SEPARATOR).append(LINE_SEPARATOR);
			writer.write(sb.toString());
			writer.close();
		} catch (IOException e) {
			// If the source file cannot be read, the error is printed and the created test file
			// stays empty, because writing happens only at the end.
			e.printStackTrace();
		}
	}

	/**
	 * Classes in the same package target the same package suite file, so it is rewritten for each
	 * one when isCover is true; otherwise the first one written stays. The progress bar moves once
	 * per class name, then once for the overall suite.
	 */
	private void createControllers(File testFolder, List<String> classNames) {
		String targetPath = null;
		File folder = null;

		// create junior test suites
		int i = 1;
		for (String className : classNames) {
			// For a.b.Foo the target is testFolder/a/b/test, the folder that createFile already
			// made.
			targetPath = testFolder.getAbsolutePath()
					+ "/"
					+ className.substring(0, className.lastIndexOf('.')) // create
																			// folder
					.replace(".", "/")
					+ "/test";
			folder = new File(targetPath);
			folder.mkdirs();
			createJuniorController(folder, className.substring(0, className
					.lastIndexOf('.')), i); // create junior tests
			i++;

			Main.setValue(Main.getValue() + 1);
		}

		// create senior test suites
		createSeniorController(testFolder);

		Main.setValue(Main.getValue() + 1);

		Main.append("\r\n");
		// Counts one package suite per class name plus the overall suite, even when packages
		// repeat or files were skipped.
		Main.append((classNames.size() + 1) + " files are finished.");
		Main.append("\r\n");
	}

	/**
	 * create all test suite
	 */
	private void createSeniorController(File folder) {
		if (folder == null)
			return;

		// The overall suite goes under the folder path of senior_controller_package, e.g.
		// com.x.all gives testFolder/com/x/all.
		String targetPath = folder.getAbsolutePath() + "/"
				+ this.seniorControllerPackage.replace(".", "/");

		File directory = new File(targetPath);
		directory.mkdirs();

		File seniorFile = new File(targetPath + "/" + this.seniorController
				+ ".java");

		if (seniorFile.exists()) {
			if (isCover) {
				seniorFile.delete();
			} else {
				return;
			}
		}

		Main.append("(Done) " + seniorFile.getAbsolutePath() + "\r\n");

		FileWriter writer = null;
		try {
			seniorFile.createNewFile();
			writer = new FileWriter(seniorFile.getAbsolutePath(), true);
		} catch (IOException e) {
			e.printStackTrace();
		}

		StringBuilder sb = new StringBuilder();
		sb.append("/**").append(LINE_SEPARATOR).append(" * ").append(license)
				.append(LINE_SEPARATOR).append(" */").append(LINE_SEPARATOR)
				.append("package ").append(this.seniorControllerPackage).append(
						";").append(LINE_SEPARATOR).append(LINE_SEPARATOR)
				.append("import java.io.File;").append(LINE_SEPARATOR).append(
						"import java.io.FilenameFilter;").append(
						LINE_SEPARATOR).append("import java.io.IOException;")
				.append(LINE_SEPARATOR).append(
						"import java.lang.reflect.InvocationTargetException;")
				.append(LINE_SEPARATOR).append(
						"import java.lang.reflect.Method;").append(
						LINE_SEPARATOR).append("import java.util.Properties;")
				.append(LINE_SEPARATOR).append(LINE_SEPARATOR).append(
						"import junit.framework.Test;").append(LINE_SEPARATOR)
				.append("import junit.framework.TestCase;").append(
						LINE_SEPARATOR).append(
						"import junit.framework.TestSuite;").append(
						LINE_SEPARATOR).append(LINE_SEPARATOR).append("/**")
				.append(LINE_SEPARATOR).append(" * ").append(copyright).append(
						LINE_SEPARATOR).append(" * ").append(LINE_SEPARATOR)
				.append(" * Test all the classes. ").append(LINE_SEPARATOR)
				.append(" * @author ").append(author).append(LINE_SEPARATOR)
				.append(" * @version ").append(version).append(LINE_SEPARATOR)
				.append(" */").append(LINE_SEPARATOR);

		// The class body is copied verbatim from the TestAll.java.bk resource beside this class;
		// the header above ends with the class Javadoc, so the template supplies the class itself.
		InputStream in = AssistantTools.class
				.getResourceAsStream("TestAll.java.bk");
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			while (br.ready()) {
				sb.append(br.readLine()).append(LINE_SEPARATOR);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			writer.write(sb.toString());
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// write the configuration file
		try {
			in = AssistantTools.class
					.getResourceAsStream("testconfig.properties");
			// testconfig.properties is copied next to the overall suite; getBytes encodes it in
			// the platform default charset.
			BufferedReader br = new BufferedReader(new InputStreamReader(in));

			sb = new StringBuilder();
			while (br.ready()) {
				sb.append(br.readLine()).append(LINE_SEPARATOR);
			}

			FileOutputStream fOut = new FileOutputStream(new File(targetPath
					+ "/" + "testconfig.properties"));
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream(1024);

			byteOut.write((sb.toString()).getBytes());
			byteOut.writeTo(fOut);

			fOut.close();
			byteOut.close();

			fOut = null;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a suite that adds every .java file in the package test folder, e.g. FooTest.java
	 * becomes suite.addTestSuite(FooTest.class). Files whose names start with the suite's own name
	 * are excluded.
	 */
	private void createJuniorController(File folder, String packageName, int index) {
		if (folder == null)
			return;

		// The listing is taken before the suite file is created, so the new suite is not listed
		// among the children.
		File[] children = folder.listFiles();

		// create junior file header
		File juniorFile = new File(folder.getAbsolutePath() + "/"
				+ this.juniorController + ".java");

		if (juniorFile.exists()) {
			if (isCover) {
				juniorFile.delete();
			} else {
				return;
			}
		}

		Main.append("( " + index + " ) " + juniorFile.getAbsolutePath() + "\r\n");

		FileWriter writer = null;
		try {
			juniorFile.createNewFile();
			writer = new FileWriter(juniorFile.getAbsolutePath(), true);
		} catch (IOException e) {
			e.printStackTrace();
		}

		StringBuilder sb = new StringBuilder();
		sb.append("/**").append(LINE_SEPARATOR).append(" * ").append(license)
				.append(LINE_SEPARATOR).append(" */").append(LINE_SEPARATOR)
				.append("package ").append(packageName).append(".test;")
				.append(LINE_SEPARATOR).append(LINE_SEPARATOR).append(
						"import junit.framework.Test;").append(LINE_SEPARATOR)
				.append("import junit.framework.TestCase;").append(
						LINE_SEPARATOR).append(
						"import junit.framework.TestSuite;").append(
						LINE_SEPARATOR).append(LINE_SEPARATOR).append("/**")
				.append(LINE_SEPARATOR).append(" * ").append(copyright).append(
						LINE_SEPARATOR).append(" * ").append(LINE_SEPARATOR)
				.append(" * Test classes in package ").append(packageName)
				.append(LINE_SEPARATOR).append(" * @author ").append(author)
				.append(LINE_SEPARATOR).append(" * @version ").append(version)
				.append(LINE_SEPARATOR).append(" */").append(LINE_SEPARATOR)
				.append("public class ").append(this.juniorController).append(
						" extends TestCase {").append(LINE_SEPARATOR).append(
						LINE_SEPARATOR).append("\tpublic static Test suite(){ ")
				.append(LINE_SEPARATOR).append(
						"\t\tTestSuite suite = new TestSuite();").append(
						LINE_SEPARATOR);

		for (File f : children) {
			if (f.getName().endsWith(".java")
					&& !f.getName().startsWith(this.juniorController)) {
				sb.append("\t\tsuite.addTestSuite(").append(
						f.getName().substring(0, f.getName().indexOf(".java")))
						.append(".class);").append(LINE_SEPARATOR);
			}
		}

		sb.append("\t\treturn suite;").append(LINE_SEPARATOR)
				.append("\t}").append(LINE_SEPARATOR).append(LINE_SEPARATOR);

		sb.append("}").append(LINE_SEPARATOR).append(LINE_SEPARATOR);

		try {
			writer.write(sb.toString());
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
