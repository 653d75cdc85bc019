// Stands in for the outside filter's keys of the shape properties a host document sets: the
// position (PositionInfo) and the text wrap (WrapInfo) of an anchored shape.
package com.tf.writefilter.drawing;

import com.tf.drawing.AttributeKey;

public interface DrawingPropertyKeys {
	AttributeKey POSITION_INFO = new AttributeKey("positionInfo");
	AttributeKey WRAP_INFO = new AttributeKey("wrapInfo");
}
