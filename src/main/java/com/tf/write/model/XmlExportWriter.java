/*
 * Exports an XMLDocument, or an offset range of it, by walking its elements and building an
 * in-memory WordDocument model, which is then serialized to a byte buffer and copied to the output
 * stream. exportDocument first writes the Normal and default paragraph font styles, then the
 * remaining styles, then visits each element: branch elements are pushed on a stack and their
 * handler reset, and every element goes through InlineExportHandler and then the handler
 * registered for its tag. The handlers share the writer's state through the static accessors at
 * the end: the current section, block, paragraph and run, the table state, and the block and table
 * stacks.
 */
package com.tf.write.model;

import com.tf.common.debug.Console;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;

public class XmlExportWriter extends BaseXmlWriter {
	/**
	 * Depth levels set by resolveTagDepth from the tag of an element's parent and read by handlers
	 * through getDepthOf.
	 */
	public static final int DEPTH_NONE = 0;
	public static final int DEPTH_SECTION = 1;
	public static final int DEPTH_BLOCK = 2;
	public static final int DEPTH_PARAGRAPH = 3;
	public static final int DEPTH_LIST = 4;
	public static final int DEPTH_TABLE = 5;
	public static final int DEPTH_CHARACTER = 10;
	public static final int DEPTH_FOOTNOTE = 11;
	public static final int DEPTH_FIELD = 12;

	/**
	 * for storing the ref's of ElementHandlers.
	 */
	private Hashtable tagHandlers;

	/**
	 * Changed only by resolveTagDepth, which runs just for elements that have a handler.
	 */
	private int depth = DEPTH_NONE;

	/**
	 * for the convenient access the style sheet.
	 */
	private StyleManager styleSheet;

	/**
	 * Created on the first export and kept afterwards; its text is cleared when each export ends.
	 */
	private TextIterator writerContext;

	/** xml output stream */
	private OutputStream output;

	/**
	 * The model being built: handlers add to it, and exportDocument serializes it once at the end.
	 */
	private com.tf.writefilter.xmlmodel.w.WordDocument xmlWriter;
	
	/**
	 * Open branch elements with the innermost on top, unwound as the walk moves between parents.
	 */
	private Stack elementStack;
	
	/**
	 * Null until getDrawingContext or setDrawingContext sets it; each set also adds the section to
	 * xmlWriter.
	 */
	private com.tf.writefilter.xmlmodel.wx.DrawingContext drawingContext;
	
	private com.tf.writefilter.xmlmodel.w.SectionProperties sectionState;
	private com.tf.writefilter.xmlmodel.w.SectionProperties sectionStateBackup;
	private com.tf.writefilter.xmlmodel.w.Block currentBlock;
	/**
	 * buildParagraphStyle and buildListStyle read its default paragraph properties right after the
	 * PROPERTIES handler's applyStyle, so it must be non-null before any style is built.
	 */
	private com.tf.writefilter.xmlmodel.w.PropertyState tableState;
	private com.tf.writefilter.xmlmodel.w.Run currentRun;
	private com.tf.writefilter.xmlmodel.w.Paragraph currentParagraph;

	/**
	 * Null until set through setBlockStack and setTableStack; popTableLevel pops both together, so
	 * they must stay the same height.
	 */
	private Stack blockStack;
	private Stack tableStack;

	/**
	 * Set by endRowIfAtEnd when a PROPERTIES element ends at the offset on top of tableStack, and
	 * cleared by popTableLevel after it pops.
	 */
	private boolean inRow;

	/** The ids of the VML shapes written so far. */
	private final java.util.Set<String> shapeIds = new java.util.HashSet<String>();


	/**
	 * 
	 * @param output
	 * @param file
	 */
	public XmlExportWriter(OutputStream output, XMLDocument file) {
		// Exports the whole document, from offset 0 to its length.
		this(output, file, 0, file.getLength());
	}
	
	/**
	 * XmlWriter used for export. has tag handlers.
	 * 
	 * @param output
	 * @param file
	 * @param segmentBegin
	 * @param segmentEnd
	 */
	public XmlExportWriter(OutputStream output, XMLDocument file, int segmentBegin, int segmentEnd) {

		// output is wrapped for the base class and also kept in this.output, where exportDocument
		// writes the serialized model.
		super(new OutputStreamWriter(output),file, segmentBegin, segmentEnd);

		this.xmlWriter = new com.tf.writefilter.xmlmodel.w.WordDocument();
		
		this.elementStack = new Stack();
		
		// Kept so handlers can reach the style provider through getStyleSheet.
		this.styleSheet = ((XMLDocument) getDocument()).getStyleProvider();
		
		this.output = output;

		registerTagHandlers();
	}

