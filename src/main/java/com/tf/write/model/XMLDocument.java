package com.tf.write.model;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingModel;
import com.tf.ole.compatibility.CompatibilityEntry;
import com.tf.ole.compatibility.CompatibilityInfo;
import com.tf.write.debug.Assertions;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.event.ElementChange;
import com.tf.write.model.event.EventType;
import com.tf.write.model.event.ViewEvent;
import com.tf.write.model.field.FieldInfo;
import com.tf.write.model.parser.ParserCallback;
import com.tf.write.util.Range;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoableEdit;

/**
 * Document model of the Write application. Its element tree is made of
 * tagged elements such as sections, paragraphs, runs, tables and fields.
 * 
 * This class also implements operations for changing the attributes of
 * portions of a document as single undoable edits.
 */
public class XMLDocument extends Model {
	
	private AttributeSetImpl charStyles;
	private AttributeSetImpl paragraphStyles;
	private AttributeSetImpl tableStyles;
	private AttributeSetImpl listStyles;
	private DrawingModel drawingModel;
	private final ImageRegistry imagePool = new ImageRegistry();
	/**
	 * Compatibility information of the document.
	 */
	private CompatibilityInfo compatibilityModel;

	
    /** 
	 * The element registry for finding elements by style at the time
	 * that a style is removed from the document. Maps Style -&gt; TreeSet[Element].
	 */
	private Hashtable elementSetsByKey = new Hashtable();

    /**
     * Key of the document property that holds the token threshold.
     */
    static final String TOKEN_THRESHOLD_KEY = "token threshold";

	// state information
	private StreamParser activeHandler;
	/**
	 * Shared by every document and handed to insertUpdate as is. Changing it after the static
	 * block affects all later inserts.
	 */
	private static AttributeMap defaultAttributes = new AttributeSetImpl();
    
    /**
     * getParserState reads the parser from this document property. setParserState clears it.
     */
    static String PARSER_KEY = "__PARSER__";
    
	/** 
	 * Default attributes mark inserted content as runs.
	 */
	static {
		((AttributeSet) defaultAttributes).addAttribute(ModelProperties.nameKey, XML.Tag.run);
	}

	public AttributeSet getCharStyles() {
		if (charStyles == null) {
			charStyles = new AttributeSetImpl();
			return charStyles; 
		}
		
		return (AttributeSet) getDefaultRootElement().getAttributes().getAttribute(ModelProperties.charStylesKey);
	}
	
	public AttributeSet getParagraphStyles() {
		if (paragraphStyles == null) {
			paragraphStyles = new AttributeSetImpl();
		}
		
		return paragraphStyles;
	}

	public AttributeSet getTableStyles() {
		if (tableStyles == null) {
			tableStyles = new AttributeSetImpl();
		}
		
		return tableStyles;
	}

	public AttributeSet getListStyles() {
		if (listStyles == null) {
			listStyles = new AttributeSetImpl();
		}
		
		return listStyles;
	}
	
	/**
	 * Creates a new document with the default style provider.
	 */
	public XMLDocument() {
		this(new TextBuffer(4096), new DefaultStyleProvider());
	}

	/**
	 * Creates a new document with the given owner.
	 */
	public XMLDocument(Owner owner) {
		this(new TextBuffer(4096), owner);
	}

	/**
	 * Creates a new document.
	 */
	public XMLDocument(TextModel messageStream, Owner assembly) {
		super(messageStream, assembly);
		initDrawingModel();
	}

	private void initDrawingModel() {
		drawingModel = new DrawingManager();
	}
	
	/**
	 * Returns the drawing container for the given index (0 or 1).
	 */
	public DrawingContainer getShape(int index) {
		// Only containers 0 and 1 exist. Any other index trips the debug check and returns null.
		if(index == 0) {
			return drawingModel.getContainer(0);
		} else if(index == 1) {
			return drawingModel.getContainer(1);
		}

		if(DebugLog.enabled) {
			DebugLog.check(false);
		}
		
		return null;
	}
	
	/**
	 * Returns the drawing model.
	 */
	public DrawingModel getDrawingModel() {
		return drawingModel;
	}
	
	/**
	 * Returns the document as the group its drawings belong to: what they share, such as the image pool.
	 */
	public XMLDocument getDrawingGroup() {
		return this;
	}

	/**
	 * Returns the pictures the document's drawings share (filled as w:binData is read).
	 */
	public ImageRegistry getImagePool() {
		return imagePool;
	}

	/**
	 * Sets the drawing model.
	 */
	public void setDrawingModel(DrawingModel drawingModel) {
		this.drawingModel = drawingModel;
	}
	
	/**
	 * Sets the Compatibility information model.
	 */
	public void setCompatibilityModel(CompatibilityInfo compatibilityModel) {
		this.compatibilityModel = compatibilityModel;
	}
	
	/**
	 * Gets the Compatibility information model.
	 */
	public CompatibilityInfo getCompatibilityModel() {
		return compatibilityModel;
	}
	
	/**
	 * Gets the Compatibility setting value, or null without a compatibility model.
	 */
	public CompatibilityEntry getCompatibilityEntry(String key) {
		if (compatibilityModel == null) {
			return null;
		}
		return (CompatibilityEntry)compatibilityModel.get(key);
	}
	
	public Element getFirstElement() {
		return getPageElement(0);
	}

	public TextModel getRootStream() {
		return getContent();
	}
	
	/** 
	 * Returns a reader for this document starting at the text position.
	 */
	public ModelReader createReader(int targetTextPosition) {
		return new XMLReader(targetTextPosition, this);
	}

	/** 
	 * Returns a reader for this document over the given range.
	 */
	public ModelReader createReader(
        int targetTextPosition, int startCharOffset, 
        int endCharOffset, XML.Tag containerTag, boolean offsetStartAtStartTag, 
        Element[] outerElemRef, FieldInfo fieldInfo,
        boolean allowStartBeforeStartTag, boolean allowEndAfterEndTag, boolean allowEmptyReader,
        ParserCallback streamParser
    ) {
		return new XMLReader(
            targetTextPosition, startCharOffset, endCharOffset,
            containerTag, offsetStartAtStartTag, this, outerElemRef, fieldInfo, allowStartBeforeStartTag,
            allowEndAfterEndTag, allowEmptyReader, streamParser
        );
	}

	/** 
	 * Inserts an array of element specs at the given text position.
	 */
	public void insert(int position, ElementSpec[] specs) throws ErrorCodeException     
    {
		super.insert(position, specs, false);
	}

	/** 
	 * Inserts an array of element specs at the given text position.
	 */
	public void insert(int position, ElementSpec[] specs, boolean reparse) throws ErrorCodeException {
        super.insert(position, specs, reparse);
	}

	/**
	 * Overrides the parent method to set our default attributes.
	 */
	protected void insertUpdate(ElementChangeEvent edit, AttributeMap a) {
		// Without attributes, inserted content gets the shared default map, which marks it as a
		// run. Composed text also has the run tag merged into its own map.
		if (a == null) {
			a = defaultAttributes;
		}
		else if (a.isDefined(ModelProperties.composedTextKey)) {
			((AttributeSet)a).addAttributes(defaultAttributes);
		}

		/*
		 * Update the element registry for the event before the parent handles it.
		 */
		applyEvent(edit);
		super.insertUpdate(edit, a);
	}

