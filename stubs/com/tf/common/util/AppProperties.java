package com.tf.common.util;

import java.util.Properties;

/**
 * Stands in for the outside application settings table (WriteFrameApi.getProperties()): a
 * Properties table of the application's settings.
 */
public class AppProperties extends Properties {
}
