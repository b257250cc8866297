/*
 * Tests ConnectionPoolServer. Once initConfig has loaded the persistence configuration, start
 * binds the configured data source into the JNDI context served by PersistenceInitCtxFactory, and
 * stop unbinds it. The tests rewrite the data source config file to check that invalid entries
 * make start fail, and check that an OperationsException appends to the persistence log.
 */
package com.elvono.persistence.connectionpool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.jndi.PersistenceInitCtxFactory;
import com.elvono.persistence.main.FrameConfigConstruction;
import com.elvono.persistence.main.FrameEnvService;
import com.mchange.v2.c3p0.ComboPooledDataSource;

class ConnectionPoolServerTest {

	@BeforeEach
	void initConfig() {
		// Runs before each test so that the settings, including the paths FrameEnvService returns,
		// are loaded again.
		FrameConfigConstruction.getInstance().initConfig();
	}

	/**
	 * Each call builds a new InitialContext on the project's factory, so lookups reach the names
	 * the server bound.
	 */
	private static InitialContext context() throws Exception {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, PersistenceInitCtxFactory.class.getName());
		return new InitialContext(env);
	}

	@Test
	void servesThePoolsThroughJndiUntilStopped() throws Exception {
		ConnectionPoolServer.start();
		try {
			DataSource ds = (DataSource) context().lookup("persistenceDS");
			ComboPooledDataSource pool = (ComboPooledDataSource) ds;
			// Pool sizes, times and the statement cache must match the default configuration file.
			assertEquals(10, pool.getMaxPoolSize());
			assertEquals(1, pool.getMinPoolSize());
			assertEquals(60, pool.getMaxIdleTime());
			assertEquals(30, pool.getIdleConnectionTestPeriod());
			assertEquals(50, pool.getMaxStatements());
			// Running a query on a pooled connection shows the pool reaches a working database.
			// try-with-resources closes the result set and connection afterwards.
			try (Connection conn = ds.getConnection(); ResultSet rs = conn.createStatement().executeQuery("select 1 + 1")) {
				rs.next();
				assertEquals(2, rs.getInt(1));
			}
		} finally {
			ConnectionPoolServer.stop();
		}
		// After stop the name must no longer resolve.
		assertThrows(NameNotFoundException.class, () -> context().lookup("persistenceDS"));
	}

	@Test
	void refusesInvalidEntries() throws Exception {
		File config = new File(FrameEnvService.getInstance().getProperty("persistence_db_config"));
		String good = Files.readString(config.toPath());
		// Without its url attribute the data source is invalid.
		Files.writeString(config.toPath(), good.replace("url=\"jdbc:h2:~/PERSISTENCE/DB/persistence\"", ""));
		assertTrue(assertThrows(OperationsException.class, ConnectionPoolServer::start).getMessage().contains("Data source persistenceDS is not valid."));
		// A minimum of 20 is above the maximum of 10 asserted earlier, and the pool is reported
		// invalid.
		Files.writeString(config.toPath(), good.replace("minPoolSize=\"1\"", "minPoolSize=\"20\""));
		assertTrue(assertThrows(OperationsException.class, ConnectionPoolServer::start).getMessage().contains("Connection pool defaultPool is not valid."));
		// Pointing the data source at a pool name other than defaultPool also makes start fail,
		// and nothing is left bound.
		Files.writeString(config.toPath(), good.replace("connectionPoolName=\"defaultPool\"", "connectionPoolName=\"other\""));
		assertThrows(OperationsException.class, ConnectionPoolServer::start);
		assertThrows(NameNotFoundException.class, () -> context().lookup("persistenceDS"));
	}

	@Test
	void operationsExceptionIsAppendedToTheLog() throws Exception {
		File log = new File(FrameEnvService.getInstance().getProperty("persistence_log"));
		// The constructor alone writes the record; the exception is never thrown.
		new OperationsException("disk is full", new IllegalStateException("cause"));
		String text = Files.readString(log.toPath());
		assertTrue(text.contains("[ Occurred at this time : "), text);
		assertTrue(text.contains("Persistence exception : disk is full"), text);
		assertTrue(text.contains("IllegalStateException: cause"), text);
	}
}