	/**
	 * Overrides the parent method.
	 */
	protected void removeUpdate(ElementChangeEvent edit) {
		applyEvent(edit);
		super.removeUpdate(edit);
	}

	/**
	 * Registers an element under the style it resolves to.
	 */
	protected void registerElement(Element element) {
        
		AttributeMap attributes = element.getAttributes();
        
		if (attributes != null) {
            Style key = (Style)attributes.getResolveParent();
			if (key != null) {
				// Each set is ordered by ElementComparator, so membership follows that comparator
				// and not equals. Elements with no attributes or no resolve parent are never
				// tracked. A resolve parent that is not a Style fails the cast.
				TreeSet elements = (TreeSet)elementSetsByKey.get(key);
                
				if (elements == null) {
					elements = new TreeSet(new ElementComparator(this, null));
					elementSetsByKey.put(key, elements);
				}
                
				if (!elements.contains(element)) {
					elements.add(element);
				}
			}
		}
	}

	/**
	 * Removes the element from the style registry.
	 */
	protected void unregisterElement(Element element) {
		AttributeMap attributes = element.getAttributes();
        
		if (attributes != null) {
            // The element must still resolve to the same style it had when registered. Otherwise
            // it is looked up under the wrong key and stays in its old set.
            Style key = (Style)attributes.getResolveParent();
			if (key != null) {
				TreeSet elements = (TreeSet)elementSetsByKey.get(key);
                
				if (elements != null) {
					elements.remove(element);
				}
			}
		}
	}

	/**
	 * Fires a change for the registered elements that still use the given style
	 * and drops the other elements from its registry.
	 */
	public void removeStyleElements(Style style) {
		TreeSet elements = (TreeSet)elementSetsByKey.get(style);
		if (elements != null) {
			Vector keep = new Vector();
			Iterator it = elements.iterator();
			while (it.hasNext()) {
				Element element = (Element)it.next();
				int start = element.getStartOffset();
				int end = element.getEndOffset();
                
				// An element stays registered and gets a change event only while the logical style
				// at its start is still this style. Elements that moved to another style are
				// gathered in keep.
				if (getLogicalStyle(start) == style) {
					fireChangedUpdate(new ElementChangeEvent(this, start, end - start, EventType.CHANGE));
				} 
				else {
					keep.addElement(element);
				}
			}
            
			// Elements are removed after the scan ends, not through the TreeSet during it.
			// Removing from a TreeSet while iterating it with next() throws
			// ConcurrentModificationException.
			it = keep.iterator();
			while (it.hasNext()) {
				elements.remove(it.next());
			}
		}
	}

	/**
	 * Updates the style registry from the element changes of the event.
	 */
	protected void applyEvent(ViewEvent edit) {
		// Only children added to or removed from the default root element itself are seen.
		// Elements deeper in the tree are not registered by this event. Removals are applied
		// before additions, so an element both removed and re-added ends up registered.
		ElementChange elementEdit = edit.getChange(getDefaultRootElement());
        
		if (elementEdit != null) {
			Element[] removedElements = elementEdit.getChildrenRemoved();
			for (int i = 0; i < removedElements.length; i++) {
				unregisterElement(removedElements[i]);
			}
            
			Element[] addedElements = elementEdit.getChildrenAdded();
			for (int i = 0; i < addedElements.length; i++) {
				registerElement(addedElements[i]);
            }
		}
	}

	/**
	 * Overrides the parent method.
	 */
	protected void applyChanges(ElementSpec[] chunk) {
        super.applyChanges(chunk);
	}

	/** 
	 * Returns the section element at the start of the document.
	 */
	public Element getRootElement() {
		return getTagElement(0);
	}

	/** Root 0 is the document root, whose children are the sections; there is no other root. */
	public Element getRootElement(int index) {
		return index == 0 ? getDefaultRootElement() : null;
	}

	/** The section holding the position: the part of the body the field refresh walks. */
	public Element getBodyElementAt(int position) {
		return findTagAt(position, XML.Tag.SECTION);
	}

	/** A position that follows the edits, for the caret to come back to. */
	public FieldResult getFieldResult(int position) throws ErrorCodeException {
		return createPosition(position);
	}

	/** The group shape at the position (its shapes are referenced by the group), or null. */
	public Element findReference(int position) {
		return findTagAt(position, XML.Tag.GROUP);
	}

	/** 
	 * Returns the header element at the given document position, or null.
	 */
	public Element getHeaderElement(int position) {
		return findTagAt(position, XML.Tag.header);
	}

	/** 
	 * Returns the footer element at the given document position, or null.
	 */
	public Element getFooterElement(int position) {
		return findTagAt(position, XML.Tag.footer);
	}

	/** 
	 * Returns the footnote element at the given document position, or null.
	 */
	public Element getFootnoteElement(int position) {
		return findTagAt(position, XML.Tag.footnote);
	}

	/** 
	 * Returns the endnote element at the given document position, or null.
	 */
	public Element getEndnoteElement(int position) {
		return findTagAt(position, XML.Tag.endnote);
	}

    /** 
	 * Returns the comment element at the given document position, or null.
	 */
	public Element getCommentElement(int position) {
		return findTagAt(position, XML.Tag.comment);
	}

	/** 
	 * Returns the span element at the given document position, or null.
	 */
	public Element getSpanElement(int position) {
		return findTagAt(position, XML.Tag.span);
	}

	/** 
	 * Returns the section element at the given document position. The position doesn't 
	 * need to be the beginning of a section element.
	 */
	public Element getTagElement(int position) {
		return findTagAt(position, XML.Tag.section);
	}
	
    /** 
	 * Returns the page element at the given document 
	 * position. The position doesn't need to be the beginning of a page element.
	 */
	public Element getPageElement(int position) {
		return findTagAt(position, XML.Tag.page);
	}

	/** 
	 * Returns the table element at the given document position, or null.
	 */
	public Element getTableElement(int position) {
		return findTagAt(position, XML.Tag.table);
	}
	
    /**
	 * Finds a table element, searching down from the root when searchInBlock is set.
	 */
	public Element getTableElementAt(int position, boolean searchInBlock) {
		if (searchInBlock)
		{
			return findTagBackward(position, XML.Tag.table);
		} else {
			return findTagAt(position, XML.Tag.table);
		}
	}

	/** 
	 * Returns the row element at the given document position, or null.
	 */
	public Element getRowElement(int position) {
		return findTagAt(position, XML.Tag.row);
	}

    /**
     * Finds a row element, searching down from the root when searchInBlock is set.
     */
    public Element getRowElementAt(int position, boolean searchInBlock) {
	    if(searchInBlock) {
		return findTagBackward(position, XML.Tag.row);
	    } else {
		return findTagAt(position, XML.Tag.row);
	    }
	}

	/** 
	 * Returns the cell element at the given document position, or null.
	 */
	public Element getCellElement(int position) {
		return findTagAt(position, XML.Tag.cell);
	}

