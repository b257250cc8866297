/*
 * Builds a frame's contents from configuration beans served by XMLToBean: window bounds, menu bar,
 * toolbars, a work area for child windows and a status bar, with paint running these steps in a
 * fixed order. Components created with an id are recorded in componentMap so callers can fetch,
 * hide or remove them later by that id. Child windows go into a tabbed pane, a JDesktopPane or
 * straight into a plain panel, depending on ChildWindowBean flags, and those placed in tabs or the
 * desktop are tracked by id in childWindow. installUI must bind a WinFrame before paint, and
 * addChildWindow relies on paint having created the containers.
 */
package com.elvono.swing.plaf.basic.window;

import com.elvono.swing.plaf.basic.tabbedpane.singlerow.SingleRowTabbedPane;
import com.elvono.swing.plaf.basic.tools.SwingUtils;
import com.elvono.swing.plaf.basic.window.bean.ChildWindowBean;
import com.elvono.swing.plaf.basic.window.bean.ItemBean;
import com.elvono.swing.plaf.basic.window.bean.MenuBean;
import com.elvono.swing.plaf.basic.window.bean.ToolBarBean;
import com.elvono.swing.plaf.basic.window.bean.WelcomeBean;
import com.elvono.swing.plaf.basic.window.bean.WindowBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class WinFrameUI implements WindowUI {
	
	/**
	 * Id under which the configured welcome component is added as the first child window.
	 */
	public static final String DEFAULT_INNER_WELCOME_WINDOW_ID = "inner_welcome_window";

	/**
	 * Id to component for menus, toolbars, buttons, status labels and containers; registering an
	 * id again replaces the earlier entry.
	 */
	private Map<String,JComponent> componentMap = new HashMap<String,JComponent>();
	
	private XMLToBean bean;
	
	//Window
	private WinFrame frame;
	
	/**
	 * Id to child window; holds the component itself for tabs but its wrapping JInternalFrame in
	 * desktop mode.
	 */
	private Map<String,JComponent> childWindow = new HashMap<String,JComponent>();

	//Content
	private JPanel contentPanel;
	
	//ToolBar
	private JPanel toolbarPanel;
	
	//Work area
	private JPanel subPanel;
	
	//Menu bar
	private JMenuBar menubar;
	
	//Tabbed
	private SingleRowTabbedPane tabbedPane;
	
	//Desktop
	private JDesktopPane desktop;
	
	//Welcome Screen
	private WelcomeScreen ws;
	
	public WinFrameUI(){
		this.bean = XMLToBean.getInstance();
	}
	
	@Override
	public void installUI(JFrame f) {		
		// A frame that is not a WinFrame is ignored, leaving frame null so paint does nothing.
		if(f != null && f instanceof WinFrame){
			this.frame = (WinFrame) f;
		}
	}
	
	@Override
	public void uninstallUI(JFrame f) {
		this.frame = null;	
	}
	
	@Override
	public WindowBean getWindowBean() {	
		return this.bean.getWindowBean();
	}

	@Override
	public JComponent getChildWindow(String id) {
		return this.childWindow.get(id);
	}
	
	/**
	 * Cascades new internal frames by the number already open; index = size + 1, and up to 50
	 * windows sit diagonally, e.g. with one open, index 2 gives (65,65). Past 50, m wraps and n
	 * shifts the row down: index 51 gives m=1, n=2, so (35,275). Size is fixed at 400x260.
	 */
	private Rectangle getInternalFrame(String id){
		int index = childWindow.size() + 1;
		int width = 400;
		int height = 260;
		int n;
		int m = index > 50 ? index%50 : index;
		if(m > 0){
			n = index/50 + 1;
		}else{
			n = index/50;
		}
		if(index <= 50){
			n = 0;
		}
		int x = 5+m*30;
		int y = 5+120*n+m*30;
		return new Rectangle(x,y,width,height);
	}

	@Override
	public void addChildWindow(JComponent c, String id, String title) throws WindowException {
		// Internal-frame mode goes to tabs or the desktop; otherwise the component replaces
		// whatever is in the plain work area.
		if(this.bean.getChildWindowBean() != null && this.bean.getChildWindowBean().isInternalframe()){			
			// An empty id is rejected before the component is checked, so both failures surface as
			// WindowException.
			if(id == null || "".equals(id)){
				throw new WindowException("Id of child window is null.");
			}
			if(c == null){
				throw new WindowException("Child window is null.");
			}
			if(this.childWindow == null){
				this.childWindow = new HashMap<String,JComponent>();
			}
			// A duplicate id returns quietly and the window already open under that id is kept.
			if(this.childWindow.get(id) != null){
				return;
			}
			if(this.bean.getChildWindowBean().isTabbedpane()){
				if(c != null){					
					// A null title gives an empty tab label, and the new tab is then selected.
					this.tabbedPane.addTab(title==null?"":title, c);
					this.tabbedPane.setSelectedIndex(this.tabbedPane.getTabCount()-1);
					this.childWindow.put(id, c);
				}
			}else{
				//Desktop
				if(c != null){
					JInternalFrame jif = new JInternalFrame();
					jif.getContentPane().add(c,BorderLayout.CENTER);
					jif.setClosable(true);
					jif.setMaximizable(true);
					jif.setIconifiable(true);
					jif.setResizable(true);
					this.desktop.add(jif,BorderLayout.CENTER);
					// Bounds are set before maximizing, so restoring the frame returns it to its
					// cascade position.
					jif.setBounds(this.getInternalFrame(id));
					try {
						jif.setMaximum(true);
					} catch (PropertyVetoException ex1) {}
					jif.setContentPane(c);
					jif.setAutoscrolls(true);
					try {
						jif.setSelected(true);
					} catch (PropertyVetoException ex) {}
					jif.show();
					// The frame, not c, is stored, which is why removeChildWindow casts the entry
					// to JInternalFrame.
					this.childWindow.put(id, jif);
					// 用户关闭窗口后，同一 id 可以再次打开
					jif.addInternalFrameListener(new InternalFrameAdapter() {
						public void internalFrameClosed(InternalFrameEvent e) {
							// The two-argument remove only drops the entry while it still maps to
							// this frame, so a newer window under the same id stays.
							childWindow.remove(id, jif);
						}
					});
				}
			}
		}else{
			// Nothing is recorded in childWindow here, so id and title play no part and the
			// component can't be found by id later.
			this.subPanel.removeAll();
			this.subPanel.add(c);
			this.subPanel.updateUI();
		}
	}

	@Override
	public boolean removeChildWindow(String id) {
		ChildWindowBean cwb = this.bean.getChildWindowBean();
		if(cwb == null){
			return false;
		}
		if(this.childWindow == null){
			return false;
		}
		// An unknown id, or any id in plain-panel mode where nothing is tracked, returns false.
		if(this.childWindow.get(id) != null){
			if(cwb.isInternalframe()){			
				if(cwb.isTabbedpane()){
					this.tabbedPane.remove(this.childWindow.get(id));
				}else{
					((JInternalFrame)this.childWindow.get(id)).dispose();
				}
			}else{
				this.subPanel.remove(this.childWindow.get(id));
			}
			// In desktop mode dispose fires internalFrameClosed, whose listener may already have
			// dropped this entry.
			this.childWindow.remove(id);
			return true;
		}
		return false;
	}
	
	@Override
	public JComponent getMenu() {
		return this.menubar;
	}

	@Override
	public JComponent getToolbar(String id) {
		// Reads the shared map, so any registered id returns its component, not only toolbars.
		return this.componentMap.get(id);
	}
	
	@Override
	public boolean removeComponent(String id) {
		if(this.componentMap.get(id) != null){
			// Detached from its parent when it has one, otherwise only hidden; either way the id
			// is forgotten.
			Container father = this.componentMap.get(id).getParent();
			if(father != null){
				father.remove(this.componentMap.get(id));
			}else{
				this.componentMap.get(id).setVisible(false);
			}
			this.componentMap.remove(id);
			return true;
		}
		return false;
	}

	@Override
	public void repaint() {
		this.frame.repaint();
	}

	@Override
	public boolean setComponentVisible(String id, boolean visible) {
		if(this.componentMap.get(id) != null){
			this.componentMap.get(id).setVisible(visible);
			return true;
		}
		return false;
	}

	@Override
	public void paint() {
		// Order matters: the welcome screen is created first, the window gets its size before
		// pack, and contentPanel must exist before the toolbar, child area and status bar are
		// added into it.
		if(this.frame != null && this.bean != null){
			this.frame.setLayout(new BorderLayout());
			this.paintWelcome();
			this.paintWindow();
			this.createMenu();
			
			this.contentPanel = new JPanel(new BorderLayout());
			{
				this.toolbarPanel = new JPanel();
				this.contentPanel.add(this.toolbarPanel,BorderLayout.NORTH);
				this.createToolBar();
				
				this.createChildWindow();
			}
			this.createStatusBar();
			this.frame.add(this.contentPanel,BorderLayout.CENTER);
			
			// The welcome screen is stopped only after everything is built, and only if one was
			// created.
			if(this.ws != null){
				this.ws.stop();
			}
		}
	}

	/**
	 * Null components and null or empty ids are skipped, so those items can't be looked up later.
	 */
	private void addComponent(JComponent c,String id){
		if(c != null && id != null && !"".equals(id)){
			this.componentMap.put(id,c);
		}
	}

	private void paintWelcome(){
		if(this.bean.getWelcomeBean() != null){
			WelcomeBean welb = this.bean.getWelcomeBean();
			if(welb.isShow()){
				if(welb.getObject() != null && !"".equals(welb.getObject())){
					try {
						// The class name comes from configuration; only interfaces it declares
						// itself are checked, not those inherited from a superclass.
						Class<?> welClazz = Class.forName(welb.getObject());
						Class<?>[] inface = welClazz.getInterfaces();
						for(Class<?> c:inface){							
							if(WelcomeScreen.class.isAssignableFrom(c)){
								try{
									// Uses the first public constructor with no arguments; any
									// failure is printed in debug mode and otherwise ignored.
									this.ws = (WelcomeScreen)welClazz.getConstructors()[0].newInstance();
								}catch(Exception e){
									if(this.bean.getWindowBean().isDebug()){
										e.printStackTrace();
									}
								}
							}
						}
					} catch (ClassNotFoundException ex) {
						if(this.bean.getWindowBean().isDebug()){
							ex.printStackTrace();
						}
					}
				}
			}//show
		}//welcomeBean exist
	}
	
	private void createChildWindow(){
		// subPanel is created even without a ChildWindowBean, so the plain-panel branch of
		// addChildWindow has a target.
		subPanel = new JPanel();
		this.subPanel.setLayout(new BorderLayout());
		this.contentPanel.add(this.subPanel,BorderLayout.CENTER);
		if(this.bean.getChildWindowBean() == null){
			return;
		}
		
		ChildWindowBean wbb = this.bean.getChildWindowBean();
		
		// The welcome component is built before the container mode is chosen, so both modes can
		// show it.
		JComponent welcome = this.createChildWelcomeWindow(wbb.getWelcome());
		
		//Child
		if(wbb.isInternalframe()){
			if(this.childWindow == null){
				this.childWindow = new HashMap<String,JComponent>();
			}
			this.subPanel.removeAll();
			if(wbb.isTabbedpane()){
				this.tabbedPane = new SingleRowTabbedPane(4,4);
				this.subPanel.add(this.tabbedPane);
				//IDAuto
				this.addComponent(this.tabbedPane, wbb.getId()+"_tabbedpane");
			}else{
				this.desktop = new JDesktopPane();
				this.subPanel.add(this.desktop);
				this.addComponent(this.desktop, wbb.getId()+"_desktop");
			}
			try {
				// A null welcome makes addChildWindow throw, which only prints in debug mode,
				// leaving the tabs or desktop empty.
				this.addChildWindow(welcome,DEFAULT_INNER_WELCOME_WINDOW_ID,"Welcome");
			} catch (WindowException e) {
				if(this.bean.getWindowBean().isDebug()){
					e.printStackTrace();
				}
			}
		}else{
			if(welcome != null){
				this.subPanel.add(welcome);
			}
		}
		//Child
	}
	
	/**
	 * Returns null for an empty name, a class that can't be loaded or built, or one that isn't a
	 * JComponent.
	 */
	private JComponent createChildWelcomeWindow(String action){
		if(action != null && !"".equals(action)){
			try {
				Class<?> welClazz = Class.forName(action);
				try{
					JComponent welcome = (JComponent)welClazz.getConstructors()[0].newInstance();
					return welcome;
				}catch(Exception e1){
					if(this.bean.getWindowBean().isDebug()){
						e1.printStackTrace();
					}
				}
			} catch (ClassNotFoundException ex) {
				if(this.bean.getWindowBean().isDebug()){
					ex.printStackTrace();
					return null;
				}
			}
		}
		return null;
	}
	
	private void paintWindow(){
		WindowBean wb = this.bean.getWindowBean();
		// Sizes below 1 default to 400x300 and are written back to the bean, so the status bar's
		// width fractions use the corrected width.
		if(wb.getWidth() < 1){
			wb.setWidth(400);
		}
		if(wb.getHeight() < 1){
			wb.setHeight(300);
		}
		int x,y;
		if(wb.isCenter()){
			x = SwingUtils.getCenterX(wb.getWidth());
			y = SwingUtils.getCenterY(wb.getHeight());
		}else{
			x = wb.getX();
			y = wb.getY();
		}
		if(wb.getIcon() != null){
			// Assumes the configured icon is an ImageIcon.
			this.frame.setIconImage(((ImageIcon)wb.getIcon()).getImage());
		}
		this.frame.setTitle(wb.getName());
		this.frame.setLocation(x, y);
		// pack in WinFrame.showView uses this preferred size.
		this.frame.setPreferredSize(new Dimension(wb.getWidth(), wb.getHeight()));
	}
	
	private void createStatusBar(){
		if(this.bean.getStatusBarBean() == null){
			return;
		}
		if(!this.bean.getStatusBarBean().isShow()){
			return;
		}
		List<ItemBean> l = this.bean.getStatusBarBean().getItems();
		if(l == null){
			return;
		}
		if(l.size() < 1){
			return;
		}
		JLabel label = null;
		JPanel statusbar = new JPanel();
		statusbar.setLayout(new BoxLayout(statusbar,BoxLayout.X_AXIS));
		Vector<String> ids = new Vector<String>();
		int width = this.bean.getWindowBean().getWidth();
		for(ItemBean ib:l){
			if(ib.isShow()){
				if(ib.getName() != null && !"".equals(ib.getName())){
					// Items whose width is not above 0.01 are skipped.
					if((ib.getWidth()-0)>0.01){
						label = new JLabel(ib.getName());
						if(ib.getIcon() != null){
							label.setIcon(ib.getIcon());
						}
						if(this.bean.getStatusBarBean().isGapline()){
							label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0,0,0,1,Color.DARK_GRAY), BorderFactory.createMatteBorder(0,5,0,2,label.getBackground())));
						}else{
							label.setBorder(BorderFactory.createMatteBorder(0,5,0,2,label.getBackground()));
						}
						statusbar.add(label);
						// widths above 1 are pixels, otherwise a fraction of the window width
						Dimension ps = new Dimension((((ib.getWidth()-1)>0.01?Float.valueOf(ib.getWidth()).intValue():Float.valueOf(ib.getWidth()*width).intValue())),20);
						// Minimum, preferred and maximum are all equal, so BoxLayout keeps each
						// label at exactly this size and 20 px high.
						label.setMinimumSize(ps);
						label.setPreferredSize(ps);
						label.setMaximumSize(ps);
						ids.add(ib.getId());
						this.addComponent(label,ib.getId());
					}
				}
			}
		}
		if(this.bean.getStatusBarBean().isTopline()){
			statusbar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.DARK_GRAY));
		}
		// The last label loses the dark divider, so no line trails the final item.
		if(label != null){
			label.setBorder(BorderFactory.createMatteBorder(0,5,0,2,label.getBackground()));
		}
		// The bar is added only if at least one label was made; ids serves only as that count.
		if(ids.size() > 0){
			this.contentPanel.add(statusbar, BorderLayout.SOUTH);
			//ID
			this.addComponent(statusbar,this.bean.getStatusBarBean().getId());
		}
	}
	
	private void createToolBar(){
		if(this.bean.getToolBarBeanList() == null){
			return;
		}	
		if(this.bean.getToolBarBeanList().size() < 1){
			return;
		}
		if(this.bean.getWindowBean().isToolbarflow()){			
			this.toolbarPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		}else{
			// Without flow, bars stack vertically and each is left-aligned below so they line up.
			this.toolbarPanel.setLayout(new BoxLayout(this.toolbarPanel, BoxLayout.Y_AXIS));
		}
		List<ToolBarBean> l = this.bean.getToolBarBeanList();
		for(ToolBarBean tbb:l){			
			try {
				JToolBar tb = this.createToolBar(tbb);
				if(tb != null){
					if(!this.bean.getWindowBean().isToolbarflow()){
						tb.setAlignmentX(Component.LEFT_ALIGNMENT);
					}
					this.toolbarPanel.add(tb);
					//ID
					this.addComponent(tb,tbb.getId());
				}
			} catch (Exception e) {
				if(this.bean.getWindowBean().isDebug()){
					e.printStackTrace();
				}
			}
		}
	}
	
	private JToolBar createToolBar(ToolBarBean tbb) throws IllegalArgumentException, SecurityException, InstantiationException, IllegalAccessException, InvocationTargetException, ClassNotFoundException{
		if(tbb != null && tbb.isShow()){
			if(tbb.getButtons() != null && tbb.getButtons().size() >= 1){
				Class<?> bClazz = null;
				// An optional custom button class is shared by every button in this bar.
				if(tbb.getButtonclass() != null && !"".equals(tbb.getButtonclass())){
					bClazz = Class.forName(tbb.getButtonclass());
				}
				
				JToolBar tb = new JToolBar();
				JButton b = null;
				for(ItemBean it:tbb.getButtons()){
					// An item named "|" becomes a separator instead of a button.
					if("|".equals(it.getName())){
						tb.addSeparator();
						continue;
					}
					b = this.makeButton(bClazz,it);
					if(b != null){
						tb.add(b);
						//ID
						this.addComponent(b,it.getId());
					}
				}
				return tb;
			}
		}
		return null;
	}
	
	private JButton makeButton(Class<?> bClazz,ItemBean it) throws IllegalArgumentException, SecurityException, InstantiationException, IllegalAccessException, InvocationTargetException, ClassNotFoundException{
		Icon icon = it.getIcon();
		String action = it.getAction();
		String text = it.getName();
		String tiptext = it.getTiptext();
		int key = it.getKey();
		int mkey = it.getKeyMnemonic();
		// Items with neither text nor icon produce no button.
		if((text != null && !"".equals(text)) || icon != null){						
			JButton button = null;
			if(bClazz == null){
				button = new JButton();
			}else{
				button = (JButton)bClazz.getConstructors()[0].newInstance();
			}
			button.setToolTipText(tiptext);
			button.setText(text);
			if(icon != null){
				button.setIcon(icon);
			}
			if(action != null && !"".equals(action)){
				// A new listener is made for each button; a class that isn't an ActionListener
				// leaves the button without an action.
				Object listener = Class.forName(action).getConstructors()[0].newInstance();
				if(listener instanceof ActionListener){
					//addKeyboard
					if(key > -1){
						// The shortcut fires whenever the window has focus; mkey is passed as the
						// KeyStroke modifiers.
						button.registerKeyboardAction((ActionListener)listener, KeyStroke.getKeyStroke(key,mkey), JComponent.WHEN_IN_FOCUSED_WINDOW);
					}
					button.addActionListener((ActionListener)listener);
				}
			}
			return button;
		}
		return null;	
	}
	
	private void createMenu(){
		if(this.bean.getMenuBean() == null){
			return;
		}
		if(!this.bean.getMenuBean().isShow()){
			return;
		}
		MenuBean menubean = this.bean.getMenuBean();
		List<ItemBean> l = menubean.getItems();
		if(l == null || l.size() < 1){
			return;
		}
		this.menubar = new JMenuBar(); 
		for(ItemBean b:l){
			try {
				this.createSubMenu(this.menubar, b);
			} catch (Exception e) {
				if(this.bean.getWindowBean().isDebug()){
					e.printStackTrace();
				}
			}
		}
		// The menu bar is installed only when at least one item exists; a failing item is skipped.
		this.frame.setJMenuBar(this.menubar);
		//ID
		this.addComponent(this.menubar,this.bean.getMenuBean().getId());
	}

	private void createSubMenu(JMenuBar father,ItemBean it) throws IllegalArgumentException, SecurityException, InstantiationException, IllegalAccessException, InvocationTargetException, ClassNotFoundException{
		// At top level a "_" item is skipped, whereas inside a menu it becomes a separator.
		if(father == null || it == null || !it.isShow() || it.getName() == null || "".equals(it.getName()) || "_".equals(it.getName())){
			return;
		}
		JMenu mit = null;
		// The key code is read as a character and appended when the name lacks it, e.g. "Open"
		// with key 70 becomes "Open(F)"; the check is case-sensitive.
		String key = String.valueOf((char)it.getKey());
		if(!it.getName().contains(key)){
			mit = new JMenu(it.getName()+"("+key+")");
		}else{
			mit = new JMenu(it.getName());
		}
		mit.setMnemonic(it.getKey());
		father.add(mit);
		
		this.addComponent(mit,it.getId());
		
		if(it.getChildren() == null || it.getChildren().size() < 1){
			return;
		}
		for(ItemBean b:it.getChildren()){
			this.createSubMenu(mit,b);
		}
	}
	
	private void createSubMenu(JMenu father,ItemBean it) throws IllegalArgumentException, SecurityException, InstantiationException, IllegalAccessException, InvocationTargetException, ClassNotFoundException{
		if(father == null || it == null || !it.isShow() || it.getName() == null || "".equals(it.getName())){
			return;
		}
		if("_".equals(it.getName())){//separator 
			father.addSeparator();
			return;
		}
		//child
		if(it.getChildren() != null && it.getChildren().size() >= 1){
			// Items with children become submenus, filled before being attached.
			JMenu menu = new JMenu(it.getName());
			for(ItemBean b:it.getChildren()){
				this.createSubMenu(menu, b);
			}
			father.add(menu);
			this.addComponent(menu,it.getId());
			return;
		}	
		JMenuItem mit = new JMenuItem(it.getName());
		if(it.getIcon() != null){
			mit.setIcon(it.getIcon());
		}
		father.add(mit);
		//ID
		this.addComponent(mit,it.getId());
		//Listen
		if(it.getAction() != null && !"".equals(it.getAction())){
			Object action = Class.forName(it.getAction()).getConstructors()[0].newInstance();
			if(action instanceof ActionListener){
				if(it.getKey() > -1){
					// Modifiers combine keyMnemonic and keyModifiers by bitwise OR.
					mit.setAccelerator(KeyStroke.getKeyStroke(it.getKey(),it.getKeyMnemonic() | it.getKeyModifiers()));
				}
				mit.addActionListener((ActionListener)action);
			}
			else{
				// Leaf items without a usable ActionListener are shown disabled.
				mit.setEnabled(false);
			}
		}else{
			mit.setEnabled(false);
		}
	}

	@Override
	public JComponent getStatusItem(String id) {
		// Reads the same shared map as getToolbar, so any registered id works.
		return this.componentMap.get(id);
	}

}
