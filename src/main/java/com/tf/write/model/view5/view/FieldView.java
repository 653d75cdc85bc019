package com.tf.write.model.view5.view;

import com.tf.write.model.Element;

/** Makes the item for a field run: its result text. */
final class FieldView {
    private FieldView() {
    }

    static AbstractTextView create(TextLineView line, Element element) {
        return new TextRunView3(line, element);
    }
}
