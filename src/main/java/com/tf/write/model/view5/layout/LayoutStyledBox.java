package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

import java.util.HashMap;

/** A line box carrying special objects (fields, marks) by their index on the line. */
public class LayoutStyledBox extends LineBox {
    private HashMap objects;

    public LayoutStyledBox(Element element, int start, int end) {
        super(element, start, end);
    }

    public void setObjects(HashMap objects) {
        this.objects = objects;
    }

    public HashMap getObjects() {
        return objects;
    }
}
