package com.tf.ole.compatibility;

import java.util.HashMap;

/**
 * Stands in for the outside document-compatibility table: the compatibility settings of a
 * document by name.
 */
public class CompatibilityInfo extends HashMap<String, CompatibilityEntry> {
}
