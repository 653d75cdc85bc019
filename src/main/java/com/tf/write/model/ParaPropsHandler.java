/*
 * Tracks whether a paragraph property element is open: start sets the reader's paragraph-property
 * flag and end clears it without running the inherited end handling. In body content outside a
 * style definition, while a table is open, the table's style is attached to the paragraph
 * attributes so paragraph properties can be resolved against it.
 */
package com.tf.write.model;

class ParaPropsHandler extends XmlTagHandler {
	private final XMLReader reader;

	ParaPropsHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	public void handleStart(XML.Tag tag, AttributeSet attr) {
		super.handleStart(tag, attr);
		// The flag is set after the inherited start handling and stays on until handleEnd clears
		// it.
		XMLReader.setParaPrActive(reader, true);

		// Paragraph properties inside a style definition or outside the body skip the table
		// lookup.
		if (XMLReader.isStyleOpen(reader) == false && XMLReader.isInBody(reader)) {
			if(XMLReader.isTraceEnabled(reader)) {
				System.out.println("pPrAction Start------------------------------->" + XMLReader.getParaPrState(reader));
			}
			
			if (XMLReader.isTableOpen(reader)) {
				Style table = (Style) reader._tableAttr.getAttribute(ModelProperties.TABLE_STYLE);
				
				if (table != null) {
					// The table style is stored under the key "resolveTable"; when the table has
					// no style, nothing is added and only trace output is printed.
					reader._paraAttr.addAttribute("resolveTable", table);
				} else {
					if(XMLReader.isTraceEnabled(reader)) {
						System.out.println("테이블 스타일로 없는것 :  " + reader._tableAttr);
						System.out.println("ParaAttr : " + reader._paraAttr);
						System.out.println("Attr : " + attr);
					}
					
				}
			}
		}
	}

	public void handleEnd(XML.Tag tag) {
		XMLReader.setParaPrActive(reader, false);
	}
}
