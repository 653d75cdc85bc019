package com.tf.write.model.view5.view;

import com.tf.write.model.Element;

/** The text of a mark (run type 5), shown as a text run. */
public class MarkTextView extends TextRunView2 {
    public MarkTextView(TextLineView line, Element element) {
        super(line, element);
    }
}
