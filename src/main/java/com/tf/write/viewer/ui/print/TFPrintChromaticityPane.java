package com.tf.write.viewer.ui.print;

import com.tf.write.resource.MessageResources;

import java.awt.FlowLayout;

import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Colour part of the print dialog: colour or monochrome, as far as the printer offers them.
 */
public class TFPrintChromaticityPane extends JPanel {

	private final JRadioButton colorButton = new JRadioButton(MessageResources.getString("IDS_DLG_PRINT_COLOR"));
	private final JRadioButton monoButton = new JRadioButton(MessageResources.getString("IDS_DLG_PRINT_MONOCHROME"));

	public TFPrintChromaticityPane() {
		super(new FlowLayout(FlowLayout.LEFT));
		ButtonGroup group = new ButtonGroup();
		group.add(colorButton);
		group.add(monoButton);
		add(colorButton);
		add(monoButton);
	}

	/** Enables the choices the service supports and selects its default. */
	public void update(PrintService service) {
		boolean color = supports(service, Chromaticity.COLOR);
		colorButton.setEnabled(color);
		monoButton.setEnabled(supports(service, Chromaticity.MONOCHROME));
		Object value = service == null ? null : service.getDefaultAttributeValue(Chromaticity.class);
		if (!color || value == Chromaticity.MONOCHROME) {
			monoButton.setSelected(true);
		} else {
			colorButton.setSelected(true);
		}
	}

	/** Adds the choice only when the service supports it. */
	public void applyTo(PrintService service, PrintRequestAttributeSet attributes) {
		Chromaticity value = monoButton.isSelected() ? Chromaticity.MONOCHROME : Chromaticity.COLOR;
		if (supports(service, value)) {
			attributes.add(value);
		}
	}

	private static boolean supports(PrintService service, Chromaticity value) {
		return service != null && service.isAttributeValueSupported(value, null, null);
	}
}
