/*
 * Branch node of the element tree holding an ordered, growable array of child elements, with its
 * start and end offsets taken from the first and last child. replaceElements splices children
 * either in place or into a larger array. findChildIndex maps a document offset to a child index,
 * caching the last hit so that nearby lookups, including the ones getElementAt makes, start from
 * it.
 */
package com.tf.write.model;

import java.util.Enumeration;
import java.util.Vector;

public class BranchElement extends BaseElement {

	public BranchElement(DocumentController owner, Element element, AttributeMap attrmap) {
		super(owner, element, attrmap);
		this.owner = owner;
		elements = new BaseElement[1];
		count = 0;
		lastIndex = -1;
	}

	/**
	 * The child that findChildIndex returns is accepted only if the offset is inside its half-open
	 * range; an offset in a gap between children, or past the last child's end, gives null.
	 */
	public Element getElementAt(int i) {
		int j = findChildIndex(i);
		Element element = elements[j];
		int k = element.getStartOffset();
		int l = element.getEndOffset();
		if (i >= k && i < l)
			return elements[j];
		else
			return null;
	}

	/**
	 * i is the first index replaced, j the number removed, and k the net change in count. Example:
	 * count 3 and capacity 4, replacing 1 child at index 1 with 3 gives k=2, l=2, one trailing
	 * child moved to j1=4; since 3+2 >= 4, a new array of max(8, 5) = 8 slots is built and count
	 * becomes 5.
	 */
	public void replaceElements(int i, int j, Element aelement[]) {
		int k = aelement.length - j;
		int l = i + j;
		int i1 = count - l;
		int j1 = l + k;
		// Growth at least doubles the capacity, so a run of inserts copies the array only
		// occasionally.
		if (count + k >= elements.length) {
			BaseElement aelement1[] = new BaseElement[Math.max(2 * elements.length, count
					+ k)];
			System.arraycopy(elements, 0, aelement1, 0, i);
			System.arraycopy(aelement, 0, aelement1, i, aelement.length);
			System.arraycopy(elements, l, aelement1, j1, i1);
			elements = aelement1;
		} else {
			// The trailing children are moved before the new ones are written, so the inserted
			// elements never overwrite children that still have to move; System.arraycopy copies
			// overlapping ranges correctly.
			System.arraycopy(elements, l, elements, j1, i1);
			System.arraycopy(aelement, 0, elements, i, aelement.length);
		}
		count += k;
	}

	public String toString() {
		return (new StringBuffer("BranchElement("))
				.append(getElementName()).append(") ").append(
						getStartOffset()).append(",").append(getEndOffset())
				.append("\n").toString();
	}

	public String getElementName() {
		String s = super.getElementName();
		if (s == null)
			s = "paragraph";
		return s;
	}

	public int getStartOffset() {
		return elements[0].getStartOffset();
	}

	/**
	 * With no children the offset still comes from slot 0, the same slot that getStartOffset
	 * reads.
	 */
	public int getEndOffset() {
		if (count == 0)
			return elements[0].getEndOffset();
		else
			return elements[count - 1].getEndOffset();
	}

	public Element getElement(int i) {
		if (i < count)
			return elements[i];
		else
			return null;
	}

	public int getElementCount() {
		return count;
	}

	// binary search over the children, starting from the last index found
	public int findChildIndex(int i) {
		// Example: children [0,5), [5,10), [10,15) and no cached index; looking up 7 tests the
		// middle child [5,10), returns 1 and caches it. An offset at or past the end gives the
		// last index without searching.
		int j = 0;
		int k = count - 1;
		int l = 0;
		int i1 = getStartOffset();
		if (count == 0)
			return 0;
		if (i >= getEndOffset())
			return count - 1;
		// The cached index is tried first; on a miss it becomes one bound of the search. It is read
		// once, as the layout thread searches the same elements and may move it meanwhile.
		int last = lastIndex;
		if (last >= j && last <= k) {
			Element element = elements[last];
			i1 = element.getStartOffset();
			int k1 = element.getEndOffset();
			if (i >= i1 && i < k1)
				return last;
			if (i < i1)
				k = last;
			else
				j = last;
		}
		while (j <= k) {
			l = j + (k - j) / 2;
			Element element1 = elements[l];
			i1 = element1.getStartOffset();
			int j1 = element1.getEndOffset();
			if (i >= i1 && i < j1) {
				lastIndex = l;
				return l;
			}
			if (i < i1)
				k = l - 1;
			else
				j = l + 1;
		}

		// If the offset falls in no child, the result is the insertion point: just after the last
		// child examined when the offset is at or past its start, otherwise that child's own
		// index.
		int l1 = i >= i1 ? l + 1 : l;
		lastIndex = l1;
		return l1;
	}

	public boolean isLeaf() {
		return false;
	}

	public boolean getAllowsChildren() {
		return true;
	}

	/**
	 * An empty branch returns null here, not an empty enumeration, so callers must test for null.
	 */
	public Enumeration children() {
		if (count == 0)
			return null;
		Vector vector = new Vector(count);
		for (int i = 0; i < count; i++)
			vector.addElement(elements[i]);

		return vector.elements();
	}

	private BaseElement elements[];
	private int count;
	private int lastIndex;
	private final DocumentController owner;

	private static final long serialVersionUID = 1291061754910775487L;
}
