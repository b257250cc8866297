/*
 * Tests ReflectToolkit on the Person bean. It builds a bean from a map that holds both strings and
 * values already of the right type, fills an existing bean from one ResultSet row, and checks the
 * exceptions for a missing setter and for a string that cannot be converted. The ResultSet is a
 * dynamic proxy over a map, so no database is involved.
 */
package com.elvono.commontools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReflectToolkitTest
{
	/**
	 * Bean with one field for each conversion the tests need: String, int, boolean and double. The
	 * boolean field isActive uses the accessors isActive and setActive, not getIsActive.
	 */
	public static class Person
	{
		private static final long serialVersionUID = 1L;
		private String name;
		private String issuer;
		private int age;
		private boolean isActive;
		private double score;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getIssuer() { return issuer; }
		public void setIssuer(String issuer) { this.issuer = issuer; }
		public int getAge() { return age; }
		public void setAge(int age) { this.age = age; }
		public boolean isActive() { return isActive; }
		public void setActive(boolean isActive) { this.isActive = isActive; }
		public double getScore() { return score; }
		public void setScore(double score) { this.score = score; }
	}

	@Test
	void buildsBeanFromMapConvertingStrings() throws Exception
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "Tom");
		// The padded text must still become age 42, so surrounding spaces have to be accepted when
		// converting to int.
		map.put("age", " 42 ");
		map.put("isActive", "true");
		map.put("score", 1.5);
		map.put("issuer", "Bank");
		Person p = (Person) ReflectToolkit.parseMapToObject(map, Person.class);
		assertEquals("Tom", p.getName());
		assertEquals("Bank", p.getIssuer());
		assertEquals(42, p.getAge());
		assertTrue(p.isActive());
		assertEquals(1.5, p.getScore());
		// getFieldValue returns an Object, so this assertEquals compares boxed values: the results
		// must be Integer 42 and Boolean true.
		assertEquals(42, ReflectToolkit.getFieldValue(Person.class.getDeclaredField("age"), p));
		assertEquals(true, ReflectToolkit.getFieldValue(Person.class.getDeclaredField("isActive"), p));
	}

	@Test
	void fillsBeanFromResultSetRow() throws Exception
	{
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("name", "Ann");
		row.put("age", 7);
		row.put("isActive", false);
		row.put("score", 2.0);
		row.put("issuer", null);
		// Every ResultSet method the proxy receives is answered the same way. The first argument
		// is taken as a column label and its row value is returned, or a SQLException is thrown
		// for an unknown label, which mimics a getter by name.
		ResultSet rs = (ResultSet) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ResultSet.class },
				(proxy, method, args) -> {
					if (!row.containsKey(args[0]))
					{
						throw new SQLException("Column not found: " + args[0]);
					}
					return row.get(args[0]);
				});
		Person p = new Person();
		ReflectToolkit.parseResultSetToObject(rs, p);
		assertEquals("Ann", p.getName());
		assertEquals(7, p.getAge());
	}

	@Test
	void failsOnMissingAccessors()
	{
		// A field name with no setter raises ToolkitException. An unparsable int string surfaces
		// as a bare NumberFormatException instead.
		assertThrows(ToolkitException.class, () -> ReflectToolkit.setFieldValue("nothing", String.class, new Person(), "x"));
		assertThrows(NumberFormatException.class, () -> ReflectToolkit.setFieldValue("age", int.class, new Person(), "x"));
	}
}