    /**
     * Finds a cell element, searching down from the root when searchInBlock is set.
     */
    public Element getCellElementAt(int position, boolean searchInBlock) {
		return findTagAt(position, XML.Tag.cell, searchInBlock);
	}

/**
 * Finds the element two levels below a table that spans exactly from position to end,
 * following tables nested at the start of such elements.
 */
public Element findElement(int position, int end)
{
	// take the table element
	Element textElem = findTagAt(position, XML.Tag.table, true);
	// Each pass descends two levels at position below the current table. The element found there
	// is returned only when it spans exactly position..end. Otherwise the search continues into a
	// table that is the first child of that element, or stops with null.
	while (textElem != null) {
		Element root = textElem;
		int index = root.getElementIndex(position);
		Element root2 = root.getElement(index);
		index = root2.getElementIndex(position);
		Element root3 = root2.getElement(index);
		if (root3.getStartOffset() == position &&
				root3.getEndOffset() == end) {
			return root3;
		} else {
		    // continue with a table nested at the start of this element
		    textElem = root3.getElement(0);
		    if (hasTag(textElem.getAttributes(), XML.Tag.table) == false) {
		    	textElem = null;
		    }
		}
	
	}
	return null;
}

	/** The character element at the position (a field character when one stands there). */
	public Element getFieldCharAt(int position) {
		return getCharacterElement(position);
	}

	/** The field element that encloses the innermost field at the position, or null. */
	public Element getEnclosingField(int position) {
		Element f = findTagAt(position, XML.Tag.FIELD);
		for (Element e = f == null ? null : f.getParentElement(); e != null; e = e.getParentElement()) {
			if (hasTag(e.getAttributes(), XML.Tag.FIELD)) {
				return e;
			}
		}
		return null;
	}

	/** The section properties element (holding the headers and footers of its section) at the position, or null. */
	public Element getBcElement(int position) {
		return findTagAt(position, XML.Tag.SECTION_PROPERTIES);
	}

	/** The element of the marker character (field character, object, bookmark) at the position, or null. */
	public Element getSpecialCharAt(int position) {
		if (position < 0 || position >= getLength()) {
			return null;
		}
		Element e = getCharacterElement(position);
		try {
			char c = getText(position, 1).charAt(0);
			return c == SPECIAL_CHARS[0] || c == PLACEHOLDER_CHARS[0] || c == FULLWIDTH_BACKSLASH_CHARS[0]
				|| c == SHIFT_OUT_CHARS[0] ? e : null;
		} catch (ErrorCodeException ex) {
			return null;
		}
	}

	/** The object (shape or picture) anchored at the position, or null where there is text. */
	public Object getObjectAt(int position) {
		Element e = getCharacterElement(position);
		if (e == null) {
			return null;
		}
		AttributeMap a = e.getAttributes();
		Object shape = a.getAttribute(ModelProperties.shapeKey);
		if (shape != null) {
			return shape;
		}
		Object tag = a.getAttribute(ModelProperties.nameKey);
		return tag == XML.Tag.PICT || tag == XML.Tag.OBJECT ? e : null;
	}

	/** 
	 * Returns the paragraph element at the given position, or null.
	 */
	public Element getParagraphElement(int position) {
		return findTagAt(position, XML.Tag.paragraph);
	}

	/** 
	 * Returns the run element at the given document position, or null.
	 */
	public Element getRunElement(int position) {
		return findTagAt(position, XML.Tag.run);
	}
	
	/** 
	 * Returns the field begin element at the given position, searching down from the root.
	 */
	public Element getFieldBeginElement(int position) {
		return findTagAt(position, XML.Tag.fieldBegin, true);
	}
	
    /**
	 * Returns the field begin element at the given position.
	 */
	public Element getFieldBeginElementNoWrap(int position) {
		return findTagAt(position, XML.Tag.fieldBegin);
	}

	/** 
	 * Returns the field end element at the given position.
	 */
	public Element getFieldEndElement(int position) {
		return findTagAt(position, XML.Tag.fieldEnd);
	}
	
	public Element getInlineTableElement(int position)
	{
		return findTagAt(position, XML.Tag.inlineTable);
	}
	
	/**
	 * Walks up from the character element at the position and returns the
	 * first element with the given tag, or null.
	 */
	public Element findTagAt(int position, XML.Tag tag) {
		// Returns null when neither the character element nor any ancestor carries the tag (a run
		// is always found).
		Element element = getCharacterElement(position);
		while(element != null) {
			AttributeMap attr = element.getAttributes();
			if(hasTag(attr, tag)) {
				break;
			}
			element = element.getParentElement();
		}
		// every character lies in a run: a marker leaf (field character, bookmark, picture)
		// stands for its run
		if (element == null && tag == XML.Tag.RUN)
			element = getCharacterElement(position);
        
		return element;
    }

    /**
     * Walks down from the root element along the position and returns the
     * first element with the given tag, or null.
     */
    public Element findTagBackward(int position, XML.Tag tag) {
        // Returns the outermost element with the tag along the position. findTagAt(int, Tag) walks
        // up instead and returns the innermost one. With nested tables the two differ.
        Element element = getDefaultRootElement();        
        while(element != null) {
            AttributeMap attr = element.getAttributes();
            if(hasTag(attr, tag)) {
                break;
            }
            int index = element.getElementIndex(position);
            element = element.getElement(index);
        }
        return element;
    }

	/** 
	 * Searches the element hierarchy for the required tag.
	 * 
	 * @param position Starting position within the stream.
	 * @param tag Required tag type.
	 * @param backward Whether to search down from the root.
	 */
	public Element findTagAt(int position, XML.Tag tag, boolean backward) {
        if (backward) {
            return findTagBackward(position, tag);
        }
		return findTagAt(position, tag);
	}

	/** 
	 * Returns the kind of story that contains the given position, walking up
	 * from the character element.
	 */
	public RangeKind getStyleType(int position) {
        // The walk starts at the parent of the character element and the innermost story wins. A
        // text box inside a footnote reports TEXT_BOX.
        Element elem = getCharacterElement(position).getParentElement();
		while (elem != null) {
			AttributeMap attr = elem.getAttributes();
			
			XML.Tag tag = (XML.Tag) attr.getAttribute(ModelProperties.nameKey);
			if (tag == XML.Tag.textBox) {
				return RangeKind.TEXT_BOX;
			}
			
			if (tag == XML.Tag.footnote) {
				return RangeKind.FOOTNOTE;
			}
			
			if (tag == XML.Tag.endnote) {
				return RangeKind.ENDNOTE;
			}
			
			if (tag == XML.Tag.comment) {
				return RangeKind.COMMENT;
			}
			
			if (tag == XML.Tag.header) {
                // Header types other than 1, 2 and 4 fail the assertion and leave the switch. The
                // walk then continues to outer elements and can end at MAIN.
                switch (ModelProperties.getHeaderType(attr)) {
                case 1:
                    return RangeKind.HEADER_EVEN;
                case 2:
                    return RangeKind.HEADER_ODD;
                case 4:
                    return RangeKind.HEADER_FIRST;
                default:
                    Assertions.check(false);
                    break;
                }
			}
			
			if (tag == XML.Tag.footer) {
                int marginType = ModelProperties.getFooterType(attr);
                // Footer types follow the same rule as headers: unknown values fall through and
                // the walk continues upward.
                switch(marginType) {
                case 1:
                        return RangeKind.FOOTER_EVEN; 
                case 2:
                        return RangeKind.FOOTER_ODD; 
                case 4:
                    return RangeKind.FOOTER_FIRST;
                default:
                    Assertions.check(false);
                    break;
                }
			}
            elem = elem.getParentElement();
		}

		return RangeKind.MAIN;
	}
	
