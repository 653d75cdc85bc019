/*
 * Names the no-number style; because it extends NumberingStyle rather than NumberingFormat, it has
 * no format method, and its sample text comes from message resources.
 */
package com.tf.write.model.util;

import com.tf.write.resource.MessageResources;

/**
 * 번호 없음 형식을 관리하는 클래스.
 */
public class NoneNumberingStyle extends NumberingStyle {
    
    public String getName() {
        return "none";
    }

    public String getSample() {
        return MessageResources.getString("IDMS_CT_FORMAT_NONE");
    }

    public long getMin() {
        return Integer.MIN_VALUE;
    }

    public long getMax() {
        return 0xFFFFFFFFl;
    }
}
