// Stand-in for the outside formatting library's exception: an error code and a detail message.
package com.tf.common.util.format;

public class FormatException extends Exception {
    private final int errorCode;

    public FormatException(int errorCode, String detail) {
        super(detail);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return getMessage();
    }
}
