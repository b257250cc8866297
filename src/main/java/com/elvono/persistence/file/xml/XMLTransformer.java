package com.elvono.persistence.file.xml;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.file.IFileTransformer;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * reads objects from XML files with the XMLDecoder
 * 
 */
public class XMLTransformer implements IFileTransformer {
    /**
     * Eager singleton; the private constructor keeps this the only instance.
     */
    private final static XMLTransformer TRANSFORMER = new XMLTransformer();

    private XMLTransformer() {

    }

    /**
     * to get the XMLTransformer instance.
     * 
     * @return XMLTransformer
     */
    public static XMLTransformer getInstance() {
        return XMLTransformer.TRANSFORMER;
    }

    /**
     * return the given object directly.
     * 
     * @see com.elvono.persistence.file.IFileTransformer#getContent(java.lang.Object)
     */
    public Object getContent(final Object obj) throws OperationsException {
        // Identity: the object is written as is, so the XML writer must accept it unchanged.
        return obj;
    }
 
    /**
     * get the Object from one xml file.
     * 
     * @see com.elvono.persistence.file.IFileTransformer#getObject(java.lang.String)
     */
    public Object getObject(String fileName) throws OperationsException {
        // Undoes the %20 escaping used for URIs, because FileInputStream needs the real name.
        // Example: "a%20b.xml" becomes "a b.xml".
        fileName = fileName.replace("%20", " ");
        Object obj;
        try {
            XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(
                    new FileInputStream(fileName)));
            // Only the first object in the file is read.
            obj = decoder.readObject();
            decoder.close();
            decoder = null;
        } catch (final IOException e) {
            throw new OperationsException("Can not load file.", e
                    .fillInStackTrace());
        }
        return obj;
    }

}
