/*
 * Exercises XMLHandler round trips. It parses from a StringBuilder, looks nodes up by id, by name
 * attribute and by tag name, saves to and loads from a file, and converts to bytes and strings in
 * a chosen charset. It also writes a bean's fields as attributes of an element.
 */
package com.elvono.commontools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Properties;

import javax.xml.transform.OutputKeys;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class XMLHandlerTest
{
	private XMLHandler handler = XMLHandler.getInstance();

	@Test
	void parsesSavesAndFindsNodes() throws Exception
	{
		Document doc = handler.parse(new StringBuilder("<root><a id=\"1\" name=\"n\"/><b><a id=\"2\" name=\"n\"/><c name=\"m\"/></b></root>"));
		// The lookup by id attribute must work without a DTD and must find the a element nested
		// inside b.
		assertEquals("b", handler.getElementById(doc, "2").getParentNode().getNodeName());
		assertEquals(2, handler.getElementsByName(doc, "n").size());
		assertEquals(2, handler.getElementsByNodeName(doc, "a").size());
		// The two whole-tree searches each find both a elements, while getNodes on the root sees
		// only its direct child a.
		assertEquals(1, handler.getNodes(doc.getDocumentElement(), "a").size());

		String path = new File("test-work/xml/doc.xml").getAbsolutePath();
		new File(path).getParentFile().mkdirs();
		Properties prop = new Properties();
		prop.put(OutputKeys.INDENT, "yes");
		handler.saveFile(doc, path, prop);
		Document back = handler.loadFile(path);
		assertEquals("m", ((Element) handler.getElementsByNodeName(back, "c").get(0)).getAttribute("name"));
		Document fromBytes = handler.parse(handler.parseToStream(back, "UTF-8"));
		assertEquals(2, handler.getElementsByNodeName(fromBytes, "a").size());
		// An empty charset argument still produces a UTF-8 declaration.
		assertTrue(handler.parseToString(back, "").contains("encoding=\"UTF-8\""));
	}

	@Test
	void keepsNonAsciiTextInTheRequestedCharset() throws Exception
	{
		Document doc = handler.parse(new StringBuilder("<root name=\"é中\"/>"));
		assertTrue(handler.parseToString(doc, "UTF-16").contains("name=\"é中\""));
		// ISO-8859-1 can hold é but not the CJK character, so the serializer writes that character
		// as a numeric character reference.
		assertTrue(handler.xmlDocumentToString(doc, "ISO-8859-1").contains("name=\"é&#20013;\""));
		// Parsing the UTF-16 bytes back must restore both characters, so the byte form has to
		// carry its encoding.
		Document back = handler.parse(handler.parseToStream(doc, "UTF-16"));
		assertEquals("é中", back.getDocumentElement().getAttribute("name"));
	}

	@Test
	void writesBeanFieldsAsAttributes() throws Exception
	{
		ReflectToolkitTest.Person p = new ReflectToolkitTest.Person();
		p.setName("Tom");
		p.setAge(3);
		Document doc = handler.createDocument();
		Element e = handler.transformToAtrribute(p, doc.createElement("person"), doc);
		assertEquals("Tom", e.getAttribute("name"));
		assertEquals("3", e.getAttribute("age"));
		// Fields left at their default are written too: the unset boolean appears as "false".
		assertEquals("false", e.getAttribute("isActive"));
	}
}