	/**
	 * Makes instances of ElementHandlers each one associating with the coresponding tag.
	 */
	private void registerTagHandlers() {

		tagHandlers = new Hashtable();

		DocumentPropertyApplier ssa = new DocumentPropertyApplier(this);
		getTagHandlers().put(XML.Tag.PROPERTIES, ssa);

		/* handles paragraphs. */
		ElementHandler ph = new ParagraphHandler(this);
		getTagHandlers().put(XML.Tag.PARAGRAPH, ph);

		/* handles character runs. */
		ElementHandler rb = new RunBuilder(this);
		// The style builders cast the RUN entry to RunBuilder and the TABLE entry to TableBuilder,
		// so these entries must keep those types.
		getTagHandlers().put(XML.Tag.RUN, rb);

		// One builder instance serves TABLE, ROW and CELL, so any state it keeps spans all three
		// tags.
		ElementHandler tb = new TableBuilder(this);
		getTagHandlers().put(XML.Tag.TABLE, tb);
		getTagHandlers().put(XML.Tag.ROW, tb);
		getTagHandlers().put(XML.Tag.CELL, tb);

		ElementHandler sh = new DbActionWrapper(this);
		getTagHandlers().put(XML.Tag.SECTION, sh);
		
		ElementHandler xh = new XmlPropertyHandler(this);
		getTagHandlers().put(XML.Tag.XML_PROPERTY, xh);
		
		ElementHandler ph2 = new PictHandler(this);
		getTagHandlers().put(XML.Tag.PICT, ph2);
		
		// TEXTBOX gets its own DbActionWrapper instance, separate from the one for SECTION.
		getTagHandlers().put(XML.Tag.TEXTBOX, new DbActionWrapper(this));
		getTagHandlers().put(XML.Tag.LIST, new ListHandler(this));

	}

	/**
	 * Sets the depth from the tag of the element's parent.
	 */
	private boolean resolveTagDepth(Element element) {

		// Reads the parent's name attribute. A parent whose name is not an XML.Tag gets
		// DEPTH_NONE; a tag with no branch below returns false without changing depth, and
		// onElementEnd then skips the handler. E.g. a run inside a paragraph gets DEPTH_PARAGRAPH,
		// and a paragraph inside a cell gets DEPTH_FIELD.
		Object name = element.getParentElement().getAttributes().getAttribute(ModelProperties.nameKey);
		XML.Tag nameStr = null;
		if (name instanceof XML.Tag) {
			nameStr = (XML.Tag) name;
		}

		if (nameStr == null) {
			setDepth(DEPTH_NONE);
			return true;

		} else if (nameStr == XML.Tag.page) {
			setDepth(DEPTH_SECTION);
			return true;

		} else if (nameStr == XML.Tag.BLOCK) {
			setDepth(DEPTH_BLOCK);
			return true;

		} else if (nameStr == XML.Tag.PARAGRAPH) {
			setDepth(DEPTH_PARAGRAPH);
			return true;

		} else if (nameStr == XML.Tag.TEXTBOX) {
			setDepth(DEPTH_LIST);
			return true;
		} else if (nameStr == XML.Tag.LIST) {
			setDepth(DEPTH_TABLE);
			return true;
		} else if (nameStr == XML.Tag.TABLE) {
			setDepth(DEPTH_CHARACTER);
			return true;
		} else if (nameStr == XML.Tag.ROW) {
			setDepth(DEPTH_FOOTNOTE);
			return true;
		} else if (nameStr == XML.Tag.CELL) {
			setDepth(DEPTH_FIELD);
			return true;
		} else if (nameStr == XML.Tag.HEADER || nameStr == XML.Tag.FOOTER || nameStr == XML.Tag.FOOTNOTE || nameStr == XML.Tag.ENDNOTE) {
			setDepth(DEPTH_LIST);
			return true;
		}

		return false;
	}

