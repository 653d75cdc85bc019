package com.tf.write.model;

/** Marks a component that hosts a document editor and has a ruler to keep up to date. */
interface DocumentHost {
}
