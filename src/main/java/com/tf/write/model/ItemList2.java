package com.tf.write.model;

import java.util.ArrayList;

/** The highlights of a layered highlighter, in the order they are painted. */
class ItemList2 {
    final ArrayList<HighlightInfo2> items = new ArrayList<HighlightInfo2>();
}
