/*
 * Pairs a name with a char key. Both are set once by the constructor and read through getters,
 * with no setters.
 */
package com.tf.write.model;

public class NamedChar {
    private String name;
    private char key;

    public NamedChar(String name, char key) {
        this.name = name;
        this.key = key;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the key
     */
    public char getKey() {
        return key;
    }
}
