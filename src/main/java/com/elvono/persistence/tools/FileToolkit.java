/*
 * Static helpers that load files as File, stream, object, properties, text or bytes; save objects,
 * strings and byte arrays; append text in several ways; list files by suffix; and encode beans as
 * XML. Whole-file savers go through createNewFile, so missing parent folders are made first, and
 * isNull guards their arguments. Several path-taking methods turn "%20" into a space so paths
 * taken from URLs work. Most loaders throw IOException on bad input, while loadFileToObject and
 * createNewFile return null for a null path, and the append helpers print failures instead of
 * throwing.
 */
package com.elvono.persistence.tools;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;

/**
 * @ClassName: 文件处理类
 */
public class FileToolkit {
    /**
     * 换行符
     */
    public static final String LINE_SEPARATOR = "\r\n";

    /**
     * @Description: 加载文件
     * @param: fullPath 文件名路径
     * @return File 文件
     */
    public static final File loadFile(String fullPath) throws IOException {
        // Rejects null and the empty string; a directory or missing path is rejected below because
        // isFile is false for both.
        if (FormatToolkit.isNull(fullPath))
            throw new IOException("The path is null.");
        File file = new File(fullPath);
        if (!file.isFile()) {
            throw new IOException("Can't open the file by using the path.");
        }
        return file;
    }

    /**
     * @Description: 加载文件
     * @param: fullPath 文件名路径
     * @return FileInputStream
     */
    public static final FileInputStream loadFileToInputStream(String fullPath) throws IOException {
        return new FileInputStream(loadFile(fullPath));
    }

    /**
     * @Description: 加载文件成对象
     * @param: fullPath 对象文件路径
     * @return Object
     */
    public static final Object loadFileToObject(String fullPath) throws IOException, ClassNotFoundException {
        if (fullPath == null)
            return null;
        // Paths taken from a URL carry spaces as "%20"; for example "/my%20dir/a.ser" becomes "/my
        // dir/a.ser".
        fullPath = fullPath.replace("%20", " ");
        File f = new File(fullPath);
        // A missing or non-regular file gives null instead of an exception, unlike loadFile.
        if (!f.exists() || !f.isFile()) {
            return null;
        }
        FileInputStream fis = new FileInputStream(f);
        ObjectInputStream ois = new ObjectInputStream(fis);
        Object obj = ois.readObject();
        ois.close();
        fis.close();

        ois = null;
        fis = null;
        f = null;

        return obj;
    }

    /**
     * @Description: 加载文件成Properties
     * @param: fullPath 对象文件路径
     * @return Properties
     */
    public static final Properties loadProperties(String fullPath)
            throws IOException, ClassNotFoundException {
        Properties prop = new Properties();
        // try-with-resources closes the stream even if load fails; a bad path throws from loadFile
        // before any reading.
        try (FileInputStream in = loadFileToInputStream(fullPath)) {
            prop.load(in);
        }
        return prop;
    }

    /**
     * @Description: 把文件存入String
     * @param: fullPath 文件路径
     * @return String
     */
    public static final String loadFileToString(String fullPath) throws IOException, ClassNotFoundException {
        FileReader read = new FileReader(fullPath);
        BufferedReader br = new BufferedReader(read);
        String str = "";
        // Every line, the last included, gets CRLF appended, so original line endings are
        // replaced; for example "a\nb" comes back as "a\r\nb\r\n", and an empty file gives "".
        while (br.ready()) {
            str += br.readLine() + FileToolkit.LINE_SEPARATOR;
        }
        br.close();
        return str;
    }

    /**
     * @Description: 把文件存入byte[]
     * @param: fullPath 文件路径
     * @return byte[]
     */
    public static final byte[] loadFileToByteArray(String fullPath) throws IOException, ClassNotFoundException {
        File file = loadFile(fullPath);
        FileInputStream fis = new FileInputStream(file);
        long size = file.length();
        //bt为空，为了方便理解下面的代码加上的
        byte[] bt = null;
        // A byte array cannot hold more than Integer.MAX_VALUE entries, so the size is checked
        // before the int cast.
        if (Integer.MAX_VALUE < size) {
            fis.close();
            throw new IOException("File size is greater than array upper limit(=Integer.MAX_VALUE).");
        }
        bt = new byte[(int) size];
        // readNBytes keeps reading until the array is full or the stream ends, unlike a single
        // read call.
        fis.readNBytes(bt, 0, bt.length);
        fis.close();
        return bt;
    }

    /**
     * @param: fullPath 文件名路径
     * @return File
     */
    public static final File createNewFile(String fullPath) throws IOException {
        if (fullPath == null)
            return null;
        fullPath = fullPath.replace("%20", " ");
        File file = new File(fullPath);
        // An existing directory at the path is an error, while an existing file is returned as is
        // without being truncated here.
        if (file.isDirectory()) {
            throw new IOException("The path is folder's,not a file's.");
        }

        if (!file.isFile()) {
            // 创建所有层次的父目录
            File folder = file.getParentFile();
            if (folder != null)
                folder.mkdirs();
            folder = null;
            // Only creates the file when absent; a null parent means a bare name relative to the
            // working directory.
            file.createNewFile();
        }
        return file;
    }


    /**
     * @Description: 将对象持久化到磁盘
     * @param: fullPath 对象文件路径
     */
    public static final void saveFileFromObject(String fullPath, Object obj) throws IOException {
        isNull(fullPath, obj);
        File f = createNewFile(fullPath);
        // The stream opens without append, so any earlier contents are replaced.
        FileOutputStream fos = new FileOutputStream(f);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(obj);
        oos.flush();
        oos.close();
        fos.close();

        oos = null;
        fos = null;
        f = null;
    }


