package com.tf.write.model;

class ModelUtil {
}
