/*
 * Static helpers for reading, writing, appending to and listing files, plus Java serialization and
 * XML bean encoding. Most reads go through loadFile, which checks the path with DataToolkit.isNull
 * and requires an existing regular file before a stream is wrapped around it. Writes go through
 * createNewFile, which first makes any missing parent folders and an empty file. The save and
 * listing methods call the private isNull check first, so an empty path or argument fails with
 * IOException before any file is touched. The append helpers write at the end of the file and
 * report failures only by printing a stack trace.
 */
package com.elvono.commontools;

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

public class FileToolkit
{
    /**
     * Appended after each line by loadFileToString, so the text it returns uses CRLF endings
     * whatever the file had.
     */
    public final static String LINE_SEPARATOR = "\r\n";
    
    /**
     * 加载文件
     * 
     * @param fullPath
     *            文件绝对路径
     * @return File
     * @throws IOException
     */
    public final static File loadFile(String fullPath) throws IOException
    {
        // Throws for null, empty or "null" text. It also throws for directories and missing paths,
        // since isFile is false for both.
        if (DataToolkit.self().isNull(fullPath))
        {
            throw new IOException("The path is null.");
        }
        File file = new File(fullPath);
        if (!file.isFile())
        {
            throw new IOException("Can't open the file by using the path.");
        }
        return file;
    }
    
    /**
     * 加载文件输入流
     * 
     * @param fullPath
     *            文件绝对路径
     * @return FileInputStream
     * @throws IOException
     */
    public final static FileInputStream loadFileToInputStream(String fullPath) throws IOException
    {
        return new FileInputStream(loadFile(fullPath));
    }
    
    /**
     * 加载文件并反序列化
     * 
     * @param fullPath
     *            文件绝对路径
     * @return Object
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public final static Object loadFileToObject(String fullPath) throws IOException, ClassNotFoundException
    {
        // readObject returns whatever object graph the file holds, and the caller casts it.
        // Try-with-resources closes the object stream and, through it, the file stream.
        try (ObjectInputStream in = new ObjectInputStream(loadFileToInputStream(fullPath)))
        {
            return in.readObject();
        }
    }
    
    /**
     * 加载文件并转换为properties
     * 
     * @param fullPath
     *            文件绝对路径
     * @return Properties
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public final static Properties loadProperties(String fullPath) throws IOException, ClassNotFoundException
    {
        Properties prop = new Properties();
        try (FileInputStream in = loadFileToInputStream(fullPath))
        {
            // Properties.load on a byte stream reads the file as ISO 8859-1 text.
            prop.load(in);
        }
        return prop;
    }
    
    /**
     * 加载文件内容转字符串 (会将换行标识也会被读入)
     * 
     * @param fullPath
     *            文件绝对路径
     * @return String
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public final static String loadFileToString(String fullPath) throws IOException, ClassNotFoundException
    {
        // Opens the path directly with FileReader, so a missing file gives FileNotFoundException
        // rather than loadFile's message.
        FileReader fileReader = new FileReader(fullPath);
        BufferedReader bufferedReader = new BufferedReader(fileReader);
        String content = "";
        // Reads while ready() reports buffered data and ends each line with LINE_SEPARATOR, so a
        // last line without a newline still gains one.
        while (bufferedReader.ready())
        {
            content += bufferedReader.readLine() + LINE_SEPARATOR;
        }
        bufferedReader.close();
        return content;
    }
    
    /**
     * 加载文件内容转字节数组
     * 
     * @param fullPath
     *            文件绝对路径
     * @return byte[]
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public final static byte[] loadFileToByteArray(String fullPath) throws IOException, ClassNotFoundException
    {
        File file = loadFile(fullPath);
        FileInputStream fis = new FileInputStream(file);
        long size = file.length();
        byte[] bytes = null;
        
        // Arrays are indexed by int, so a file longer than Integer.MAX_VALUE bytes cannot fit; it
        // is rejected before the array is allocated.
        if (size > Integer.MAX_VALUE)
        {
            fis.close();
            throw new IOException("File size is greater than array upper limit(=Integer.MAX_VALUE).");
        }
        bytes = new byte[(int)size];
        // readNBytes keeps reading until the requested count or end of stream, so one call fills
        // the whole array.
        fis.readNBytes(bytes, 0, bytes.length);
        fis.close();
        return bytes;
    }
    
    /**
     * 创建新文件
     * 
     * @param fullPath
     *            文件绝对路径
     * @return File
     * @throws IOException
     */
    public final static File createNewFile(String fullPath) throws IOException
    {
        File file = new File(fullPath);
        // An existing file is returned as it is; callers that then open a FileOutputStream on it
        // truncate it.
        if (file.isDirectory())
        {
            throw new IOException("The path is folder's,not a file's.");
        }
        if (!file.isFile())
        {
            // The absolute form is needed because a bare relative name such as "a.txt" has no
            // parent. mkdirs creates every missing ancestor; if it cannot, the following
            // createNewFile throws IOException.
            File folder = file.getAbsoluteFile().getParentFile();
            folder.mkdirs();
            folder = null;
            file.createNewFile();
        }
        return file;
    }
    
