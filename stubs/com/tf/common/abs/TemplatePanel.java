package com.tf.common.abs;

import java.awt.Component;

import javax.swing.JPanel;

import com.tf.common.util.ResourceTable;

/**
 * Stands in for the outside template panel: initUi fills the panel from a ".ui" template (format
 * in Template); findComponent returns a control by its id and getComponentName the id of a
 * control.
 */
public class TemplatePanel extends JPanel {

	private Template template;

	public void initUi(String path, ResourceTable resources) {
		template = new Template(path, getClass().getClassLoader(), resources, this);
	}

	public Component findComponent(String id) {
		return template == null ? null : template.find(id);
	}

	/** The id of component, or null when it is not a control of the template. */
	public String getComponentName(Object component) {
		return template == null ? null : template.nameOf(component);
	}
}
