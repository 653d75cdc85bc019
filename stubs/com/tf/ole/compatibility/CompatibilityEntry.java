package com.tf.ole.compatibility;

/**
 * Stands in for one entry of the outside document-compatibility table (a setting read from a
 * Word document). The project only looks entries up by key and passes them on.
 */
public class CompatibilityEntry {
}
