/*
 * Exposes one process-wide FileAction whose every method forwards to a single static SeFileAction,
 * so the database folder and child folder set through it apply to all callers. The instance is
 * created eagerly in the static initializer and handed out by self. setDBFolder and setChildFolder
 * return the inner SeFileAction rather than this wrapper, so chained calls go on to that object,
 * which holds the same shared state.
 */
package com.elvono.persistence.file.operation.first;

import com.elvono.persistence.exception.OperationsException;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;
import java.util.TreeMap;

public class SingletonSeFileAction implements FileAction
{
    private static SingletonSeFileAction db;
    
    /**
     * Created when the class loads; its folder settings last as long as the class stays loaded.
     */
    private static SeFileAction action = new SeFileAction();
    
    static
    {
        db = new SingletonSeFileAction();
    }
    
    /**
     * The private constructor leaves self as the only way to obtain the instance.
     */
    private SingletonSeFileAction(){}
    
    public static SingletonSeFileAction self()
    {
        return db;
    }
    
    @Override
    public List<?> batchInsert(List<?> obj) throws OperationsException
    {
        return action.batchInsert(obj);
    }
    
    @Override
    public List<?> batchUpdate(Object obj, Predicate p, boolean replaceObject)
        throws OperationsException
    {
        return action.batchUpdate(obj, p, replaceObject);
    }
    
    @Override
    public int delete(Predicate p, Class<?> clazz) throws OperationsException
    {
        return action.delete(p, clazz);
    }
    
    @Override
    public Object insert(Object obj) throws OperationsException
    {
        return action.insert(obj);
    }
    
    @Override
    public List<?> query(Predicate p, Class<?> clazz) throws OperationsException
    {
        return action.query(p, clazz);
    }
    
    @Override
    public FileAction setDBFolder(URI uri) throws OperationsException
    {
        return action.setDBFolder(uri);
    }
    
    @Override
    public Object update(Object obj, Predicate<?> p, boolean replaceObject) throws OperationsException
    {
        return action.update(obj, p, replaceObject);
    }

    
    @Override
    public TreeMap<?, ?> createIndex(String indexName, Class<?> clazz, Field field)
        throws OperationsException
    {
        return action.createIndex(indexName, clazz, field);
    }

    
    @Override
    public TreeMap<?, ?> getIndex(Class<?> clazz, String indexName)
        throws OperationsException
    {
        return action.getIndex(clazz, indexName);
    }

    
    @Override
    public boolean removeIndex(Class<?> clazz, String indexName)
        throws OperationsException
    {
        return action.removeIndex(clazz, indexName);
    }

    @Override
    public SeFileAction setChildFolder(String childFolder)
    {
        return action.setChildFolder(childFolder);
    }
    
    
}
