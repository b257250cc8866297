/*
 * Reads window.xml once, when the class loads, and turns it into setting beans for a Swing main
 * window: the window itself, a welcome screen, a menu, toolbars, child windows and a status bar.
 * The constructor finds and parses the file, then each xmlTo method copies a fixed list of
 * attributes onto its bean by reflection through loadValue. Each attribute name is paired with a
 * target type at the same index in a parallel array. Menu, toolbar and status bar children become
 * recursive ItemBean trees, and callers read the results through getInstance and the getters.
 */
package com.elvono.swing.plaf.basic.window;

import com.elvono.commontools.ReflectToolkit;
import com.elvono.commontools.ToolkitException;
import com.elvono.commontools.XMLHandler;
import com.elvono.swing.plaf.basic.images.ImageStore;
import com.elvono.swing.plaf.basic.tools.KeysToolkit;
import com.elvono.swing.plaf.basic.window.bean.ChildWindowBean;
import com.elvono.swing.plaf.basic.window.bean.ItemBean;
import com.elvono.swing.plaf.basic.window.bean.MenuBean;
import com.elvono.swing.plaf.basic.window.bean.StatusBarBean;
import com.elvono.swing.plaf.basic.window.bean.ToolBarBean;
import com.elvono.swing.plaf.basic.window.bean.WelcomeBean;
import com.elvono.swing.plaf.basic.window.bean.WindowBean;

