/*
 * Collects the frame attributes of a paragraph-properties tag into one FrameProperties object. The
 * object is stored on the open style or, inside a body paragraph, on the paragraph attributes. The
 * base handler runs only after the properties are stored.
 */
package com.tf.write.model;

public class ParagraphPropsHandler extends AttrHandler {
	private final XMLReader reader36;

	public ParagraphPropsHandler(final XMLReader reader) {
		super(reader);
		this.reader36 = reader;
	}

	public void handleStart(final XML.Tag tag, final AttributeSet tagAttr) {
		final AttributeMap attributes = (AttributeMap) tagAttr.getAttribute(AttrOps.attributeListKey);

		// Each attribute is passed on as read, possibly null, and FrameProperties does any
		// conversion.
		final Object suppressLineNumbers = attributes.getAttribute(AttrNames.SUPPRESS_LINE_NUMBERS);
		final Object suppressOverlap = attributes.getAttribute(AttrNames.SUPPRESS_OVERLAP);
		final Object dropCap = attributes.getAttribute(AttrNames.DROP_CAP);
		final Object dropCapLines = attributes.getAttribute(AttrNames.DROP_CAP_LINES);
		final Object hSpace = attributes.getAttribute(AttrNames.H_SPACE);
		final Object vSpace = attributes.getAttribute(AttrNames.V_SPACE);
		final Object width = attributes.getAttribute(AttrNames.WIDTH);
		final Object height = attributes.getAttribute(AttrNames.HEIGHT);
		final Object lock = attributes.getAttribute(AttrNames.LOCK);
		final Object wrap = attributes.getAttribute(AttrNames.WRAP);
		final Object xAlign = attributes.getAttribute(AttrNames.X_ALIGN);
		final Object xPos = attributes.getAttribute(AttrNames.X);
		final Object yAlign = attributes.getAttribute(AttrNames.Y_ALIGN);
		final Object yPos = attributes.getAttribute(AttrNames.Y);
		final Object anchorLock = attributes.getAttribute(AttrNames.ANCHOR_LOCK);

		// The constructor arguments are positional, so this order must match the parameter order
		// of FrameProperties.
		final FrameProperties propObj = new FrameProperties(
			suppressLineNumbers,
			suppressOverlap,
			dropCap,
			dropCapLines,
			hSpace,
			vSpace,
			width,
			height,
			lock,
			wrap,
			xAlign,
			xPos,
			yAlign,
			yPos,
			anchorLock);

		AttributeSet thisAttr = null;
		// A style definition takes precedence over a paragraph. Outside both, the object is built
		// but not stored.
		if (XMLReader.isStyleOpen(this.reader36)) {
			thisAttr = this.reader36._styleAttr;
		}
		else if (XMLReader.isInParagraph(this.reader36) && XMLReader.isInBody(this.reader36)) {
			thisAttr = this.reader36._paraAttr;
		}

		if (thisAttr != null) {
			AttrOps.setFrameProperties(thisAttr, propObj);
		}

		// Base handling comes last here, whereas several sibling handlers call it first.
		super.handleStart(tag, tagAttr);
	}

	public void handleEnd(final XML.Tag tag) {
		super.handleEnd(tag);
	}
}
