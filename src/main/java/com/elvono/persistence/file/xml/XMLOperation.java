/*
 * Saves objects to XML files for the file persistence layer. One shared instance is handed out by
 * getInstance, and a static transformer is fetched from TransformerFactory for the XML type when
 * the class loads. saveFile turns the given path into a file URI, lets that transformer produce
 * the content, and passes it to FileToolkit together with the URI as a URL. Every URI or IO
 * failure comes back as an OperationsException.
 */
package com.elvono.persistence.file.xml;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.file.AbstractFilesOperation;
import com.elvono.persistence.file.IFileTransformer;
import com.elvono.persistence.file.TransformerFactory;
import com.elvono.persistence.tools.FileToolkit;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * it extend AbstractFilesOperation to manager xml files. this class is single
 * instance that contains a fileTransformer static object to process xml file
 * 
 * 
 * @see com.elvono.persistence.file.AbstractFilesOperation#saveFile(java.lang.String,
 *      java.lang.Object)
 */
public class XMLOperation extends AbstractFilesOperation {
    private final static XMLOperation INSTANCE = new XMLOperation();

    /**
     * Set once by the static block below and shared by every save; it stays null until that lookup
     * succeeds.
     */
    private static IFileTransformer fileTransformer = null;

    static {
        try {
            // transformer type 3 is the xml transformer
            fileTransformer = TransformerFactory.getInstance()
                    .getFileTransformer(TransformerFactory.XML_FILE);
        } catch (final OperationsException e) {
            new OperationsException("Getting file transformer is failure.", e
                    .fillInStackTrace());
        }
    }

    /**
     * singled instance method
     * 
     * @return XMLOperation instance
     */
    public static XMLOperation getInstance() {
        return XMLOperation.INSTANCE;
    }

    protected String getExtendFileName() {
        return TransformerFactory.XML_FILE_END;
    }

    /**
     * save the transformed content to the target xml file
     * 
     * @see com.elvono.persistence.file.AbstractFilesOperation#saveFile(java.lang.String,
     *      java.lang.Object)
     */
    protected void saveFile(String fullFilePath, final Object obj)
            throws OperationsException {
        URI uri = null;
        try {
            // Without the "file:/" scheme the string would not parse as a file URI; a path that
            // already carries it is left as is.
            if (!fullFilePath.startsWith("file:/")) {
                fullFilePath = new StringBuilder("file:/").append(
                        fullFilePath).toString();
            }
            uri = new URI(fullFilePath.replace("//", "/").replace(" ", "%20"));
        } catch (final URISyntaxException e1) {
            throw new OperationsException("Wrong File.", e1.fillInStackTrace());
        }
        try {
            // uri.toURL() can raise MalformedURLException, and the write can raise
            // FileNotFoundException; both are wrapped with the same message.
            FileToolkit.saveFileToXML(fileTransformer.getContent(obj), uri
                    .toURL());
        } catch (final FileNotFoundException e) {
            throw new OperationsException("Can not save file.", e
                    .fillInStackTrace());
        } catch (final MalformedURLException e) {
            throw new OperationsException("Can not save file.", e
                    .fillInStackTrace());
        }
    }
}
