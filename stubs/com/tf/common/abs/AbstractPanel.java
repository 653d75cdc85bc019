package com.tf.common.abs;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Stands in for the outside template panel base: loadTemplate fills the panel from a ".ui"
 * template (format in Template) and findComponent returns each control by its id.
 */
public class AbstractPanel extends JPanel {

	private Template template;

	public void loadTemplate(String path, ResourceBundle resources) {
		template = new Template(path, getClass().getClassLoader(), resources, this);
	}

	public Component findComponent(String id) {
		return template == null ? null : template.find(id);
	}
}