	/**
	 * Exports the document to the output stream.
	 */
	public void exportDocument() throws IOException, ErrorCodeException {
		
		ElementIterator docIter = getElementIterator();
		Element elem = null;
		Element temp = null;

		// An existing context is reused across exports.
		if (this.writerContext == null) {
			this.writerContext = new TextIterator();
		}

		Console.log("XML export START");

		// write style info
		writeAllStyles();

		while ((temp = docIter.next()) != null) {

			Console.log(temp.getName());

			// Unwinds the stack before temp is handled. If temp's parent differs from the previous
			// element's, pops until temp's parent is on top; if they share a parent and the
			// previous element is on top, that branch has ended and is popped. E.g. after the last
			// run of paragraph P1 in section S comes paragraph P2 of S: P1 is popped, leaving S on
			// top.
			if (elem != null) {
				if (elem.getParentElement() != temp.getParentElement()) {
					Element peek;
					// Relies on temp's parent being on the stack; otherwise the loop empties it
					// and peek throws EmptyStackException.
					for (peek = (Element) elementStack.peek(); peek != temp.getParentElement(); peek = (Element) elementStack.peek()) {
						elementStack.pop();
						
						peek.getAttributes();
					}
				}
				else if (elem.getParentElement() == temp.getParentElement()) {
					if ((Element) elementStack.peek() == elem) {
						elementStack.pop();
					}
				}
			}
			
			// Only branch elements are pushed and get onElementStart, but every element gets
			// onElementEnd at once, so a branch's handler runs before its children are visited.
			if (!temp.isLeaf()) {
				elementStack.push(temp);
				onElementStart(temp);
			}
			onElementEnd(temp);
			
			elem = temp;
		}
		
		// Pops the branches still open after the last element.
		while (!elementStack.empty()) {
			elem = (Element) elementStack.pop();
			
			elem.getAttributes();
		}

		// The model is serialized to memory first, so output receives nothing if serialization
		// throws.
		OutputStream os = new ByteArrayOutputStream();
		try {
			xmlWriter.write(com.tf.writefilter.xmlmodel.XmlWriterFactory.createWriter(os));
			os.flush();
			output.write(((ByteArrayOutputStream)os).toByteArray());
			os.close();
		} catch (com.tf.writefilter.xmlmodel.XmlModelException e) {
			// Model and stream errors are rethrown as IOException with the original as cause.
			throw (IOException) new IOException(e.toString()).initCause(e);
		} catch (XMLStreamException e) {
			throw (IOException) new IOException(e.toString()).initCause(e);
		}

		Console.log("XML export END");

		// Only the iterator's text is dropped; writerContext itself stays for the next export.
		this.writerContext.text = null;
	}

	/** @param element */
	protected void onElementStart(Element element) {

		// Only resets the handler found for the element's tag; the handling itself happens in
		// onElementEnd.
		Object name = element.getAttributes().getAttribute(ModelProperties.nameKey);
		XML.Tag nameStr = null;
		if (name instanceof XML.Tag) {
			nameStr = (XML.Tag) name;
		}

		Console.log("----------------------------------------------------------------  " + element.getName());
		Console.log("current element Start Index : " + element.getStartOffset() + ", End : " + element.getEndOffset());

		ElementHandler eh = (ElementHandler) getTagHandlers().get(nameStr);
		if (eh != null) {
			eh.reset();
		} else {
			Console.log(" name non-action : " + nameStr);
		}
	}

	/** @param element */
	protected void onElementEnd(Element element) {

		Object name = element.getAttributes().getAttribute(ModelProperties.nameKey);
		XML.Tag nameStr = null;
		if (name instanceof XML.Tag) {
			nameStr = (XML.Tag) name;
		}

		Console.log("----------------------------------------------------------------  " + element.getName());
		Console.log("current element Start Index : " + element.getStartOffset() + ", End : " + element.getEndOffset());
		// InlineExportHandler gets the element first; a false return ends processing here and no
		// tag handler runs.
		if (!InlineExportHandler.export(this, element)) {
			return;
		}

		ElementHandler eh = (ElementHandler) getTagHandlers().get(nameStr);
		if (eh != null) {
			// The handler runs only if resolveTagDepth recognised the parent, so depth is already
			// set for it.
			if (resolveTagDepth(element)) {
				eh.handleElement(element);
			}
		} else {
			Console.log(" name non-action : " + nameStr);
		}
		
	}

	/** */
	private void endRowIfAtEnd(Element currentElement, XML.Tag name) {
		// Only PROPERTIES elements count: when one ends at the offset on top of tableStack, the
		// row is marked ended. E.g. top 120 and an element end offset of 120 set inRow.
		if (name == XML.Tag.PROPERTIES) {
			if (tableStack != null && tableStack.size() != 0) {
				if (((Integer) tableStack.peek()).intValue() == currentElement.getEndOffset()) {
					setInRow(true);
				}
			}
		}
	}

