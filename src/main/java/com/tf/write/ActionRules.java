package com.tf.write;

/**
 * The availability rule of a registered action.
 */
public interface ActionRules {

    /**
     * Bit 0 set means enabled, bit 1 set means selected.
     */
    public int getAvailability(WriteFrameApi frame);
}
