/*
 * Passes attribute, insert and replace edits straight to the given EditOperations with the same
 * arguments, so each call's effect and any ErrorCodeException come from that object, not from this
 * class.
 */
package com.tf.write.model;

public class EditDelegate {


    public void setAttributes(EditOperations ops, int start, int end, boolean replaceProperties) throws ErrorCodeException {
        ops.setAttributes(start, end, replaceProperties);
    }


    public void insertText(EditOperations ops, int offset, String content, AttributeMap attributes, boolean relocateCaret) throws ErrorCodeException {
        ops.insertText(offset, content, attributes, relocateCaret);
    }


    public void replaceText(EditOperations ops, int start, int end, String content, AttributeMap attributes, boolean relocateCaret) throws ErrorCodeException {
        ops.replaceText(start, end, content, attributes, relocateCaret);
    }

}
