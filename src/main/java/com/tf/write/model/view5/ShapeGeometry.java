/*
 * Static helpers that work out where a drawing shape sits and how big it is once rotation is taken
 * into account. getBounds resolves a shape's own bounds to absolute coordinates, walking up
 * through parent groups when the bounds are relative. getSize measures the transformed fill and
 * stroked outline. The rotation helpers add up the rotation of the shape and each of its parent
 * groups, and rewrite a caller's Rectangle in place as the integer box that encloses the rotated
 * rectangle. getInsets reorders text insets to match the shape's rotation and flips.
 */
package com.tf.write.model.view5;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.GeometryModel;
import com.tf.drawing.GroupShape;
import com.tf.drawing.RelativeBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeData;
import com.tf.drawing.util.TransformUtil;
import com.tf.write.debug.DebugLog;
import com.tf.writefilter.drawing.FixedBounds;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class ShapeGeometry {

    /**
     * Returns the bounds of specified shape.
     * The matrix that the shape is applied, is not included.
     */
    public static Rectangle getBounds(DrawingShape shape) {
        ShapeBounds shapeBounds = shape.getBounds();
        if (shapeBounds instanceof FixedBounds) {
            // Fixed bounds are copied into a new Rectangle, so callers may change the result.
            return new Rectangle(((FixedBounds) shape.getBounds()).getBounds());
        } else if (shapeBounds instanceof RelativeBounds) {
            // Relative bounds are stored against the parent group, so the group's absolute bounds
            // are resolved first, recursing up the parent chain until a fixed-bounds ancestor is
            // reached.
            Rectangle bounds = getBounds((GroupShape) shape.getParent());
            return ((RelativeBounds) shape.getBounds()).toAbsolute(bounds);
        }else {
            if (DebugLog.ENABLED) {
                DebugLog.assertTrue(false, "Shape Bounds Class type is incorrect!!!");
            }
        }
        // Bounds of any other type give null, so callers must handle a null result.
        return null;
    }

    /**
     * Returns the size of the shape.
     * Unlike <code>getBounds</code>, this includes the matrix.
     */
    public static Dimension getSize(DrawingShape shape) {

        if(shape instanceof ShapeData
                && shape.getShapeType() != 202) {

            GeometryModel model = ((ShapeData)shape).getGeometry();
            if(model == null) {
                model = GeometryModel.DEFAULT;
            }

            // The frame starts at the origin, so the transform's centre is the centre of the
            // shape's own width and height.
            Rectangle frame = new Rectangle(0, 0,
                            ((FixedBounds) shape.getBounds()).getWidth(),
                            ((FixedBounds) shape.getBounds()).getHeight()
                            );

            AffineTransform tfm = TransformUtil.createTransform(shape, frame.getCenterX(), frame.getCenterY());

            // totalBounds starts empty, so the first path found sets its frame. Later paths are
            // unioned with add, which keeps the empty origin rectangle out of the result.
            Rectangle2D totalBounds = new Rectangle2D.Double();

            GeneralPath fillPath = model.getFillPath(shape, frame);
            if(fillPath != null) {
                fillPath.transform(tfm);

                Rectangle2D pathBounds = fillPath.getBounds2D();
                if(!totalBounds.contains(pathBounds)){
                    if(totalBounds.isEmpty()) {
                        totalBounds.setFrame(pathBounds);
                    } else {
                        totalBounds.add(pathBounds);
                    }
                }
            }

            GeneralPath outlinePath = model.getOutlinePath(shape, frame);
            if(outlinePath != null) {
                outlinePath.transform(tfm);

                // The outline bounds are taken from the stroked shape, so the line width widens
                // the measured size.
                BasicStroke stroke = new BasicStroke((float)shape.getLineFormat().getWidth()*20);

                Rectangle2D pathBounds = stroke.createStrokedShape(outlinePath).getBounds2D();
                if(!totalBounds.contains(pathBounds)){
                    if(totalBounds.isEmpty()) {
                        totalBounds.setFrame(pathBounds);
                    } else {
                        totalBounds.add(pathBounds);
                    }
                }
            }

            // Only the width and height of the union are kept, truncated to int. For example, fill
            // bounds (-5,-5,110,60) and outline bounds (-10,-10,120,70) give Dimension(120,70).
            return new Dimension((int)totalBounds.getWidth(), (int)totalBounds.getHeight());
        }


        // Shapes that are not ShapeData, or whose type is 202, return their unrotated fixed width
        // and height.
        int width = ((FixedBounds) shape.getBounds()).getWidth();
        int height = ((FixedBounds) shape.getBounds()).getHeight();

        return new Dimension(width, height);
    }


    public static boolean isRotated(DrawingShape shape) {
        return TransformUtil.isRotated(shape.getRotation());
    }

    public static boolean isRotatedInGroup(DrawingShape shape) {

        double roation = shape.getRotation();

        // Each parent's rotation is added, so a shape at 30 inside a group at 60 is treated as
        // rotated by 90.
        while (shape.isChild()) {
            shape = (DrawingShape) shape.getParent();
            roation += shape.getRotation();
        }

        return TransformUtil.isRotated(roation);
    }

    public static void rotateToGroup(Rectangle shapeBounds, DrawingShape shape) {

        double roation = 0.0d;

        roation += shape.getRotation();

        while (shape.isChild()) {
            shape = (DrawingShape) shape.getParent();
            roation += shape.getRotation();
        }

        // The bounds are changed only when the summed rotation counts as rotated.
        if (TransformUtil.isRotated(roation)) {
            TransformUtil.rotateBounds(shapeBounds);
        }
    }

    /**
     * Modify the bounds(shapeBounds) of shape as rotated.
     */
    public static void rotate(Rectangle shapeBounds, double rotated) {

        // The angle is passed to getRotateInstance unchanged, so it is read as radians. Rotating a
        // 100x50 rectangle at the origin by PI/2 about its centre (50,25) gives 50x100 at
        // (25,-25).
        AffineTransform rotateMatrix = AffineTransform.getRotateInstance(rotated, shapeBounds.getCenterX(), shapeBounds.getCenterY());
        GeneralPath tempPath = new GeneralPath(shapeBounds);
        tempPath.transform(rotateMatrix);
        shapeBounds.setBounds(tempPath.getBounds());
    }

    /**
     * Modify the bounds(shapeBounds) of shape as rotated in group.
     */
    public static void rotateInGroup(Rectangle shapeBounds, DrawingShape shape, Rectangle groupBounds) {

        double rotated = 0.0d;

        rotated += shape.getRotation();

        while (shape.isChild()) {
            shape = (DrawingShape) shape.getParent();
            rotated += shape.getRotation();
        }

        // Here the summed rotation is in degrees and is converted, and the pivot is the group's
        // centre rather than the shape's own centre.
        AffineTransform rotateMatrix = AffineTransform.getRotateInstance(Math.toRadians(rotated), groupBounds.getCenterX(), groupBounds.getCenterY());
        GeneralPath tempPath = new GeneralPath(shapeBounds);
        tempPath.transform(rotateMatrix);
        shapeBounds.setBounds(tempPath.getBounds());
    }

    public static final void rotateQuarter(Rectangle shapeBounds) {

        AffineTransform rotateMatrix = AffineTransform.getRotateInstance(Math.PI / 2, shapeBounds.getCenterX(), shapeBounds.getCenterY());
        GeneralPath tempPath = new GeneralPath(shapeBounds);
        tempPath.transform(rotateMatrix);

        shapeBounds.setBounds(tempPath.getBounds());
    }

    public static final Insets getInsets(DrawingShape shape, int top, int bottom, int right, int left) {
        // java.awt.Insets takes (top, left, bottom, right), so at first top holds right, left
        // holds top, bottom holds left and right holds bottom. This assignment stays for angles
        // below 45, for 315 and above, and for exactly 360.
        Insets insets = new Insets(right, top, left, bottom);
        double rotated = shape.getRotation();

        // The loops bring the rotation into the range 0 to 360 inclusive. For example, -90 becomes
        // 270.
        while(rotated<0) {
            rotated+=360;
        }
        while(rotated>360) {
            rotated-=360;
        }

        if(rotated>=0 && rotated<45) {
            //nop
            ;
        } else if(rotated>=45 && rotated<135) {
            insets.left = left;
            insets.top = top;
            insets.right = right;
            insets.bottom = bottom;
            ;
        } else if(rotated>=135 && rotated<225) {
            insets.left = bottom;
            insets.top = left;
            insets.right = top;
            insets.bottom = right;
        } else if(rotated>=225 && rotated<315) {
            insets.left = right;
            insets.top = bottom;
            insets.right = left;
            insets.bottom = top;
        }

        // Flips are applied after the rotation mapping and swap the already rotated sides.
        if(shape.isFlipHorizontal()) {
            int temp = insets.left;
            insets.left = insets.right;
            insets.right = temp;
        }
        if(shape.isFlipVertical()) {
            int temp = insets.top;
            insets.top = insets.bottom;
            insets.bottom = temp;
        }
        return insets;
    }

}
