package com.tf.common.abs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

import com.tf.common.control.TFCheckBox;
import com.tf.common.control.TFColorChooser;
import com.tf.common.control.TFComboBox;
import com.tf.common.control.TFSpinControl;

/*
 * Builds a dialog or panel from a ".ui" template; stands in for the outside template engine
 * behind AbstractDialog, AbstractPanel and TemplatePanel.
 *
 * A template is a UTF-8 text file read as a class-path resource, one control a line:
 *
 *     ID  KIND  PARENT  X  Y  W  H  [TEXT]
 *
 *   ID      the name findComponent takes (IDC_...); "-" for a control nobody looks up.
 *   KIND    label, button, toggle, checkbox, radio, combo, text, area, spin, color, list, progress,
 *           separator, panel, group (a panel with a titled border), strut (empty space), or the
 *           fully-qualified name of a component class with a public no-argument constructor.
 *   PARENT  ID of an earlier panel or group line, or "-" for the dialog or panel itself.
 *   X Y W H bounds in pixels inside the parent; containers have no layout manager.
 *   TEXT    the rest of the line: a key of the resources given to the loader, or else the text
 *           itself. For combo and list it is the items, separated by '|'.
 *
 * A line of kind "form" (ID form - 0 0 W H [TEXT]) sets the size of the whole and the title of a
 * dialog; without it the size is the extent of the controls. Blank lines and lines starting with
 * '#' are skipped. Example:
 *
 *     IDD_PRINT             form   -            0   0 420 300 IDS_DLG_PRINT_TITLE
 *     IDC_PAN_STATUS        panel  -            0   0 420  22
 *     IDC_TXT_LINE          text   IDC_PAN_STATUS 4 2  60  18
 *     IDC_DLG_PRINT_PRINT_BTN button -         240 260  80  24 IDS_DLG_PRINT_PRINT
 */
final class Template {

	private final Map<String, Component> byId = new HashMap<>();
	private final Map<Object, String> names = new IdentityHashMap<>();
	/** Radio buttons are grouped by the panel that holds them. */
	private final Map<Container, ButtonGroup> groups = new IdentityHashMap<>();
	private final ResourceBundle resources;
	private final ClassLoader loader;
	/** Title from the form line, or null. */
	String title;

	Template(String path, ClassLoader loader, ResourceBundle resources, Container root) {
		this.loader = loader;
		this.resources = resources;
		String p = path.startsWith("/") ? path.substring(1) : path;
		InputStream in = loader.getResourceAsStream(p);
		if (in == null) {
			throw new MissingResourceException("UI template not found: " + p, Template.class.getName(), p);
		}
		root.setLayout(null);
		Dimension size = null;
		int right = 0;
		int bottom = 0;
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			int number = 0;
			while ((line = r.readLine()) != null) {
				number++;
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\s+", 8);
				if (f.length < 7) {
					throw new IllegalArgumentException(p + ":" + number + ": expected ID KIND PARENT X Y W H [TEXT]");
				}
				int x = Integer.parseInt(f[3]);
				int y = Integer.parseInt(f[4]);
				int w = Integer.parseInt(f[5]);
				int h = Integer.parseInt(f[6]);
				String text = f.length > 7 ? text(f[7]) : "";
				if (f[1].equals("form")) {
					size = new Dimension(w, h);
					title = f.length > 7 ? text : null;
					continue;
				}
				Component c = create(f[1], text, w, h);
				Container parent = f[2].equals("-") ? root : (Container) byId.get(f[2]);
				if (parent == null) {
					throw new IllegalArgumentException(p + ":" + number + ": unknown parent " + f[2]);
				}
				Component placed = c instanceof JList || c instanceof JTextArea ? new JScrollPane(c) : c;
				placed.setBounds(x, y, w, h);
				placed.setPreferredSize(new Dimension(w, h));
				if (parent instanceof JTabbedPane) {
					((JTabbedPane) parent).addTab(text, placed);
				} else {
					parent.add(placed);
				}
				if (c instanceof JRadioButton) {
					groups.computeIfAbsent(parent, k -> new ButtonGroup()).add((JRadioButton) c);
				}
				if (!f[0].equals("-")) {
					byId.put(f[0], c);
					names.put(c, f[0]);
				}
				if (parent == root) {
					right = Math.max(right, x + w);
					bottom = Math.max(bottom, y + h);
				}
			}
		} catch (IOException e) {
			throw new MissingResourceException("UI template unreadable: " + p, Template.class.getName(), p);
		}
		if (root instanceof JComponent) {
			((JComponent) root).setPreferredSize(size != null ? size : new Dimension(right + 8, bottom + 8));
		}
	}

	private Component create(String kind, String text, int w, int h) {
		switch (kind) {
		case "label":
			return new JLabel(text);
		case "button":
			return new JButton(text);
		case "toggle":
			return new JToggleButton(text);
		case "checkbox":
			return withText(new TFCheckBox(), text);
		case "radio":
			return new JRadioButton(text);
		case "combo":
			return new TFComboBox(text.isEmpty() ? new Object[0] : text.split("\\|"));
		case "text":
			return new JTextField(text);
		case "area":
			return new JTextArea(text);
		case "spin":
			return new TFSpinControl();
		case "color":
			return new TFColorChooser();
		case "list":
			DefaultListModel<Object> items = new DefaultListModel<Object>();
			for (String item : text.isEmpty() ? new String[0] : text.split("\\|")) {
				items.addElement(item);
			}
			return new JList<Object>(items);
		case "progress":
			return new JProgressBar();
		case "separator":
			return new JSeparator(h > w ? JSeparator.VERTICAL : JSeparator.HORIZONTAL);
		case "panel":
			return new JPanel(null);
		case "group":
			JPanel group = new JPanel(null);
			group.setBorder(BorderFactory.createTitledBorder(text));
			return group;
		case "strut":
			return Box.createRigidArea(new Dimension(w, h));
		default:
			try {
				Component c = (Component) Class.forName(kind, true, loader).getDeclaredConstructor().newInstance();
				return withText(c, text);
			} catch (ReflectiveOperationException | ClassCastException e) {
				throw new IllegalArgumentException("UI template: no component class " + kind, e);
			}
		}
	}

	private static Component withText(Component c, String text) {
		if (text.isEmpty()) {
			return c;
		}
		if (c instanceof AbstractButton) {
			((AbstractButton) c).setText(text);
		} else if (c instanceof JLabel) {
			((JLabel) c).setText(text);
		} else if (c instanceof JTextComponent) {
			((JTextComponent) c).setText(text);
		}
		return c;
	}

	/** The resource string for key, or key itself when the resources do not have it. */
	String text(String key) {
		if (resources != null) {
			try {
				return resources.getString(key);
			} catch (MissingResourceException e) {
				// the text is literal
			}
		}
		return key;
	}

	Component find(String id) {
		return byId.get(id);
	}

	String nameOf(Object component) {
		return names.get(component);
	}
}
