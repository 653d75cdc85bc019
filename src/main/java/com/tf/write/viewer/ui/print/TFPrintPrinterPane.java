package com.tf.write.viewer.ui.print;

import com.tf.write.resource.MessageResources;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.print.PrintService;
import javax.print.ServiceUI;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Printer part of the print dialog: the printer list, a Properties button that opens the
 * printer's own settings, and the print-to-file switch.
 */
public class TFPrintPrinterPane extends JPanel implements ActionListener {

	private final JComboBox printerCombo = new JComboBox();
	private final JButton propertiesButton = new JButton(MessageResources.getString("IDS_DLG_PRINT_PROPERTIES"));
	private final JCheckBox printToFileBox = new JCheckBox(MessageResources.getString("IDS_DLG_PRINT_PRINTTOFILE_LABLE"));
	private PrintDialog dialog;
	private PrintService[] services = new PrintService[0];
	private boolean printerOptions;

	public TFPrintPrinterPane() {
		super(new BorderLayout(4, 4));
		JPanel row = new JPanel(new BorderLayout(4, 0));
		row.add(new JLabel(MessageResources.getString("IDS_DLG_PRINT_PRINTER")), BorderLayout.WEST);
		row.add(printerCombo, BorderLayout.CENTER);
		row.add(propertiesButton, BorderLayout.EAST);
		add(row, BorderLayout.NORTH);
		add(printToFileBox, BorderLayout.SOUTH);
		printerCombo.addActionListener(this);
		propertiesButton.addActionListener(this);
	}

	/** The dialog told when another printer is chosen. */
	public void setDialog(PrintDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Lists the services with the default one selected; a default missing from the list is put
	 * first.
	 */
	public void setServices(PrintService service, PrintService[] list) {
		int count = list == null ? 0 : list.length;
		int selected = -1;
		for (int i = 0; i < count; i++) {
			if (list[i].equals(service)) {
				selected = i;
			}
		}
		if (service != null && selected < 0) {
			services = new PrintService[count + 1];
			services[0] = service;
			selected = 0;
		} else {
			services = new PrintService[count];
		}
		if (count > 0) {
			System.arraycopy(list, 0, services, services.length - count, count);
		}
		printerCombo.removeActionListener(this);
		printerCombo.removeAllItems();
		for (int i = 0; i < services.length; i++) {
			printerCombo.addItem(services[i].getName());
		}
		printerCombo.setSelectedIndex(services.length > 0 ? Math.max(selected, 0) : -1);
		printerCombo.addActionListener(this);
		propertiesButton.setEnabled(services.length > 0);
		printerOptions = false;
	}

	/** Null when there is no printer. */
	public PrintService getSelectedService() {
		int index = printerCombo.getSelectedIndex();
		return index < 0 ? null : services[index];
	}

	/** Whether settings were taken over from the printer's own settings dialog. */
	public boolean hasPrinterOptions() {
		return printerOptions;
	}

	public boolean isPrintToFile() {
		return printToFileBox.isSelected();
	}

	public void actionPerformed(ActionEvent e) {
		PrintService service = getSelectedService();
		if (e.getSource() == printerCombo) {
			printerOptions = false;
			if (dialog != null && service != null) {
				dialog.updateService(service);
			}
		} else if (e.getSource() == propertiesButton && dialog != null && service != null) {
			// The printer's settings land in the dialog's result attributes; the panes' own
			// values are applied over them when printing.
			PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet(dialog.getResultAttributes());
			Point p = getLocationOnScreen();
			if (ServiceUI.printDialog(getGraphicsConfiguration(), p.x, p.y, new PrintService[] {service}, service,
					null, attributes) != null) {
				dialog.getResultAttributes().addAll(attributes);
				printerOptions = true;
			}
		}
	}
}
