package com.tf.write.viewer.ui.print;

import com.tf.common.abs.AbstractDialog;
import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.util.WindowUtils;
import com.tf.write.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.Sides;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Modal print dialog built from a UI template. Callers read the outcome through the getters
 * (getPrintService, getResultAttributes, the pane queries) once it is hidden.
 */
public class PrintDialog extends AbstractDialog implements ActionListener {

	// All instances of this class is created via here.
	private static PrintDialog instance;
	final boolean modal = true;
	final boolean nonModal = false;

	// Components
	JButton printButton;
	JButton cancelButton;
	JCheckBox advancedCheckBox;

	// Flag for print button
	boolean printRequested;

	// For extra settings
	HashMap extraSettings = new HashMap(10);

	// For attribute
	PrintRequestAttributeSet requestAttributes;
	PrintRequestAttributeSet resultAttributes;

	// UIs
	TFPrintPrinterPane printerPane;
	TFPrintPageRangesPane pageRangesPane;
	TFPrintCopiesPane copiesPane;
	TFPrintMediaPane mediaPane;
	TFPrintChromaticityPane chromaticityPane;
	TFPrintDuplexPane duplexPane;
		
	/**
	 * Constructor
	 * 
	 * @param frame
	 * @param t
	 * @param flavor
	 * @param service
	 * @param services
	 */
	private PrintDialog(JFrame frame, PrintRequestAttributeSet t, 
	                    DocFlavor flavor, PrintService service, PrintService[] services) {
		super(frame, true);

		// get attributes
		requestAttributes = t;

		//load ui
		ClassLoader classLoader = getClass().getClassLoader();
		setClassLoader(classLoader);
		// The template must be loaded before bindComponents, because findComponent looks up the
		// panes and buttons by their IDs in it.
		loadTemplate("com/tf/write/viewer/ui/dlg/template/PrintDlg.ui",com.tf.write.resource.MessageResources.getBundle());

		// Used to store temporary settings 
		resultAttributes = new HashPrintRequestAttributeSet();
		
		// bindings component
		bindComponents();
		
		// initialize components
		initialize(t, flavor, service, services);
		// Pressing Enter triggers Print.
		getRootPane().setDefaultButton(printButton);

	}
	
	/**
	 * Places the dialog relative to its parent once it becomes displayable.
	 */
	public void addNotify(){
		super.addNotify();
		WindowUtils.locateRelativeTo(this, getParent()); 
	}
	
	/**
	 * Factory method
	 * 
	 * @param frame the parent.
	 * @param t PrintRequestAttributeSet object which keeps user setting
	 * @param flavor 
	 * @param service the PrintService object which is default printer.
	 * @param services the list of PrintService objects.
	 * @return an instance of PrintDialog.
	 */
	public static PrintDialog create(JFrame frame, PrintRequestAttributeSet t,
	        DocFlavor flavor, PrintService service, PrintService[] services) {
		
		// Make instance
		instance = new PrintDialog(frame, t, flavor, service, services);
		
		// Pack and show
		instance.pack();
		// pack() already ran addNotify, which placed the dialog relative to its parent. With no
		// frame, this fixed position overrides that.
		if(frame==null) {
			instance.setLocation(100,100);
		}
		// The static instance is replaced on every create. actionPerformed hides through it, so
		// only the most recently created dialog is acted on.
		instance.show();
	
		return instance;
	}

