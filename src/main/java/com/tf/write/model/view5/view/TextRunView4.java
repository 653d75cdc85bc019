package com.tf.write.model.view5.view;

import com.tf.write.model.Element;

/** A linked run (hyperlink) on a complex line: the caret stops only at its start and end. */
public class TextRunView4 extends TextRunView2 {
    public TextRunView4(TextLineView line, Element element) {
        super(line, element);
    }

    public int getFirstStop() {
        return getStartOffset();
    }

    public int getNextStop() {
        return getEndOffset();
    }
}
