package com.tf.write.model.view5;

/** Marker of objects that are part of the page view tree's hosting (drawing containers). */
public interface ViewNode {
}
