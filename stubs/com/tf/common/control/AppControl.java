package com.tf.common.control;

/**
 * Stands in for the outside control panel that the application frame hands out by kind
 * (WriteFrameApi.getControl).
 */
public class AppControl extends ControlPanel {
}
