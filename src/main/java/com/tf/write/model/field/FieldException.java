package com.tf.write.model.field;

/**
 * Error raised while a field is parsed, formatted or rendered. The detail is the message that
 * the field shows as its result; the code tells the kind of error.
 */
public class FieldException extends RuntimeException {

    public static final String INVALID_VALUE = "Error! Invalid value.";
    public static final String OUT_OF_RANGE = "Error! Number cannot be represented in specified format.";
    public static final String ARG_RANGE_ERROR = "Error! Argument out of range.";
    public static final String NOT_IMPLEMENTED = "Error! Field not implemented.";
    public static final String UNKNOWN_FIELD = "Error! Unknown field.";
    public static final String UNKNOWN_FORMAT_ERROR = "Error! Unknown switch argument.";

    private final int errorCode;

    public FieldException(int errorCode, String detail) {
        super(detail);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