	/** */
	private void popTableLevel(XML.Tag name) {
		// Pops one level from both stacks and restores the enclosing block, its paragraph and that
		// paragraph's last child as the current run. The child is cast to Run, so the enclosing
		// paragraph must have at least one child and it must be a Run. inRow is cleared
		// afterwards.
		if (isInRow() && name == XML.Tag.PROPERTIES) {
			blockStack.pop();
			tableStack.pop();

			if (!blockStack.isEmpty()) {
				currentBlock = (com.tf.writefilter.xmlmodel.w.Block) blockStack.peek();
				currentParagraph = currentBlock.getParagraph();
				currentRun = (com.tf.writefilter.xmlmodel.w.Run) currentParagraph
						.getChild(currentParagraph.getChildCount() - 1);
			}

			setInRow(false);
		}
	}

	/**
	 * Writes a start tag with given element to the output stream.
	 * 
	 * @param element
	 *            The start tag of the given element will be written to the output stream
	 * @throws IOException
	 */
	protected void writeStartTag(Element element) throws IOException {
			// Writes the element name in angle brackets followed by a newline, e.g. name p gives
			// <p>; the name is written unescaped.
			write("<");
			write(element.getName());
			write(">");
			write("\n");
		return ;
	}

	/**
	 * Writes a end tag with given element to the output stream.
	 * 
	 * @param element
	 *            The end tag of the given element will be written to the output stream
	 * @throws IOException
	 */
	protected void writeEndTag(Element element) throws IOException {

		// Same form as writeStartTag with a slash, e.g. name p gives </p>.
		write("</");
		write(element.getName());
		write(">");
		write("\n");
		return ;
	}

	/**
	 * Exports every listed style except the skipped ones, choosing the builder by the type
	 * attribute; a missing type counts as paragraph, and an unknown type is skipped without
	 * output.
	 */
	private void writeStyles() {
		FieldAttrSet fas;

		// paragraph, character, list, and table style
		StyleManager styles = ((XMLDocument) this.getDocument()).getStyleProvider();
		Vector vFasStyleSheet = ModelProperties.getStyleList(styles);

		for (int ii = 0; ii < vFasStyleSheet.size(); ii++) {
			fas = (FieldAttrSet) vFasStyleSheet.get(ii);
			// the model's own base styles and the styles writeDefaultStyles has written
			if (fas != null && ("default".equals(fas.getName()) || "Normal".equals(fas.getName()) || fas.getName().startsWith("\\")
					|| fas == styles.getStyle("\\Character\\DefaultParagraphFont"))) {
				continue;
			}

			if (fas != null) {
				String type = (String) fas.getAttribute(AttributeKeys.type);

				if (type == null) {
					type = "paragraph";
				}
				if (type.equals("paragraph")) {
					com.tf.writefilter.xmlmodel.w.Style pStyle = buildParagraphStyle(fas, fas.getName());
					addStyle(pStyle, fas);
				} else if (type.equals("character")) {
					com.tf.writefilter.xmlmodel.w.Style cStyle = buildCharacterStyle(fas, fas.getName());
					addStyle(cStyle, fas);
				} else if (type.equals("table")) {
					com.tf.writefilter.xmlmodel.w.Style tStyle = buildTableStyle(
							fas, fas.getName());
					addStyle(tStyle, fas);
				} else if (type.equals("list")) {
					com.tf.writefilter.xmlmodel.w.Style lStyle = buildListStyle(fas, fas.getName());
					addStyle(lStyle, fas);
				}
			}
		} // end style for
	}

	/**
	 * Writes Normal as a paragraph style and the default paragraph font as a character style,
	 * skipping either if the style manager lacks it. writeStyles skips these same names, so each
	 * is written once.
	 */
	private void writeDefaultStyles() {

		String normal = "Normal";
		String vombatsen = "\\Character\\DefaultParagraphFont";

		FieldAttrSet fas;
		StyleManager style = ((XMLDocument) getDocument()).getStyleProvider();

		// export the normal style first
		fas = style.getStyle(normal);
		if (fas != null) {
			com.tf.writefilter.xmlmodel.w.Style pStyle = buildParagraphStyle(fas, normal);
			addStyle(pStyle, fas);
		}

		// export the default paragraph font style
		fas = style.getStyle(vombatsen);
		if (fas != null) {
			com.tf.writefilter.xmlmodel.w.Style cStyle = buildCharacterStyle(fas, vombatsen);
			addStyle(cStyle, fas);
		}
	}

