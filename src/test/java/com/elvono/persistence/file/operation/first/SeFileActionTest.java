/*
 * Tests the FileAction store from SingletonSeFileAction on Member beans. Each bean goes into a
 * numbered .se file in a folder named after its class under the database folder, and queries and
 * updates select beans through Predicate objects. A named index maps a field's value to the path
 * of the file holding it. The singleton keeps its database and child folder settings between
 * calls, so the test sets and resets them itself.
 */
package com.elvono.persistence.file.operation.first;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.main.FrameConfigConstruction;

class SeFileActionTest
{
    @BeforeAll
    static void initConfig()
    {
        // OperationsException logs to the persistence_log that 'init config' records
        FrameConfigConstruction.getInstance().initConfig();
    }
    
    /**
     * Serializable bean with a boxed age, so an update bean's fields can be null.
     */
    public static class Member implements Serializable
    {
        private static final long serialVersionUID = 1L;
        private String name;
        private Integer age;
        
        public Member()
        {
        }
        
        Member(String name, Integer age)
        {
            this.name = name;
            this.age = age;
        }
        
        public String getName()
        {
            return name;
        }
        
        public void setName(String name)
        {
            this.name = name;
        }
        
        public Integer getAge()
        {
            return age;
        }
        
        public void setAge(Integer age)
        {
            this.age = age;
        }
    }
    
    private static Predicate<Member> named(final String name)
    {
        return new Predicate<Member>()
        {
            public boolean match(Member m)
            {
                return name.equals(m.getName());
            }
        };
    }
    
    private static Predicate<Member> olderThan(final int age)
    {
        return new Predicate<Member>()
        {
            public boolean match(Member m)
            {
                return m.getAge() > age;
            }
        };
    }
    
    @Test
    void storesQueriesUpdatesAndDeletesWithIndexes() throws Exception
    {
        File db = new File("test-work/store").getAbsoluteFile();
        if (db.exists())
        {
            // Removes any earlier store, deepest paths first, so file numbering starts again at 1.
            Files.walk(db.toPath()).sorted((a, b) -> b.compareTo(a)).map(Path::toFile).forEach(File::delete);
        }
        // setDBFolder returns the store itself. A null child folder puts files directly in the
        // class folder.
        FileAction store = SingletonSeFileAction.self().setDBFolder(db.toURI());
        SingletonSeFileAction.self().setChildFolder(null);
        // The class folder is the class's full name, with dots turned into path separators, under
        // the database folder.
        File classFolder = new File(db, Member.class.getName().replace(".", "/"));
        
        // Creating the index on an empty store returns an empty collection.
        assertEquals(0, store.createIndex("byName", Member.class, Member.class.getDeclaredField("name")).size());
        store.insert(new Member("ann", 30));
        store.batchInsert(List.of(new Member("bob", 40), new Member("cid", 50)));
        // Files are numbered in insert order, so the third bean is in 3.se.
        assertTrue(new File(classFolder, "3.se").isFile());
        assertEquals(3, store.query(olderThan(0), Member.class).size());
        assertEquals(2, store.query(olderThan(35), Member.class).size());
        TreeMap<?, ?> index = store.getIndex(Member.class, "byName");
        // The index is a TreeMap, so its keys come sorted. Each value is the path of the bean's
        // file, with ann in 1.se.
        assertEquals(List.of("ann", "bob", "cid"), List.copyOf(index.keySet()));
        assertEquals(new File(classFolder, "1.se").getPath(), new File((String) index.get("ann")).getPath());
        
        // With the flag false, the update bean's null name leaves the stored name as it was, so
        // ann is still found with age 31.
        store.update(new Member(null, 31), named("ann"), false);
        assertEquals(31, ((Member) store.query(named("ann"), Member.class).get(0)).getAge());
        store.update(new Member("anna", 32), named("ann"), true);
        // query returns null, not an empty list, when nothing matches.
        assertNull(store.query(named("ann"), Member.class));
        assertEquals(32, ((Member) store.query(named("anna"), Member.class).get(0)).getAge());
        // The index follows the rename: ann is replaced by anna.
        assertEquals(List.of("anna", "bob", "cid"), List.copyOf(store.getIndex(Member.class, "byName").keySet()));
        
        // batchUpdate returns the beans it changed: bob at 40 and cid at 50 are over 35.
        assertEquals(2, store.batchUpdate(new Member(null, 99), olderThan(35), false).size());
        assertEquals(2, store.query(olderThan(98), Member.class).size());
        
        // delete returns the number of beans removed, and bob's file 2.se must be gone.
        assertEquals(1, store.delete(named("bob"), Member.class));
        assertFalse(new File(classFolder, "2.se").exists());
        assertEquals(2, store.query(olderThan(0), Member.class).size());
        assertFalse(store.getIndex(Member.class, "byName").containsKey("bob"));
        // A bean with a null name adds no key to the index.
        store.insert(new Member(null, 60));
        assertEquals(List.of("anna", "cid"), List.copyOf(store.getIndex(Member.class, "byName").keySet()));
        
        // removeIndex is true only when the index exists; afterwards getIndex gives null and a
        // second removal gives false.
        assertTrue(store.removeIndex(Member.class, "byName"));
        assertNull(store.getIndex(Member.class, "byName"));
        assertFalse(store.removeIndex(Member.class, "byName"));
        
        // With child folder "/archive", the new file goes into archive under the class folder and
        // is numbered from 1 there.
        SingletonSeFileAction.self().setChildFolder("/archive");
        store.insert(new Member("old", 80));
        SingletonSeFileAction.self().setChildFolder(null);
        assertTrue(new File(classFolder, "archive/1.se").isFile());
        
        // A plain Object is refused with OperationsException.
        assertThrows(OperationsException.class, () -> store.insert(new Object()));
    }
}