    /**
     * 对象序列化
     * 
     * 
     * @param fullPath
     *            文件绝对路径
     * @param obj
     *            需序列化的对象
     * @throws IOException
     */
    public final static void saveFileFromObject(String fullPath, Object obj) throws IOException
    {
        // Validates before createNewFile, so an empty path or null object leaves the file system
        // untouched.
        isNull(fullPath, obj);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(createNewFile(fullPath))))
        {
            out.writeObject(obj);
        }
    }
    
    /**
     * 保存字符串内容到文件
     * 
     * @param fullPath
     *            文件绝对路径
     * @param content
     *            输出内容
     * @throws IOException
     */
    public final static void saveFileFromString(String fullPath, String content) throws IOException
    {
        isNull(fullPath, content);
        // getBytes encodes with the platform default charset.
        saveFileFromByteArray(fullPath, content.getBytes());
    }
    
    /**
     * 保存字节数组内容到文件
     * 
     * @param fullPath
     *            文件绝对路径
     * @param array
     *            输出内容
     * @throws IOException
     */
    public final static void saveFileFromByteArray(String fullPath, byte[] array) throws IOException
    {
        isNull(fullPath, array);
        // Creates or truncates the file, then copies the whole array to it in one writeTo from an
        // in-memory buffer.
        FileOutputStream fOut = new FileOutputStream(createNewFile(fullPath));
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream(1024);
        byteOut.write(array);
        byteOut.writeTo(fOut);
        fOut.close();
        byteOut.close();
        fOut = null;
        byteOut = null;
    }
    
    /**
     * 查找文件列表
     * 
     * @param fullPath
     *            文件绝对路径
     * @param suffix
     *            文件的后缀，用于分类
     * @return File[]
     * @throws IOException
     */
    public final static File[] loadFiles(String fullPath, String suffix) throws IOException
    {
        isNull(fullPath, suffix);
        File file = new File(fullPath);
        // A path that is not a directory is replaced by its parent folder, so passing a file lists
        // its siblings. listFiles returns null when that folder does not exist or cannot be read.
        if (!file.isDirectory())
        {
            file = file.getAbsoluteFile().getParentFile();
        }
        return file.listFiles(new FileFilter(suffix));
    }
    
    /**
     * 查找文件名字符串列表
     * 
     * @param fullPath
     *            文件绝对路径
     * @param suffix
     *            文件的后缀，用于分类
     * @return String[]
     * @throws IOException
     */
    public final static String[] getFileNames(String fullPath, String suffix) throws IOException
    {
        isNull(fullPath, suffix);
        File file = new File(fullPath);
        // Uses the same folder rule as loadFiles, but returns bare names instead of File objects.
        if (!file.isDirectory())
        {
            file = file.getAbsoluteFile().getParentFile();
        }
        return file.list(new FileFilter(suffix));
    }
    
    /**
     * 判断输入对象是否为空
     * 
     * @param fullPath
     * @param obj
     * @throws IOException
     */
    private static void isNull(String fullPath, Object obj) throws IOException
    {
        // Both checks use DataToolkit.isNull, so the text "null" is rejected like a real null; for
        // a byte array or any other value that is not a String, only null fails.
        if (DataToolkit.self().isNull(fullPath))
        {
            throw new IOException("The path is null.");
        }
        if (DataToolkit.self().isNull(obj))
        {
            throw new IOException("The parameter is null.");
        }
    }

    /**
     * 调用PrintWriter类中的方法
     * 
     * @param filepath
     *            路径名
     * @return PrintWriter对象
     */
    public static final PrintWriter getPrintWriter(String filepath)
    {
        // 建立一个向文件末尾添加内容的输出流对象
        try
        {
            // The true flag opens the file for appending in the default charset. A missing parent
            // folder or an unwritable path raises FileNotFoundException, which is printed and
            // turned into a null return.
            return new PrintWriter(new OutputStreamWriter(new FileOutputStream(filepath, true)));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使用PrintWriter方法在代码中增加内容，调用getPrintWriter()
     * 
     * @param file
     *            路径名
     * @param conent
     *            添加内容
     */
    public static final void insertContentByPrintWriter(String file, String conent)
    {
        // Returns silently when the writer could not be opened. PrintWriter does not throw on
        // write errors, so failures during the write go unreported.
        PrintWriter pw = getPrintWriter(file);
        if (pw == null)
        {
            return;
        }
        pw.write(conent); // 参数就是要在文件的最后一行添加的内容
        pw.close();// 关闭输出流
        pw = null;
    }

    /**
     * 使用BufferWriter方法在代码中增加内容
     * 
     * @param file
     *            路径名
     * @param conent
     *            添加内容
     */
    public static final void insertContentByBufferWriter(String file, String conent)
    {
        BufferedWriter out = null;
        try
        {
            // append为true表示是在文本后面续写内容
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            out.write(conent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // out stays null if opening failed, so close is guarded.
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 使用FileWriter方法追加内容
     */
    public static final void insertContentByFileWriter(String fileName, String content)
    {
        try
        {
            // The true flag appends instead of truncating; the text is encoded in the default
            // charset.
            FileWriter writer = new FileWriter(fileName, true);
            writer.write(content);
            writer.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static final void insertContentByRondomAccessFile(String fileName, String content)
    {
        try
        {
            // 获取文件
            RandomAccessFile randomFile = new RandomAccessFile(fileName, "rw");
            // 获取文件当前长度
            long fileLength = randomFile.length();
            // 将写文件指针移到文件末尾
            randomFile.seek(fileLength);
            // 将内容写入文件
            // 按默认字符集输出，与其他追加方法一致
            randomFile.write(content.getBytes());
            randomFile.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 获取文件读写、保存的默认根路径（即非WEB服务时，存放文件的根路径）
     *
     */
    public static final URL getDefaultRootPath()
    {
        // getResource("/") gives the classpath root as a URL string such as "file:/app/classes/".
        // Splitting on "/" drops the trailing empty string, giving "file:", "app" and "classes".
        // Rejoining all but the last segment gives "file:/app/".
        String rootUrl = FileToolkit.class.getResource("/").toString();
        String[] path = rootUrl.split("/");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < (path.length - 1); i++)
        {
            sb.append(path[i]).append("/");
        }
        try
        {
            // Either conversion failure is printed and the method returns null.
            URI uri = new URI(sb.toString());
            return uri.toURL();
        }
        catch (URISyntaxException e)
        {
            e.printStackTrace();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 序列化对象至XML文件，请保证每一个属性都s/g了
     *
     */
    public static final void saveFileToXML(Object obj, URL url) throws FileNotFoundException
    {
        // url.getFile returns the path part without decoding it, so percent escapes stay in the
        // file name.
        FileToolkit.saveFileToXML(obj, url.getFile());
    }

    /**
     * 反序列化XML文件至对象
     *
     */
    public static final Object loadFileToXML(URL url) throws FileNotFoundException
    {
        return FileToolkit.loadFileToXML(url.getFile());
    }

    /**
     * 序列化对象至XML文件，请保证每一个属性都s/g了
     *
     */
    public static final void saveFileToXML(Object obj, String filePath) throws FileNotFoundException
    {
        // XMLEncoder records bean properties through their public getters and setters; close
        // flushes the document and closes the file stream.
        XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(filePath)));
        encoder.writeObject(obj);
        encoder.close();
        encoder = null;
    }

    /**
     * 反序列化XML文件至对象
     *
     */
    public static final Object loadFileToXML(String filePath) throws FileNotFoundException
    {
        XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(filePath)));
        // Returns the first object in the document; close then releases the file.
        Object result = decoder.readObject();
        decoder.close();
        decoder = null;
        return result;
    }

}
