/*
 * Loads class-to-table mappings from an XML config file into one shared parser instance. The first
 * call to getConfig or getConfigMap while its collection is empty runs parser. That loads the
 * file, takes each object node under the root, turns its attributes into a SqlConfigMapping
 * through parseParameter and ReflectToolkit, and adds it to both the ordered vector and the
 * class-name map. Because one pass fills both collections, either getter loads both. A path given
 * to setConfigFilePath only counts if set before the first load; otherwise the path from the
 * environment property is used.
 */
package com.elvono.persistence.sql.parser;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.main.FrameEnvService;
import com.elvono.persistence.sql.SQLConstant;
import com.elvono.persistence.tools.ReflectToolkit;
import com.elvono.commontools.XMLHandler;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SqlConfigParser {
    /**
     * Read once when the class is initialised, and used only when no path was set explicitly.
     */
    private static final String FILE_PATH = FrameEnvService.getInstance().getProperty("persistence_orm_config");
    /**
     * Save the parsing beans.
     */
    private Vector<SqlConfigMapping> configs;
    /**
     * It contains the filepath.
     */
    private String filePath = null;
    /**
     * It used to save beans.
     * Data from 'configs'
     */
    private Map<String, SqlConfigMapping> configsMap;
    /**
     * The singleton patterns object.
     */
    private static SqlConfigParser scp = new SqlConfigParser();

    private SqlConfigParser() {
        configs = new Vector<SqlConfigMapping>();
        configsMap = new HashMap<String, SqlConfigMapping>();
    }

    /**
     * Returns the one eagerly created instance, whose collections are shared by every caller.
     */
    public static SqlConfigParser getIntance() {
        return scp;
    }

    /**
     * Set file's path.
     */
    public SqlConfigParser setConfigFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /**
     * Get the list of the bean for ORM configuration.
     */
    public Vector<SqlConfigMapping> getConfig() throws OperationsException {
        // Loads lazily; if the file held no usable entries, every call parses it again.
        if (configs.size() == 0)
            parser();
        return configs;
    }

    /**
     * Get the ORM configuration beans keyed by class name.
     */
    public Map<String, SqlConfigMapping> getConfigMap() throws OperationsException {
        if (configsMap.size() == 0)
            parser();
        return configsMap;
    }

    private void parser() throws OperationsException {
        Document doc;
        try {
            // A null path falls back to the configured default, which then stays in filePath for
            // later loads.
            if (filePath == null) {
                filePath = FILE_PATH;
            }
            doc = XMLHandler.getInstance().loadFile(filePath);
        } catch (Exception e) {
            throw new OperationsException("Parsing is failure.", e);
        }
        Node root = doc.getDocumentElement();
        List<Node> nodes = XMLHandler.getInstance().getNodes(root, SQLConstant.OBJECT);
        // A null result from getNodes is reported as an error rather than giving empty
        // collections.
        if (nodes == null)
            throw new OperationsException("Config file has no config information.");
        SqlConfigMapping scf = null;
        for (Node n : nodes) {
            try {
                scf = parseParameter(n);
            } catch (Exception e) {
                throw new OperationsException("Parsing is failure.", e);
            }
            // an entry without class or table name is skipped
            if (scf == null)
                continue;
            configs.add(scf);
            // A later entry with the same class name replaces the earlier one in the map, while
            // the vector keeps both.
            configsMap.put(scf.getClassName(), scf);
        }
    }


    private final static SqlConfigMapping parseParameter(Node n) throws Exception {
        Map<String, Object> m = new HashMap<String, Object>();
        NamedNodeMap nnm = n.getAttributes();
        // Nodes missing either required attribute give null, which parser skips.
        if (nnm == null || nnm.getNamedItem(SQLConstant.OBJECT_BEAN) == null || nnm.getNamedItem(SQLConstant.OBJECT_TABLE) == null)
            return null;

        Field[] fields = SqlConfigMapping.class.getDeclaredFields();
        Vector<String> v = new Vector<String>();
        // Each declared field of SqlConfigMapping needs a same-named attribute on the node; a
        // missing one throws, and parser wraps that in OperationsException.
        for (Field field : fields) {
            if (Vector.class == field.getType()) {
                // The vector-typed field holds the primary key list, split on the separator as a
                // regex; if the separator were a comma, "a,b" would give [a, b].
                String[] primeryKeys = nnm.getNamedItem(field.getName()).getNodeValue().split(SQLConstant.PRIMERY_SEPERATOR);
                for (String primery : primeryKeys) {
                    v.add(primery);
                }
                m.put(field.getName(), v);
            } else {
                m.put(field.getName(), nnm.getNamedItem(field.getName()).getNodeValue());
            }
        }
        // Map keys are field names, so parseMapToObject sets each field through its public setter.
        return (SqlConfigMapping) ReflectToolkit.parseMapToObject(m, SqlConfigMapping.class);
    }
}
