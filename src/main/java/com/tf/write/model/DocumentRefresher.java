package com.tf.write.model;

/** Marks what asks for the style state of an editor (its actions and ruler) to be refreshed. */
interface DocumentRefresher {
}
