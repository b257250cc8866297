/*
 * Runs three demonstrations of the persistence library inside one connection-pool session: an SQL
 * insert and query through a DataSource found by JNDI, an XML file insert and search, and a
 * predicate query on the object store. Each step works with the same Note, id 1, and prints one
 * line per result. The pool server must be running before the JNDI lookup, and the constructor
 * stops it in a finally block even when a step throws.
 */
package com.elvono.persistence.main;

import com.elvono.persistence.connectionpool.ConnectionPoolServer;
import com.elvono.persistence.file.FileOperationsFactory;
import com.elvono.persistence.file.IFileOperations;
import com.elvono.persistence.file.operation.first.Predicate;
import com.elvono.persistence.file.operation.first.SingletonSeFileAction;
import com.elvono.persistence.file.search.SearchConditions;
import com.elvono.persistence.jndi.PersistenceInitCtxFactory;
import com.elvono.persistence.sql.ISQLOperations;
import com.elvono.persistence.sql.SQLOperationsFactory;
import com.elvono.persistence.sql.parser.SqlConfigParser;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Example of the persistence library, to run after 'init config': SQL through the pooled
 * data source, one file operation and the serialized object store, all under
 * <user.home>/PERSISTENCE/DEMO.
 */
public class EasyPersistenceDemo {
    private File folder = new File(System.getProperty("user.home"), "PERSISTENCE/DEMO");

    private Note note = new Note(1, "Hello persistence!");

    public EasyPersistenceDemo() throws Exception {
        // Started first, because useSql looks up persistenceDS, which the pool server binds in the
        // framework's JNDI namespace.
        ConnectionPoolServer.start();
        try {
            useSql();

            useFile();

            useStore();
        } finally {
            ConnectionPoolServer.stop();
        }
    }

    private void useSql() throws Exception {
        Hashtable<String, String> env = new Hashtable<String, String>();
        // Naming the framework's factory makes this InitialContext resolve names in the
        // framework's own namespace rather than in a default provider.
        env.put(Context.INITIAL_CONTEXT_FACTORY, PersistenceInitCtxFactory.class.getName());
        DataSource ds = (DataSource) new InitialContext(env).lookup("persistenceDS");

        File mapping = new File(folder, "persistence.xml");
        // The folder is created first, because Files.writeString fails when the parent folder is
        // missing; the mapping file is rewritten on every run.
        folder.mkdirs();
        Files.writeString(mapping.toPath(), "<persistence>\n    <obj className=\"" + Note.class.getName()
                + "\" tableName=\"DEMO_NOTE\" primeryKey=\"id\"/>\n</persistence>\n");
        // The parser must know this mapping, which ties Note to table DEMO_NOTE with id as its
        // key, before insert and query use Note.
        SqlConfigParser.getIntance().setConfigFilePath(mapping.getPath());

        Connection conn = ds.getConnection();
        ISQLOperations op = SQLOperationsFactory.getInstance().getSQLOperations();
        // Dropping and recreating the table makes reruns repeatable; otherwise a second insert of
        // id 1 would clash with the primary key.
        op.execute("drop table if exists DEMO_NOTE", conn);
        op.execute("create table DEMO_NOTE(id int primary key, title varchar(100))", conn);
        op.insert(note, conn);
        for (Object o : op.query("select * from DEMO_NOTE", Note.class, conn)) {
            say("SQL   : " + ((Note) o).getTitle());
        }
        conn.close();
    }

    private void useFile() throws Exception {
        File files = new File(folder, "files");
        files.mkdirs();
        URL url = files.toURI().toURL();
        IFileOperations op = FileOperationsFactory.getInstance().getOperation(FileOperationsFactory.XML_OPERATION);
        // Deleting first removes any file an earlier run left, so each run inserts into the same
        // starting state.
        op.delete(note, url);
        op.insert(note, url);
        SearchConditions sc = new SearchConditions();
        sc.setFileName("note*.xml");
        for (Object o : op.query(sc, url)) {
            say("File  : " + ((Note) o).getTitle());
        }
    }

    private void useStore() throws Exception {
        // The store folder is set on the shared singleton before its insert and query use it.
        SingletonSeFileAction.self().setDBFolder(new File(folder, "store").toURI());
        SingletonSeFileAction.self().insert(note);
        List<?> notes = SingletonSeFileAction.self().query(new Predicate<Note>() {
            public boolean match(Note n) {
                return n.getId() == 1;
            }
        }, Note.class);
        // Takes the last match and the number of matches. At least one match is expected: an empty
        // list makes get(-1) throw IndexOutOfBoundsException.
        say("Store : " + ((Note) notes.get(notes.size() - 1)).getTitle() + " (" + notes.size() + " stored)");
    }

    private static void say(String s) {
        System.out.println(s);
    }

    public static void main(String[] args) throws Exception {
        new EasyPersistenceDemo();
    }

    /**
     * The bean of the example: a table row, a file and a stored object.
     */
    @SuppressWarnings("serial")
    public static class Note implements Serializable {
        private int id;

        private String title;

        public Note() {
        }

        public Note(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public boolean isValid() {
            return title != null;
        }

        @Override
        public String toString() {
            // For id 1 this gives note1.
            return "note" + id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
