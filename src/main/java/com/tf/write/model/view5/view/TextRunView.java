package com.tf.write.model.view5.view;

import com.tf.write.model.Element;

/** A run of plain text (run type 3). */
public class TextRunView extends TextRunView2 {
    public TextRunView(TextLineView line, Element element) {
        super(line, element);
    }
}
