// A plain stand-in for the drawing engine's format dialog: tabbed pages over the selected shapes and the
// attributes the pages edit; OK lets every page add its properties for each shape, sets them on the shape and
// closes, Cancel closes.
package com.tf.drawing.ui.dlg;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import com.tf.drawing.AttributeKey;
import com.tf.drawing.ShapeSelection;

public class DrawingDialog extends JDialog implements ActionListener {

	private static final String OK = "IDC_DLG_FORMAT_BUTTON_OK";
	private static final String CANCEL = "IDC_DLG_FORMAT_BUTTON_CANCEL";

	private final ShapeSelection shapes;
	private final Map<AttributeKey, Object> attributes = new HashMap<>();
	private final List<JComponent> pages = new ArrayList<>();
	private final JTabbedPane tabs = new JTabbedPane();

	public DrawingDialog(Window owner, String title, ShapeSelection shapes) {
		super(owner, title, ModalityType.APPLICATION_MODAL);
		this.shapes = shapes;
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.setActionCommand(OK);
		ok.addActionListener(this);
		JButton cancel = new JButton("Cancel");
		cancel.setActionCommand(CANCEL);
		cancel.addActionListener(this);
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
	}

	public void addPage(String title, JComponent page) {
		pages.add(page);
		tabs.addTab(title, page);
	}

	public ShapeSelection getShapes() {
		return shapes;
	}

	public Object getAttribute(AttributeKey key) {
		return attributes.get(key);
	}

	public void setAttribute(AttributeKey key, Object value) {
		attributes.put(key, value);
	}

	public void removeAttribute(AttributeKey key) {
		attributes.remove(key);
	}

	/** Shows the dialog with every page showing the current values. */
	public void setVisible(boolean visible) {
		if (visible) {
			for (JComponent page : pages) {
				if (page instanceof DialogPage) {
					((DialogPage) page).updateControls();
				}
			}
			pack();
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(visible);
	}

	public void actionPerformed(ActionEvent e) {
		if (OK.equals(e.getActionCommand())) {
			for (int i = 0; shapes != null && i < shapes.getCount(); i++) {
				Hashtable<Object, Object> props = new Hashtable<>(attributes);
				for (JComponent page : pages) {
					if (page instanceof PropertySheet) {
						((PropertySheet) page).applyProperties(shapes.getShape(i), props);
					}
				}
				for (Map.Entry<Object, Object> p : props.entrySet()) {
					shapes.getShape(i).setProperty(p.getKey(), p.getValue());
				}
			}
		}
		dispose();
	}
}
