/*
 * Types keys into the number and date text fields and checks the text and values they end up with.
 * Key presses go straight to processKeyEvent on the event thread. The arrow-key date test shows a
 * real window, since moving between date parts needs keyboard focus, and polls until focus
 * arrives. The last test fires the focus-lost listeners by hand to check that the day is pulled
 * back inside the chosen month.
 */
package com.elvono.swing.plaf.basic.table.utable.textfield;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NumberFieldsTest {

	/**
	 * Only digit keys carry their character; every other key is sent as CHAR_UNDEFINED with just
	 * its key code, always as a KEY_PRESSED event.
	 */
	private static void type(UAbstractNumberTextField field, int... keys) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int key : keys) {
				char c = key >= KeyEvent.VK_0 && key <= KeyEvent.VK_9 ? (char) key : KeyEvent.CHAR_UNDEFINED;
				field.processKeyEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, c));
			}
		});
	}

	/**
	 * Polls every 50 ms up to 100 times, about five seconds, then asserts, so a condition that is
	 * still false fails the test.
	 */
	private static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	void integerFieldTakesDigitsAndAMinusOnly() throws Exception {
		UIntegerTextField field = new UIntegerTextField();
		// The leading 0 is dropped, the letter and the point are ignored, and minus flips the
		// sign: 0, 4, A, point, 2, minus gives -42.
		type(field, KeyEvent.VK_0, KeyEvent.VK_4, KeyEvent.VK_A, KeyEvent.VK_PERIOD, KeyEvent.VK_2, KeyEvent.VK_MINUS);
		assertEquals("-42", field.getText());
		assertEquals(-42, field.getValue());
		// A second minus flips the sign back.
		type(field, KeyEvent.VK_MINUS);
		assertEquals(42, field.getValue());
	}

	@Test
	void doubleFieldTakesOnePoint() throws Exception {
		UDoubleTextField field = new UDoubleTextField();
		// The second point and the letter are ignored, so 1, point, 2, point, 5, B reads as 1.25.
		type(field, KeyEvent.VK_1, KeyEvent.VK_PERIOD, KeyEvent.VK_2, KeyEvent.VK_PERIOD, KeyEvent.VK_5, KeyEvent.VK_B);
		assertEquals(1.25, field.getValue());
	}

	@Test
	void decimalFieldKeepsItsNumberOfDecimals() throws Exception {
		UDecimalTextField field = new UDecimalTextField(2);
		// The third decimal digit 5 is refused, and minus makes the value negative.
		type(field, KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_PERIOD, KeyEvent.VK_3, KeyEvent.VK_4, KeyEvent.VK_5, KeyEvent.VK_MINUS);
		assertEquals("-12.34", field.getText());
		assertEquals(-12.34, field.getValue());
		field.setValue(3.14159);
		assertEquals("3.14", field.getText());
		// With the separator on, thousands are grouped, and the single decimal is not padded.
		field.setUseSeparator(true).setValue(1234.5);
		assertEquals("1,234.5", field.getText());
		assertEquals(1234.5, field.getValue());
	}

	@Test
	void dateFieldShowsTodayMovesWithArrowsAndKeepsFebruaryValid() throws Exception {
		UDateTextField date = new UDateTextField();
		// A new field shows today's date in yyyy-MM-dd form.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), date.getStringValue());
		UDatePartTextField month = (UDatePartTextField) date.getComponent(2);
		UDatePartTextField day = (UDatePartTextField) date.getComponent(4);
		JFrame frame = new JFrame("date");
		// The frame is built and shown on the event thread; the arrow keys below only move focus
		// inside a focused window.
		SwingUtilities.invokeAndWait(() -> {
			frame.add(date);
			frame.pack();
			frame.setVisible(true);
		});
		try {
			date.setValue("2023-02-10");
			waitFor(frame::isFocused);
			SwingUtilities.invokeAndWait(day::requestFocusInWindow);
			waitFor(day::isFocusOwner);
			// The day part accepts 30 even in February; the date is only pulled back to the 28th
			// once the left arrow moves focus to the month part.
			type(day, KeyEvent.VK_3, KeyEvent.VK_0);
			assertEquals(30, day.getValue());
			type(day, KeyEvent.VK_LEFT);
			waitFor(month::isFocusOwner);
			assertEquals("2023-02-28", date.getStringValue());
			// The right arrow moves focus from the month part back to the day part.
			type(month, KeyEvent.VK_RIGHT);
			waitFor(day::isFocusOwner);
		} finally {
			// Disposed in finally so that a failed wait does not leave the window open.
			frame.dispose();
		}
	}

	/**
	 * Calls every focus listener's focusLost directly, as if focus had left the field, so no
	 * window is needed.
	 */
	private static void leave(UDatePartTextField field) {
		for (FocusListener l : field.getFocusListeners()) {
			l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		}
	}

	@Test
	void dateFieldKeepsTheDayInsideEveryMonth() {
		UDateTextField date = new UDateTextField();
		UDatePartTextField month = (UDatePartTextField) date.getComponent(2);
		UDatePartTextField day = (UDatePartTextField) date.getComponent(4);
		date.setValue("2026-04-30");
		// A 31 typed into April falls back to 30 when the day part is left, and changing the 31st
		// of January to February ends on the 28th.
		day.setValue(31);
		leave(day);
		assertEquals("2026-04-30", date.getStringValue());
		date.setValue("2026-01-31");
		month.setValue(2);
		leave(month);
		assertEquals("2026-02-28", date.getStringValue());
	}
}