	/** Adds style, built of fas, to the document: the default style of its type (w:default) if it was read as one. */
	private void addStyle(com.tf.writefilter.xmlmodel.w.Style style, FieldAttrSet fas) {
		// A DEFAULT attribute counts unless its value is "off": DEFAULT="on" marks the style
		// default, while "off" or no attribute leaves it non-default.
		style.setDefault(fas.isDefined(AttributeKeys.DEFAULT) && !"off".equals(fas.getAttribute(AttributeKeys.DEFAULT)));
		xmlWriter.addStyle(style);
	}

	/** */
	private void writeAllStyles() {
		// The default styles are added before the rest, so they come first in xmlWriter.
		writeDefaultStyles();
		writeStyles();
	}

	/**
	 * @param fas
	 * @param styleName
	 * @return
	 */
	private com.tf.writefilter.xmlmodel.w.Style buildParagraphStyle(FieldAttrSet fas, String styleName) {

		// Relies on shared handler state: the run handler's applyStyle fills its runProperties and
		// the PROPERTIES handler's applyStyle fills tableState's default paragraph properties.
		// Each is read straight after its applyStyle call, before the next style reuses the
		// handlers.
		com.tf.writefilter.xmlmodel.w.ParagraphStyle pStyle = new com.tf.writefilter.xmlmodel.w.ParagraphStyle();
		pStyle.setName(styleName);
		// The display name is set only when STYLE_NAME is defined on fas, and is null otherwise;
		// the other builders do the same.
		pStyle.setDisplayName(fas.isDefined(XML.Tag.STYLE_NAME) ? (String) fas.getAttribute(XML.Tag.STYLE_NAME) : null);

		// An explicit BASED_ON wins; without it, the name of the resolver parent is used when that
		// parent is a FieldAttrSet. E.g. no BASED_ON and a resolver named Normal give basedOn
		// Normal.
		String baseStyleName = (String) fas.getAttribute(XML.Tag.BASED_ON);
		if (baseStyleName == null && fas.getAttribute(AttrOps.resolverKey) instanceof FieldAttrSet) {
			baseStyleName = ((FieldAttrSet) fas.getAttribute(AttrOps.resolverKey)).getName();
		}
		pStyle.setBasedOn(baseStyleName);

		String nextStyleName = (String) fas.getAttribute(XML.Tag.NEXT);
		if (nextStyleName != null) {
			pStyle.setNext(nextStyleName);
		}

		// style default run properties of the run handler
		RunBuilder rbh = (RunBuilder) getTagHandlers().get(XML.Tag.RUN);
		rbh.applyStyle(fas);
		// If the run handler left runProperties null, the style gets no run properties.
		if (rbh.runProperties != null) {
			pStyle.setRunProperties(rbh.runProperties);
		}

		// style paragraph properties of the applier
		ElementHandler ssa = (ElementHandler) getTagHandlers().get(XML.Tag.PROPERTIES);
		ssa.applyStyle(fas);
		if (tableState.getDefaultPPr() != null) {
			// the base style is the style's w:basedOn, not a paragraph style of its own
			tableState.getDefaultPPr().setStyle(null);
		}
		
		// May pass null when the applier left no default paragraph properties.
		pStyle.setParagraphProperties(tableState.getDefaultPPr());
		return pStyle;
	}

