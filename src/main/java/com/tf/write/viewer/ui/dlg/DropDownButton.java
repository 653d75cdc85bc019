/*
 * Shows a button that opens a popup menu of six format commands above its right edge, and draws a
 * small black arrow near its right side. Clicks on the button and on the menu items all arrive at
 * the same actionPerformed, which tells them apart by action command. The button's label toggles
 * the menu, and an item's text passes that item's index (0 to 5) to the command handler.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.write.resource.MessageResources;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Button that drops down a menu of format commands.
 */
class DropDownButton extends JButton implements ActionListener
{
	private JPopupMenu m;
	/**
	 * The item texts are stored by index, and that index is what the handler receives, so their
	 * order fixes the command numbers.
	 */
	private String[] its = new String[6];
	private String lbl;
	private int itscnt = 6;;
	private MenuCommandHandler l;
	
	public DropDownButton(MenuCommandHandler l, String lbl)
	{
		super(lbl);
		
		this.l = l;
		this.lbl = lbl;
		
		addActionListener(this);
		
		JMenuItem[] jms = new JMenuItem[itscnt];
		
		m = new JPopupMenu();
		
		its[0] = MessageResources.getString("IDS_F_NEW_STYLE_FONT_DOT");
		its[1] = MessageResources.getString("IDS_F_NEW_STYLE_PARAGRAPH_DOT");
		its[2] = MessageResources.getString("IDS_F_NEW_STYLE_TAB_DOT");

		its[3] = MessageResources.getString("IDS_BORDER_SHADE_DOT");

		its[4] = MessageResources.getString("IDS_F_BULLET_AND_NUMBERING_DOT");

		its[5] = MessageResources.getString("IDS_TABLE_TITLE_DOT");
		
		// Each item reports to this button, so choosing an item goes through actionPerformed.
		for (int i = 0; i < itscnt; i++) {
			jms[i] = new JMenuItem(its[i]);
			jms[i].addActionListener(this);
			jms[i].setToolTipText(null);
			m.add(jms[i]);
		}
		m.setVisible(false);
		m.setInvoker(this);
		
		m.addPopupMenuListener(new DropDownPopupListener(this));
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		
		// The arrow starts 23 pixels left of the right edge and 4 pixels above the vertical
		// middle.
		int bx = getBounds().width - 23;
		int by = getBounds().height / 2 - 4;
		
		g.setColor(Color.black);
		int h = 3;
		// Column i hangs down by (3 - |3 - i|) * 2 pixels, giving lengths 0, 2, 4, 6, 4, 2, 0 for
		// i = 0 to 6. The result is a downward-pointing triangle.
		for (int i = 0; i < 7; i++) {
			g.drawLine(bx + i, by, bx + i, by + ((h - Math.abs(h - i)) * 2));
		}
	}
	
	public void setItemEnabled(int i, boolean b) {
		m.getComponent(i).setEnabled(b);
	}
	
	public void setMenuVisible(boolean b) {
		// A request to hide a visible menu hides it; every other call goes to toggleMenu.
		if (!b && isMenuVisible()) {
			if (!b) {
				m.setVisible(b);
			}
		} else {
			toggleMenu();
		}
	}
	public boolean isMenuVisible() {
		return (m.isVisible());
	}
	
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// Commands are compared as strings: the button's label toggles the menu, and each matching
		// item text fires its index.
		if (cmd.equals(lbl)) {
			toggleMenu();
		}
		for (int i = 0; i < itscnt; i++) {
			if (cmd.equals(its[i])) {
				l.handleCommand(i);
			}
		}
	}
	
	private void toggleMenu() {
		if (m.isVisible()) {
			m.setVisible(false);
		} else {
			// The menu's right edge lines up with the button's right edge, and the whole menu
			// height sits above the button's top.
			m.show(this, getBounds().width - m.getPreferredSize().width, -m.getPreferredSize().height);
		}
	}

	static JPopupMenu getPopupMenu(DropDownButton button) {
		return button.m;
	}
}
