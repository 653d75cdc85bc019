// Stands in for the drawing engine's shape data: a simple shape with its geometry, optional child shapes
// and the host's model object.
package com.tf.drawing;

public class ShapeData extends SimpleShape {

	private Geometry geometry;
	private Shape[] children = new Shape[0];
	private Object model;

	public ShapeData(int type) {
		super(type);
	}

	/** The shape's own geometry, or null when its type's preset geometry applies. */
	public Geometry getGeometry() {
		return geometry;
	}

	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	public Geometry getTextGeometry() {
		return geometry != null ? geometry : Geometry.DEFAULT;
	}

	public void setChildren(Shape[] children) {
		this.children = children;
		for (Shape child : children) {
			if (child instanceof DrawingShape) {
				((DrawingShape) child).parent = this;
			}
		}
	}

	public Object getModel() {
		return model;
	}

	public void setModel(Object model) {
		this.model = model;
	}
}