	/**
	 * Bind components
	 */
	private void bindComponents() {

		// Each cast throws ClassCastException if the template gives an ID a different component
		// type.
		printerPane = (TFPrintPrinterPane) findComponent("IDC_DLG_PRINT_PRINTERPANE");
		pageRangesPane = (TFPrintPageRangesPane) findComponent("IDC_DLG_PRINT_PAGERANGESPANE");
		copiesPane = (TFPrintCopiesPane) findComponent("IDC_DLG_PRINT_COPIESPANE");
		mediaPane = (TFPrintMediaPane) findComponent("IDC_DLG_PRINT_MEDIAPANE");
		chromaticityPane = (TFPrintChromaticityPane) findComponent("IDC_DLG_PRINT_CHROMATICITYPANE");
		duplexPane = (TFPrintDuplexPane) findComponent("IDC_DLG_PRINT_DUPLEXPANE");
		
		advancedCheckBox = (JCheckBox) findComponent("IDC_DLG_PRINT_ADVANCED");

		printButton = (JButton) findComponent("IDC_DLG_PRINT_PRINT_BTN");
		// These command strings must match the ones compared in actionPerformed.
		printButton.setActionCommand("PRINT");
		printButton.addActionListener(this);

		cancelButton = (JButton) findComponent("IDC_DLG_PRINT_CANCEL_BTN");
		cancelButton.setActionCommand("CANCEL");
		cancelButton.addActionListener(this);

	}

	/**
	 * Initialize
	 * 
	 * @param t the instance of PrintRequestAttributeSet
	 * @param flavor
	 * @param service the PrintService object which is default printer.
	 * @param services the list of PrintService objects.
	 */
	private void initialize(PrintRequestAttributeSet t, DocFlavor flavor, 
			PrintService service, PrintService[] services) {
		
		// If there is values in t delete those
		t.clear();
		// The caller's set is emptied, so settings from an earlier print are never carried over.
		resultAttributes.clear();
		
		// reference t
		requestAttributes = t;

		// Initialize UI
		printerPane.setDialog(this);
		printerPane.setServices(service, services);
		pageRangesPane.initialize();
		copiesPane.initialize();
		mediaPane.update(service);
		chromaticityPane.update(service);
		duplexPane.initialize();
		// Duplex stays disabled until setDuplexEnabled(true) is called.
		duplexPane.setEnabled(false);
		updateService(service);
		
	}
	
	/**
	 * Update ui according to service.
	 * 
	 * @param service
	 */
	public void updateService(PrintService service) {
		
		// Update ui according to changed service(or default service)
		mediaPane.update(service);
		chromaticityPane.update(service);
		// Two-sided printing is offered only by a printer that can do it.
		setDuplexEnabled(service != null && service.isAttributeValueSupported(Sides.DUPLEX, DocFlavor.SERVICE_FORMATTED.PAGEABLE, null));
		
	}

	/**
	 * print
	 */
	public void print(PrintRequestAttributeSet t) throws NumberFormatException {

		// Apply settings
		applySettings(t);
		
		// Also apply settings to the result attributes when printer options are set.
		if(printerPane.hasPrinterOptions()) {		
			// resultAttributes is filled only when printer options are set. Otherwise it stays
			// empty after the clear in initialize.
			applySettings(resultAttributes);
		}
		
		// Clear temporary storage.
		extraSettings.clear();
		
	}

	/**
	 * Apply settings to attributes
	 * 
	 * @param t PrintRequestAttributeSet instance.
	 */
	private void applySettings(PrintRequestAttributeSet t) {

		// Replace t's internal values with new one.
		pageRangesPane.applyRanges();		
		// Page ranges are parsed here, not written into t. A NumberFormatException from this call
		// aborts the remaining steps.
		copiesPane.applyTo(t);
		mediaPane.applyTo(t);
		// Chromaticity is checked against the currently selected service, not the one passed at
		// creation.
		chromaticityPane.applyTo(printerPane.getSelectedService(), t);

	}

