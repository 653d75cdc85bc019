package com.tf.write.model.view5;

import com.tf.write.model.Element;
import com.tf.write.model.ElementView;

/** An element view that states how it aligns in its parent (0 start .. 1 end, per axis). */
public abstract class AlignableView extends ElementView {
    protected AlignableView(Element e) {
        super(e);
    }

    public abstract float getAlignment(boolean vertical);
}
