/*
 * Keeps an index of entries as entry elements under a Catalog root in one XML file, loaded into a
 * DOM when constructed and written back through XMLHandler. bind, rebind and unbind change the DOM
 * under the object's lock and, while synchronization is on, save the whole file at once; when it
 * is off, a background CircleThread saves every circleTime milliseconds instead. Entries are
 * matched by their id attribute, and hasNext, next and rewind walk the entries through one offset
 * field shared by all callers of this object.
 */
package com.elvono.persistence.file.catalog;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.commontools.ToolkitException;
import com.elvono.commontools.XMLHandler;

import java.io.File;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *	<p><strong>fileName：</strong>Catalog.java</p>
 *	<p><strong>content：</strong>文件类型数据存储索引目录</p>
 */

public class Catalog implements ICatalog {
	/**
	 * 数据保存是否实时同步
	 */
	private volatile boolean isSynchronization = true;

	/**
	 * 异步调查线程同步间隔时间
	 */
	private long circleTime = 1000 * 60;

	/**
	 * 异步调查线程
	 */
	private Thread thread = null;

	/**
	 * 保存的XML文件名
	 */
	private String fileName = null;

	/**
	 * 文件保存的文件目录路径
	 */
	private String folderPath = null;

	/**
	 * 将document转变成输出流的属性
	 */
	private Properties saveProperties = new Properties();

	/**
	 * XML操作类
	 */
	private XMLHandler handler = null;

	/**
	 * XML数据文件操作类
	 */
	private Document doc = null;

	/**
	 * 根节点
	 */
	private Node root = null;

	/**
	 * Attribute names used on each entry element; lookup, rebind and next read all three from
	 * every entry they touch.
	 */
	protected static final String CLASS_NAME = "className";

	protected static final String FILE_NAME = "fileName";

	protected static final String ID = "id";

	/**
	 * 构造方法
	 * @param fileName
	 * @throws OperationsException
	 */
	public Catalog(String fileName) throws OperationsException {
		// A null or empty name is rejected before anything touches the disk.
		if (fileName == null || "".equals(fileName))
			throw new OperationsException("File's name is null");

		this.fileName = fileName.replace("//", "/");
		handler = XMLHandler.getInstance();
		// Every save writes GB2312-encoded, indented XML with these output settings.
		saveProperties.put(OutputKeys.ENCODING, "GB2312");
		saveProperties.put(OutputKeys.INDENT, "yes");

		File f = new File(fileName);
		// 创建XML索引目录文件
		if (!(f.isFile() && f.exists())) {
			// When no file exists, the parent folders are made and a document holding only the
			// Catalog root is written, so the load below always reads from disk.
			new File(f.getParent()).mkdirs();
			f = null;
			try {
				doc = handler.createDocument();
				doc.appendChild(doc.createElement("Catalog"));
				handler.saveFile(doc, fileName, saveProperties);
			} catch (TransformerException e) {
				throw new OperationsException("Unable create file.", e.fillInStackTrace());
			} catch (DOMException e) {
				throw new OperationsException("Unable create file.", e.fillInStackTrace());
			} catch (ParserConfigurationException e) {
				throw new OperationsException("Unable create file.", e.fillInStackTrace());
			}
		}
		try {
			doc = handler.loadFile(fileName);
		} catch (Exception e) {
			throw new OperationsException("Open file error", e.fillInStackTrace());
		}
		root = doc.getDocumentElement();
		// The folder is the text before the last slash of the slash-collapsed name, so
		// "data/idx/catalog.xml" gives "data/idx"; the name must contain a slash.
		int lastIndex = this.fileName.lastIndexOf("/");
		this.folderPath = this.fileName.substring(0, lastIndex);
	}

