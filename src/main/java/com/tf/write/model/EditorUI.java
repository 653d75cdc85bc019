package com.tf.write.model;

/**
 * The editor UI delegate (a BasicTextUI analogue): it owns the root view of the editor
 * component, maps model positions to view points and back, and paints.
 */
public class EditorUI extends AbstractTextUI {
    protected DocumentContext component;
    protected ElementView rootView;
    protected boolean painted;
}
