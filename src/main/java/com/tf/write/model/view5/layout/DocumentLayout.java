/*
 * Stacks formatted lines from top to bottom across a document's root element, stopping before the
 * first footnote if there is one, and sizes the result to the given width and the summed line
 * heights.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.format.LineFormatter;
import com.tf.write.model.view5.utils.ElementUtils;

public class DocumentLayout extends CompositeLayout {
	
	private DocumentLayout() {
		
	}

	public static DocumentLayout create(XMLDocument doc, float availableWidth) {		
		DocumentLayout result = new DocumentLayout();
		int y = 0;
		int i = 0;
		
		Element zcElement = doc.getRootElement();
		Element footnote = ElementUtils.findFootnote(zcElement);
		int end;
		if (footnote != null) {
			end = footnote.getStartOffset();
		} else {
			end = zcElement.getEndOffset();
		}
		// The decrement keeps the last offset of the range from starting a line: a root ending at
		// 100 with no footnote stops once a line's next offset reaches 99.
		end--;
		
		while (i < end) {
			LineLayout line = LineFormatter.formatDocumentLine(i, availableWidth, zcElement);
			line.x = 0;
			line.y = y;
			result.addChild(line);
			y += line.getHeight();
			i = line.getNextOffset();
		}
		result.width = (int) availableWidth;
		result.height = y;
		
		return result;
	}
}
