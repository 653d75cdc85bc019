package com.tf.write.viewer.ui.print;

import com.tf.write.resource.MessageResources;

import java.awt.FlowLayout;

import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Paper part of the print dialog: the paper sizes the printer supports.
 */
public class TFPrintMediaPane extends JPanel {

	private final JComboBox sizeCombo = new JComboBox();

	public TFPrintMediaPane() {
		super(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel(MessageResources.getString("IDS_DLG_PRINT_MEDIA")));
		add(sizeCombo);
	}

	/**
	 * Lists the sizes of the service. The chosen size stays when the new service has it;
	 * otherwise the service's default is selected.
	 */
	public void update(PrintService service) {
		Object chosen = sizeCombo.getSelectedItem();
		sizeCombo.removeAllItems();
		if (service != null) {
			Object values = service.getSupportedAttributeValues(Media.class, null, null);
			if (values instanceof Media[]) {
				Media[] media = (Media[]) values;
				for (int i = 0; i < media.length; i++) {
					if (media[i] instanceof MediaSizeName) {
						sizeCombo.addItem(media[i]);
					}
				}
			}
			sizeCombo.setSelectedItem(service.getDefaultAttributeValue(Media.class));
			if (chosen != null) {
				sizeCombo.setSelectedItem(chosen);
			}
		}
		sizeCombo.setEnabled(sizeCombo.getItemCount() > 0);
	}

	public void applyTo(PrintRequestAttributeSet attributes) {
		Object size = sizeCombo.getSelectedItem();
		if (size instanceof Media) {
			attributes.add((Media) size);
		}
	}
}
