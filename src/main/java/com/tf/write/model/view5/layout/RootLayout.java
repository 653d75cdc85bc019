package com.tf.write.model.view5.layout;

/** The layout built for a whole text (see LayoutFactory). */
public class RootLayout extends CompositeLayout {
}
