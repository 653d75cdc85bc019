package com.tf.write.model;

/**
 * Section handler that also opens a new paragraph and character style scope.
 */
public class StyleScopeHandler extends SectionHandlerBase {

	/**
	 * Create a bounded style scope handler.
	 * 
	 * @param owner owning reader.
	 */
	public StyleScopeHandler(XMLReader owner) {
		super(owner);
		reader = owner;
	}

	/**
	 * The owning reader.
	 */
	private final XMLReader reader;

	/**
	 * Handle the tag open.
	 * 
	 * @param tag the tag being opened.
	 * @param atts the attributes.
	 */
	public void processStart(XML.Tag tag, AttributeSet atts) {
		// The base start runs first, and then new paragraph and character style scopes open.
		// processEnd pops them in the same order, so each start needs a matching end to keep the
		// style stacks balanced.
		super.processStart(tag, atts);

		reader.pushParagraphStyle();
		reader.pushCharacterStyle();
	}

	/**
	 * Handle the tag close.
	 * 
	 * @param tag the tag being closed.
	 */
	public void processEnd(XML.Tag tag) {
		super.processEnd(tag);

		reader.popParagraphStyle();
		reader.popCharacterStyle();
	}

}
