/*
 * Reads a drawing element: on start it builds a ShapeData from the element's attribute list,
 * applies its style and geometry, registers and attaches it, runs the inherited content handling
 * and then enters drawing mode on the reader. On end it runs the inherited end handling and leaves
 * drawing mode. pushDrawing in handleStart and popDrawing in handleEnd pair up for each element.
 */
package com.tf.write.model;

import com.tf.drawing.ShapeData;

/**
 * @x.class.modifiers public
 */
public class DrawingStartHandler extends ContentTagHandler {
	private final XMLReader reader;

	public DrawingStartHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	/**
	 * Start an Element
	 */
	public void handleStart(XML.Tag tag, AttributeSet attr) {
		final AttributeMap attrMap = (AttributeMap) attr
				.getAttribute(ModelProperties.attributeListKey);
		final String id = (String) attrMap.getAttribute(AttributeKeys.ID);
		final String type = (String) attrMap.getAttribute(AttributeKeys.TYPE);

		// Create the shape data and apply the properties
		ShapeData sdata = new ShapeData(3);
		// Style is applied before geometry, and the shape is registered and attached before the
		// inherited content handling runs.
		XMLReader.applyShapeStyle(reader, sdata, attrMap);

		XMLReader.applyShapeGeometry(reader, sdata, attrMap);

		XMLReader.registerShape(reader, sdata);
		XMLReader.attachShape(reader, sdata);

		super.handleStart(tag, attr);

		reader.pushDrawing();
		XMLReader.enterDrawing(reader);
	}

	/**
	 * end an Element
	 */
	public void handleEnd(XML.Tag tag) {
		super.handleEnd(tag);

		reader.popDrawing();
		XMLReader.exitDrawing(reader);
	}
}
