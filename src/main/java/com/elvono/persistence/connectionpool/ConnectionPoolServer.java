/*
 * Reads the data-source and pool elements of the configured XML file, checks them all, then opens
 * one c3p0 pool per data source and binds it by name through the PersistenceInitCtxFactory
 * context. start, stop, shutdown and a watcher thread share the static pools map and serving flag.
 * The watcher polls for the stop file or a cleared flag and then calls shutdown, which is how
 * stop() in another process ends this one.
 */
package com.elvono.persistence.connectionpool;

import com.elvono.commontools.XMLHandler;
import com.elvono.persistence.connectionpool.parser.ConnectionPoolProperties;
import com.elvono.persistence.connectionpool.parser.DriverProperties;
import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.jndi.PersistenceInitCtxFactory;
import com.elvono.persistence.main.FrameEnvService;
import com.elvono.persistence.tools.ReflectToolkit;
import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Opens a c3p0 pool for each data source of the file that persistence_db_config names,
 * binds it in the framework's JNDI namespace under its data source name, and serves
 * until stop() is called here, or from another process through the stop file.
 */
public class ConnectionPoolServer {

	/**
	 * Lies under the user's home folder, so any process of the same user sees the same file; its
	 * existence is the stop request.
	 */
	private static final File STOP_FILE = new File(System.getProperty("user.home"), "PERSISTENCE/server.stop");

	/**
	 * Data source name to its pool; start fills it, shutdown closes and clears it.
	 */
	private static final Map<String, ComboPooledDataSource> pools = new HashMap<String, ComboPooledDataSource>();

	/**
	 * Volatile because the watcher thread and the unsynchronized stop() read it while start and
	 * shutdown write it.
	 */
	private static volatile boolean serving = false;

	private ConnectionPoolServer() {
	}

	public static synchronized void start() throws OperationsException {
		// already serving: the open pools and their watcher stay
		if (serving) {
			return;
		}
		String config = FrameEnvService.getInstance().getProperty("persistence_db_config");
		if (config == null) {
			throw new OperationsException("persistence_db_config is not set, run 'init config' first.");
		}
		List<DriverProperties> drivers = new ArrayList<DriverProperties>();
		Map<String, ConnectionPoolProperties> poolConfigs = new HashMap<String, ConnectionPoolProperties>();
		try {
			Node root = XMLHandler.getInstance().loadFile(config).getDocumentElement();
			for (Node n : XMLHandler.getInstance().getNodes(root, "dataSource")) {
				drivers.add((DriverProperties) toBean(n, DriverProperties.class));
			}
			for (Node n : XMLHandler.getInstance().getNodes(root, "pool")) {
				ConnectionPoolProperties cpp = (ConnectionPoolProperties) toBean(n, ConnectionPoolProperties.class);
				if (!cpp.isValid()) {
					throw new OperationsException("Connection pool " + cpp + " is not valid.");
				}
				poolConfigs.put(cpp.getPoolConfigName(), cpp);
			}
		} catch (OperationsException e) {
			throw e;
		} catch (Exception e) {
			throw new OperationsException("Reading " + config + " failed.", e);
		}
		// All checks run before any pool is opened, so a bad entry leaves nothing opened or bound.
		for (DriverProperties dp : drivers) {
			if (!dp.isValid()) {
				throw new OperationsException("Data source " + dp + " is not valid.");
			}
			if (dp.isAssociateConnectionPool() && poolConfigs.get(dp.getConnectionPoolName()) == null) {
				throw new OperationsException("Connection pool " + dp.getConnectionPoolName() + " of " + dp + " is not configured.");
			}
		}

		try {
			Context context = new InitialContext(environment());
			for (DriverProperties dp : drivers) {
				ComboPooledDataSource ds = new ComboPooledDataSource();
				ds.setDriverClass(dp.getDriverClass());
				ds.setJdbcUrl(dp.getUrl());
				ds.setUser(dp.getUser());
				ds.setPassword(dp.getPwd());
				// A data source without a pool association keeps c3p0's default pool settings.
				if (dp.isAssociateConnectionPool()) {
					ConnectionPoolProperties cpp = poolConfigs.get(dp.getConnectionPoolName());
					ds.setInitialPoolSize(cpp.getInitialPoolSize());
					ds.setMinPoolSize(cpp.getMinPoolSize());
					ds.setMaxPoolSize(cpp.getMaxPoolSize());
					ds.setMaxIdleTime(cpp.getMaxidleTime());
					ds.setIdleConnectionTestPeriod(cpp.getPropertyCycle());
					ds.setMaxStatements(cpp.getMaxStatements());
				}
				pools.put(dp.getDataSourceName(), ds);
				// rebind replaces any existing binding of the name instead of failing as bind
				// would.
				context.rebind(dp.getDataSourceName(), ds);
				log("Data source " + dp + " is served.");
			}
		} catch (PropertyVetoException e) {
			// pools already holds every data source put in before the failure, so shutdown unbinds
			// and closes them.
			shutdown();
			throw new OperationsException("Opening the connection pools failed.", e);
		} catch (NamingException e) {
			shutdown();
			throw new OperationsException("Binding the connection pools failed.", e);
		}

		// Removes a leftover request first; otherwise the watcher would find it and stop the new
		// server at once.
		STOP_FILE.delete();
		serving = true;
		Thread watcher = new Thread(new Runnable() {
			public void run() {
				// Ends on three events: shutdown cleared serving, the stop file appeared, or the
				// thread was interrupted.
				while (serving && !STOP_FILE.exists()) {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						break;
					}
				}
				// After a local stop(), serving is already false and the pools are empty, so this
				// shutdown only returns early.
				STOP_FILE.delete();
				shutdown();
			}
		}, "persistence-server");
		watcher.start();
		log("Connection pool server started; 'stop server' stops it.");
	}

	/**
	 * Stops the pools of this process, or asks the serving process to stop them.
	 */
	public static void stop() {
		if (serving) {
			shutdown();
			return;
		}
		try {
			// The folder may not exist yet in a process that never started the server;
			// createNewFile does nothing when the file is already there.
			STOP_FILE.getParentFile().mkdirs();
			STOP_FILE.createNewFile();
			log("Stop requested from the connection pool server.");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static synchronized void shutdown() {
		serving = false;
		if (pools.isEmpty()) {
			return;
		}
		try {
			Context context = new InitialContext(environment());
			for (String name : pools.keySet()) {
				// Unbinding comes first; a naming failure is only printed, and the pools are still
				// closed.
				context.unbind(name);
			}
		} catch (NamingException e) {
			e.printStackTrace();
		}
		for (ComboPooledDataSource ds : pools.values()) {
			ds.close();
		}
		pools.clear();
		log("Connection pool server stopped.");
	}

	/**
	 * start and shutdown both build their context from this, so binding and unbinding go through
	 * the same factory.
	 */
	private static Hashtable<String, String> environment() {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, PersistenceInitCtxFactory.class.getName());
		return env;
	}

	/**
	 * Only the element's attributes are read, each as a name to string value entry; child elements
	 * and text are ignored.
	 */
	private static Object toBean(Node n, Class<?> c) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		NamedNodeMap attributes = n.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			map.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		return ReflectToolkit.parseMapToObject(map, c);
	}

	private static void log(Object obj) {
		System.out.println(obj);
	}
}
