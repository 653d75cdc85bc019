package com.tf.write.model.drawing.action;

import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.write.model.view5.layout.DrawingLayout;
import com.tf.write.model.view5.layout.LayoutObject;

import java.util.Comparator;

/**
 * Orders the layout boxes of shapes by the z-order of their shapes (back to front), that is by the
 * shapes' places in the shape list of a drawing context. Boxes without a shape come first.
 */
public class ShapeOrderComparator implements Comparator {

	private final IShapeList shapes;

	private ShapeOrderComparator(IShapeList shapes) {
		this.shapes = shapes;
	}

	public static Comparator create(DrawingContext context) {
		return new ShapeOrderComparator(context.getShapeContainer().getShapeList());
	}

	public int compare(Object a, Object b) {
		return Integer.compare(indexOf(a), indexOf(b));
	}

	private int indexOf(Object box) {
		DrawingShape shape = null;
		if (box instanceof DrawingLayout) {
			shape = ((DrawingLayout) box).getShape();
		} else if (box instanceof LayoutObject) {
			shape = ((LayoutObject) box).getShape();
		}
		for (int i = 0; shape != null && i < shapes.getCount(); i++) {
			if (shapes.getShape(i) == shape) {
				return i;
			}
		}
		return -1;
	}
}