	/**
	 * Act according to command.
	 * 
	 * @param e ActionEvent object.
	 */
	public void actionPerformed(ActionEvent e) {
		
		String command = e.getActionCommand();
	
		if(command.equals("PRINT")) {
			printRequested = true;
			
			// The print-to-file branch parses settings and hides the dialog on its own.
			if(printerPane.isPrintToFile())
				printToFile(requestAttributes);
			else {
				try {
					print(requestAttributes);
					// The dialog is hidden only on success. On a range error it stays open so the
					// user can correct the range.
					instance.setVisible(false);
				} catch(NumberFormatException ne)	{
					JOptionPane.showMessageDialog(this,
							getResourceString("IDS_DLG_PRINT_RANGE_ERROR"),
							getResourceString("IDS_DLG_PRINT_TITLE"),
							JOptionPane.WARNING_MESSAGE);								
				}
			}
		}
		else if(command.equals("CANCEL")) {
			// Leaving printRequested false makes getPrintService return null.
			printRequested = false;
			instance.setVisible(false);
		}
	}

	/**
	 * Print to file.
	 * 
	 * @param t PrintRequestAttributeSet.
	 */
	private void printToFile(PrintRequestAttributeSet t) {
		
		IFileDialog dlg =
		          FileDialogFactory.createFileDialog(this, getResourceString("IDS_DLG_PRINT_PRINTTOFILE_LABLE"), 1);
		
		File file = new File(".");

		// Each row holds a label and an extension. Index 0 makes the printer-file filter the
		// default.
		String[][] s = {
				{ getResourceString("IDS_DLG_PRINT_PRINTER_FILE"), "prn" },
				{ getResourceString("IDS_DLG_PRINT_ALL_FILE"), "*" }
			};

		dlg.setFileFilters(s, 0);
		dlg.setDirectory(AppSettings.getDefaultDirectory());
		
		try {
			// Settings are applied before the chooser opens, so a bad range shows the warning and
			// no chooser.
			print(t);
			dlg.setVisible(true);
			
			String destFileName = dlg.getFile();
			String destPath = dlg.getDirectory() + destFileName;

			if(destFileName != null) {
				// The chosen file becomes the Destination attribute in the caller's set.
				t.add(new Destination(new File(destPath).toURI()));
			} else if(destFileName == null) {
				// Closing the chooser without a file counts as a cancel, although the settings
				// were already applied to t.
				printRequested = false;
			}
			instance.setVisible(false);
		} catch(NumberFormatException ne)	{
			JOptionPane.showMessageDialog(this,
					getResourceString("IDS_DLG_PRINT_RANGE_ERROR"),
					getResourceString("IDS_DLG_PRINT_TITLE"),
					JOptionPane.WARNING_MESSAGE);								
		}

	}
	
	/**
	 * Return the print service
	 * 
	 * @return the selected print service, or null if printing was not requested
	 */
	public PrintService getPrintService() {
		// Returns null after Cancel or a cancelled file choice.
		if (printRequested==true) {
			return printerPane.getSelectedService();
		} else {
			return null;
		}
	}
	
	/**
	 * 
	 * @return extraSettings
	 */
	public HashMap getExtraSettings() {

		// Returns the live map, which print() clears at its end.
		return extraSettings;
	}
	
	/**
	 * 
	 * @return PrintRequestAttributeSet
	 */
	public PrintRequestAttributeSet getResultAttributes() {
		return resultAttributes;
	}
	
	public void setDuplexEnabled(boolean enabled) {
		
		duplexPane.setEnabled(enabled);
	}

	public String getPageRangeText() {
		
		return pageRangesPane.getRangeText();
	}
	
	public String[] getPageRangeList() {
		
		return pageRangesPane.getRanges();
	}
	
	public boolean isPrinterOptionSet() {
		
		return printerPane.hasPrinterOptions();
	}
	
	public boolean isDuplexChecked() {
		
		return duplexPane.isDuplex();
	}
	
	public boolean isDuplexLongEdge() {
		
		return duplexPane.isLongEdge();
	}

	public int getCopyCount() {
		
		return copiesPane.getCopies();
	}
	
	public boolean isCollated() {
		
		return copiesPane.isCollate();
	}
	
	public boolean isAdvancedChecked() {
		return advancedCheckBox.isSelected();
	}
}
