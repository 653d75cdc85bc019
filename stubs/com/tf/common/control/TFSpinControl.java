package com.tf.common.control;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Stands in for the outside spin control: a panel holding a number spinner. The step sets the
 * number of decimals shown (one more than the step has). An optional unit index (0 percent, 1
 * length, -1 none) belongs to the owning dialog, which converts the value when it changes. Changes
 * of value and unit are reported as the bound properties "value" and "unit"
 * (addPropertyChangeListener).
 *
 * The one-letter members keep the names their callers use (see TablePropertiesDialog).
 */
public class TFSpinControl extends JPanel {

	/** The text field of the spinner, for focus and selection. */
	public JTextField textField;
	/** The component that takes the keyboard focus (the text field), for focus listeners. */
	public Component editor;

	private final SpinnerNumberModel model = new SpinnerNumberModel(Double.valueOf(0.0), null, null, Double.valueOf(1.0));
	private final JSpinner spinner = new JSpinner(model);
	private int unit = -1;
	private Number shown = model.getNumber();

	public TFSpinControl() {
		super(new BorderLayout());
		JSpinner.NumberEditor numberEditor = new JSpinner.NumberEditor(spinner, "0");
		spinner.setEditor(numberEditor);
		textField = numberEditor.getTextField();
		editor = textField;
		add(spinner, BorderLayout.CENTER);
		model.addChangeListener(e -> {
			Number old = shown;
			shown = model.getNumber();
			firePropertyChange("value", old, shown);
		});
	}

	/** The value, or what is typed in the field and not committed yet where that is a value. */
	public double getValue() {
		JFormattedTextField field = (JFormattedTextField) textField;
		try {
			if (!field.getText().equals(field.getFormatter().valueToString(field.getValue()))) {
				return ((Number) field.getFormatter().stringToValue(field.getText())).doubleValue();
			}
		} catch (ParseException e) {
			// not a number, or out of the bounds: the value stays
		}
		return model.getNumber().doubleValue();
	}

	public void setValue(double value) {
		model.setValue(Double.valueOf(value));
	}

	public void setIntValue(int value) {
		setValue(value);
	}

	public void setMinimum(double min) {
		model.setMinimum(Double.valueOf(min));
	}

	public void setMaximum(double max) {
		model.setMaximum(Double.valueOf(max));
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		spinner.setEnabled(enabled);
	}

	/** Unit index: 0 percent, 1 length, -1 when the control has no unit. */
	public int k() {
		return unit;
	}

	/** Sets the unit index. */
	public void b(int unit) {
		int old = this.unit;
		this.unit = unit;
		firePropertyChange("unit", old, unit);
	}

	/** Sets the maximum. */
	public void b(double max) {
		setMaximum(max);
	}

	/**
	 * Sets the step; the value shows as many decimals as the step has, and one more where it has
	 * it (a step of 0.1 shows 1.5 and 1.25).
	 */
	public void e(double step) {
		model.setStepSize(Double.valueOf(step));
		int decimals = e();
		DecimalFormat format = ((JSpinner.NumberEditor) spinner.getEditor()).getFormat();
		format.setMinimumFractionDigits(decimals - 1);
		format.setMaximumFractionDigits(decimals);
		textField.setText(format.format(model.getNumber()));
	}

	/** Number of decimals a value keeps: one more than the step has (0.1 gives 2, 1.0 gives 1; at most 7). */
	public int e() {
		double step = model.getStepSize().doubleValue();
		int decimals = 1;
		// a step widened from a float (0.10000000149) still counts as one decimal
		while (decimals < 7 && Math.abs(step - Math.rint(step)) > 1e-6) {
			step *= 10;
			decimals++;
		}
		return decimals;
	}

	/** Sets the value. */
	public void d(double value) {
		setValue(value);
	}

	/** The value. */
	public double i() {
		return getValue();
	}
}
