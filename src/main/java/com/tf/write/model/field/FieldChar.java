package com.tf.write.model.field;

/** A switch of a field instruction: its key character and its argument (null if it has none). */
public class FieldChar {
    private final char key;
    private final String argument;

    public FieldChar(char key, String argument) {
        this.key = key;
        this.argument = argument;
    }

    public char getKey() {
        return key;
    }

    public String getArgument() {
        return argument;
    }
}
