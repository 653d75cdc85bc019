package com.tf.write.model.view5.format.lineBreak;

import com.tf.write.model.Element;

import java.text.CharacterIterator;

/** Finds the places where a line of a paragraph may break. */
public interface LineBreakEngine {
    void setText(CharacterIterator it, Element para, int begin, int offset);

    int first();

    int next();

    int current();

    int following(int offset);

    int preceding(int offset);

    void setCurrent(int index);

    void reset();
}