    /**
     * @Description: 将String持久化到磁盘
     * @param: fullPath 对象文件路径  str String
     */
    public static final void saveFileFromString(String fullPath, String str) throws IOException {
        isNull(fullPath, str);
        // getBytes encodes with the platform default charset.
        saveFileFromByteArray(fullPath, str.getBytes());
    }


    /**
     * @Description: 将byte[]持久化到磁盘
     * @param: fullPath 对象文件路径  array byte[]
     */
    public static final void saveFileFromByteArray(String fullPath, byte[] array) throws IOException {
        isNull(fullPath, array);

        File f = createNewFile(fullPath);
        FileOutputStream fOut = new FileOutputStream(f);
        // The array is copied into a buffer and written out from there, so the file ends up
        // holding exactly the array's bytes.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream(1024);
        byteOut.write(array);
        byteOut.writeTo(fOut);
        fOut.close();
        byteOut.close();

        fOut = null;
        byteOut = null;
        f = null;
    }


    /**
     * @Description: 根据路径获取所有文件
     * @param: fullPath 对象文件路径  suffix 文件类型
     * @return File[]
     */
    public static final File[] loadFiles(String fullPath, String suffix) throws IOException {
        isNull(fullPath, suffix);
        fullPath = fullPath.replace("%20", " ");
        File file = new File(fullPath);
        // A file path is replaced by its parent folder, so "/data/a.xml" with suffix ".xml" lists
        // every .xml file in "/data"; listFiles gives null if that folder cannot be listed.
        if (!file.isDirectory()) {
            file = new File(file.getParent());
        }

        return file.listFiles(new FileFilter(suffix));
    }


    /**
     * @Description: 根据路径获取所有文件名称
     * @param: fullPath 对象文件路径 suffix 文件类型
     * @return String[]
     */
    public static final String[] getFileNames(String fullPath, String suffix) throws IOException {
        isNull(fullPath, suffix);
        fullPath = fullPath.replace("%20", " ");
        File file = new File(fullPath);
        if (!file.isDirectory()) {
            file = new File(file.getParent());
        }

        // Same as loadFiles but returns bare names instead of File objects.
        return file.list(new FileFilter(suffix));
    }

    /**
     * @param: fullPath 文件名路径
     */
    private static void isNull(String fullPath, Object obj) throws IOException {
        // Both checks use FormatToolkit.isNull, so an empty string counts as missing for either
        // argument.
        if (FormatToolkit.isNull(fullPath))
            throw new IOException("The path is null.");
        if (FormatToolkit.isNull(obj))
            throw new IOException("The parameter is null.");
    }

    /**
     * 获得PrintWriter(获得的时候不用存在)
     */
    public static final PrintWriter getPrintWriter(String filepath) {
        try {
            // Opens in append mode with the platform default charset, creating the file if absent;
            // returns null on failure, so callers must check.
            return new PrintWriter(new OutputStreamWriter(new FileOutputStream(filepath, true)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final void insertContentByPrintWriter(String file, String conent) {
        PrintWriter pw = getPrintWriter(file);
        // A null writer means opening failed and was already printed.
        if (pw == null)
            return;
        pw.write(conent);
        pw.close();
        pw = null;
    }

    public static final void insertContentByBufferWriter(String file, String conent) {
        BufferedWriter out = null;
        try {
            // Appends like the other insert helpers; errors are printed, and the finally block
            // closes the writer whether writing succeeded or not.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            out.write(conent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static final void insertContentByFileWriter(String fileName, String content) {
        try {
            // Append mode on the FileWriter adds the content at the end.
            FileWriter writer = new FileWriter(fileName, true);
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static final void insertContentByRondomAccessFile(String fileName, String content) {
        try {
            RandomAccessFile randomFile = new RandomAccessFile(fileName, "rw");
            long fileLength = randomFile.length();
            // Seeking to the current length before writing makes this append rather than overwrite
            // from the start; "rw" creates the file if it is missing.
            randomFile.seek(fileLength);
            randomFile.write(content.getBytes());
            randomFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static final URL getDefaultRootPath() {
        // 类路径根目录的上一级目录
        String s = FileToolkit.class.getResource("/").toString();
        // For example "file:/app/target/classes/" splits into file:, app, target, classes (split
        // drops the trailing empty part), and rejoining all but the last gives
        // "file:/app/target/".
        String[] path = s.split("/");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < path.length - 1; i++)
            sb.append(path[i]).append("/");
        try {
            URI uri = new URI(sb.toString());
            return uri.toURL();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Null is returned when the rebuilt string is not a valid URI or URL.
        return null;
    }

    /**
     * @Description: use for save bean to XML(Java objects become XML-Files)
     */
    public static final void saveFileToXML(Object obj, URL url) throws FileNotFoundException {
        // Only "%20" is decoded; other percent escapes stay in the path.
        saveFileToXML(obj, url.getFile().replace("%20", " "));
    }

    /**
     * @Description: use to load XML(XML-Files back to Java objects) to bean
     */
    public static final Object loadFileToXML(URL url) throws FileNotFoundException {
        return loadFileToXML(url.getFile().replace("%20", " "));
    }

    public static final void saveFileToXML(Object obj, String url) throws FileNotFoundException {
        // XMLEncoder writes the bean's properties through its public getters, and closing it
        // flushes the output.
        XMLEncoder e = new XMLEncoder(
                new BufferedOutputStream(
                        new FileOutputStream(url)));
        e.writeObject(obj);
        e.close();
        e = null;
    }

    public static final Object loadFileToXML(String url) throws FileNotFoundException {
        XMLDecoder d = new XMLDecoder(
                new BufferedInputStream(
                        new FileInputStream(url)));
        // Reads only the first object in the file.
        Object result = d.readObject();
        d.close();
        d = null;
        return result;
    }
}