	/**
	 * Applies the attributes to the paragraphs of the range that are in the
	 * given kind of story and fires only 1 event.
     * 
     * @param attributes style
	 */
	public void applyAttributes(int position, int length,
        AttributeMap attributes, boolean replace, RangeKind ignoreType
    ) {
		applyAttributes(position, length, attributes, replace, false, ignoreType, false);
	}
		
	/**
     * Applies the attributes in the kind of story found at the position.
     * Be aware of the setting on replace.
     * 
     * @param attributes style
	 */
	public void applyAttributesAt(int position, int length, AttributeMap attributes, boolean replace) {
		applyAttributes(position, length, attributes, replace, false, getStyleType(position), false);
	}	

	public void applyAttributesAt(int position, int length, AttributeMap attributes, boolean replace, boolean clearAttr) {
		applyAttributes(position, length, attributes, replace, clearAttr, getStyleType(position), false);
	}	
		
    public void applyAttributesAt(int position, int length, AttributeMap attributes) {
        applyAttributes(position, length, attributes, false, false, getStyleType(position), true);
    }
	
	/**
	 * Applies the attributes to the paragraphs of the range that are in the
	 * given kind of story and fires only 1 event.
     * 
     * Be aware of replace settings.
	 */
	public void applyAttributes(int position, int length, AttributeMap attributes, 
            boolean replace, boolean clearAttr, RangeKind ignoreType, boolean keepIf) {
		try {
			writeLock();
			
            int c = position; //first position
            // c is the first position and e the last. For position 10 and length 5, e is 14. For
            // length 0, e equals position, so the paragraph at position is still processed.
            int e = position + (length > 0 ? length-1 : 0); //last position
            int start = position;    //change region start
            int end = e;             //change region end
            ElementChangeEvent edit = new ElementChangeEvent(this, position, length, 
					EventType.CHANGE);
			AttributeMap attrCopy = attributes.copyAttributes();
			Element cc;
			AttributeSet cca; 
            
            // c moves to each paragraph's end offset, so every paragraph touching the range is
            // visited exactly once.
            for (; c <= e; c = cc.getEndOffset()) {
                cc = getParagraphElement(c);
                // The change region grows to whole paragraphs, including paragraphs that are
                // skipped below. For example, position 12 and length 3 inside a paragraph at
                // 10..20 gives an event at 10 with length 10.
                start = Math.min(start, cc.getStartOffset());
                end = Math.max(end,cc.getEndOffset());
                
                // Only paragraphs whose story kind equals ignoreType are changed. Paragraphs of
                // any other kind are left alone but still widen the event.
                if (getStyleType(c) != ignoreType) {
                    continue;
                }
                
				if (cc == null) {
					return;
				}
                cca = (AttributeSet) cc.getAttributes();

                
                // 	save the original map
                edit.addEdit(new ElementUndoableEdit(cc, attrCopy, replace));
                
                // keepIf takes precedence over replace. When both are set, only the field mark
                // survives before the new attributes are added.
                if (keepIf) {
                    // remove everything but the field mark
                    HashSet fieldSet = new HashSet();
                    fieldSet.add(ModelProperties.fieldMarkKey);
                    Enumeration enm = cca.getAttributeNames();
                    while(enm.hasMoreElements()) {
                        Object key = enm.nextElement();
                        if (!fieldSet.contains(key)) {
                            cca.removeAttribute(key);
                        }
                    }
                } else if (replace) {
					cca.removeAttributes(cca);
				}
                // clearAttr keeps only the style and name keys on the paragraph. The runs then
                // lose the character, font and effect keys that the new style defines.
                if (clearAttr) {
                    Enumeration keys = cca.getAttributeNames();
        	        while (keys.hasMoreElements()) {
    	    			Object key = keys.nextElement();
    	    			if (key.equals(ModelProperties.styleKey) == true) {
    	    				continue;
    	    			}
    	    			if (key.equals(ModelProperties.nameKey) == true) {
    	    				continue;
    	    			}
        	            cca.removeAttribute(key);
                    }

                    // reapply the field style to the runs of the paragraph
                    applyFieldStyle(cc.getStartOffset(), cc.getEndOffset(), 
                            (Style)attributes.getAttribute(ModelProperties.styleKey));
                }                

                cca.addAttributes(attributes);
    
				// The field name is read after the new attributes are merged in, so a field name
				// already on the paragraph is registered again as well.
				String fieldStr = (String)cca.getAttribute(XML.Tag.fieldNameKey);
				if (fieldStr != null) {
				    getStyleProvider().registerField(fieldStr);
				}
			}
			edit.setOffset(start);
			edit.setLength(end-start);
			edit.end();
			
			// One change event and one undoable edit cover the whole widened region, even when no
			// paragraph matched the story kind.
			fireChangedUpdate(edit);
			fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
		} finally {
			writeUnlock();
		}
	}
	
