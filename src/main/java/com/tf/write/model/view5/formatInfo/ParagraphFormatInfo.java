package com.tf.write.model.view5.formatInfo;

/** Formatted text range that the spell checker marks once it has checked it. */
public interface ParagraphFormatInfo {
    int getStartOffset();

    int getEndOffset();

    boolean isSpellChecked();

    void setSpellChecked(boolean checked);
}
