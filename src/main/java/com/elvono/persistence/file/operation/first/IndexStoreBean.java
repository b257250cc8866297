package com.elvono.persistence.file.operation.first;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * One named index of the index store: the indexed class, its field and the index file.
 * The field is kept by name, because Field is not serializable.
 */
public class IndexStoreBean implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    private String name;
    
    private Class<?> clazz;
    
    private String fieldName;
    
    private String filePath;
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public Class<?> getClazz()
    {
        return clazz;
    }
    
    public void setClazz(Class<?> clazz)
    {
        this.clazz = clazz;
    }
    
    public Field getField()
    {
        try
        {
            return clazz.getDeclaredField(fieldName);
        }
        catch (NoSuchFieldException e)
        {
            return null;
        }
    }
    
    public void setField(Field field)
    {
        this.fieldName = field.getName();
    }
    
    public String getFilePath()
    {
        return filePath;
    }
    
    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }
}
