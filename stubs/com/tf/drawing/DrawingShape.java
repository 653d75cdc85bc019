// Stands in for the drawing engine's shape model: the data of one shape (type, bounds, anchor, transform,
// wrap, text box, formats and a property table). Rendering lives in ShapeRenderer.
package com.tf.drawing;

import java.awt.Insets;
import java.awt.Point;

public class DrawingShape implements Shape {

	public static final AttributeKey BOUNDS = new AttributeKey("bounds");
	public static final AttributeKey PROP_VISIBLE = new AttributeKey("visible");
	static final AttributeKey DIAGRAM = new AttributeKey("diagram");
	/** Wrap polygons are given in this space (the VML default coordinate size). */
	static final CoordinateSpace WRAP_SPACE = new CoordinateSpace(0, 0, 21600, 21600);

	private static long lastId = 1024;

	private final int type;
	private final long id;
	private ShapeBounds bounds;
	private ClientBounds clientBounds;
	private Anchor anchor;
	private final DrawingFormat format = new DrawingFormat();
	private boolean flipH;
	private boolean flipV;
	private Insets wrapInsets = new Insets(0, 0, 0, 0);
	private Point[] wrapPolygon;
	private TextFrame textBox;
	private boolean hidden;
	private final SizeInfo sizeInfo = new SizeInfo();
	private final ShapeProperties properties = new ShapeProperties();
	private final LineFormat lineFormat = new LineFormat();
	ShapeContainer container;
	DrawingShape parent;

	public DrawingShape(int type) {
		this.type = type;
		synchronized (DrawingShape.class) {
			id = ++lastId;
		}
		properties.put(DrawingProperty.LINE, lineFormat);
	}

	public int getType() {
		return type;
	}

	public int getShapeType() {
		return type;
	}

	public long getId() {
		return id;
	}

	/** The shape's name as written in VML. */
	public String getShapeId() {
		return "_x0000_s" + id;
	}

	public ShapeBounds getBounds() {
		return bounds;
	}

	public void setBounds(ShapeBounds bounds) {
		this.bounds = bounds;
	}

	public ClientBounds getClientBounds() {
		return clientBounds;
	}

	public void setClientBounds(ClientBounds clientBounds) {
		this.clientBounds = clientBounds;
	}

	public Anchor getAnchor() {
		return anchor;
	}

	public void setAnchor(Anchor anchor) {
		this.anchor = anchor;
	}

	public DrawingFormat getFormat() {
		return format;
	}

	public double getRotation() {
		return format.getRotation();
	}

	public void setRotation(double degrees) {
		format.setRotation(degrees);
	}

	public boolean isFlipHorizontal() {
		return flipH;
	}

	public boolean isFlipVertical() {
		return flipV;
	}

	public void setFlip(boolean horizontal, boolean vertical) {
		flipH = horizontal;
		flipV = vertical;
	}

	public ShapeContainer getContainer() {
		return container;
	}

	public DrawingShape getParent() {
		return parent;
	}

	public boolean isChild() {
		return parent != null;
	}

	public boolean isGroupChild() {
		return parent instanceof ShapeGroup;
	}

	public boolean isGrouped() {
		return container instanceof DrawingShape;
	}

	public CoordinateSpace getCoordinateSpace() {
		return WRAP_SPACE;
	}

	public Insets getWrapInsets() {
		return (Insets) wrapInsets.clone();
	}

	public void setWrapInsets(Insets insets) {
		wrapInsets = (Insets) insets.clone();
	}

	/** True when the wrap polygon alone bounds the wrap area. */
	public boolean ignoresWrapInsets() {
		return wrapPolygon != null;
	}

	public Point[] getWrapPolygon() {
		return wrapPolygon;
	}

	public void setWrapPoints(Point[] points) {
		wrapPolygon = points;
	}

	public TextFrame getTextBox() {
		return textBox;
	}

	public TextFrame getTextbox() {
		return textBox;
	}

	public TextFrame getTextFrame() {
		return textBox;
	}

	public void setTextBox(TextFrame textBox) {
		this.textBox = textBox;
	}

	public SizeInfo getSizeInfo() {
		return sizeInfo;
	}

	public ShapeProperties getProperties() {
		return properties;
	}

	public Object getProperty(Object key) {
		return properties.get(key);
	}

	public void setProperty(Object key, Object value) {
		if (value == null) {
			properties.remove(key);
		} else {
			properties.put(key, value);
		}
	}

	/** Hidden by the shape's style (visibility:hidden). */
	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/** Not drawn: hidden, made invisible through PROP_VISIBLE, or inside such a group. */
	public boolean isInvisible() {
		return hidden || Boolean.FALSE.equals(properties.get(PROP_VISIBLE))
				|| parent != null && parent.isInvisible();
	}

	/** True when there is nothing to render: no outline, fill switched off and no picture. */
	public boolean skipsRendering() {
		FillFormat fill = getFillFormat();
		return !lineFormat.isEnabled() && fill != null && !fill.isEnabled() && getBlipFormat() == null;
	}

	public LineFormat getLineFormat() {
		return lineFormat;
	}

	public void setLineFormat(DrawingProperty line) {
		lineFormat.setExplicit(line.isExplicit());
		lineFormat.setEnabled(line.isEnabled());
		if (line instanceof LineFormat) {
			lineFormat.setWidth(((LineFormat) line).getWidth());
		}
	}

	public FillFormat getFillFormat() {
		return (FillFormat) properties.get(DrawingProperty.FILL);
	}

	public void setFillFormat(FillFormat fill) {
		setProperty(DrawingProperty.FILL, fill);
	}

	public BlipFormat getBlipFormat() {
		return (BlipFormat) properties.get(DrawingProperty.PICTURE);
	}

	public void setBlipFormat(BlipFormat blip) {
		setProperty(DrawingProperty.PICTURE, blip);
	}

	public void setDiagramInfo(DiagramInfo info) {
		setProperty(DIAGRAM, info);
	}
}
