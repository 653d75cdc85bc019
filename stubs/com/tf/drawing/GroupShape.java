// Stands in for the drawing engine's group shape: a shape holding child shapes in its own coordinate space.
package com.tf.drawing;

public class GroupShape extends ShapeGroup implements ShapeContainer {

	private final IShapeList children = new IShapeList(this);
	private CoordinateSpace space = WRAP_SPACE;

	public GroupShape() {
		super(0);
	}

	public int getChildCount() {
		return children.getCount();
	}

	public int getShapeCount() {
		return children.getCount();
	}

	public DrawingShape getChild(int index) {
		return children.getShape(index);
	}

	public DrawingShape getShape(int index) {
		return children.getShape(index);
	}

	public IShapeList getChildList() {
		return children;
	}

	public IShapeList getShapeList() {
		return children;
	}

	public SelectionState getSelectionState() {
		return children.getSelectionModel();
	}

	/** The group's name as written in VML. */
	public String getGroupId() {
		return "_x0000_g" + getId();
	}

	public CoordinateSpace getCoordinateSpace() {
		return space;
	}

	public void setCoordinateSpace(CoordinateSpace space) {
		this.space = space;
	}

	/** Children are anchored through the group, so the group's container answers. */
	public <T> T getElement(int shapeId) {
		return getContainer() == null ? null : getContainer().getElement(shapeId);
	}
}