	/**
	 * Removes the character, font and effect keys of the style from the runs
	 * in the range.
	 */
	public void applyFieldStyle(int stPos, int endPos, Style style) {
		if (style == null) {
			return;
		}
		// Only character, font and effect keys of the style are collected. Paragraph-level keys of
		// the style never touch the runs.
		Enumeration keys = style.getAttributeNames();
		ArrayList<Object> keysAl = new ArrayList<Object>();
		while( keys.hasMoreElements()){
			Object key = keys.nextElement();
			if (key instanceof CharacterAttributeKey || key instanceof FontAttributeKey
					|| key instanceof EffectAttributeKey) {
				keysAl.add(key);
            }
        }
		new AttributeSetImpl();
		Object key;
		int end = endPos;
        int p = stPos;
		// Steps from run to run by end offset. Every position from stPos up to endPos must lie
		// inside a run, or cc is null.
		while (p<end){
			// Each run is replaced whole with a copy of its own attributes minus the collected
			// keys, so keys outside the collected list keep their values.
			Element cc = findTagAt(p, XML.Tag.run);
			// copy the run attributes without the collected keys
			AttributeSet newStyle = new AttributeSetImpl(cc.getAttributes());
			for (int i=0; i<keysAl.size(); i++) {
				key = keysAl.get(i);
				if (cc.getAttributes().isDefined(key)) {
					newStyle.removeAttribute(key);
				}
			}
			//apply setting
            setCharacterAttributes(cc.getStartOffset(), cc.getEndOffset() - cc.getStartOffset(), newStyle, true);
			p = cc.getEndOffset();
		}
        
	}
	
/**
 * Applies the attributes to the table element at the given position.
 */
public void applyToElementAt(int position, AttributeMap attributes, boolean replace)
{
	try {
		writeLock();
		
		// This is the innermost table containing position. Without one, no event is fired.
		Element element = getTableElement(position);
		if (element == null) {
			return;
		}

		int start = element.getStartOffset();
		int length = Math.max(0, element.getEndOffset()-start);
		ElementChangeEvent edit = new ElementChangeEvent(this, start, length,
				EventType.CHANGE);
		AttributeMap attr;
		AttributeMap attrCopy = attributes.copyAttributes();
		if (element != null) {
			attr = element.getAttributes();
			/* 
			 * 	save the original map
			 */
			edit.addEdit(new ElementUndoableEdit(element, attrCopy, replace));

			if (replace) {
				((AttributeSet)attr).removeAttributes(attr);
			}
			((AttributeSet)attr).addAttributes(attributes);

			String fieldStr = (String)attr.getAttribute(XML.Tag.fieldNameKey);
			if (fieldStr != null) {
				getStyleProvider().registerField(fieldStr);
			}
		}

		edit.end();
		fireChangedUpdate(edit);
		fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
		return;
	}
	finally {
		writeUnlock();
		}
}

/**
 * Forces the style to be applied a single element.
 */
public void applyToElement(Element element, AttributeMap attributes, boolean replace)
{
	try {
		writeLock();
		
		if (element == null) {
			return;
		}
	
		int start = element.getStartOffset();
		int length = Math.max(0, element.getEndOffset()-start);
		ElementChangeEvent edit = new ElementChangeEvent(this, start, length,
				EventType.CHANGE);
		AttributeMap attr;
		AttributeMap attrCopy = attributes.copyAttributes();
		if (element != null) {
			attr = element.getAttributes();
			/* 
			 * 	save the original map
			 */
			edit.addEdit(new ElementUndoableEdit(element, attrCopy, replace));

			if (replace) {
				((AttributeSet)attr).removeAttributes(attr);
			}
			((AttributeSet)attr).addAttributes(attributes);

			String fieldStr = (String)attr.getAttribute(XML.Tag.fieldNameKey);
			if (fieldStr != null) {
				getStyleProvider().registerField(fieldStr);
			}
		}

		edit.end();
		fireChangedUpdate(edit);
		fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
		return;
	}
	finally {
		writeUnlock();
	}
}	

/**
 * Removes the attributes from the table element at the given position.
 */
public void applyToRunAt(int position, AttributeMap attributes, boolean replace)
{
	try {
		writeLock();
		
		// The attribute keys are removed from the innermost table at position. The replace flag
		// only goes into the undoable edit.
		Element element = getTableElement(position);
		if (element == null) {
			return;
		}

		int start = element.getStartOffset();
		int length = Math.max(0, element.getEndOffset()-start);
		ElementChangeEvent edit = new ElementChangeEvent(this, start, length,
				EventType.CHANGE);
		AttributeMap attr;
		AttributeMap attrCopy = attributes.copyAttributes();
		element = getTableElement(start);
		if (element != null) {
			attr = element.getAttributes();
			/* 
			 * 	save the original map
			 */
			edit.addEdit(new ElementUndoableEdit(element, attrCopy, replace));

			((AttributeSet)attr).removeAttributes(attributes);
		}

		edit.end();
		fireChangedUpdate(edit);
		fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
		return;
	}
	finally {
		writeUnlock();
	}
}

/**
 * Applies the attributes to the given element, whatever its tag.
 */
public void applyToElementNode(Element element, AttributeMap attributes, boolean replace)
{
	try {
		writeLock();
		
		if(element == null) {
			return;
		}

		int start = element.getStartOffset();
		// Unlike the other methods, the length here is not clamped.
		int length = element.getEndOffset()-start;
		ElementChangeEvent edit = new ElementChangeEvent(this, start, length,
				EventType.CHANGE);
		AttributeMap attr;
		AttributeMap attrCopy = attributes.copyAttributes();
		attr = element.getAttributes();
		/*
		 *	save the original map
		 */
		edit.addEdit(new ElementUndoableEdit(element, attrCopy, replace));

		if (replace) {
			((AttributeSet)attr).removeAttributes(attr);
		}
		((AttributeSet)attr).addAttributes(attributes);

		edit.end();
		fireChangedUpdate(edit);
		fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
		return;
	}
	finally {
		writeUnlock();
	}
}

/**
 * Applies the attributes to the rows of the table that are in the range.
 */
public void applyToRowCells(int position, int length, AttributeMap attributes, boolean replace)
{
    try {
        writeLock();
        
        int c1 = position;
		int e = Math.min(position+length, getLength());
        // cell holds position and row holds the cell. The cells of that row whose indices cover
        // the range are changed.
        Element cell = getCellElement(c1);
        if (cell == null) {
            return;
        }
    	Element row = cell.getParentElement();
    	int c1Ord = row.getElementIndex(c1);
    	int c2Ord = row.getElementIndex(position + (length > 0 ? length-1 :0));
    
        // The event keeps the caller's position and length; it is not widened to the changed
        // children.
        ElementChangeEvent edit = new ElementChangeEvent(this, position, length,
                EventType.CHANGE);
        AttributeMap attr;
        AttributeMap attrCopy = attributes.copyAttributes();
        int end = Integer.MAX_VALUE;
        for (int i=c1Ord;  i<=c2Ord; i++) {
	    	cell = row.getElement(i);
	    	attr = cell.getAttributes();
            /* 
	    	 * 	save the original map
	    	 */
            edit.addEdit(new ElementUndoableEdit(cell, attrCopy, replace));

            if (replace) {
                ((AttributeSet)attr).removeAttributes(attr);
            }
            ((AttributeSet)attr).addAttributes(attributes);
      	}

        edit.end();
        fireChangedUpdate(edit);
        fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
        return;
    }
    finally {
        writeUnlock();
    }
}

/**
 * Applies the attributes to the cell at the given position.
 * <BR>Search the cell down from the root if searchInBlock is true. 
 */
public void applyToCellAt(int position, AttributeMap attributes, boolean replace, boolean searchInBlock)
{
    try {
        writeLock();
        
        Element cell = getCellElementAt(position, searchInBlock);
        if (cell == null) {
            return;
        }
    
        int start = cell.getStartOffset();
        // An empty cell still yields an event of length 1.
        int length = Math.max(1, cell.getEndOffset()-start);
        ElementChangeEvent edit = new ElementChangeEvent(this, start, length,
                EventType.CHANGE);
        AttributeMap attr;
        AttributeMap attrCopy = attributes.copyAttributes();
        cell = getCellElementAt(start, searchInBlock);
        if (cell != null) {
    		attr = cell.getAttributes();
    		/* 
	    	 * 	save the original map
	    	 */
    		edit.addEdit(new ElementUndoableEdit(cell, attrCopy, replace));

    		if (replace) {
	    		((AttributeSet)attr).removeAttributes(attr);
    		}
	    	((AttributeSet)attr).addAttributes(attributes);
        }
      
        edit.end();
        fireChangedUpdate(edit);
        fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
        return;
    }
    finally {
        writeUnlock();
    }
}

/**
 * Forces the style to be applied a single cell.
 */
public void applyToCell(Element cell, AttributeMap attributes, boolean replace)
{
    try {
        writeLock();
        
        // Elements not tagged as cells are ignored without an event.
        if (hasTag(cell.getAttributes(), XML.Tag.cell) == false) {
        	return;
        }
    
	    Element  element = cell;
        if (element == null) {
            return;
        }

		int start = element.getStartOffset();
		int length = Math.max(1, element.getEndOffset()-start);
		ElementChangeEvent edit = new ElementChangeEvent(this, start, length,
				EventType.CHANGE);
		AttributeMap attr;
		AttributeMap attrCopy = attributes.copyAttributes();
		element = cell;
		if (element != null) {
			attr = element.getAttributes();
			/* 
			 * 	save the original map
			 */
			edit.addEdit(new ElementUndoableEdit(element, attrCopy, replace));

			if (replace) {
				((AttributeSet)attr).removeAttributes(attr);
			}
			((AttributeSet)attr).addAttributes(attributes);
		}

		edit.end();
		fireChangedUpdate(edit);
		fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
		return;
	}
	finally {
        writeUnlock();
    }
}

/**
 * Applies attributes to the children of the section element that are in
 * the range and fires the event.
 *
 * @param position
 * @param length
 * @param attributes style
 * @param replace 
 */
public void applyRowAttributes(int position, int length,  AttributeMap attributes, boolean replace) {
	applyRowAttributesInternal(position, length, attributes, replace, true);
}

public void applyRowAttributesInternal(int position, int length, AttributeMap attributes, 
        boolean replace, boolean fireEvent) {
	try {
        writeLock();
        
        // The element changed is the table at position, and its rows in the range get the
        // attributes. There must be a table at position.
        Element table = getTableElement(position);
    	int c1Ord = table.getElementIndex(position);
    	// For length 0 both indices name the child at position. Otherwise the last index is taken
    	// at position + length - 1.
    	int c2Ord = table.getElementIndex(position + (length > 0 ? length-1 : 0));

        Element row;
        int start = position; //change region start
        int end = position + length; //change region end
        ElementChangeEvent edit = new ElementChangeEvent(this, position, length,
                EventType.CHANGE);
        AttributeMap attr;
        AttributeMap attrCopy = attributes.copyAttributes();
        int e = Integer.MAX_VALUE;
        for (int r1=c1Ord;  r1<=c2Ord; r1++) {
            row = table.getElement(r1);
            start = Math.min(start, row.getStartOffset());
            end = Math.max(end, row.getEndOffset());
            
            attr = row.getAttributes();
            /* 
	    	 * 	save the original map
	    	 */
            edit.addEdit(new ElementUndoableEdit(row, attrCopy, replace));

            if (replace) {
                ((AttributeSet)attr).removeAttributes(attr);
            }
            ((AttributeSet)attr).addAttributes(attributes);
      	}
        
        edit.setOffset(start);
        edit.setLength(end-start);
        edit.end();
        // With fireEvent false the edit is built and ended, but neither the change event nor the
        // undoable edit is sent.
        if (fireEvent) {
            fireChangedUpdate(edit);
            fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
        }
        return;
    }
    finally {
        writeUnlock();
    }
}

/**
 * Applies some properties to an entire document. The element changed is the root element.
 */
	public void applyToWholeDocument(AttributeMap attributes, boolean replace) {
		try {
			writeLock();
		
		ElementChangeEvent edit = new ElementChangeEvent(this, 0, getLength(), 
                EventType.CHANGE);
		AttributeMap attr;
		AttributeMap attrCopy = attributes.copyAttributes();
		Element element = getDefaultRootElement();
			attr = element.getAttributes();
		
			/* 
			 * 	save the original map
			 */
			edit.addEdit(new ElementUndoableEdit(element, attrCopy, replace));

			if (replace) {
				((AttributeSet)attr).removeAttributes(attr);
		}
			((AttributeSet)attr).addAttributes(attributes);

			edit.end();
			fireChangedUpdate(edit);
			fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
		} finally {
			writeUnlock();
		}
	}