import java.awt.event.InputEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLToBean {

	/**
	 * Each bean stays null when the document has no matching element or parsing fails before it is
	 * reached; tbbl is likewise null when there are no toolbar elements.
	 */
	private WindowBean winb;

	private WelcomeBean wlb;

	private MenuBean mb;

	private List<ToolBarBean> tbbl;

	private ChildWindowBean cwb;

	private StatusBarBean sbb;

	/**
	 * Set by loadXML; the welcome, menu, toolbar, child window and status bar readers search this
	 * whole document, not the root node they are given.
	 */
	private Document doc;

	private XMLHandler handler;

	/**
	 * Working directory with forward slashes, a trailing slash and spaces turned into %20;
	 * getFileURL turns %20 back into spaces when building icon files.
	 */
	private String rootFolder;

	/**
	 * Each attribute name must keep the same index as its type in WINDOW_BEAN_CLASS; loadValue
	 * pairs them by position. The same holds for every other ATTRS and CLASS pair below.
	 */
	private final String[] WINDOW_BEAN_ATTRS = { "id", "center", "x", "y",
			"width", "height", "name", "icon", "toolbarflow", "debug" };

	private final String[] WELCOME_ATTRS = { "id", "show", "object" };

	private final String[] MENU_ATTRS = { "id", "show" };

	private final String[] TOOL_BAR_ATTRS = { "id", "show", "buttonclass" };

	private final String[] CHILD_WINDOW_ATTRS = { "id", "tabbedpane", "welcome",
			"internalframe" };

	private final String[] STATUS_BAR_ATTRS = { "id", "show", "topline",
			"gapline" };

	private final String[] ITEM_ATTRS = { "id", "show", "name", "icon",
			"action", "tiptext", "key", "keyModifiers", "width" };

	/**
	 * An attribute with this name fills two int fields, key and keyMnemonic, instead of a single
	 * field of the same name.
	 */
	private final String KEY = "key";

	private final Class<?>[] WINDOW_BEAN_CLASS = { String.class, boolean.class,
			int.class, int.class, int.class, int.class, String.class,
			Icon.class, boolean.class, boolean.class };

	private final Class<?>[] WELCOME_CLASS = { String.class, boolean.class,
			String.class };

	private final Class<?>[] MENU_CLASS = { String.class, boolean.class };

	private final Class<?>[] TOOL_BAR_CLASS = { String.class, boolean.class,
			String.class };

	private final Class<?>[] CHILD_WINDOW_CLASS = { String.class,
			boolean.class, String.class, boolean.class };

	private final Class<?>[] STATUS_BAR_CLASS = { String.class, boolean.class,
			boolean.class, boolean.class };

	private final Class<?>[] ITEM_CLASS = { String.class, boolean.class,
			String.class, Icon.class, String.class, String.class, int.class,
			int.class, float.class };
	
	private static XMLToBean xtc = null;

	static {
		xtc = new XMLToBean();
	}

	/**
	 * Exceptions are not rethrown, so a failed load still leaves a usable singleton whose getters
	 * may return null. The stack trace is printed only when the window bean was never built or has
	 * debug set.
	 */
	private XMLToBean() {
		handler = XMLHandler.getInstance();
		Document doc;
		try {
			doc = loadXML();
			xmlToBean(doc);
		} catch (WindowException e) {
			if (winb != null) {
				if (winb.isDebug()) {
					e.printStackTrace();
				}
			} else {
				e.printStackTrace();
			}
		} catch (Exception e) {
			if (winb != null) {
				if (winb.isDebug()) {
					e.printStackTrace();
				}
			} else {
				e.printStackTrace();
			}
		}
	}

	public static XMLToBean getInstance() {
		return xtc;
	}

	public WindowBean getWindowBean() {
		return winb;
	}

	public WelcomeBean getWelcomeBean() {
		return wlb;
	}

	public MenuBean getMenuBean() {
		return mb;
	}

	public List<ToolBarBean> getToolBarBeanList() {
		return tbbl;
	}

	public ChildWindowBean getChildWindowBean() {
		return cwb;
	}

	public StatusBarBean getStatusBarBean() {
		return sbb;
	}

	/**
	 * A window.xml in the working directory takes precedence over the copy found as a resource
	 * next to WinFrameUI.
	 */
	private Document loadXML() throws Exception {
		rootFolder = System.getProperty("user.dir");
		rootFolder = rootFolder.replaceAll("\\\\", "/") + "/";
		String windowXmlPath = rootFolder + "window.xml";
		System.out.println(windowXmlPath);
		File file = new File(windowXmlPath);
		URL url = null;
		if (file.exists()) {
			url = file.toURL();
		} else {
			url = WinFrameUI.class.getResource("window.xml");
		}
		// This runs after the URL has been chosen, so only later uses of rootFolder see %20.
		rootFolder = rootFolder.replaceAll(" ", "%20");
		doc = handler.loadFile(url.toString());
		return doc;
	}

	private void xmlToBean(Document doc) throws WindowException,
			ToolkitException {
		if (doc == null) {
			throw new WindowException("Xml is null.");
		}
		Node root = doc.getDocumentElement();
		if (root == null) {
			throw new WindowException("Root node is null.");
		}
		// The window bean's attributes are read from the root element itself; the other sections
		// are found by element name anywhere in the document.
		xmlToWindowBean(root);
		xmlToWelcomeBean(root);
		xmlToMenuBean(root);
		xmlToToolBarBean(root);
		xmlToChildWindowBean(root);
		xmlToStatusBarBean(root);
	}

	private void xmlToWindowBean(Node n) throws WindowException,
			ToolkitException {
		winb = new WindowBean();
		loadValue(WINDOW_BEAN_ATTRS, WINDOW_BEAN_CLASS, n, winb);
	}

	private void xmlToWelcomeBean(Node root) throws WindowException,
			ToolkitException {
		List<Node> l = handler.getElementsByNodeName(doc, "welcome");
		if (l == null || l.size() < 1) {
			return;
		}
		wlb = new WelcomeBean();
		// When several welcome elements exist they all write into one bean, so an attribute set by
		// a later element overrides an earlier one.
		for (Node n : l) {
			loadValue(WELCOME_ATTRS, WELCOME_CLASS, n, wlb);
		}
	}

	private void xmlToMenuBean(Node root) throws WindowException,
			ToolkitException {
		List<Node> l = handler.getElementsByNodeName(doc, "menu");
		if (l == null || l.size() < 1) {
			return;
		}
		mb = new MenuBean();
		for (Node n : l) {
			loadValue(MENU_ATTRS, MENU_CLASS, n, mb);
			// Each menu element replaces the item list, so only the last menu element's items are
			// kept.
			mb.setItems(loadItemValue(ITEM_ATTRS, ITEM_CLASS, n));
		}
	}

	private void xmlToToolBarBean(Node root) throws WindowException,
			ToolkitException {
		List<Node> l = handler.getElementsByNodeName(doc, "toolbar");
		if (l == null || l.size() < 1) {
			return;
		}
		tbbl = new ArrayList<ToolBarBean>();
		ToolBarBean tbb = null;
		// Unlike the other sections, each toolbar element gets its own bean in document order.
		for (Node n : l) {
			tbb = new ToolBarBean();
			loadValue(TOOL_BAR_ATTRS, TOOL_BAR_CLASS, n, tbb);
			tbb.setButtons(loadItemValue(ITEM_ATTRS, ITEM_CLASS, n));
			tbbl.add(tbb);
		}
	}

	private void xmlToChildWindowBean(Node root) throws WindowException,
			ToolkitException {
		List<Node> l = handler.getElementsByNodeName(doc, "childwin");
		if (l == null || l.size() < 1) {
			return;
		}
		cwb = new ChildWindowBean();
		for (Node n : l) {
			loadValue(CHILD_WINDOW_ATTRS, CHILD_WINDOW_CLASS, n, cwb);
		}
	}

	private void xmlToStatusBarBean(Node root) throws WindowException,
			ToolkitException {
		List<Node> l = handler.getElementsByNodeName(doc, "statusbar");
		if (l == null || l.size() < 1) {
			return;
		}
		sbb = new StatusBarBean();
		for (Node n : l) {
			loadValue(STATUS_BAR_ATTRS, STATUS_BAR_CLASS, n, sbb);
			sbb.setItems(loadItemValue(ITEM_ATTRS, ITEM_CLASS, n));
		}
	}

	/**
	 * Walks only element children and skips text and comment nodes. Each child gets its own
	 * ItemBean and its children are read recursively with the item attribute set. Returns null
	 * rather than an empty list when there are no element children.
	 */
	private List<ItemBean> loadItemValue(String[] attrs, Class<?>[] clazzs,
			Node n) throws ToolkitException {
		NodeList l = n.getChildNodes();
		if (l == null || l.getLength() < 1) {
			return null;
		}
		List<ItemBean> itl = new ArrayList<ItemBean>();
		ItemBean it = null;
		for (int i = 0; i < l.getLength(); i++) {
			if (Node.ELEMENT_NODE != l.item(i).getNodeType()){
				continue;
			}
			it = new ItemBean();
			loadValue(attrs, clazzs, l.item(i), it);
			it.setChildren(loadItemValue(ITEM_ATTRS, ITEM_CLASS, l.item(i)));
			itl.add(it);
		}
		return itl.size() < 1 ? null : itl;
	}

	private void loadValue(String[] attrs, Class<?>[] clazzs, Node n,
			Object obj) throws ToolkitException {
		NamedNodeMap attrMap = n.getAttributes();
		Node attr = null;
		Object value = null;
		for (int i = 0; i < attrs.length; i++) {
			attr = attrMap.getNamedItem(attrs[i]);
			if (attr == null) {
				continue;
			}
			value = attr.getNodeValue();
			// Missing and empty attributes leave the bean's field at its existing value.
			if (value == null || "".equals(value)) {
				continue;
			}
			// Icons are resolved to a URL first, and no field is set when the path cannot be
			// resolved.
			if (clazzs[i] == Icon.class) {
				URL fileUrl = getFileURL((String) value);
				if (fileUrl != null) {
					Icon ic = new ImageIcon(fileUrl);
					if (ic != null) {
						ReflectToolkit.setFieldValue(attrs[i], clazzs[i], obj,
								ic);
					}
				}
			} else if (KEY.equals(attrs[i])) {
				int keyCode = getKeyCode((String) value);
				int mnemonicKeyCode = getMnemonicKeyCode((String) value);
				ReflectToolkit.setFieldValue(KEY, int.class, obj, keyCode);
				ReflectToolkit.setFieldValue(KEY + "Mnemonic", int.class, obj,
						mnemonicKeyCode);
			} else {
				// The raw attribute string is handed over together with the declared type, and
				// ReflectToolkit sets the field.
				ReflectToolkit.setFieldValue(attrs[i], clazzs[i], obj, value);
			}
		}
	}

	/**
	 * Example with rootFolder "C:/app/" and path "../img/a.png". Splitting the root on backslashes
	 * gives one part, so it is split on slashes into [C:, app]. The path becomes "..\img\a.png"
	 * with one ".." counted. The ".." clears the folder list, and "img" and "a.png" are then
	 * added. One root part is kept (2 - 1), giving "C:/img/a.png/", which is made into a file URL.
	 */
	private URL getFileURL(String path) {
		if (path == null || "".equals(path)) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		String[] rootParts = rootFolder.split("\\\\");
		if (rootParts.length < 2) {
			rootParts = rootFolder.split("/");
		}
		boolean hasSlash = path.contains("/");
		if (hasSlash) {
			path = path.replaceAll("/", "\\\\");
		}
		boolean hasBackslash = path.contains("\\");
		Vector<String> folders = new Vector<String>();
		int dotDotCount = 0;
		// A path with no separator at all is treated as an image name and looked up through
		// ImageStore.
		if (hasBackslash) {
			String[] parts = path.split("\\\\");
			for (String word : parts) {
				if (word.startsWith("..")) {
					dotDotCount++;
				}
				if (!isRightPathWords(word)) {
					return null;
				} else if (isFolderWords(word)) {
					folders.add(word);
				} else {
					// Any word starting with a dot, or an empty word, empties the folders
					// collected so far, so only the words after the last such word are kept.
					folders.clear();
				}
			}
			// Drops one trailing root part per ".." word but always keeps at least the first part.
			for (int i = 0; i < (rootParts.length - dotDotCount > 1 ? rootParts.length
					- dotDotCount
					: 1); i++) {
				sb.append(rootParts[i]);
				if (!rootParts[i].endsWith("/")) {
					sb.append("/");
				}
			}
			for (String word : folders) {
				sb.append(word);
				if (!word.endsWith("/")) {
					sb.append("/");
				}
			}
			URI uri;
			try {
				uri = new File(sb.toString().replace("%20", " ")).toURI();

				return uri == null ? null : uri.toURL();
			} catch (MalformedURLException e) {
				if (winb.isDebug()) {
					e.printStackTrace();
				}
			}

			return null;
		} else {
			return ImageStore.getImageURL(path);
		}
	}

	private boolean isFolderWords(String source) {
		if (source == null || "".equals(source)) {
			return false;
		} else if (source.startsWith(".") || source.startsWith("..")) {
			return false;
		}
		return true;// 非斜杠或.或..的
	}

	private String[] filterWords = { "\\", "/", ":", ">", "<", "?", "*", "|",
			"\"" };

	/**
	 * Removes each filter character in turn and rejects a word made only of them, such as ":" or
	 * "|"; a word like "a:b" passes. An empty word is accepted.
	 */
	private boolean isRightPathWords(String source) {
		if (source == null || "".equals(source)) {
			return true;
		}
		for (String filterWord : filterWords) {
			source = source.replace(filterWord, "");
			if (source == null || "".equals(source)) {
				return false;
			}
		}
		return true;// 已经替换完。说明是合法的
	}

	/**
	 * Example: "Ctrl+S" becomes "ctrl+s", then "ctrls" once plus signs are gone, then "s" after
	 * the modifier names are removed, and the remaining text is looked up through KeysToolkit.
	 */
	private int getKeyCode(String keyText) {
		if (keyText == null || "".equals(keyText)) {
			return -1;
		}
		keyText = keyText.toLowerCase();
		keyText = keyText.replaceAll("\\+", "");
		keyText = keyText.replaceAll("ctrl", "");
		keyText = keyText.replaceAll("alt", "");
		keyText = keyText.replaceAll("shift", "");
		keyText = keyText.replaceAll("meta", "");
		return KeysToolkit.getInstance().getKeyCode(keyText);
	}

	/**
	 * Example: "Ctrl+Shift+S" yields CTRL_MASK | SHIFT_MASK; text with no modifier names yields 0.
	 */
	private int getMnemonicKeyCode(String keyText) {
		if (keyText == null || "".equals(keyText)) {
			return -1;
		}
		keyText = keyText.toLowerCase();
		int code = 0;
		if (keyText.indexOf("ctrl") > -1) {
			code |= InputEvent.CTRL_MASK;
		}
		if (keyText.indexOf("alt") > -1) {
			code |= InputEvent.ALT_MASK;
		}
		if (keyText.indexOf("shift") > -1) {
			code |= InputEvent.SHIFT_MASK;
		}
		if (keyText.indexOf("meta") > -1) {
			code |= InputEvent.META_MASK;
		}
		return (code > -1) ? code : -1;
	}

	/**
	 * The returned path still has spaces written as %20.
	 */
	public String getRootFolder() {
		return rootFolder;
	}
}
