package com.elvono.commontools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * xml handler which supports for xml file and xml document, and supports load document from 
 * file or byte array, also supports to transform document to byte array, and supports to 
 * transform object into a document node.<br>
 * classes in java.xml required
 *
 */
public class XMLHandler 
{
	/**
	 * Stateless; each method builds its own factory and builder, so nothing is shared between
	 * calls.
	 */
	private static XMLHandler handler = new XMLHandler();
	
	private XMLHandler(){}
	
	public static XMLHandler getInstance()
	{
		return handler;
	}
	
	/**
	 * load xml document from xml file
	 * @param filePath
	 * @return
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public final Document loadFile(String filePath) throws ParserConfigurationException, SAXException, IOException
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		disableExternalEntities(dbf);
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = null;		
		// parse(String) reads the argument as a URI, not as plain file text.
		doc = db.parse(filePath);
		return doc;
	}
	
	/**
	 * save xml document into a xml file
	 * @param doc
	 * @param filePath
	 * @param property the transformer output properties used to format the document
	 * @throws TransformerException
	 */
	public final void saveFile(Document doc, String filePath, Properties property) throws TransformerException
	{
		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer = tFactory.newTransformer();
		DOMSource source = new DOMSource(doc);
		StreamResult result = new StreamResult(new File(filePath));
		// keySet skips values held only in the Properties defaults, and every key and value must
		// be a String or the cast throws.
		Object[] keys = property.keySet().toArray();
		for(int i = 0; i<keys.length; i++)
		{
			transformer.setOutputProperty((String)keys[i], (String) property.get(keys[i]));
		}
		transformer.transform(source, result);
	}
	
	/**
	 * parse the string into xml document
	 * @param xmlString
	 * @return
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public final Document parse(StringBuilder xmlString) throws ParserConfigurationException, SAXException, IOException
	{
		DocumentBuilder builder = this.createDocumentBuilder();
		// Parsing from characters means any encoding in the XML declaration is not used to decode.
		Reader reader = new StringReader(xmlString.toString());
		InputSource is = new InputSource(reader);
		return builder.parse(is);
	}
	
	/**
	 * parse the byte array into xml document
	 * @param xml
	 * @return
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public final Document parse(byte[] xml) throws ParserConfigurationException, SAXException, IOException
	{
		DocumentBuilder builder = this.createDocumentBuilder();
		// From bytes, the parser detects the encoding from the content and its declaration.
		ByteArrayInputStream input = new ByteArrayInputStream(xml);	
		return builder.parse(input);
	}
	
	/**
	 * create empty xml document
	 * @return
	 * @throws ParserConfigurationException 
	 */
	public final Document createDocument() throws ParserConfigurationException
	{
		DocumentBuilder builder = this.createDocumentBuilder();
	    return builder.newDocument();
       
	}
	
	/**
	 * transform the object properties into element attributes
	 * @param obj
	 * @param ele
	 * @param doc has same element
	 * @return
	 * @throws DOMException
	 * @throws ToolkitException
	 */
	public final Element transformToAtrribute(Object obj, Element ele, Document doc) throws DOMException, ToolkitException
	{
		if(obj == null || ele == null)
		{
			throw new NullPointerException(obj == null? "Object" : "Element is null");
		}
		Field[] fields = obj.getClass().getDeclaredFields();
		Object value = null;
		Element child = null;
		Object[] keys = null;
        for(Field f : fields)
        {
        	int modifier = f.getModifiers();
            // Final fields and public static fields are skipped; private or package static fields
            // are still written.
            if(Modifier.isFinal(modifier))continue;
            if(Modifier.isStatic(modifier) && Modifier.isPublic(modifier))continue;
            value = ReflectToolkit.getFieldValue(f, obj);
            if(value != null)
            {
            	if(value instanceof Collection<?>)
            	{
            		for(Object o : (Collection<?>) value)
            		{
            			// Each element's toString becomes a tag name, so it must be a valid XML
            			// name or createElement throws DOMException; a null element throws
            			// NullPointerException.
            			child = doc.createElement(o.toString());
            			// Recursion follows the object graph, which must be acyclic or the stack
            			// overflows.
            			ele.appendChild(this.transformToAtrribute(o, child, doc));
            		}
            	}
            	else if (value instanceof Map<?, ?> )
            	{
            		keys = ((Map<?, ?>)value).keySet().toArray();
            		for(Object o : keys)
            		{
            			child = doc.createElement(o.toString());
            			// A null map value reaches the null check above and throws.
            			ele.appendChild(this.transformToAtrribute(((Map<?, ?>)value).get(o), child, doc));
            		}
            	}
            	else
            	{
            		ele.setAttribute(f.getName(), value.toString());
            	}
            }
            else
            {
            	// A null field still appears, as an empty attribute.
            	ele.setAttribute(f.getName(), "");
            }
        }
		return ele;
	}
	