	/** 
	 * Gets the default style provider.
	 */
	public DefaultStyleProvider getStyleProvider() {
		// The owner must be a DefaultStyleProvider. With any other Owner this cast fails, and so
		// does the reset in createDefaultTree.
		return (DefaultStyleProvider)getOwner();
	}
	
	/** 
	 * Creates a cursor for running through a particular kind of tagged element
	 * of this document.
	 */
	public ElementState createTagCursor(XML.Tag tag)
	{
		// Block tags get a BlockElementState and all other tags get a LeafElementState.
		if(tag.isBlock())
			return new BlockElementState(tag, this);
		else
			return new LeafElementState(tag, this);
	}

	/** 
	 * Creates an element for a leaf of the document.
	 *
	 * @param p the parent element
	 * @param a the attributes for the element
	 * @param p0 the beginning of the range &gt;= 0
	 * @param p1 the end of the range &gt;= p0
	 * @return the new element
	 */
	protected Element createLeafElement(Element p, AttributeMap a, int p0, int p1) {
		return new DocumentLeafElement(this, p, a, p0, p1);
	}

	/** 
	 * Creates an element that represents a branch of the document.
	 */
	protected Element createBranchElement(Element p, AttributeMap a) {
		Object tag = a == null ? null : a.getAttribute(ModelProperties.nameKey);
		if (tag == XML.Tag.PARAGRAPH || tag == XML.Tag.TABLE)
			return new ModelElement(this, p, a);
		return new DocumentBranchElement(this, p, a);
	}
	
    /**
	 * Create empty document
	 */
	protected AbstractElement createDefaultTree() {
		writeLock();
		
		((DefaultStyleProvider)(Owner)getOwner()).reset();

        AttributeSet attr = new AttributeSetImpl();
		// The root holds the four style sets under their keys.
		attr.addAttribute(ModelProperties.nameKey, XML.Tag.document);
		attr.addAttribute(ModelProperties.charStylesKey, getCharStyles());
		attr.addAttribute(ModelProperties.paragraphStylesKey, getParagraphStyles());
		attr.addAttribute(ModelProperties.tableStylesKey, getTableStyles());
		attr.addAttribute(ModelProperties.listStylesKey, getListStyles());
        
        // create element hierarchy: document, section, page, paragraph and run
		DocumentBranchElement rootElement = new DocumentBranchElement(this, null, attr.copyAttributes());
		attr.removeAttributes(attr);
		attr.addAttribute(ModelProperties.nameKey, XML.Tag.section);
		DocumentBranchElement sectionElement = new DocumentBranchElement(this, rootElement, attr.copyAttributes());
		attr.removeAttributes(attr);
        attr.addAttribute(ModelProperties.nameKey, XML.Tag.page);
        // The first page is numbered 1.
        ModelProperties.setNumber(attr, 1);
		DocumentBranchElement pageElement = new DocumentBranchElement(this, sectionElement, attr.copyAttributes());
		attr.removeAttributes(attr);
		attr.addAttribute(ModelProperties.nameKey, XML.Tag.paragraph);
		DocumentBranchElement paragraphElement = new DocumentBranchElement(this, pageElement, attr.copyAttributes());
		attr.removeAttributes(attr);
		attr.addAttribute(ModelProperties.nameKey, XML.Tag.run);
		// The single run covers 0..1, one character.
		DocumentLeafElement runElement = new DocumentLeafElement(this, paragraphElement, attr.copyAttributes(), 0, 1);
        
		Element[] root = new Element[1];
		root[0] = runElement;
		// The tree is linked bottom-up, each parent receiving its one child at index 0.
		paragraphElement.replace(0, 0, root);
		root[0] = paragraphElement;
		pageElement.replace(0, 0, root);
		root[0] = pageElement;
		sectionElement.replace(0, 0, root);
		root[0] = sectionElement;
		rootElement.replace(0, 0, root);
		writeUnlock();
		return rootElement;
	}
	
	/**
     * Sets the token threshold document property.
     *
     * @param size - the desired size of the text token
     */
    public void setTokenThreshold(int size) {
        putProperty(TOKEN_THRESHOLD_KEY, new Integer(size));
    }

