package com.tf.write.model.jsview;

import javax.swing.text.View;

import com.tf.write.model.Element;

/** Normal-view block: its children stacked top to bottom. */
public class BlockView extends StackView {

    public BlockView(Element elem) {
        super(elem, View.Y_AXIS);
    }
}
