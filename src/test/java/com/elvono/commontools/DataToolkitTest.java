/*
 * Checks DataToolkit's formatting, number tests, calendar helpers, day shifting, Unicode escaping
 * and map/list conversion with fixed inputs.
 */
package com.elvono.commontools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DataToolkitTest
{
	private DataToolkit dt = DataToolkit.self();

	@Test
	void formatsMoneyAndNumbers()
	{
		assertEquals("1,234.50", dt.formatMoney("1234.5"));
		assertEquals("1234.50", dt.formatNumber("1234.5"));
		// Input that is not a number gives an empty string rather than an exception.
		assertEquals("", dt.formatMoney("12a"));
		// Puts the equality tolerance of isBalance between 0.004 and 0.02.
		assertTrue(dt.isBalance(10.004, 10.0));
		assertFalse(dt.isBalance(10.02, 10.0));
	}

	@Test
	void tellsNumbersFromText()
	{
		assertTrue(dt.isNumber("7"));
		assertTrue(dt.isNumber("12.50"));
		assertFalse(dt.isNumber("7a"));
		assertFalse(dt.isNumber(""));
	}

	@Test
	void knowsLeapYearsAndMonthEnds()
	{
		assertTrue(dt.isLeapYear(2000));
		// 1900 is divisible by 100 but not by 400.
		assertFalse(dt.isLeapYear(1900));
		assertTrue(dt.isLeapYear(2024));
		// The month helpers use the current year, so expected dates are built from it.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		assertEquals(year + "-04-01", dt.getFirstDateOfMonth(4));
		assertEquals(year + "-04-30", dt.getLastDateOfMonth(4));
		assertEquals(year + "-02-" + (dt.isLeapYear(year) ? "29" : "28"), dt.getLastDateOfMonth(2));
	}

	@Test
	void shiftsDatesByDays()
	{
		// 2024 is a leap year: February 28 plus two days is March 1.
		assertEquals("2024-03-01", dt.getDate("2024-02-28", 2));
		assertEquals("2023-12-31", dt.getDate("2024-01-01", -1));
		// An unparsable date gives today's date, without the three-day shift.
		assertEquals(dt.today(), dt.getDate("not a date", 3));
	}

	@Test
	void escapesUnicodeAndConvertsCollections() throws Exception
	{
		assertEquals("a\\u4e2d", dt.toUnicode("a中"));
		// Non-ASCII characters become four lowercase hex digits; é is U+00E9.
		assertEquals("\\u00e9\\u0080", dt.toUnicode("é\u0080"));
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("x", "1");
		map.put("y", "2");
		assertEquals(Arrays.asList("1", "2"), dt.mapToList(map));
		List<Object> list = Arrays.asList((Object) "p", "q");
		assertEquals("q", dt.listToMap(list).get("q"));
		assertNull(dt.listToMap(null));
	}
}
