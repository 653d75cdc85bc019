package com.tf.write.model;

/**
 * Tag handler for the styles section of the document. On the end of the section it resolves
 * the based-on and next-style references that were stored as misordered because the referenced
 * style was not yet known.
 */
class StyleFixupHandler extends AttrHandler {

	/**
	 * Create the style fixup handler.
	 * 
	 * @param owner
	 *            the owning reader.
	 */
	StyleFixupHandler(XMLReader owner) {
		super(owner);
		reader = owner;
	}

	/**
	 * The owning reader.
	 */
	private final XMLReader reader;

	/**
	 * Open the styles section.
	 * 
	 * @param t
	 *            owning tag.
	 * @param atts
	 *            associated attributes.
	 */
	public void handleStart(XML.Tag t, AttributeSet atts) {
		super.handleStart(t, atts);
		// Fixup mode stays active for the whole section and is switched off at the end of
		// handleEnd.
		reader.setFixupActive(true);

		// run the pending fixup once.
		if (!reader.isFixupDone()) {
			reader.runFixup();
		}
	}

	/**
	 * Resolve the misordered based-on and next-style references of all styles.
	 * 
	 * @param t
	 *            closing tag.
	 */
	public void handleEnd(XML.Tag t) {
		// Styles may refer to styles defined later, so those references are resolved only after
		// the whole section has been read.
		String[] styindexs = AttrOps.getStyleIds(reader._context);
		Object psty = null;
		for (int i = 0; i < styindexs.length; ++i) {
			FieldAttrSet sty = reader._context.getStyle(styindexs[i]);
			if (sty == null)
				continue;

			if (sty.hasAttribute("\\MISORDERED_BASEDON\\")) {
				String sname = (String) sty.getAttribute("\\MISORDERED_BASEDON\\");
				// An alias in styIDMap is replaced by the mapped id before lookup.
				if (reader.styIDMap.get(sname) != null) {
					sname=(String)reader.styIDMap.get(sname);

				}
				
				String type = (String) sty.getAttribute(AttrNames.TYPE);

				// A style with no type is looked up as a paragraph style.
				if (type == null) {
					type = "paragraph";
				}

				FieldAttrSet el = reader._context.findStyle(AttrOps.getStyleId(type, sname));
				if (el != null) {
					sty.setBasedOn(el);
				} else {
					sty.setBasedOn(reader._context.getDefaultStyle());
				}
				// The marker is removed so a later pass does not resolve it again.
				sty.removeAttribute("\\MISORDERED_BASEDON\\");
			}
			if (sty.hasAttribute("\\MISORDERED_NEXT\\")) {
				String sname = (String) sty.getAttribute("\\MISORDERED_NEXT\\");
				if (reader.styIDMap.get(sname) != null) {
					sname=(String)reader.styIDMap.get(sname);

				}
				// The next style is stored as a name only and is not checked against the known
				// styles.
				sty.setAttribute(XML.Tag.NEXT, sname);
				sty.removeAttribute("\\MISORDERED_NEXT\\");

			}

		}
		reader.setFixupActive(false);

	}

}
