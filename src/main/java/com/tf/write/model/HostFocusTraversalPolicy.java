/*
 * Keeps keyboard focus out of the document host while it is locked or holds no child components.
 * In that state, traversal past the host is passed to the policy of the host's focus cycle root,
 * with the host as the current component. The host itself is never accepted as a focus target.
 */
package com.tf.write.model;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;

class HostFocusTraversalPolicy extends LayoutFocusTraversalPolicy {
	private static final long serialVersionUID = 7051228027528464420L;

	private final DocumentContext host;
	
	HostFocusTraversalPolicy(DocumentContext host) {
		this.host = host;
	}
	
	public Component getComponentAfter(Container aContainer, Component aComponent) {
		// A locked or empty host is passed over: the enclosing cycle root is asked for the
		// component after the host, and null is returned when there is no root.
		if (aContainer == host && (host.isLocked() || host.getComponentCount() <= 0)) {
			Container focusCycleRoot = host.getFocusCycleRootAncestor();
			return (focusCycleRoot != null ? 
					focusCycleRoot.getFocusTraversalPolicy().getComponentAfter(focusCycleRoot, host) :
						null); 
		} else {
			return super.getComponentAfter(aContainer, aComponent);
		}
	}
	
	/**
	 * Mirrors getComponentAfter, asking the cycle root for the component before the host.
	 */
	public Component getComponentBefore(Container aContainer, Component aComponent) {
		if (aContainer == host && (host.isLocked() || host.getComponentCount() <= 0)) {
			Container focusCycleRoot = host.getFocusCycleRootAncestor();
			return (focusCycleRoot != null ? focusCycleRoot.getFocusTraversalPolicy().getComponentBefore(focusCycleRoot, host) : null); 
		} else
			return super.getComponentBefore(aContainer, aComponent);
	}
	
	/**
	 * A locked or empty host offers no default component, so focus does not settle inside it.
	 */
	public Component getDefaultComponent(Container aContainer) {
		if (aContainer == host && (host.isLocked() || host.getComponentCount() <= 0)) {
			return null;
		} else {
			return super.getDefaultComponent(aContainer);
		}
	}
	
	/**
	 * Refuses to accept the host component.
	 */
	protected boolean accept(Component componentToCheck) {
		// Rejecting the host sends focus to its children or past it.
		if (componentToCheck == host) {
			return false;
		} else {
			return super.accept(componentToCheck);
		}
	}
}
