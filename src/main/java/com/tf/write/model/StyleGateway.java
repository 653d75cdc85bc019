package com.tf.write.model;

/**
 * The style attributes of a kit: what is set on it directly, else the attributes of the run at
 * the caret, else the cached style attributes.
 */
class StyleGateway extends AttributeSetImpl {
    private final DocumentModel model;
    AttributeSet cursorAttributes;
    AttributeSet styleCache;

    StyleGateway(DocumentModel model) {
        this.model = model;
    }

    public Object getAttribute(Object key) {
        Object v = super.getAttribute(key);
        if (v == null && cursorAttributes != null) {
            v = cursorAttributes.getAttribute(key);
        }
        if (v == null && styleCache != null) {
            v = styleCache.getAttribute(key);
        }
        return v;
    }
}
