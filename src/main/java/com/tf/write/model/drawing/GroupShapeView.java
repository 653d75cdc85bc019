package com.tf.write.model.drawing;

import com.tf.drawing.DrawingHost;
import com.tf.drawing.GroupShape;
import com.tf.drawing.HitResult;
import com.tf.drawing.ShapeGroupView;
import com.tf.drawing.ShapeHost;

import java.awt.event.MouseEvent;

/**
 * View of a group of shapes in a Write document; it hosts the views of the group's children.
 */
public class GroupShapeView extends ShapeGroupView implements WriteShapeRenderer {

	private ShapeHost hostView;

	public GroupShapeView(GroupShape group, DrawingHost host) {
		super(group, host);
	}

	public void setHostView(ShapeHost view) {
		hostView = view;
	}

	/** A group not placed on a page yet is never hit. */
	public HitResult hitTest(MouseEvent e) {
		return hostView == null ? new HitResult(this, -1, e) : super.hitTest(e);
	}
}