    /**
     * Returns the token threshold document property, or Integer.MAX_VALUE
     * when it is not set.
     */
    public int getTokenThreshold() {
        Integer threshold = (Integer)getProperty(TOKEN_THRESHOLD_KEY);
        if (threshold != null) {
            return threshold.intValue();
        }
        // An unset threshold means no limit.
        return Integer.MAX_VALUE;
    }


	/**
	 * Returns true if the tag is the given tag
	 * for the given attribute set.
	 */
	boolean hasTag(AttributeMap attr, XML.Tag tag) {
		Object value = attr.getAttribute(ModelProperties.nameKey);
		if(value instanceof XML.Tag) {
			// Tags are compared by identity. A name value that is not an XML.Tag yields false.
			if((XML.Tag)value == tag) {
				return true;
			}
		}
		return false;
	}


	public void insertString(int pos, String str, AttributeMap a) throws ErrorCodeException {
		super.insertString(pos, str, a);
	}

	/**
	 * Copies the text of src between start and end to the end of dest, run by run, each run
	 * with its own attributes when withAttributes is set; a note among the runs, or src when it is a
	 * table, is copied whole as elements. whole is not looked at: the range given is copied as it
	 * is. The copy goes into dest's last paragraph, before its mark; a table goes in before it.
	 */
	public void copyContent(Element dest, Element src, int start, int end, boolean withAttributes, boolean whole)
			throws ErrorCodeException {
		copyContent(dest.getEndOffset() - 1, src, start, end, withAttributes);
	}

	/** Copies as above, to pos. */
	public void copyContent(int pos, Element src, int start, int end, boolean withAttributes) throws ErrorCodeException {
		if (hasTag(src.getAttributes(), XML.Tag.TABLE)) {
			// the paragraph ends before the table and goes on after it
			ArrayList specs = new ArrayList();
			specs.add(new ElementSpec(null, ElementSpec.END_TAG));
			XmlInsertAction.addSpecs(this, src, specs, null);
			ElementSpec join = new ElementSpec(getParagraphElement(pos).getAttributes().copyAttributes(), ElementSpec.START_TAG);
			join.setFlags(ElementSpec.JOIN_NEXT);
			specs.add(join);
			insert(getParagraphElement(pos).getStartOffset(), (ElementSpec[]) specs.toArray(new ElementSpec[specs.size()]));
			return;
		}
		for (int p = Math.max(start, src.getStartOffset()); p < end;) {
			Element run = getCharacterElement(p);
			Element note = src.getElement(src.getElementIndex(p));
			if (!note.isLeaf()) {
				ArrayList specs = new ArrayList();
				XmlInsertAction.addSpecs(this, note, specs, null);
				insert(pos, (ElementSpec[]) specs.toArray(new ElementSpec[specs.size()]));
				pos += note.getEndOffset() - note.getStartOffset();
				p = note.getEndOffset();
				continue;
			}
			int e = Math.max(p + 1, Math.min(end, run.getEndOffset()));
			insertString(pos, getText(p, e - p), withAttributes ? run.getAttributes() : null);
			pos += e - p;
			p = e;
		}
	}

	/** The text width (page width less the side margins, in twips) of the section holding pos. */
	public int getTextWidthAt(int pos) {
		Element section = findTagAt(pos, XML.Tag.SECTION);
		PageSetup setup = section == null ? null : ModelProperties.getPageSetup(section.getAttributes());
		if (setup == null) {
			setup = PageSetup.A4;
		}
		java.awt.Insets m = setup.getMargins();
		return setup.getWidth() - m.left - m.right;
	}
	
	public void remove(int offset, int length) throws ErrorCodeException {
        removeRange(offset, length);
	}

	private void removeRange(int offset, int length) throws ErrorCodeException {
        /*
         * Inline tables touched by the range are collected by id; after the
         * range is removed, every inline table with one of those ids is
         * removed as well.
         */
        int end = offset + length;
        int k = end - 1;
        Element inlineTableElement = null;
        Element cellElement = null;
        Vector tablesRemoved = new Vector();
        
        // The lock is taken only when the position is not already locked, and the finally block
        // releases it only in that case. A caller that already holds the lock keeps it after this
        // method returns.
        boolean hasLock = CompositionSupport.isLocked(this, offset);
        if(hasLock == false) {
            acquireLock(offset);
        }

        try {
	        // Scans backwards from the last character of the range. Each step jumps to just before
	        // the start of the inline table or run found at k, so every element is visited once.
	        // For example, a run covering 30..39 with k = 39 moves k to 29.
	        while(k >= 0 && k >= offset) {
	
	            // look backwards for an element
	            inlineTableElement = findTagBackward(k, XML.Tag.inlineTable);
	            cellElement = findTagAt(k, XML.Tag.run);
	            if(inlineTableElement != null) {
	                // Make sure only unique tables are removed.
	                
	                String style = (String)inlineTableElement.getAttributes().getAttribute(AttributeKeys.id);
	                // Inline tables without an id are never collected. An id seen twice is stored
	                // once.
	                if(style != null && tablesRemoved.contains(style) == false) {
	                    tablesRemoved.add(style);
	                }
	                
	                k = inlineTableElement.getStartOffset() - 1;
	                continue;
	            }
	            else if(cellElement != null) {
	                k = cellElement.getStartOffset() - 1;
	                continue;
	            }
	
	            // decrement
	            if(DebugLog.enabled) {
	                DebugLog.check(false);
	            }
	            // Reached only when k lies in neither an inline table nor a run. The scan then
	            // steps back a single character.
	            k--;
	        }
	
	        // remove old selection
	        super.remove(offset, length);
	
	        // Every inline table in the whole document whose id was collected is removed here,
	        // including ones outside the removed range. The scan has to run after super.remove,
	        // because that removal already moved the offsets the cursor reports.
	        if(tablesRemoved.size() > 0) {
	            // get all inline table elements in stream
	            ElementState cursor = createTagCursor(XML.Tag.inlineTable);
	            Vector v = new Vector();
	            while(cursor.isValid()) {
	                String style = (String)cursor.getAttributes().getAttribute(AttributeKeys.id);
	                if(style != null && tablesRemoved.contains(style)) {
	                    v.add(new Range(cursor.getStartOffset(), cursor.getEndOffset()));
	                }
	                cursor.next();
	            }
	            
	            Object range;
	            
	            // Remove ranges of all inline table elements in reverse order
	            for(int m = v.size() - 1; m >= 0; m--) {
	                range = v.elementAt(m);
	                if(null != range) {
	                    super.remove(((Range)range).start,
	                            ((Range)range).end - ((Range)range).start);
	                }
	                else {
	                    if(DebugLog.enabled) {
	                        DebugLog.check(false);
	                    }
	                }
	            }
	        }
        } finally {
            if(hasLock == false) {
                releaseLock();
            }
        }
	}    

