/*
 * Operations of a file-based object store: set the database and child folders, write, change,
 * remove and read objects selected by a Predicate, and keep named TreeMap indexes per class. The
 * setters return an instance so calls can be chained, and every storage method reports failure
 * through OperationsException.
 */
package com.elvono.persistence.file.operation.first;

import com.elvono.persistence.exception.OperationsException;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;
import java.util.TreeMap;

public interface FileAction
{
    /**
     * Returns the concrete SeFileAction type rather than FileAction, so callers can keep chaining
     * on that class.
     */
    SeFileAction setChildFolder(String childFolder);
    
    FileAction setDBFolder(URI uri) throws OperationsException;
    
    TreeMap<?, ?> createIndex(String indexName, Class<?> clazz, Field field) throws OperationsException;
    
    TreeMap<?, ?> getIndex(Class<?> clazz, String indexName) throws OperationsException;
    
    boolean removeIndex(Class<?> clazz, String indexName) throws OperationsException;
    
    Object insert(Object obj) throws OperationsException;
    
    Object update(Object obj, Predicate<?> p, boolean replaceObject) throws OperationsException;
    
    int delete(Predicate p, Class<?> clazz) throws OperationsException;
    
    List<?> query(Predicate p, Class<?> clazz) throws OperationsException;
    
    List<?> batchInsert(List<?> obj) throws OperationsException;
    
    List<?> batchUpdate(Object obj, Predicate p, boolean replaceObject) throws OperationsException;
}