	/**
	 * 口实向名字空间中捆绑一个替代值
	 * @param ce
	 * @throws OperationsException
	 */
	public synchronized void bind(CatalogEntry ce) throws OperationsException {
		if (ce == null)
			throw new NullPointerException("CatalogEntry object is null.");
		// Duplicate ids are refused; an entry with a null or empty id never counts as a duplicate,
		// since lookup returns null for it.
		if (lookup(ce) != null)
			throw new OperationsException("Unable bind the object,it has been exist");

		Element e = doc.createElement("entry");
		try {
			root.appendChild(handler.transformToAtrribute(ce, e, doc));
		} catch (ToolkitException e1) {
			throw new OperationsException(e1.getMessage(), e1.fillInStackTrace());
		}
		// With synchronization off, the change stays in memory until CircleThread's next save.
		if (isSynchronization) {
			try {
				save();
			} catch (TransformerException e1) {
				throw new OperationsException(e1.getMessage(), e1.fillInStackTrace());
			}
		}
	}

	/**
	 * 重新捆绑指定口实的名字空间
	 * @param ce
	 * @throws OperationsException
	 */
	public synchronized void rebind(CatalogEntry ce) throws OperationsException {
		if (ce == null)
			throw new NullPointerException("CatalogEntry object is null.");
		Node nd = lookup(ce);
		if (nd == null) {
			throw new NullPointerException("CatalogEntry object is not exist.");
		}
		// Only className and fileName are rewritten; the id, which found the node, stays as it
		// was.
		nd.getAttributes().getNamedItem(CLASS_NAME).setNodeValue(ce.getClassName());
		nd.getAttributes().getNamedItem(FILE_NAME).setNodeValue(ce.getFileName());
		if (isSynchronization) {
			try {
				save();
			} catch (TransformerException e1) {
				throw new OperationsException(e1.getMessage(), e1.fillInStackTrace());
			}
		}
	}

	/**
	 * 删除具有指出口实指定的捆绑
	 * @param ce
	 * @throws OperationsException
	 */
	public synchronized void unbind(CatalogEntry ce) throws OperationsException {
		if (ce == null)
			throw new NullPointerException("CatalogEntry object is null.");
		Node nd = lookup(ce);
		if (nd == null)
			throw new NullPointerException("CatalogEntry object is not exist.");
		root.removeChild(nd);
		if (isSynchronization) {
			try {
				save();
			} catch (TransformerException e1) {
				throw new OperationsException(e1.getMessage(), e1.fillInStackTrace());
			}
		}
	}

	/**
	 * 按照id属性值直接在符合条件中查找
	 * @param ce
	 * @return
	 */
	private Node lookup(CatalogEntry ce) {
		if (ce == null)
			throw new NullPointerException("CatalogEntry object is null.");
		if (ce.getId() == null || "".equals(ce.getId()))
			return null;

		NodeList nl = root.getChildNodes();
		Node nd = null;
		for (int i = 0; i < nl.getLength(); i++) {
			nd = nl.item(i);
			if ("entry".equals(nd.getNodeName())) {
				// Only children named entry are compared, so text nodes such as whitespace between
				// elements are passed over.
				if (ce.getId().equals(nd.getAttributes().getNamedItem(ID).getNodeValue())) {
					return nd;
				}
			}
		}
		return null;
	}

	/**
	 * 按照id属性值直接在符合条件中查找
	 * @param id
	 * @return
	 */
	public CatalogEntry lookup(String id) {
		if (id == null || "".equals(id))
			return null;
		NodeList nl = root.getChildNodes();
		Node nd = null;
		CatalogEntry ce = null;
		for (int i = 0; i < nl.getLength(); i++) {
			nd = nl.item(i);
			if ("entry".equals(nd.getNodeName())) {
				if (id.equals(nd.getAttributes().getNamedItem(ID).getNodeValue())) {
					ce = new CatalogEntry();
					ce.setClassName(nd.getAttributes().getNamedItem(CLASS_NAME).getNodeValue());
					ce.setFileName(nd.getAttributes().getNamedItem(FILE_NAME).getNodeValue());
					ce.setId(nd.getAttributes().getNamedItem(ID).getNodeValue());
					return ce;
				}
			}
		}
		// Reached only when no entry matched, so ce is still null here.
		return ce;
	}

