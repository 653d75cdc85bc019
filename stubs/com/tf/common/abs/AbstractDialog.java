package com.tf.common.abs;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Stands in for the outside template dialog: loadTemplate builds the content pane from a ".ui"
 * template (format in Template) and findComponent returns each control by its id.
 */
public class AbstractDialog extends JDialog {

	private ClassLoader classLoader;
	private Template template;

	public AbstractDialog(JFrame frame, boolean modal) {
		super(frame, modal);
	}

	/** The class loader that reads the template and the component classes it names. */
	public void setClassLoader(ClassLoader loader) {
		classLoader = loader;
	}

	public void loadTemplate(String path, ResourceBundle resources) {
		template = new Template(path, classLoader != null ? classLoader : getClass().getClassLoader(), resources,
				getContentPane());
		if (template.title != null) {
			setTitle(template.title);
		}
	}

	public Component findComponent(String id) {
		return template == null ? null : template.find(id);
	}

	/** The string of the template's resources for key, or key itself. */
	public String getResourceString(String key) {
		return template == null ? key : template.text(key);
	}
}
