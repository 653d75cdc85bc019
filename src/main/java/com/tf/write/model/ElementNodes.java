/*
 * Collects TextRange nodes for one element of an XML document in insertion order and hands them
 * back by index.
 */
package com.tf.write.model;

import java.util.Vector;

public class ElementNodes {
	
	private XMLDocument document;
	private Element element;
	private Vector nodes;
	
	public ElementNodes(XMLDocument doc, Element element) {
		this.document = doc;
		this.element = element;
		this.nodes = new Vector();
	}
	
	public void addNode(TextRange tr) {
		nodes.add(tr);
	}
	
	/**
	 * An index past the end gives null, but a negative index reaches Vector.get and throws.
	 */
	public TextRange getNode(int nodeIdx) {
		if(nodeIdx > nodes.size() - 1)
			return null;
		
		return (TextRange)nodes.get(nodeIdx);
	}
	
	public int getNodeCount() {
		return nodes.size();
	}
	
	public Element getElement() {
		return this.element;
	}

}