    /**
     * Finds the first element under parent with the given attribute.
     * The first element with the given key and value will be
     * returned. If nothing is found null will be returned.
     */
    Element findElementWithAttr(Element parent, Object key, Object value) {
        AttributeMap attr = parent.getAttributes();
        // value must not be null. The search is depth-first and checks parent itself before its
        // children.
        if ((attr != null) && attr.isDefined(key) &&
                value.equals(attr.getAttribute(key))) {
            return parent;
        }
        else if (!parent.isLeaf()) {
            int count = parent.getElementCount();
            for (int index = 0; index < count; index++) {
                Element e = findElementWithAttr(parent.getElement(index),
                        key, value);
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

	/**
	 * Stores the given parser and clears the parser document property.
	 */
	public void setParserState(StreamParser handler) {
		activeHandler = handler;
		putProperty(PARSER_KEY, null);
	}

	/**
	 * Gets the parser state if there is any available.
	 */
	StreamParser getParserState() {
		Object obj = getProperty(PARSER_KEY);
		if (obj instanceof StreamParser) {
			return (StreamParser)obj;
		}
		return null;
	}


	// --- model mechanics --------------------------------------------

    /**
	 * Acquires the write lock.
     */
	 void beginBatch() {
		writeLock();
	}

    /**
     * Releases the write lock.
     */
	 void endBatch() {
		writeUnlock();
	}


    /**
     * Notifies listeners of a change.
     *
     * @param ce the change event
     */
    public void fireChangedUpdate(ViewEvent ce) {
		super.fireChangedUpdate(ce);
	}

    /**
     * Let's others know that an undoable edit took place.
     *
     * @param ce a reversible edit to the document
     */
    protected void fireUndoableEditUpdate(UndoableEditEvent ce) {
		super.fireUndoableEditUpdate(ce);
	}
    
    private Hashtable documentProperties = new Hashtable();
    
    public Hashtable getDocumentProperties() {
        return documentProperties;
    }
    
    public void setDocumentProperties(Hashtable dp) {
        documentProperties = dp;
    }

    boolean updating;
    
    public void setUpdating(boolean state) {
        updating = state;
    }

    public boolean isUpdating() {
        return updating;
    }

	public static char[] NEWLINE_CHARS = {'\n'};
	public static char[] SHIFT_OUT_CHARS = {(char)0x000E};
	public static char[] SHIFT_OUT_ALT_CHARS = {(char)0xE};
	public static char[] FORM_FEED_CHARS = {(char)0x0C};
	public static char[] FULLWIDTH_BACKSLASH_CHARS = { 0xFF3C };
	public static char[] OPEN_BRACE_CHARS = { '{' };
	public static char[] CLOSE_BRACE_CHARS = { '}' };
	public static char[] SPACE_CHARS = {' '};

    
    public void removeElements(
            Element e, int start, int length) throws ErrorCodeException {
        writeLock();
        try {
            int p0 = e.getElement(start).getStartOffset();
            // length must be at least 1. p0 is the start of the first removed child and p1 the end
            // of the last.
            int p1 = e.getElement(start + length - 1).getEndOffset();

            // p1 past the document length means the range includes the final character. That case
            // is handled by removeSpanning.
            if(p1 > getLength()) {
                removeSpanning(e, start, length, p0, p1);
            }
            
            else {
                removeWithin(e, start, length, p0, p1);
            }
        }
        finally {
            writeUnlock();
        }
    }

    private void removeSpanning(
            Element e, int start, int length, int p0, int p1) throws ErrorCodeException {
        
        // Requires start >= 1, because the sibling before the first removed child decides which
        // branch runs.
        boolean leaf = e.getElement(start - 1).isLeaf();
        // The event reaches one character further back than the removed children. For example, p0
        // = 10 and p1 = 20 give an event at 9 with length 11.
        ElementChangeEvent edit = new ElementChangeEvent(this, p0 - 1, p1 - p0 + 1,
                EventType.REMOVE);
        if (leaf) {
            Element last = getCharacterElement(getLength()); //Leaf element

            // In the leaf case the preceding leaf sibling is removed too. A placeholder leaf is
            // put in its place.
            start--;    
            if(last.getParentElement() != e) {  //leaf element
                // When the last character's leaf is not a direct child of e, one more child is
                // included and a placeholder is inserted. Otherwise no placeholder is inserted.
                length++;
                recordChildChange(edit, e, start, length, p0, p1, true, true);
            } else {
                recordChildChange(edit, e, start, length, p0, p1, true, false);
            }

            
        }
        else {
            Element end = e.getElement(start-1);
            while(!end.isLeaf()) {
                end = end.getElement(end.getElementCount()-1);
            }

            // The owner of the last leaf under the preceding sibling. Its last child is replaced
            // with a placeholder after e's children are detached.
            Element they = end.getParentElement();            

            //write before text is removed.
            recordChildChange(edit, e, start, length, p0, p1, false, false);    
            

            //Otherwise they's last child could change.
            recordChildChange(edit, they, they.getElementCount()-1, 1, p0, p1, true, true);
        }
        
        postRemoveUpdate(edit);
        edit.end();
        fireRemoveUpdate(edit);
        fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
    }

    private void recordChildChange(ElementChangeEvent edit, Element e, int start, int length,
                                                        int p0, int p1, boolean removeText,
                                                        boolean insertPlh) throws ErrorCodeException {
        AttributeMap attr = e.getElement(start).getAttributes();
        Element[] remove = new Element[length];
        for(int m=0; m<remove.length; m++) {
            remove[m] = e.getElement(m+start);
        }
        if(removeText) {
            // Removes p1 - p0 characters starting at p0 - 1. For p0 = 10 and p1 = 20 that is
            // 9..19, which keeps the character at 19.
            UndoableEdit textEdit = getContent().removeRange(p0-1, p1-p0);
            if(textEdit!=null) {
                edit.addEdit(textEdit);
            }
        }
        // The placeholder covers the one character p0 - 1..p0 and takes the attributes of the
        // first removed child.
        final Element[] insert = insertPlh?new Element[] {createLeafElement(e, attr, p0-1, p0)}:new Element[0];
        edit.addEdit(new ElementReplaceEdit(e, start, remove, insert));
        ((BranchElement)e).replace(start, remove.length, insert);
    }
    
    private void removeWithin(
            Element e, int start, int length, int p0, int p1) throws ErrorCodeException {
        
        Element[] remove = new Element[length];
        Element[] insert = new Element[0];

        for(int m=0; m<remove.length; m++) {
            remove[m] = e.getElement(m+start);
        }
        
        ElementChangeEvent edit = new ElementChangeEvent(this, p0, p1 - p0,
                EventType.REMOVE);
        ((BranchElement)e).replace(start, remove.length, insert);
        edit.addEdit(new ElementReplaceEdit(e, start, remove, insert));
        UndoableEdit textEdit = getContent().removeRange(p0, p1-p0);
        if(textEdit!=null) {
            edit.addEdit(textEdit);
        }
        
        postRemoveUpdate(edit);
        edit.end();        
        fireRemoveUpdate(edit);
        // The remove event is always fired. An undoable edit is offered only when the content
        // reported a text edit.
        if(textEdit!=null) {
            fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
        }
    }

    /**
     * Checks whether a comment, endnote, footnote or field begin element
     * ends right before the given position.
     */
    public boolean isBoundary(int pos) {
        boolean result = false;
        // True when the element exists at pos - 1 but not at pos, that is, it ends right before
        // pos. The first kind that matches decides.
        if (getCommentElement(pos) == null && getCommentElement(pos-1) != null) {
            result = true;
        } else if (getEndnoteElement(pos) == null && getEndnoteElement(pos-1) != null) {
            result = true;
        } else if (getFootnoteElement(pos) == null && getFootnoteElement(pos-1) != null) {
            result = true;
        } else if (getFieldBeginElementNoWrap(pos) == null && getFieldBeginElementNoWrap(pos-1) != null){
            result = true;
        }
        return result;
    }

}
