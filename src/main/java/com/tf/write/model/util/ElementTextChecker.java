/*
 * Walks an element tree depth-first and reports whether any leaf character run counts as text. A
 * run counts as no text if it holds an embedded object or is hidden. A run of type 2 counts only
 * when its drawing shape has wrap type 0, and any other run counts when hasText says so.
 */
package com.tf.write.model.util;

import com.tf.write.debug.DebugLog;
import com.tf.write.model.CharacterElement;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.format.WrapPlacement;

/**
 * Checks elements for text content.
 */
public class ElementTextChecker {
    /**
     * Checks the passed element have a text content.
     */
    public static final boolean hasTextContent(Element element) {
        
        if ( DebugLog.enabled ) {
            DebugLog.check( element != null );
        }
        
        // A null element yields false; the debug check flags it only when logging is on.
        if (element != null) {
            if (element.isLeaf()) {
                if (element instanceof CharacterElement) {
                    // A run whose start offset maps to a document object counts as no text, and
                    // this is tested before the hidden flag.
                    if (((XMLDocument) element.getDocument()).getObjectAt(element.getStartOffset()) != null) {
                        return false;
                    } else if (ModelProperties.isHidden(element.getAttributes())) {
                        return false;
                    } else if (ModelProperties.getRunType(element.getAttributes()) == 2) {
                        // Run type 2 counts as text only when the wrap type of its drawing shape
                        // is 0, whatever hasText would say.
                        int wrap = WrapPlacement.getWrapType(ModelProperties.getDrawingShape(element.getAttributes()));
                        if (wrap == 0) {
                            return true;
                        }
                        return false;
                    }
                    return ModelProperties.hasText(element.getAttributes());
                }
                
                // A leaf that is not a CharacterElement falls through to false.
                if ( DebugLog.enabled ){
                    DebugLog.check( false );
                }
                
            } else {
                int count = element.getElementCount();
                // Returns on the first child that has text, so later siblings are not visited.
                for (int i = 0; i < count; i++) {
                    if (hasTextContent(element.getElement(i)))
                        return true;
                }
            }
        }
        
        return false;
    }
}
