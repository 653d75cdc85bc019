package com.tf.write.model.view5.view;

import com.tf.write.model.Element;

/** A run shown with resolved text (run type 11: a reference number or substituted value). */
public class ResolvedElementView extends TextRunView3 {
    public ResolvedElementView(TextLineView line, Element element) {
        super(line, element);
    }
}
