/*
 * A single application frame whose contents come from a pluggable WindowUI; its constructor
 * installs a WinFrameUI, and showView builds, packs and shows it.
 */
package com.elvono.swing.plaf.basic.window;

import javax.swing.JFrame;

public class WinFrame extends JFrame {

	/** serialVersionUID */
	private static final long serialVersionUID = -8334476485749609882L;
	
	private WindowUI ui = null;
	
	/**
	 * Created eagerly, so constructing the class also builds the UI delegate, and getInstance
	 * always returns this one frame.
	 */
	private static WinFrame frame = new WinFrame();

	private WinFrame() {
		super();
		this.setUI(new WinFrameUI());
	}

	public static WinFrame getInstance() {
		return frame;
	}

	public void showView() {
		frame.setDefaultCloseOperation(EXIT_ON_CLOSE);
		// Must run before pack, since pack sizes the frame from the components and preferred size
		// that paint sets up.
		frame.ui.paint();
		frame.pack();
		frame.setVisible(true);
	}

	public WindowUI getUI() {
		return ui;
	}

	public void setUI(WindowUI ui) {
		this.ui = ui;
		if(this.ui != null){
			this.ui.installUI(this);
		}
	}
}
