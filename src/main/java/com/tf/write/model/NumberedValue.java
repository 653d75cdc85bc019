/*
 * Mutable holder that bundles an int array, a boolean flag and an int count; the array is stored
 * and returned as the same reference that was passed in.
 */
package com.tf.write.model;

/**
 * Holds an array of values, a flag and a count together.
 */
public class NumberedValue {
    int values[];

    boolean flag;

    int count;

    /**
     * Leaves values null and count at 0.
     */
    public NumberedValue() {
        flag = false;
    }

    public NumberedValue(int a[], boolean f, int c) {
        values = a;
        flag = f;
        count = c;
    }

    public int[] getValues() {
        return values;
    }

    public void setValues(int a[]) {
        values = a;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean f) {
        flag = f;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int c) {
        count = c;
    }
}
