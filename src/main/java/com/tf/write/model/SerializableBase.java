package com.tf.write.model;

import java.io.Serializable;

/**
 * Serializable base class.
 */
public class SerializableBase
implements Serializable {

}
