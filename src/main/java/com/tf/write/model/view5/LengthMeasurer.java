package com.tf.write.model.view5;

/**
 * 길이 측정값을 제공하는 인터페이스.
 */
public interface LengthMeasurer {

    /**
     * 측정한 길이를 돌려준다.
     */
    float measure(boolean flag);

}
