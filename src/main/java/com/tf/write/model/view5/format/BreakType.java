package com.tf.write.model.view5.format;

/**
 * Result codes of a line laid out by {@code LineFormatter}.
 */
public interface BreakType {

    /**
     * This code stays when no element on the line changes the result.
     */
    int RESULT_NORMAL = 0;

    int RESULT_SCRIPT_RUN = 1;

    int RESULT_DIRECTION_RUN = 2;

    int RESULT_END_PARA = 3;

    int RESULT_BREAK = 4;

    int RESULT_TAB = 5;

    int RESULT_FONT = 6;

    int RESULT_LEVEL = 7;

    int RESULT_NULL = 9;

    int RESULT_FIELD = 10;

    int RESULT_SEQ = 11;

    int RESULT_SPECIAL = 12;

    /**
     * It is set only from the field measurer's flag.
     */
    int RESULT_KEEP = 100;
}
