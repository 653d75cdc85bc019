package com.tf.write.model.view5.format;

/**
 * Only code inside this class can create an instance.
 */
class PooledLineBreaker extends LineBreaker{
    
    /**
     * 다른 객체에서 이 메쏘드를 호출할 수 없도록 private으로 한다.
     */
    private PooledLineBreaker() {
    }
}
