package com.tf.write.model.util;

/**
 * 자동 번호 형식을 나타내기 위한 타입.
 */
public abstract class NumberingStyle {
    /**
     * 문자로 표현된 번호 표기에 관한 이름. 문자열과 비교할 때 대소문자를 
     * 구분하지 않고 이 이름이 쓰인다.
     * 
     * @return 문자로 표현된 번호 표기에 관한 이름.
     */
    public abstract String getName();
    
    /**
     * 번호의 예.
     * 
     * @return 번호의 예.
     */
    public abstract String getSample();
    
    /**
     * Another style is equal only to itself, by identity. A String matches the name ignoring case,
     * e.g. "NONE" equals the none style.
     */
    public boolean equals(Object ns) {
        if (ns instanceof NumberingStyle) {
            return super.equals(ns);
        } else if (ns instanceof String) {
            return getName().equalsIgnoreCase((String) ns);
        }

        return false;
    }
    
    public String toString() {
        return getSample();
    }
    
    public abstract long getMin();
    public abstract long getMax();
}
