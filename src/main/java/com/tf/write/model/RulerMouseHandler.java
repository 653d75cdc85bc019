/*
 * Resizes an element's height by dragging a ruler marker. A press hit-tests for a Marker, records
 * its position and shows a guide line. Dragging moves the guide but never lets it go above the
 * minimum gap. Release turns the distance into a height: it applies the height if the mouse moved,
 * or resets the height if the result is not positive. A press must come first, because release
 * uses the marker, top and zoom that the press stored.
 */
package com.tf.write.model;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

import com.tf.write.viewer.ui.control.ruler.RulerUnit;

public class RulerMouseHandler implements MouseInputListener {

	DocumentContext document;
	/**
	 * The marker's position in screen pixels, set on press.
	 */
	int top;
	Marker marker;
	float zoom;
	boolean dragged;
	public static int MIN_GAP = 5;

	public RulerMouseHandler(DocumentContext doc) {
		document = doc;
	}

	public void mouseClicked(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {
		marker = null;
		dragged = false;
		Point loc = new Point(e.getX(), e.getY());
		
		Direction[] hit = new Direction[1];
		Handle handle = document.getViewManager().hitTest(document, loc, hit);
		zoom = document.getViewManager().getView(document).getZoom();
		if (handle instanceof Marker) {

			marker = (Marker) handle;
			top = marker.getIndex();
			// top is an int, so the compound assignment truncates the zoomed value. For example,
			// index 100 at zoom 1.5 becomes 150 before toPixel converts it.
			top *= zoom;
			top = RulerUnit.toPixel(top);
			
			document.showGuideLine(e.getY(), true);
		}
	}

	public void mouseReleased(MouseEvent e) {
		
		
		document.showGuideLine(e.getY(), false);
		
		int y = e.getY();
		int width = 0;
		// Converts the screen distance back to unzoomed pixels. For example, top 150, release at
		// 250 and zoom 2 give width 50.
		width = (int) ((y - top) / zoom);
		if (width > 0 && marker != null) {
			
			Element elem = marker.getElement2();
			Attributes attrData = new Attributes();
			AttrOps.setHeight(attrData, RulerUnit.fromPixel(width));
			XMLDocument doc = (XMLDocument)document.getDocument();
			
			// A press and release with no drag in between leaves the height unchanged.
			if (dragged) {
				doc.applyToElement(elem, attrData, false);
			}
			
		} else if (marker != null) {
			// 원래대로 복귀
			Element elem = marker.getElement2();
			// Copies the element's attributes and resets the height, so only the height changes
			// when the element is reapplied.
			Attributes attrData = new Attributes();
			attrData.addAttributes(elem.getAttributes());
			AttrOps.resetHeight(attrData);
			((XMLDocument)document.getDocument()).applyToElement(elem, attrData, true);
		}
	}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mouseDragged(MouseEvent e) {
		dragged = true;
		int y = e.getY();
		if (marker != null) {
			// Keeps the guide at least MIN_GAP zoomed pixels below the marker. For example, with
			// top 150 and zoom 2, any y below 160 becomes 160. Release does not clamp, so
			// releasing above top leads to a reset.
			if (y < top + (MIN_GAP * zoom)) {
				y = top + (int) (MIN_GAP * zoom);
			}
			
			document.showGuideLine(y, true);
		}

	}

	public void mouseMoved(MouseEvent e) {

	}
}