	/**
	 * @param fas
	 * @param styleName
	 * @return
	 */
	private com.tf.writefilter.xmlmodel.w.Style buildCharacterStyle(FieldAttrSet fas, String styleName) {

		// Resolves name, basedOn and next the same way as paragraph styles but attaches run
		// properties only; no paragraph properties are built.
		com.tf.writefilter.xmlmodel.w.CharacterStyle cStyle = new com.tf.writefilter.xmlmodel.w.CharacterStyle();

		// set style name
		cStyle.setName(styleName);
		cStyle.setDisplayName(fas.isDefined(XML.Tag.STYLE_NAME) ? (String) fas.getAttribute(XML.Tag.STYLE_NAME) : null);

		// set base style
		String baseStyle = (String) fas.getAttribute(XML.Tag.BASED_ON);
		if (baseStyle == null && fas.getAttribute(AttrOps.resolverKey) instanceof FieldAttrSet) {
			baseStyle = ((FieldAttrSet) fas.getAttribute(AttrOps.resolverKey)).getName();
		}
		// Unlike paragraph styles, basedOn is set only when a name was found.
		if (baseStyle != null) {
			cStyle.setBasedOn(baseStyle);
		}

		// set next style
		String nextStyle = (String) fas.getAttribute(XML.Tag.NEXT);
		if (nextStyle != null) {
			cStyle.setNext(nextStyle);
		}

		// style default run properties of the run handler
		RunBuilder rbh = (RunBuilder) getTagHandlers().get(XML.Tag.RUN);
		rbh.applyStyle(fas);
		if (rbh.runProperties != null) {
			cStyle.setRunProperties(rbh.runProperties);
		}

		return cStyle;
	}

	/**
	 * @param fas
	 * @param styleName
	 * @return
	 */
	private com.tf.writefilter.xmlmodel.w.Style buildListStyle(FieldAttrSet fas, String styleName) {

		// List styles take BASED_ON with no resolver fallback and carry paragraph properties from
		// the PROPERTIES handler, but no run properties.
		com.tf.writefilter.xmlmodel.w.ListStyle lStyle = new com.tf.writefilter.xmlmodel.w.ListStyle();

		// set style name
		lStyle.setName(styleName);
		lStyle.setDisplayName(fas.isDefined(XML.Tag.STYLE_NAME) ? (String) fas.getAttribute(XML.Tag.STYLE_NAME) : null);

		// set base style
		String baseStyle = (String) fas.getAttribute(XML.Tag.BASED_ON);
		lStyle.setBasedOn(baseStyle);

		// set next style
		String nextStyle = (String) fas.getAttribute(XML.Tag.NEXT);
		if (nextStyle != null) {
			lStyle.setNext(nextStyle);
		}

		ElementHandler ssa = (ElementHandler) getTagHandlers().get(XML.Tag.PROPERTIES);
		ssa.applyStyle(fas);

		lStyle.setParagraphProperties(tableState.getDefaultPPr());
		return lStyle;
	}

	/**
	 * @param fas
	 * @param styleName
	 * @return
	 */
	private com.tf.writefilter.xmlmodel.w.Style buildTableStyle(FieldAttrSet fas, String styleName) {

		// Resolves basedOn like paragraph styles and attaches the table handler's tableProperties
		// when applyStyle produced any.
		com.tf.writefilter.xmlmodel.w.TableStyle tStyle = new com.tf.writefilter.xmlmodel.w.TableStyle();
		// set style name
		tStyle.setName(styleName);
		tStyle.setDisplayName(fas.isDefined(XML.Tag.STYLE_NAME) ? (String) fas.getAttribute(XML.Tag.STYLE_NAME) : null);

		// set base style
		String baseStyle = (String) fas.getAttribute(XML.Tag.BASED_ON);
		if (baseStyle == null && fas.getAttribute(AttrOps.resolverKey) instanceof FieldAttrSet) {
			baseStyle = ((FieldAttrSet) fas.getAttribute(AttrOps.resolverKey)).getName();
		}
		tStyle.setBasedOn(baseStyle);

		// set next style
		String nextStyle = (String) fas.getAttribute(XML.Tag.NEXT);
		if (nextStyle != null) {
			tStyle.setNext(nextStyle);
		}

		// set the fas of table style : table style
		TableBuilder tbh = (TableBuilder) getTagHandlers().get(XML.Tag.TABLE);
		tbh.applyStyle(fas);

		if (tbh.tableProperties != null) {
			tStyle.setTableProperties(tbh.tableProperties);
		}

		return tStyle;
	}

	/** Getters and Setters */

	public Hashtable getTagHandlers() {
		return tagHandlers;
	}

	/**
	 * Element dispatch and the style builders read this table, so a replacement needs the same tag
	 * entries with the same handler types.
	 */
	public void setTagHandlers(Hashtable tagHandlers) {
		this.tagHandlers = tagHandlers;
	}

	private int getDepth() {
		return depth;
	}

	private void setDepth(int depth) {
		this.depth = depth;
	}

	/**
	 * @return Returns the inRow.
	 */
	private boolean isInRow() {
		return inRow;
	}

