/*
 * Undoable edit that swaps one run of children of a BranchElement between two element arrays at a
 * fixed index, and also reports that change through ElementChange. Undo puts newElements in place
 * of as many children as oldElements holds and then swaps the two arrays. Redo swaps first and
 * then does the same splice, so repeated undo and redo keep toggling between the two sets.
 */
package com.tf.write.model;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import com.tf.write.model.event.ElementChange;

public class ElementSwapEdit extends AbstractUndoableEdit implements ElementChange {

	public ElementSwapEdit(Element element, int i, Element aelement[],
			Element aelement1[]) {
		super();
		this.element = element;
		index = i;
		newElements = aelement;
		oldElements = aelement1;
	}

	public Element getElement() {
		return element;
	}

	public int getIndex() {
		return index;
	}

	public Element[] getNewElements() {
		return newElements;
	}

	public Element[] getOldElements() {
		return oldElements;
	}

	/**
	 * After the swap, oldElements holds what undo last inserted, so that many children are removed
	 * and the earlier set is put back.
	 */
	public void redo() throws CannotRedoException {
		super.redo();
		Element aelement[] = newElements;
		newElements = oldElements;
		oldElements = aelement;
		((BranchElement) element).replaceElements(index,
				newElements.length, oldElements);
	}

	public void undo() throws CannotUndoException {
		super.undo();
		try {
			((BranchElement) element).replaceElements(index,
					oldElements.length, newElements);
		} catch (ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) {
		}
		// The arrays are swapped even when the splice above threw, so the next redo works from the
		// swapped pair.
		Element aelement[] = newElements;
		newElements = oldElements;
		oldElements = aelement;
	}

	private Element element;
	private int index;
	private Element newElements[];
	private Element oldElements[];

	private static final long serialVersionUID = 3072556979695490926L;
}
