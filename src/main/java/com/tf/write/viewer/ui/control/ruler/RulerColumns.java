package com.tf.write.viewer.ui.control.ruler;

import java.util.ArrayList;

/**
 * The text columns of a section in page order, as the ruler shows them.
 */
public class RulerColumns extends ArrayList<RulerColumn> {
}
