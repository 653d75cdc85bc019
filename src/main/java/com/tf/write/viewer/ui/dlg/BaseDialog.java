package com.tf.write.viewer.ui.dlg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

import com.tf.common.abs.TemplatePanel;
import com.tf.common.control.TFCheckBox;
import com.tf.common.control.TFColorChooser;
import com.tf.common.control.TFSpinControl;
import com.tf.common.event.SourceEvent;
import com.tf.common.event.UnitChangeEvent;
import com.tf.common.event.ValueChangeEvent;
import com.tf.common.util.ResourceTable;
import com.tf.write.AppSettings;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocumentModel;
import com.tf.write.model.PreferredWidth;
import com.tf.write.resource.MessageResources;
import com.tf.write.util.UnitConverter;

/**
 * Base of the write dialogs. The content is built from a ".ui" template (the format of
 * com.tf.common.abs.Template); every control is found by its IDC_ id and the dialog listens to
 * its controls: buttons report to actionPerformed, check boxes, radio buttons and combos to
 * itemStateChanged, keys to the key hooks, spin controls to onSpinnerChanged/handleEvent and
 * onSpinChange. IDC_OK calls applyChanges, IDC_CANCEL, Escape and the close box closeDialog.
 * Length spins hold their value in a display unit (UnitConverter codes) while the dialog reads
 * and writes twips through setValue/getIntValue.
 */
public class BaseDialog extends JDialog implements ActionListener, ItemListener, KeyListener, WindowListener {

	/**
	 * False when the dialog last built found nothing to work on; the static show methods read it
	 * right after constructing their dialog and then skip it.
	 */
	protected static boolean ready;

	private final TemplatePanel panel = new TemplatePanel();
	private final WriteFrameApi frame;
	/** Display unit of each length spin, by id. */
	private final Map<String, Integer> spinUnits = new HashMap<String, Integer>();
	/** Set while a spin's change is handled. */
	private boolean handlingSpin;
	private final List<TFSpinControl> spins = new ArrayList<TFSpinControl>();

	public BaseDialog(WriteFrameApi owner, boolean modal, String templatePath, ResourceBundle resources) {
		super(owner instanceof Frame ? (Frame) owner : null, modal);
		frame = owner;
		build(templatePath, resources);
	}

	public BaseDialog(Dialog owner, boolean modal, String templatePath, ResourceBundle resources) {
		super(owner, modal);
		frame = owner instanceof BaseDialog ? ((BaseDialog) owner).getFrame() : null;
		build(templatePath, resources);
	}

