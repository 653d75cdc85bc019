package com.tf.com;

/**
 * Stands in for the host application's main-window contract. The project only extends it
 * (WriteFrameApi) and declares the frame methods it calls itself, so it has no members.
 */
public interface IMain {
}