	/**
	 * 释放开启的所有资源
	 */
	public void destroy() throws InterruptedException {
		// Setting the flag first ends CircleThread's loop after its current sleep and save.
		isSynchronization = true;
		if (thread != null && thread.isAlive()) {
			synchronized (this) {
				// Waits at most one circleTime on this object's monitor before the thread
				// reference is dropped.
				this.wait(circleTime);
			}
		}
		thread = null;
		System.gc();
	}

	/**
	 * 数据保存是否实时同步
	 * @return
	 */
	public boolean isSynchronization() {
		return isSynchronization;
	}

	/**
	 * 设置数据存储是否实时同步
	 * @return
	 */
	public ICatalog setSynchronization(boolean isSynchronization) {
		this.isSynchronization = isSynchronization;
		// Turning synchronization off reuses a live thread, or makes a new one when there is none
		// or the old one has ended, since a Thread can be started only once.
		if (!isSynchronization) {
			if (thread == null || thread.getState() == Thread.State.TERMINATED) {
				thread = new CircleThread();
			}
			if (!thread.isAlive())
				thread.start();
		} else {
			// Turning it back on drops the reference only to a thread that has stopped; a running
			// one leaves its loop once it sees the flag.
			if (thread != null && !thread.isAlive())
				thread = null;
		}
		return this;
	}

	/**
	 * 返回异步同步的时间间隔
	 * @return
	 */
	public long getCircleTime() {
		return circleTime;
	}

	/**
	 * 设置异步同步的时间间隔,默认时间一分钟
	 * @param circleTime
	 * @return
	 */
	public ICatalog setCircleTime(long circleTime) {
		this.circleTime = circleTime;
		return this;
	}

	/**
	 * Synchronized so a background save never runs while bind, rebind or unbind is changing the
	 * DOM.
	 */
	protected synchronized void save() throws TransformerException {
		if (doc == null || root == null)
			return;
		handler.saveFile(doc, fileName, saveProperties);
	}

	private class CircleThread extends Thread {

		@Override
		public void run() {
			// The flag is checked only between rounds, so after it turns true one more sleep and
			// save can still run; with the default 60000 ms that is up to a minute.
			while (!isSynchronization) {
				try {
					sleep(circleTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				try {
					save();
				} catch (TransformerException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 记录遍历的偏移量
	 */
	private int offset = -1;

	/**
	 * 查看是否有下一个节点
	 * @return
	 */
	public boolean hasNext(){
		Node nd = null;
		// Offset starts at -1, so the first call looks at child 0; each later call first moves
		// past the entry last found.
		offset++;
		while (offset < root.getChildNodes().getLength()){
			nd = root.getChildNodes().item(offset);
			if ("entry".equals(nd.getNodeName())) {
				return true;
			}
			offset++;
		}
		return false;
	}

	/**
	 * 得到下一个节点
	 * @return
	 */
	public CatalogEntry next() {
		// Reads the node hasNext left the offset on, so next is valid only after a hasNext that
		// returned true; calling it twice returns the same entry.
		Node nd = root.getChildNodes().item(offset);
		CatalogEntry ce = new CatalogEntry();
		ce.setClassName(nd.getAttributes().getNamedItem(CLASS_NAME).getNodeValue());
		ce.setFileName(nd.getAttributes().getNamedItem(FILE_NAME).getNodeValue());
		ce.setId(nd.getAttributes().getNamedItem(ID).getNodeValue());
		return ce;
	}

	/**
	 * 遍历偏移量复位
	 */
	public void rewind() {
		offset = -1;
	}

	/**
	 * 得到当前索引的相对根地址
	 * @return
	 */
	public String getFolderPath() {
		return folderPath;
	}
}
