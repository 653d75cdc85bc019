package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * A simple edit action that inserts an xml segment at the current caret
 * position.
 * 
 */
public class InsertSeparateAction extends XmlInsertAction {

	/**
	 * The fragment between the StartFragment and EndFragment markers is a single run that holds a
	 * fldChar of type separate, with empty run properties.
	 */
	public static final String FRAGMENT_XML = "<?StartFragment?>"
			+ "<w:r><w:rPr></w:rPr><w:fldChar w:fldCharType=\"separate\" /></w:r>"
			+ "<?EndFragment?>";
	/**
	 * Element expect stack at which the document fragment can be merged into
	 * the caret position of the expected document.
	 */
	private static XML.Tag[] TAGS = { XML.Tag.P };

	/**
	 * Constructs the default document fragment insertion action.
	 */
	public InsertSeparateAction() {
		super("InsertSeparate", FRAGMENT_XML.getBytes(), TAGS, XML.Tag.R);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		DocumentContext context = getTargetPane(e);

		if (AttrOps.isFieldRun(context.getInputAttributes())) {
		}
		// Insertion proceeds whether or not the current attributes hold field attributes.
		super.actionPerformed(e);
	}
}
