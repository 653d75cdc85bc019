// Stands in for the outside XML model's text frame properties (w:framePr). The codes follow the
// project's FrameProperties parsers: drop cap none/drop/margin, anchors text/margin/page, x-align
// left/center/right/inside/outside, y-align inline/top/center/bottom/inside/outside.
package com.tf.writefilter.xmlmodel.w;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class FramePr extends FrameElement {
	private static final String[] DROP = { "none", "drop", "margin" };
	private static final String[] ANCHOR = { "text", "margin", "page" };
	private static final String[] X_ALIGN = { "left", "center", "right", "inside", "outside" };
	private static final String[] Y_ALIGN = { "inline", "top", "center", "bottom", "inside", "outside" };
	private static final String[] WRAP = { "auto", "not-beside", "around", "tight", "through", "none" };
	private static final String[] H_RULE = { "exact", "at-least" };

	private Integer dropCap, lines, width, height, vSpace, hSpace, wrap, hRule, hAnchor, vAnchor, x, xAlign, y, yAlign;
	private Boolean lock;

	public void setDropCap(int v) {
		dropCap = Integer.valueOf(v);
	}

	public void setLines(int v) {
		lines = Integer.valueOf(v);
	}

	public void setWidth(int v) {
		width = Integer.valueOf(v);
	}

	public void setHeight(int v) {
		height = Integer.valueOf(v);
	}

	public void setVSpace(int v) {
		vSpace = Integer.valueOf(v);
	}

	public void setHSpace(int v) {
		hSpace = Integer.valueOf(v);
	}

	public void setWrap(int v) {
		wrap = Integer.valueOf(v);
	}

	public void setHRule(int v) {
		hRule = Integer.valueOf(v);
	}

	public void setHAnchor(int v) {
		hAnchor = Integer.valueOf(v);
	}

	public void setVAnchor(int v) {
		vAnchor = Integer.valueOf(v);
	}

	public void setX(int v) {
		x = Integer.valueOf(v);
	}

	public void setXAlign(int v) {
		xAlign = Integer.valueOf(v);
	}

	public void setY(int v) {
		y = Integer.valueOf(v);
	}

	public void setYAlign(int v) {
		yAlign = Integer.valueOf(v);
	}

	public void setLock(boolean v) {
		lock = Boolean.valueOf(v);
	}

	public void write(XMLStreamWriter w) throws XMLStreamException {
		w.writeEmptyElement("w:framePr");
		attr(w, "w:drop-cap", name(DROP, dropCap));
		attr(w, "w:lines", lines);
		attr(w, "w:w", width);
		attr(w, "w:h", height);
		attr(w, "w:vspace", vSpace);
		attr(w, "w:hspace", hSpace);
		attr(w, "w:wrap", name(WRAP, wrap));
		attr(w, "w:h-rule", name(H_RULE, hRule));
		attr(w, "w:hanchor", name(ANCHOR, hAnchor));
		attr(w, "w:vanchor", name(ANCHOR, vAnchor));
		attr(w, "w:x-align", name(X_ALIGN, xAlign));
		attr(w, "w:x", x);
		attr(w, "w:y-align", name(Y_ALIGN, yAlign));
		attr(w, "w:y", y);
		if (lock != null) {
			w.writeAttribute("w:anchor-lock", lock.booleanValue() ? "on" : "off");
		}
	}
}
