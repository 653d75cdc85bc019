package com.tf.write.model.view5.format;

import com.tf.write.model.Element;
import com.tf.write.model.view5.format.lineBreak.DefaultLineBreakEngine;
import com.tf.write.model.view5.format.lineBreak.LineBreakEngine;

import java.text.CharacterIterator;

/**
 * Every call is passed on to one DefaultLineBreakEngine that each instance creates for itself.
 */
public class LineBreaker {
    
    /** 
     * iterating을 끝냈을 때 return될 상수 값.
     */
    public static final int DONE = -1;
    
    /** 실제 line break 관련 처리 class */
    LineBreakEngine breaker;
    
    /**
     * 생성자
     */
    public LineBreaker() {
        breaker = new DefaultLineBreakEngine();
    }
    
    /**
     * 현재 interface하게 되는 around point를 set한다.
     * 
     * @param it
     * @param para
     * @param start
     * @param end
     */
    public void setRange(CharacterIterator it, Element para,
                                                int start, int end) {
        // start and end limit the range the engine works on within the iterator and para.
        breaker.setText(it, para, start, end);
    }

    /**
     * Returns character index of first boundary 
     */
    public int getFirst() {
        return breaker.first();
    }
    
    /**
     * Returns character index of next boundary
     */
    public int getNext() {
        return breaker.next();
    }

    /**
     * Moves the current boundary to index, so that the next boundary comes after it.
     */
    public void setCurrent(int index) {
        breaker.setCurrent(index);
    }

    /**
     * Returns character index of current boundary 
     */
    public int getCurrent() {
        return breaker.current();
    }

    /**
     * Returns character index of following boundary 
     * 
     * @param offset
     */
    public int getFollowing(int offset) {
        return breaker.following(offset);
    }
    
    /**
     * Returns character index of preceding boundary 
     * 
     * @param offset
     */
    public int getPreceding(int offset) {
        return breaker.preceding(offset);
    }
    
    /**
     * 상태를 초기화해준다.
     * 
     */
    public void reset() {
        // The engine is reset but not replaced, so the same instance serves the next range.
        breaker.reset();
    }

}
