/*
 * Stores each serializable object as its own numbered file under a folder derived from its class,
 * and keeps optional per-field TreeMap indexes that map a field value's text to that file's path.
 * Insert, batch insert, update and delete load the number list from index.se into the shared
 * objFileIndex field, write object files, refresh each registered index through
 * addOrUpdateIndexItems or removeIndexItems, then save the list and clear the field. Queries
 * deserialize every listed file and test it with the Predicate. The index registry maps index name
 * to IndexStoreBean and is saved as indexs.str beside the data files.
 */
package com.elvono.persistence.file.operation.first;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.main.FrameEnvService;
import com.elvono.persistence.tools.FileToolkit;
import com.elvono.persistence.tools.ReflectToolkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SeFileAction implements FileAction
{
    private static final String INDEX_KEY = "index";
    private static final String LIST_KEY = "list";
    /**
     * Suffix of every object file and of the number list file index.se; index files use .index
     * instead.
     */
    private static final String EX_FILE_NAME = ".se";
    private static final String INDEX_EX_FILE_NAME = ".index";
    /**
     * File name of the per-class index registry, a serialized map from index name to
     * IndexStoreBean.
     */
    private static final String INDEX_STORE = "indexs.str";
    
    /**
     * Root path taken from the URI in setDBFolder; getObjectFolder puts it in front of each class
     * folder.
     */
    private String dbFolder;
    /**
     * Number list of the operation in progress: position k holds k for a live file k.se and -1 for
     * a removed one, with the seed -1 at position 0. Methods set it to null when they finish
     * normally.
     */
    private List<Integer> objFileIndex;
    /**
     * Appended directly to the class folder path with no separator, so it needs its own leading
     * slash to form a subfolder.
     */
    private String childFolder;
    
    /**
     * 从配置文件属性中获取某个配置值
     * 
     * @param key key of property
     * @return configured URI, or null if it is not a valid URI
     */
    public static URI getConfig(String key)
    {
        try
        {
            // Reads the property through FrameEnvService and parses it as a URI; a syntax error
            // gives the caller null.
            return new URI(FrameEnvService.getInstance().getProperty(key));
        }
        catch (URISyntaxException e)
        {
            new OperationsException("It has mistake to get configration form file.", e.fillInStackTrace());
            return null;
        }
    }
    
    /**
     * 从系统环境变量中获取某个配置值
     * 
     * @param key key of env
     * @return configured URL, or null if it is not a valid URL
     */
    public static URL getEnv(String key)
    {
        try
        {
            // An unusable value gives the caller null instead of an exception.
            return new URL(System.getenv(key));
        }
        catch (MalformedURLException e)
        {
            new OperationsException("It has mistake to get configration from system env.", e.fillInStackTrace());
            return null;
        }
    }
    
    private String getObjectFolder(Object obj)
    {
        // A null object gives a null folder.
        if (obj == null)
        {
            return null;
        }
        return getObjectFolder(obj.getClass());
    }
    
    private String getObjectFolder(Class<?> clazz)
    {
        // Joins dbFolder, a slash, the class name with dots turned into slashes, and childFolder;
        // e.g. dbFolder /data, class com.a.Item and no child folder give /data/com/a/Item.
        // replaceFirst strips the "class " prefix of Class.toString, and a null dbFolder becomes
        // the text null.
        return new StringBuilder(String.valueOf(this.dbFolder)).append("/")
            .append(clazz.toString().replaceFirst("class ", "")
                .replace(".", "/")).append(this.childFolder == null ? ""
                : this.childFolder)
            .toString();// xxx/xx/xx/a
    }
    
    
    /**
     * 加载数据文件列表
     * 
     * @param objFolder
     */
    @SuppressWarnings("unchecked")
    private List<Integer> loadObjectFileIndex(String objFolder)
        throws OperationsException
    {
        // Creates the class folder and an empty index.se on first use, so later writes always have
        // a place to go.
        try
        {
            String s = new StringBuilder(objFolder).append("/index").append(EX_FILE_NAME).toString();
            File f = new File(objFolder);
            
            if (!f.exists())
            {
                f.mkdirs();
            }
            
            f = new File(s);
            
            if (!f.exists())
            {
                f.createNewFile();
            }
            
            List<Integer> l = null;
        
            // A fresh zero-length file holds no serialized list yet, so a new list is started
            // instead of deserializing.
            if (f.length() == 0)
            {
                l = new ArrayList<Integer>();
            }
            else
            {
                l = (List<Integer>) FileToolkit.loadFileToObject(s);
            }
            
            // Seeds position 0 with -1 so the first object gets number 1 and each number equals
            // its list position; readers skip entries not above 0.
            if (l.size() == 0)
            {
                l.add(-1);
            }
            
            return l;
        }
        catch (Exception e1)
        {
            // Any failure, including a file that does not deserialize to a list, surfaces as
            // OperationsException.
            throw new OperationsException("Can not load file.", e1.fillInStackTrace());
        }
    }
    
    /**
     * 保存数据文件
     * 
     * @param filePath full name of file
     * @param obj saved object
     */
    private void saveObject(String filePath, Object obj) throws OperationsException
    {
        try
        {
            // IO failures are rewrapped as OperationsException; runtime exceptions pass through
            // unchanged.
            FileToolkit.saveFileFromObject(filePath, obj);
        }
        catch (IOException e)
        {
            throw new OperationsException("Can not save file.", e.fillInStackTrace());
        }
    }
    
    /**
    *  批量保存数据文件
     * 
    */ 
    public List<?> batchInsert(List<?> l) throws OperationsException
    {
        // Null or empty input writes nothing and returns null.
        if (l == null || l.size() == 0)
        {
            return null;
        }

        // All elements go to the folder of the first element's class, while the index refresh
        // below uses each element's own class.
        String objFolder = getObjectFolder(l.get(0));
        //加载文件列表
        objFileIndex = loadObjectFileIndex(objFolder);
        // Numbers continue from the list size; e.g. list [-1, 1, 2] gives 3, 4 and so on to the
        // new objects.
        int index = objFileIndex.size();
        String path = null;

        for (Object o : l)
        {
            // Throws on the first non-serializable element; earlier elements are already on disk
            // by then, while index.se is written only after the loop.
            if (!(o instanceof Serializable))
            {
                throw new OperationsException("Can not save unserializable file.");
            }

            path = new StringBuilder(objFolder)
                .append("/").append(index).append(
                    EX_FILE_NAME).toString();
            saveObject(path, o);
            objFileIndex.add(index);
            index++;
            
            //更新索引文件
            addOrUpdateIndexItems(o.getClass(), o, path);
        }
        
        // The list is saved once after the loop, so query sees the new numbers only from here on.
        saveObject(new StringBuilder(objFolder)
            .append("/index").append(EX_FILE_NAME)
            .toString(), objFileIndex);
        objFileIndex = null;
        return l;
    }
    
    public List<?> batchUpdate(Object obj, Predicate p, boolean replaceObject)
        throws OperationsException
    {
        // Count 0 means every match is updated.
        return batchUpdate(obj, p, replaceObject, 0);
    }
    
    /**
    *      批量更新数据文件，不改变文件号。根据提供的内容更新对象
     * 
     * @param obj update what
     * @param p selects the objects to update
     * @param replaceObject replace the stored object, or copy the non-null fields into it
     * @param count number of objects to update, all matched objects if less than 1
     * @return list of matched objects
    */ 
    private List<?> batchUpdate(Object obj, Predicate p,
        boolean replaceObject, int count) throws OperationsException
    {
        // A null object or predicate changes nothing and returns null.
        if (obj == null || p == null)
        {
            return null;
        }
        
        // Matches come from the folder of obj's class, so the predicate only sees objects stored
        // for that class.
        Map<String, ?> m = queryWithIndex(p, obj.getClass());
        
        if (m == null)
        {
            return null;
        }
        
        // INDEX_KEY holds file numbers and LIST_KEY the loaded objects in the same order, so
        // position j of both lists refers to one file.
        List<?> i = (List<?>) m.get(INDEX_KEY);
        List<?> l = (List<?>) m.get(LIST_KEY);
        String of = getObjectFolder(obj);
        int size = count;
        
        // A count below 1 means all matches; update passes 1 to touch only the first.
        if (count < 1)
        {
            size = i.size();
        }
        
        String path = null;
        
        // Replace mode writes obj itself into every matched file, so several matches end up
        // holding the same content under their old numbers.
        if (replaceObject)
        {
            for (int j = 0; j < size; j++ )
            {
                path = new StringBuilder(of)
                    .append("/").append(i.get(j)).append(
                        EX_FILE_NAME).toString();
                // Index entries keyed by the stored object's old field values are removed before
                // the new values are added.
                removeIndexItems(obj.getClass(), l.get(j));
                saveObject(path, obj);
                //更新索引文件
                addOrUpdateIndexItems(obj.getClass(), obj, path);
            }
        }
        else
        {
            for (int j = 0; j < size; j++ )
            {
                path = new StringBuilder(of)
                    .append("/").append(i.get(j)).append(
                        EX_FILE_NAME).toString();
                removeIndexItems(obj.getClass(), l.get(j));
                // Merge mode copies obj's non-null fields into the stored object, then rewrites it
                // under the same number.
                updateObject(obj, l.get(j));
                saveObject(path, l.get(j));
                //更新索引文件
                addOrUpdateIndexItems(obj.getClass(), l.get(j), path);
            }
        }
        i = null;
        m = null;
        // Returns the objects as loaded: in merge mode they carry the new values, in replace mode
        // they still show the prior state.
        return l;
    }
    
    public int delete(Predicate p, Class<?> clazz) throws OperationsException
    {
        int delCount = 0;
        
        // A null predicate or class deletes nothing and returns 0.
        if (clazz != null && p != null)
        {
            Map<String, ?> m = queryWithIndex(p, clazz);
            
            if (m == null)
            {
                return delCount;
            }
            
            // File numbers of the matching objects; queryWithIndex has already cleared
            // objFileIndex, so the list is loaded again below.
            List<Integer> i = (List<Integer>) m.get(INDEX_KEY);
            
            if (i.size() == 0)
            {
                return delCount;
            }
            
            String of = getObjectFolder(clazz);
            objFileIndex = loadObjectFileIndex(of);
            File f = null;
            Object obj = null;
            String path = null;
            
            for (Integer j : i)
            {
                path = new StringBuilder(of)
                    .append("/").append(j).append(
                        EX_FILE_NAME).toString();
                
                f = new File(path);
                
                // A file that vanished after the query is skipped and not counted.
                if (f == null || !f.exists() || !f.isFile())
                {
                    continue;
                }
                
                // The object is read again so its field values can remove its index entries before
                // the file is deleted.
                obj = safeLoadObject(path);
                //更新索引文件
                removeIndexItems(clazz, obj);
                f.delete();
                // Number j is also its list position, so set(j, -1) marks that slot; keeping the
                // slot keeps every later number at its position, and numbers are never reused
                // because insert takes the list size.
                objFileIndex.set(j, -1);// 标记为已删除，不从列表中移除
                 
                delCount++;
            }
            
            //更新索引
            saveObject(new StringBuilder(of).append("/index")
                .append(EX_FILE_NAME).toString(), objFileIndex);
            objFileIndex = null;
            
            return delCount;
        }
        
        return delCount;
    }
    
    public Object insert(Object obj) throws OperationsException
    {
        if (obj == null)
        {
            return null;
        }
        
        String objFolder = getObjectFolder(obj);
        objFileIndex = loadObjectFileIndex(objFolder);//添加时更新
        
        if (!(obj instanceof Serializable))
        {
            throw new OperationsException("Can not save unserializable file.");
        }
        
        // The new number is the list size; on a fresh folder the list is [-1], so the first object
        // becomes 1.se.
        int index = objFileIndex.size();
        objFileIndex.add(index);
        
        String path = new StringBuilder(objFolder)
            .append("/").append(index).append(EX_FILE_NAME).toString();
        
        // Order is object file, then indexes, then the list, so an object is listed only once its
        // file and index entries exist.
        saveObject(path, obj);
        //更索引文件
        addOrUpdateIndexItems(obj.getClass(), obj, path);
        //更新索引
        saveObject(new StringBuilder(objFolder).append("/index")
            .append(EX_FILE_NAME).toString(), objFileIndex);
            
            objFileIndex = null;
        return obj;
    }
    
    public List<?> query(Predicate p, Class<?> clazz) throws OperationsException
    {
        // Scans every listed file, so cost grows with the number of stored objects; the TreeMap
        // indexes are not consulted.
        String of = getObjectFolder(clazz);
        objFileIndex = loadObjectFileIndex(of);
        
        if (objFileIndex.size() == 0)
        {
            return null;
        }
        
        List<Object> l = new ArrayList<Object>();
        for (Integer i : objFileIndex)
        {
            // Skips the -1 seed and deleted slots.
            if (i <= 0)
            {
                continue;
            }
            Object obj = safeLoadObject(new StringBuilder(of)
                .append("/").append(i).append(EX_FILE_NAME).toString());
            
            // A listed number whose file is missing is skipped.
            if (obj == null)
            {
                i = 0;
                continue;
            }
            
            if (p.match(obj))
            {
                l.add(obj);
            }
        }
        objFileIndex = null;
        // No match gives null, not an empty list.
        return l.size() == 0 ? null : l;
    }
    
    private <T> Map<String, ?> queryWithIndex(Predicate p, Class<?> clazz)
        throws OperationsException
    {
        // Same scan as query, but it also records each match's file number; returns null when
        // nothing matches.
        String of = getObjectFolder(clazz);
        objFileIndex = loadObjectFileIndex(of);
        
        if (objFileIndex.size() == 0)
        {
            return null;
        }
        
        Map<String, List<?>> m = new HashMap<String, List<?>>();
        List<Integer> in = new ArrayList<Integer>();
        List<Object> l = new ArrayList<Object>();
        
        for (Integer i : objFileIndex)
        {
            if (i <= 0)
            {
                continue;
            }
            
            Object obj = safeLoadObject(new StringBuilder(of)
                .append("/").append(i).append(EX_FILE_NAME).toString());
            
            if (obj == null)
            {
                i = 0;
                continue;
            }
            
            if (p.match(obj))
            {
                l.add(obj);
                in.add(i);
            }
        }
        
        if (in.size() == 0 || l.size() == 0)
        {
            return null;
        }
        m.put(INDEX_KEY, in);
        m.put(LIST_KEY, l);
        objFileIndex = null;
        return m;
    }
    
    public FileAction setDBFolder(URI uri) throws OperationsException
    {
        // Only the URI path is kept, so scheme and host are dropped; a null URI leaves the
        // previous folder in place.
        if (uri != null)
        {
            this.dbFolder = uri.getPath();
        }
        
        return this;
    }
    
    /**
     *      更新第一个匹配的对象
     * 
     * @param obj update what
     * @param p selects the object to update
     * @param replaceObject replace the stored object, or copy the non-null fields into it
     * @return the matched object, or null if nothing matched
     */
    public Object update(Object obj, Predicate<?> p, boolean replaceObject)
        throws OperationsException
    {
        // Count 1 limits the work to the first matched file in list order.
        List<?> l = batchUpdate(obj, p, replaceObject, 1);
        
        if (l == null || l.size() == 0)
        {
            return null;
        }
        
        return l.get(0);
    }
    
    /**
    *  根据提供的内容更新对象。
    *  类型不同则不更新，返回false
     * 
     * @param source
     * @param target
     * @return true if success
    */ 
    private boolean updateObject(Object source, Object target) throws OperationsException
    {
        // The classes must be identical; a subclass instance is not merged and the call returns
        // false.
        if (source.getClass() != target.getClass())
        {
            return false;
        }
        
        Class<?> clazz = source.getClass();
        // getDeclaredFields covers only fields declared in this class, so inherited fields are
        // never copied.
        Field[] fields = clazz.getDeclaredFields();
        Object v = null;
        
        for (Field f : fields)
        {
            int modifier = f.getModifiers();
            
            // Because && binds tighter than ||, this skips final fields and fields that are both
            // static and public; other static fields pass the test.
            if (Modifier.isFinal(modifier) || Modifier.isStatic(modifier) && Modifier.isPublic(modifier))
            {
                continue;
            }
            
            v = ReflectToolkit.getFieldValue(f, source);

            // Null source values are left out, so a field cannot be cleared to null through merge
            // mode.
            if (v != null)
            {
                ReflectToolkit.setFieldValue(f.getName(), f.getType(), target, v);
            }
        }
        
        return true;
    }
    
    /**
    *      加载对象文件，文件不存在时返回null
    * 
     * @param fullPath
     * @return the loaded object, or null
    */ 
    private Object safeLoadObject(String fullPath) throws OperationsException
    {
        // Null, empty or missing paths give null instead of an error, which callers treat as an
        // index or registry file not yet created.
        if (fullPath == null || "".equals(fullPath))
        {
            return null;
        }
        
        File f = new File(fullPath);
        
        if (!f.exists() || !f.isFile())
        {
            return null;
        }
        
        // try-with-resources closes both streams whether reading succeeds or throws.
        try (FileInputStream fis = new FileInputStream(f);
                ObjectInputStream ois = new ObjectInputStream(fis))
        {
            Object obj = ois.readObject();
            f = null;
            return obj;
        }
        catch (FileNotFoundException e)
        {
            throw new OperationsException("Can not load file to object because of missing file.", e.fillInStackTrace());
        }
        catch (IOException e)
        {
            throw new OperationsException("Can not load file to object because of io mistake.", e.fillInStackTrace());
        }
        catch (ClassNotFoundException e)
        {
            throw new OperationsException("Can not load file to object because of wrong class.", e.fillInStackTrace());
        }
        
    }
    
    public SeFileAction setChildFolder(String childFolder)
    {
        this.childFolder = childFolder;
        return this;
    }
    
    //此方法为了创建新的TreeMap索引。如果已经有了索引什么也不做，并返回索引值
    public TreeMap<?, ?> createIndex(String indexName, Class<?> clazz, Field field)
        throws OperationsException
    {
        // Null arguments give null without creating anything.
        if (indexName == null || clazz == null || field == null)
        {
            return null;
        }
        
        // An existing index file is returned as is, even if field differs from the one registered
        // under this name.
        TreeMap<?, ?> tm = (TreeMap<?, ?>)getTreeMap(clazz, indexName);
        
        if (tm != null)
        {
            return tm;
        }
        
        // A new index starts empty: objects stored earlier are not added, so only later writes
        // fill it.
        tm = new TreeMap<Object, Object>();
        boolean b = setTreeMap(tm, clazz, field, indexName);
        
        if (!b)
        {
            throw new OperationsException("It is fail to create index store.");
        }
        
        return tm;
    }
    
    public TreeMap<?, ?> getIndex(Class<?> clazz, String indexName)
        throws OperationsException
    {
        return getTreeMap(clazz, indexName);
    }
    
    public boolean removeIndex(Class<?> clazz, String indexName)
        throws OperationsException
    {
        // Deletes the index file and its registry entry, then saves the registry; returns false
        // when the class has no registry or no such index.
        Map<String, IndexStoreBean> store = getIndexStore(clazz);
        
        if (store != null && store.get(indexName) != null)
        {
            File f = new File(store.get(indexName).getFilePath());

            if (f.exists() && f.isFile())
            {
                f.delete();
            }

            store.remove(indexName);
            saveObject(getIndexStorePath(clazz), store);
            return true;
        }
        
        return false;
    }
    
    private IndexStoreBean getIndexStoreBean(Class<?> clazz, String name)
        throws OperationsException
    {
        Map<String, IndexStoreBean> m = getIndexStore(clazz);
        
        if (m == null)
        {
            return null;
        }
        
        return m.get(name);
    }
    
    
    @SuppressWarnings("unchecked")
    private void addOrUpdateIndexItems(Class<?> clazz, Object obj, String filePath)
        throws OperationsException
    {
        Map<String, IndexStoreBean> indexStore = getIndexStore(clazz);
        
        // No registry means the class has no indexes, so nothing is written.
        if (indexStore == null)
        {
            return;
        }
        
        String[] keys = indexStore.keySet().toArray(new String[0]);
        IndexStoreBean bean = null;
        TreeMap<String, Object> tm = null;
        
        for (String key : keys)
        {
            bean = indexStore.get(key);
            tm = (TreeMap<String, Object>) safeLoadObject(bean.getFilePath());
            
            if (tm == null)
            {
                // A registered index whose file is missing is recreated empty through createIndex.
                tm = (TreeMap<String, Object>) createIndex(key, clazz, bean.getField());
            }
            
            Object value = ReflectToolkit.getFieldValue(bean.getField(), obj);
            
            if (value != null)
            {
                // Key is the field value's toString and value the object file path; two objects
                // with equal values share one key, so the later write wins.
                tm.put(value.toString(), filePath);
            }
            // Each index file is rewritten once for every stored object.
            saveObject(bean.getFilePath(), tm);
        }
    }
    
    @SuppressWarnings("unchecked")
    private void removeIndexItems(Class<?> clazz, Object obj)
        throws OperationsException
    {
        Map<String, IndexStoreBean> indexStore = getIndexStore(clazz);
        
        if (indexStore == null)
        {
            return;
        }
        
        String[] keys = indexStore.keySet().toArray(new String[0]);
        IndexStoreBean bean = null;
        TreeMap<String, Object> tm = null;
        
        for (String key : keys)
        {
            bean = indexStore.get(key);
            tm = (TreeMap<String, Object>) safeLoadObject(bean.getFilePath());
            
            if (tm == null)
            {
                tm = (TreeMap<String, Object>) createIndex(key, clazz, bean.getField());
            }
            
            Object value = ReflectToolkit.getFieldValue(bean.getField(), obj);
            
            if (value != null)
            {
                // Removal goes by key alone, so an entry pointing to another object with the same
                // field text is dropped too.
                tm.remove(value.toString());
            }
            saveObject(bean.getFilePath(), tm);
        }
    }
    
    @SuppressWarnings("unchecked")
    private TreeMap<String, ?> getTreeMap(Class<?> clazz, String name)
        throws OperationsException
    {
        IndexStoreBean bean = getIndexStoreBean(clazz, name);
        
        if (bean == null)
        {
            return null;
        }
        
        // Null when the index is not registered or its file is missing.
        return (TreeMap<String, ?>) safeLoadObject(bean.getFilePath());
    }
    
    private Map<String, IndexStoreBean> createIndexStore(Class<?> clazz)
        throws OperationsException
    {
        String s = getObjectFolder(clazz);
         
        if (s == null || "".equals(s))
        {
            return null;
        }
        
        s = new StringBuilder(s)
            .append("/").append(INDEX_STORE).toString();
            
        Map<String, IndexStoreBean> map = new HashMap<String, IndexStoreBean>();
            
        try
        {
            // Writes an empty registry so getIndexStore finds it on the next call.
            FileToolkit.saveFileFromObject(s, map);
        }
        catch (IOException e)
        {
            throw new OperationsException("Can not save file.", e.fillInStackTrace());
        }
        
        return map;
    }
    
    private boolean setTreeMap(TreeMap<?, ?> tm, Class<?> clazz, Field field,
        String name) throws OperationsException
    {
        if (tm == null)
        {
            return false;
        }
        
        Map<String, IndexStoreBean> m = getIndexStore(clazz);
        
        // The first index of a class creates its registry.
        if (m == null)
        {
            m = createIndexStore(clazz);
            
            if (m == null)
            {
                return false;
            }
        }
        
        String s = getObjectFolder(clazz);
        
        if (s == null || "".equals(s))
        {
            return false;
        }
        
        // The index file sits in the class folder as name plus .index; e.g. name byId gives
        // .../byId.index.
        s = new StringBuilder(s)
            .append("/").append(name).append(INDEX_EX_FILE_NAME).toString();
            
        try
        {
            FileToolkit.saveFileFromObject(s, tm);
        }
        catch (IOException e)
        {
            throw new OperationsException("Can not save file.", e.fillInStackTrace());
        }
        
        IndexStoreBean bean = new IndexStoreBean();
        bean.setFilePath(s);
        bean.setClazz(clazz);
        bean.setField(field);
        bean.setName(name);
        // Registering under an existing name replaces the old bean.
        m.put(name, bean);
        saveObject(getIndexStorePath(clazz), m);
        return true;
    }
    
    @SuppressWarnings("unchecked")
    private Map<String, IndexStoreBean> getIndexStore(Class<?> clazz)
        throws OperationsException
    {
        String s = getIndexStorePath(clazz);
        return (Map<String, IndexStoreBean>) safeLoadObject(s);
    }
    
    private String getIndexStorePath(Class<?> clazz)
    {
        String s = getObjectFolder(clazz);
        
        // getObjectFolder with a class always returns text, so in practice the path is the class
        // folder plus /indexs.str.
        if (s == null || "".equals(s))
        {
            return null;
        }
        
        s = new StringBuilder(s).append("/").append(INDEX_STORE).toString();
        return s;
    }
}
