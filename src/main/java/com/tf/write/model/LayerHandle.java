package com.tf.write.model;

/** The tag of one highlight of a layered highlighter (what addHighlight returns). */
class LayerHandle extends BoundsAccumulator2 {
    LayerHandle(ItemList2 owner) {
        super(owner);
    }
}
