package com.tf.write.model.view5.view;

import com.tf.write.model.Element;

/** A symbol character (run type 8), shown as a text run in its font. */
public class SymbolTextView extends TextRunView2 {
    public SymbolTextView(TextLineView line, Element element) {
        super(line, element);
    }
}