	/**
	 * @param inRow
	 *            The inRow to set.
	 */
	private void setInRow(boolean inRow) {
		this.inRow = inRow;
	}

	/**
	 * @param parent
	 * @param el
	 * @return
	 */
	private boolean isAncestor(Element parent, Element el) {

		// Starts at el's parent, so an element is never its own ancestor, and compares with
		// equals. E.g. for a run in a paragraph in a section, the section is an ancestor of the
		// run and the run is not.
		Element current = el.getParentElement();

		while (current != null) {
			if (parent.equals(current)) {
				return true;
			}
			current = current.getParentElement();
		}
		return false;
	}

	/* Accessors of the handlers' shared state. */

	static int getDepthOf(XmlExportWriter w) {
		return w.getDepth();
	}

	/**
	 * Handlers add their model parts to this document.
	 */
	static com.tf.writefilter.xmlmodel.w.WordDocument getXmlModel(XmlExportWriter w) {
		return w.xmlWriter;
	}

	static StyleManager getStyleSheet(XmlExportWriter w) {
		return w.styleSheet;
	}

	/** The section the body's paragraphs and tables go into; the first use adds it to the document. */
	static com.tf.writefilter.xmlmodel.wx.DrawingContext getDrawingContext(XmlExportWriter w) {
		if (w.drawingContext == null) {
			// Goes through setDrawingContext, so the new section is also added to the model.
			setDrawingContext(w, new com.tf.writefilter.xmlmodel.wx.DrawingContext());
		}
		return w.drawingContext;
	}

	/** Starts a section: later body paragraphs and tables go into it. */
	static void setDrawingContext(XmlExportWriter w, com.tf.writefilter.xmlmodel.wx.DrawingContext section) {
		// Each call passes section to xmlWriter.add, even if it is already the current section.
		w.drawingContext = section;
		w.xmlWriter.add(section);
	}

	static java.util.Set<String> getShapeIds(XmlExportWriter w) {
		return w.shapeIds;
	}

	static com.tf.writefilter.xmlmodel.w.PropertyState getTableState(XmlExportWriter w) {
		return w.tableState;
	}

	/**
	 * Must be called with a non-null state before the style builders run, since they read its
	 * default paragraph properties.
	 */
	static void setTableState(XmlExportWriter w, com.tf.writefilter.xmlmodel.w.PropertyState state) {
		w.tableState = state;
	}

	static com.tf.writefilter.xmlmodel.w.SectionProperties getSectionState(XmlExportWriter w) {
		return w.sectionState;
	}

	static void setSectionState(XmlExportWriter w, com.tf.writefilter.xmlmodel.w.SectionProperties state) {
		w.sectionState = state;
	}

	static com.tf.writefilter.xmlmodel.w.SectionProperties getSectionStateBackup(XmlExportWriter w) {
		return w.sectionStateBackup;
	}

	static void setSectionStateBackup(XmlExportWriter w, com.tf.writefilter.xmlmodel.w.SectionProperties state) {
		w.sectionStateBackup = state;
	}

	static com.tf.writefilter.xmlmodel.w.Run getCurrentRun(XmlExportWriter w) {
		return w.currentRun;
	}

	/**
	 * popTableLevel also rewrites the current run, block and paragraph when it leaves a table
	 * level.
	 */
	static void setCurrentRun(XmlExportWriter w, com.tf.writefilter.xmlmodel.w.Run run) {
		w.currentRun = run;
	}

	static com.tf.writefilter.xmlmodel.w.Paragraph getCurrentParagraph(XmlExportWriter w) {
		return w.currentParagraph;
	}

	static void setCurrentParagraph(XmlExportWriter w, com.tf.writefilter.xmlmodel.w.Paragraph paragraph) {
		w.currentParagraph = paragraph;
	}

	static com.tf.writefilter.xmlmodel.w.Block getCurrentBlock(XmlExportWriter w) {
		return w.currentBlock;
	}

	static void setCurrentBlock(XmlExportWriter w, com.tf.writefilter.xmlmodel.w.Block block) {
		w.currentBlock = block;
	}

	static Stack getBlockStack(XmlExportWriter w) {
		return w.blockStack;
	}

	static void setBlockStack(XmlExportWriter w, Stack stack) {
		w.blockStack = stack;
	}

	static Stack getTableStack(XmlExportWriter w) {
		return w.tableStack;
	}

	static void setTableStack(XmlExportWriter w, Stack stack) {
		w.tableStack = stack;
	}
}
