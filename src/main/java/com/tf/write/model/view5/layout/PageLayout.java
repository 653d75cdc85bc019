package com.tf.write.model.view5.layout;

/** The frame a line is formatted in; offsetX/offsetY place it on the page. */
public class PageLayout extends LineBox {
}