	private void build(String templatePath, ResourceBundle resources) {
		ResourceBundle texts = resources != null ? resources : MessageResources.getBundle();
		panel.initUi(templatePath, texts instanceof ResourceTable ? (ResourceTable) texts : new ResourceTable(texts));
		setContentPane(panel);
		setTitle(readTitle(templatePath, texts));
		listen(panel);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
		setResizable(false);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/** The text of the template's form line, the dialog's title. */
	private String readTitle(String path, ResourceBundle texts) {
		String p = path.startsWith("/") ? path.substring(1) : path;
		InputStream in = BaseDialog.class.getClassLoader().getResourceAsStream(p);
		if (in == null) {
			return "";
		}
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null;) {
				String[] f = line.trim().split("\\s+", 8);
				if (f.length == 8 && f[1].equals("form")) {
					try {
						return texts.getString(f[7]);
					} catch (MissingResourceException e) {
						return f[7];
					}
				}
			}
		} catch (IOException e) {
			// no title
		}
		return "";
	}

	/**
	 * Registers the dialog with every control of the template. Control events reach the hooks
	 * only while the dialog is shown, so the values a dialog sets while it builds itself do not
	 * come back to it as user changes.
	 */
	private void listen(Container c) {
		for (Component child : c.getComponents()) {
			if (panel.getComponentName(child) != null) {
				if (child instanceof JToggleButton) {
					((JToggleButton) child).addItemListener(e -> {
						if (isVisible()) {
							itemStateChanged(e);
						}
					});
				} else if (child instanceof AbstractButton) {
					((AbstractButton) child).addActionListener(e -> {
						if (isVisible()) {
							actionPerformed(e);
						}
					});
				} else if (child instanceof JComboBox) {
					((JComboBox) child).addItemListener(e -> {
						if (isVisible()) {
							itemStateChanged(e);
						}
					});
					((JComboBox) child).getEditor().getEditorComponent().addKeyListener(this);
				} else if (child instanceof TFSpinControl) {
					final TFSpinControl spin = (TFSpinControl) child;
					spins.add(spin);
					spin.addPropertyChangeListener("value", e -> {
						// a value the dialog sets while it handles a change is not a change of its own
						if (isVisible() && !handlingSpin) {
							handlingSpin = true;
							try {
								onSpinnerChanged(new ValueChangeEvent(spin, spin.getValue()));
							} finally {
								handlingSpin = false;
							}
						}
					});
					spin.addPropertyChangeListener("unit", e -> {
						if (isVisible()) {
							onSpinChange(new UnitChangeEvent(spin, spin.k()));
						}
					});
					spin.textField.addKeyListener(this);
				}
				child.addKeyListener(this);
			}
			if (child instanceof Container && !(child instanceof TFSpinControl) && !(child instanceof JComboBox)) {
				listen((Container) child);
			}
		}
	}

	// ---- hooks

	/** IDC_OK applies the dialog, IDC_CANCEL closes it. */
	public void actionPerformed(ActionEvent e) {
		String name = getComponentName(e.getSource());
		if ("IDC_OK".equals(name)) {
			// what is typed in a field not left yet is a change like any other
			for (TFSpinControl spin : spins) {
				spin.setValue(spin.getValue());
			}
			applyChanges();
		} else if ("IDC_CANCEL".equals(name)) {
			closeDialog();
		}
	}

	/** Applies the dialog's values; the dialogs override it. This one only closes. */
	public void applyChanges() {
		closeDialog();
	}

	public void itemStateChanged(ItemEvent e) {
	}

	/** Escape closes the dialog the way its close box does (windowClosing). */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	/** A spin control's value changed. */
	public void onSpinnerChanged(ValueChangeEvent e) {
		if (this instanceof SpinControlListener) {
			((SpinControlListener) this).onEvent(e);
		}
		handleEvent(new SourceEvent(e.getSource()));
	}

	/** A spin control's unit changed (0 percent, 1 length). */
	public void onSpinChange(UnitChangeEvent e) {
	}

	/** A control registered with registerSpin changed, by step or by typing. */
	public void handleEvent(SourceEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		closeDialog();
	}

	public void windowOpened(WindowEvent e) {
	}

	/**
	 * A dialog of the main window gives its document the focus back: without a window manager
	 * nothing else makes the window active again.
	 */
	public void windowClosed(WindowEvent e) {
		if (frame != null && getOwner() == frame && frame.getEditor() != null) {
			frame.getEditor().getDocumentContext().requestFocus();
		}
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void closeDialog() {
		setVisible(false);
		dispose();
	}

	/** Moves the focus to the next (or previous) control after c (DialogFocusManager, Tab). */
	public void moveFocus(Component c, boolean forward) {
		Component next = forward ? getFocusTraversalPolicy().getComponentAfter(this, c)
				: getFocusTraversalPolicy().getComponentBefore(this, c);
		if (next != null) {
			next.requestFocusInWindow();
		}
	}

	// ---- owner and document

	public WriteFrameApi getFrame() {
		return frame;
	}

	/** The editor component of the frame's document, or null when none is open. */
	public DocumentContext getView() {
		return frame != null && frame.getEditor() != null ? frame.getEditor().getDocumentContext() : null;
	}

	public DocumentModel getDocumentModel() {
		return getView() != null ? getView().getModel() : null;
	}

	// ---- controls by id

	public JComponent findComponent(String id) {
		return (JComponent) panel.findComponent(id);
	}

	/** The id of a control, of the control holding it, or null. */
	public String getComponentName(Object source) {
		for (Object c = source; c instanceof Component; c = ((Component) c).getParent()) {
			String name = panel.getComponentName(c);
			if (name != null) {
				return name;
			}
		}
		return null;
	}

	public boolean isChecked(String id) {
		return ((AbstractButton) findComponent(id)).isSelected();
	}

	public void setChecked(String id, boolean checked) {
		((AbstractButton) findComponent(id)).setSelected(checked);
	}

	/** 0 off, 1 on, 2 mixed (a TFCheckBox shown pressed and unticked). */
	public int getState(String id) {
		AbstractButton b = (AbstractButton) findComponent(id);
		ButtonModel m = b.getModel();
		return b.isSelected() ? 1 : m.isArmed() && m.isPressed() ? 2 : 0;
	}

	public void setState(String id, int state) {
		JComponent c = findComponent(id);
		if (c instanceof TFCheckBox) {
			((TFCheckBox) c).setState(state);
		} else {
			((AbstractButton) c).setSelected(state == 1);
		}
	}

	/** A check state as an index: 1 for true, 0 for false. */
	public int toIndex(boolean flag) {
		return flag ? 1 : 0;
	}

	/** True for the state "on" (1); off and mixed are not. */
	public boolean isStateChangedValue(int state) {
		return state == 1;
	}

	public void setControlEnabled(String id, boolean enabled) {
		findComponent(id).setEnabled(enabled);
	}

	public boolean isEnabledControl(String id) {
		return findComponent(id).isEnabled();
	}

	/**
	 * The selected index of a combo, list or tab pane, 1 or 0 for a check box, or that of the radio
	 * button checked in a panel.
	 */
	public int getSelectedIndex(String id) {
		JComponent c = findComponent(id);
		if (c instanceof JComboBox) {
			return ((JComboBox) c).getSelectedIndex();
		} else if (c instanceof JList) {
			return ((JList) c).getSelectedIndex();
		} else if (c instanceof JTabbedPane) {
			return ((JTabbedPane) c).getSelectedIndex();
		} else if (c instanceof JToggleButton) {
			// a check box: 1 checked, 0 not
			return ((JToggleButton) c).isSelected() ? 1 : 0;
		}
		int index = 0;
		for (Component child : c.getComponents()) {
			if (child instanceof JToggleButton) {
				if (((JToggleButton) child).isSelected()) {
					return index;
				}
				index++;
			}
		}
		return -1;
	}

	public void setSelectedIndex(String id, int index) {
		setSelectedIndex(findComponent(id), index);
	}

	public void setSelectedIndex(JComponent c, int index) {
		if (c instanceof JComboBox) {
			((JComboBox) c).setSelectedIndex(index);
		} else if (c instanceof JList) {
			((JList) c).setSelectedIndex(index);
			((JList) c).ensureIndexIsVisible(index);
		} else if (c instanceof JTabbedPane) {
			((JTabbedPane) c).setSelectedIndex(index);
		} else if (c instanceof JToggleButton) {
			((JToggleButton) c).setSelected(index == 1);
		} else {
			int i = 0;
			for (Component child : c.getComponents()) {
				if (child instanceof JToggleButton && i++ == index) {
					((JToggleButton) child).setSelected(true);
				}
			}
		}
	}

	/** The text of a field, label or button, the edited or selected text of a combo, the selected item of a list. */
	public String getComponentText(String id) {
		JComponent c = findComponent(id);
		Object value;
		if (c instanceof JTextComponent) {
			value = ((JTextComponent) c).getText();
		} else if (c instanceof JComboBox) {
			JComboBox box = (JComboBox) c;
			value = box.isEditable() ? box.getEditor().getItem() : box.getSelectedItem();
		} else if (c instanceof JList) {
			value = ((JList) c).getSelectedValue();
		} else if (c instanceof JLabel) {
			value = ((JLabel) c).getText();
		} else {
			value = ((AbstractButton) c).getText();
		}
		return value == null ? "" : value.toString();
	}

	/** The trimmed text of a control, or null when it is blank. */
	public String getNonEmptyText(String id) {
		String text = getComponentText(id).trim();
		return text.length() == 0 ? null : text;
	}

	/** Sets the text of a field, label or button; in a combo or list it selects the item of that text. */
	public void setComponentText(String id, String text) {
		JComponent c = findComponent(id);
		if (c instanceof JTextComponent) {
			((JTextComponent) c).setText(text);
		} else if (c instanceof JLabel) {
			((JLabel) c).setText(text);
		} else if (c instanceof AbstractButton) {
			((AbstractButton) c).setText(text);
		} else if (c instanceof JComboBox) {
			JComboBox box = (JComboBox) c;
			if (box.isEditable()) {
				box.getEditor().setItem(text);
			} else {
				box.setSelectedItem(text);
			}
		} else if (c instanceof JList) {
			JList list = (JList) c;
			for (int i = 0; i < list.getModel().getSize(); i++) {
				if (String.valueOf(list.getModel().getElementAt(i)).equals(text)) {
					setSelectedIndex(list, i);
					return;
				}
			}
			list.clearSelection();
		}
	}

	/** Fills a combo or list with the '|'-separated message string key. */
	public void fillChoices(String id, String key) {
		fillChoices(findComponent(id), key);
	}

	public void fillChoices(String id, String key, int selected) {
		fillChoices(id, key);
		setSelectedIndex(id, selected);
	}

	public void fillChoices(JComponent c, String key) {
		String[] items = MessageResources.getStringArray(key);
		if (c instanceof JComboBox) {
			((JComboBox) c).setModel(new DefaultComboBoxModel(items));
		} else {
			DefaultListModel model = new DefaultListModel();
			for (String item : items) {
				model.addElement(item);
			}
			((JList) c).setModel(model);
		}
	}

	/** Inserts the message text of key into a combo at index. */
	public void insertComboItem(String id, String key, int index) {
		((JComboBox) findComponent(id)).insertItemAt(MessageResources.getString(key), index);
	}

	public Color getColor(String id) {
		return ((TFColorChooser) findComponent(id)).getColor();
	}

	public void setControlColor(String id, Color color) {
		((TFColorChooser) findComponent(id)).setDefaultColor(color);
	}

	/** Keys that change the text of a field: characters, Backspace and Delete. */
	public boolean isEditKey(int keyCode) {
		return keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_SPACE
				|| keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_Z || keyCode >= KeyEvent.VK_NUMPAD0 && keyCode <= KeyEvent.VK_DIVIDE
				|| keyCode == KeyEvent.VK_PERIOD || keyCode == KeyEvent.VK_MINUS;
	}

	/** Keys that move the selection of a list. */
	public boolean isNavigationKey(int keyCode) {
		return keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_PAGE_UP
				|| keyCode == KeyEvent.VK_PAGE_DOWN || keyCode == KeyEvent.VK_HOME || keyCode == KeyEvent.VK_END
				|| keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT;
	}

	// ---- spin controls

	private TFSpinControl spin(String id) {
		return (TFSpinControl) findComponent(id);
	}

	/** Makes id a length spin in the display unit, with a value and bounds in twips. */
	public void initSpinControl(String id, double value, double min, double max, int unit) {
		initSpinUnit(id, value, unit);
		spin(id).setMinimum(UnitConverter.convert(0, (float) min, unit));
		spin(id).setMaximum(UnitConverter.convert(0, (float) max, unit));
	}

	/** Makes id a length spin in the display unit with a value in twips, stepping by a tenth of the unit. */
	public void initSpinUnit(String id, double value, int unit) {
		spinUnits.put(id, Integer.valueOf(unit));
		spin(id).b(1);
		spin(id).e(0.1);
		setValue(id, value);
	}

	/** A plain number spin (no unit). */
	public void initSpinRange(String id, double value, double min, double max) {
		spin(id).setMinimum(min);
		spin(id).setMaximum(max);
		spin(id).setValue(value);
	}

	/** The lower bound, in twips for a length spin. */
	public void setSpinMinimum(String id, double min) {
		Integer unit = spinUnits.get(id);
		spin(id).setMinimum(unit == null ? min : UnitConverter.convert(0, (float) min, unit.intValue()));
	}

	public void setSpinStep(String id, double step) {
		spin(id).e(step);
	}

	/**
	 * A spin reports its value through handleEvent once it is committed (Enter, an arrow, leaving
	 * the field), not at each keystroke; until then the dialog reads what is typed (getValue).
	 */
	public void registerSpin(String id) {
	}

	/**
	 * Sets a value in model units: twips for a length spin, held as that length in its display
	 * unit (shown to the spin's decimals), so getIntValue gives the twips back.
	 */
	public void setValue(String id, double value) {
		Integer unit = unitOf(id);
		spin(id).setValue(spin(id).k() == 0 ? value / 50 : unit == null ? value : UnitConverter.toUnit(value, unit.intValue(), 6));
	}

	/** Sets the value as shown. */
	public void setSpinValue(String id, double value) {
		spin(id).setValue(value);
	}

	/** Shows no value (the selection has several). */
	public void clearValue(String id) {
		spin(id).textField.setText("");
	}

	/** The value as shown. */
	public double getDoubleValue(String id) {
		return spin(id).getValue();
	}

	public double getSpinValue(TFSpinControl spin) {
		return spin.getValue();
	}

	/** The value in model units: twips for a length spin, fiftieths of a percent for a percent spin. */
	public int getIntValue(String id) {
		Integer unit = unitOf(id);
		TFSpinControl spin = spin(id);
		if (spin.k() == 0) {
			return (int) Math.round(spin.getValue() * 50);
		}
		return unit == null ? (int) Math.round(spin.getValue()) : UnitConverter.convert(unit.intValue(), spin.getValue());
	}

	/** The display unit of a length spin: its own, or the user's for a spin made a length spin directly. */
	private Integer unitOf(String id) {
		Integer unit = spinUnits.get(id);
		return unit == null && spin(id).k() == 1 ? Integer.valueOf(AppSettings.UNIT_TYPE) : unit;
	}

	/** The spin's unit: 0 percent, 1 length, -1 none. */
	public int getSpinUnit(String id) {
		return spin(id).k();
	}

	/** A table width from a width spin: percent (type 1) or twips (type 2). */
	public PreferredWidth getPreferredWidth(String id) {
		return new PreferredWidth(getIntValue(id), getSpinUnit(id) == 1 ? 2 : 1);
	}

	/** The name of the display unit of a length spin. */
	public String unitName(TFSpinControl spin) {
		for (Map.Entry<String, Integer> e : spinUnits.entrySet()) {
			if (findComponent(e.getKey()) == spin) {
				return UnitConverter.UNIT_NAMES[e.getValue().intValue()];
			}
		}
		return "";
	}
}