	/**
	 * parse the document into XML string.
	 * @param doc
	 * @param charset
	 * @return
	 */
	public final String parseToString(Document doc, String charset)
	{
		if(doc == null)
		{
			throw new NullPointerException("Document object is null.");
		}
		// "".endsWith(charset) is true only for an empty charset, so null or empty falls back to
		// UTF-8.
		if(charset == null || "".endsWith(charset))
		{
			charset = "UTF-8";
		}
		TransformerFactory tf = TransformerFactory.newInstance();
        Transformer t;
        String xmlStr = "";
		try
		{
			t = tf.newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, charset);
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        t.transform(new DOMSource(doc), new StreamResult(bos));
	        xmlStr = bos.toString(charset);
		} 
		catch (TransformerConfigurationException e)
		{
			// Every failure returns "", so callers cannot tell failure from empty output.
			return "";
		}
		catch (TransformerException e)
		{
			return "";
		}
		catch (UnsupportedEncodingException e)
		{
			return "";
		}
		return xmlStr;
	}
	
	/**
	 * create document builder 
	 * @return
	 * @throws ParserConfigurationException
	 */
	private final DocumentBuilder createDocumentBuilder() throws ParserConfigurationException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		disableExternalEntities(factory);
		DocumentBuilder builder = factory.newDocumentBuilder();
		return builder;
	}
	
	/**
	 * keep the parser from resolving external entities and DTDs
	 * @param factory
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory)
	{
		try
		{
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (ParserConfigurationException e)
		{
			// the parser does not support these features
		}
		factory.setXIncludeAware(false);
	}
	
	/**
	 * transform document to xml string
	 * @param doc
	 * @param character
	 * @return xml String
	 */
	public final String xmlDocumentToString(Document doc, String character)
	{
		TransformerFactory tf = TransformerFactory.newInstance();
        Transformer t;
        String xmlStr = "";
		try
		{
			t = tf.newTransformer();
			// Unlike parseToString, no default charset is applied here.
			t.setOutputProperty(OutputKeys.ENCODING, character);
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        t.transform(new DOMSource(doc), new StreamResult(bos));
	        xmlStr = bos.toString(character);
		} 
		catch (TransformerConfigurationException e)
		{
			return "";
		}
		catch (TransformerException e)
		{
			return "";
		}
		catch (UnsupportedEncodingException e)
		{
			return "";
		}
		
		return xmlStr;
	}
	
	/**
	 * transform document to xml StringBuilder
	 * @param doc
	 * @param character
	 * @return
	 */
	public final StringBuilder xmlDocumentToStringBuilder(Document doc, String character)
	{
		return new StringBuilder(this.xmlDocumentToString(doc, character));
	}
	
	/**
	 * parse the document into a byte array
	 * @param doc
	 * @param character
	 * @return
	 */
	public final byte[] parseToStream(Document doc, String character)
	{
		// An empty array means the transform failed; an unknown charset name makes Charset.forName
		// throw.
		return this.xmlDocumentToString(doc, character).getBytes(Charset.forName(character));
	}
	
	/**
	 * get the direct child nodes of a node which have the given node name
	 * @param node
	 * @param nodeName
	 * @return
	 */
	public final List<Node> getNodes(Node node, String nodeName)
	{
		// A null node gives null, while a node with no matches gives an empty list; a null
		// nodeName throws.
		if (node == null) return null;
		NodeList nl = node.getChildNodes();
		List<Node> r = new ArrayList<Node>();
		
		for (int i = 0; i < nl.getLength(); i++)
		{
			if(nodeName.equals(nl.item(i).getNodeName()))
			{
				r.add(nl.item(i));
			}
		}
		return r;
	}
	
	/**
	 * get node from the XML Document by id
	 * @param doc
	 * @param id
	 * @return
	 */
	public final Node getElementById(Document doc, String id)
	{
	   // The root element itself is never matched, only its descendants.
	   if(doc == null || id == null || "".equals(id))return null;
	   Node root = doc.getDocumentElement();
	   if(root == null) return null;
	   return this.getChildElementById(root, id);
	}
	
	/**
	 * search the descendant elements of a node for the first one whose id attribute matches
	 * @param node
	 * @param id
	 * @return
	 */
	protected final Node getChildElementById(Node node,String id)
	{
	   if(node == null || id == null || "".equals(id))return null;
	   NodeList nl = node.getChildNodes();
	   for(int i=0;i<nl.getLength();i++)
	   {
	      Node n = nl.item(i);
	      if(Node.ELEMENT_NODE == n.getNodeType())
	      {
	         // Matches the literal "id" attribute, not DTD-declared ID types as
	         // Document.getElementById does; the search is depth-first in document order and
	         // returns the first hit.
	         if(n.getAttributes() != null && n.getAttributes().getNamedItem("id") != null)
	         {
	        	String v = n.getAttributes().getNamedItem("id").getNodeValue();
	         	if(v != null && !("".equals(v)) && v.equals(id))
	         	{
	         		return n;
	         	}
	         }
	         Node childN = getChildElementById(n, id);
	         if(childN != null) return childN;
	      }
	   }
	   return null;
	}
	
	/**
	 * return element by name
	 * @param doc
	 * @param name
	 * @return
	 */
	public final List<Node> getElementsByName(Document doc,String name)
	{
	   // Bad input gives null, but no match gives an empty list; results are in document order and
	   // exclude the root.
	   if(doc == null || name == null || "".equals(name))return null;
	   Node root = doc.getDocumentElement();
	   if(root == null) return null;
	   List<Node> l = new ArrayList<Node>();
	   return this.getElementsByName(l,root,name);
	}
	
	protected final List<Node> getElementsByName(List<Node> l,Node node,String name)
	{
	   if(node == null || name == null || "".equals(name)) return null;
	   if(l == null) l = new ArrayList<Node>();
	   NodeList nl = node.getChildNodes();
	   for(int i=0;i<nl.getLength();i++)
	   {
	      Node n = nl.item(i);
	      if(Node.ELEMENT_NODE == n.getNodeType())
	      {
	         if(n.getAttributes() != null && n.getAttributes().getNamedItem("name") != null)
	         {
	        	String v = n.getAttributes().getNamedItem("name").getNodeValue();
	         	if(v != null && !("".equals(v)) && name.equals(v))
	         	{
	         		l.add(n);
	         	}
	         }
	         // Nested matches are all collected, a parent before its descendants.
	         l = this.getElementsByName(l, n, name);
	      }
	   }
	   return l;
	}
	
	/**
	 * getElementsByNodeName
	 * @param doc
	 * @param nodeName
	 * @return
	 */
	public final List<Node> getElementsByNodeName(Document doc,String nodeName)
	{
	   // Bad input gives null, while no match gives an empty list.
	   if(doc == null || nodeName == null || "".equals(nodeName))return null;
	   Node root = doc.getDocumentElement();
	   if(root == null) return null;
	   List<Node> l = new ArrayList<Node>();
	   return this.getElementsByNodeName(l,root,nodeName);
	}
	
	protected final List<Node> getElementsByNodeName(List<Node> l,Node node,String nodeName)
	{
	   if(node == null || nodeName == null || "".equals(nodeName))return null;
	   if(l == null) l = new ArrayList<Node>();
	   NodeList nl = node.getChildNodes();
	   for(int i=0;i<nl.getLength();i++)
	   {
	      Node n = nl.item(i);
	      if(Node.ELEMENT_NODE == n.getNodeType())
	      {
	         if(nodeName.equals(n.getNodeName()))
	         {
	       	     l.add(n);
	         }
	         // Descends into matching elements too, so nested same-name elements are all returned.
	         l = this.getElementsByNodeName(l, n, nodeName);
	      }
	   }
	   return l;
	}
}
