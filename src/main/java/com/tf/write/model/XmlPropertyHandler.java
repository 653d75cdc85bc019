/*
 * Turns an attribute map into a properties element for the current run of an XML export.
 * handleAttributes first calls resetState, which starts a new run in the current paragraph and
 * seeds default margins, except for runs whose runtype attribute is 7. It then walks every
 * attribute key and sends border, margin, shading, page and width keys to apply methods. These
 * fill a lazily built properties element and its borders child. At the end, any properties element
 * that was built is attached to the current run. Because the state is cleared at the start of each
 * call, each call builds from scratch.
 */
package com.tf.write.model;

import java.util.Enumeration;

class XmlPropertyHandler extends ElementHandler {

    /**
     * Created on first use by getRootNode and cleared by resetState at the start of each
     * handleAttributes call.
     */
    private com.tf.writefilter.xmlmodel.w.PropertiesElement rootNode;
    /**
     * Borders child; when it is first created it is also attached to the root properties element.
     */
    private com.tf.writefilter.xmlmodel.w.BordersElement sectionNode;
    /**
     * Kept for the static XmlExportWriter accessors that get and set the current run and
     * paragraph.
     */
    private final XmlExportWriter document2;

    XmlPropertyHandler(XmlExportWriter document) {
	super(document, null);
	this.document2 = document;
    }

    /**
     * The filter context is accepted but not passed on, so this behaves like the one-argument
     * constructor.
     */
    XmlPropertyHandler(XmlExportWriter document, FilterContext ctx) {
	this(document);
    }

    private com.tf.writefilter.xmlmodel.w.PropertiesElement getRootNode() {
	if (rootNode == null) {
	    rootNode = new com.tf.writefilter.xmlmodel.w.PropertiesElement();
	}
	return rootNode;
    }

    /**
     * Creating the borders element also creates the properties element if needed, so any border
     * key leads to properties being attached to the run.
     */
    private com.tf.writefilter.xmlmodel.w.BordersElement getSectionNode() {
	if (sectionNode == null) {
	    sectionNode = new com.tf.writefilter.xmlmodel.w.BordersElement();
	    getRootNode().setBorders(sectionNode);
	}
	return sectionNode;
    }

    /**
     * Copies the border at side index 2 into the bottom border: style, spacing, color as an RGB
     * value, size, frame and shadow.
     */
    private void applyBorderGroup(AttributeMap attrs) {
	BorderInfo border = ModelProperties.getBorder(attrs, 2);

	getSectionNode().createBottom();
	getSectionNode().getBottom().setStyle(border.style);
	getSectionNode().getBottom().setSpacing(border.spacing);
	getSectionNode().getBottom().setColor(new com.tf.writefilter.xmlmodel.ColorValue(border.color.getRGB()));
	getSectionNode().getBottom().setSize(border.size);
	getSectionNode().getBottom().setFrame(border.framed);
	getSectionNode().getBottom().setShadow(border.shadow);

    }

    /**
     * Copies the border at index 7 into the diagonal-up border, with the same six fields as
     * applyBorderGroup.
     */
    private void applySectionGroup(AttributeMap attrs) {

	BorderInfo border = ModelProperties.getBorder(attrs, 7);

	getSectionNode().createDiagonalUp();
	getSectionNode().getDiagonalUp().setStyle(border.style);
	getSectionNode().getDiagonalUp().setSpacing(border.spacing);
	getSectionNode().getDiagonalUp().setColor(new com.tf.writefilter.xmlmodel.ColorValue(border.color.getRGB()));
	getSectionNode().getDiagonalUp().setSize(border.size);
	getSectionNode().getDiagonalUp().setFrame(border.framed);
	getSectionNode().getDiagonalUp().setShadow(border.shadow);
    }

    /**
     * Index 1 goes to the left border.
     */
    private void applyCharGroup(AttributeMap attrs) {
	BorderInfo border = ModelProperties.getBorder(attrs, 1);
	getSectionNode().createLeft();
	getSectionNode().getLeft().setStyle(border.style);
	getSectionNode().getLeft().setSpacing(border.spacing);
	getSectionNode().getLeft().setColor(new com.tf.writefilter.xmlmodel.ColorValue(border.color.getRGB()));
	getSectionNode().getLeft().setSize(border.size);
	getSectionNode().getLeft().setFrame(border.framed);
	getSectionNode().getLeft().setShadow(border.shadow);
    }

    /**
     * Index 3 goes to the right border.
     */
    private void applyParaGroup(AttributeMap attrs) {
	BorderInfo border = ModelProperties.getBorder(attrs, 3);
	getSectionNode().createRight();
	getSectionNode().getRight().setStyle(border.style);
	getSectionNode().getRight().setSpacing(border.spacing);
	getSectionNode().getRight().setColor(new com.tf.writefilter.xmlmodel.ColorValue(border.color.getRGB()));
	getSectionNode().getRight().setSize(border.size);
	getSectionNode().getRight().setFrame(border.framed);
	getSectionNode().getRight().setShadow(border.shadow);
    }

    /**
     * Index 0 goes to the top border.
     */
    private void applyTableGroup(AttributeMap attrs) {
	BorderInfo border = ModelProperties.getBorder(attrs, 0);
	getSectionNode().createTop();
	getSectionNode().getTop().setStyle(border.style);
	getSectionNode().getTop().setSpacing(border.spacing);
	getSectionNode().getTop().setColor(new com.tf.writefilter.xmlmodel.ColorValue(border.color.getRGB()));
	getSectionNode().getTop().setSize(border.size);
	getSectionNode().getTop().setFrame(border.framed);
	getSectionNode().getTop().setShadow(border.shadow);
    }

    /**
     * Index 6 goes to the diagonal-down border.
     */
    private void applyListGroup(AttributeMap attrs) {
	BorderInfo border = ModelProperties.getBorder(attrs, 6);
	getSectionNode().createDiagonalDown();
	getSectionNode().getDiagonalDown().setStyle(border.style);
	getSectionNode().getDiagonalDown().setSpacing(border.spacing);
	getSectionNode().getDiagonalDown().setColor(new com.tf.writefilter.xmlmodel.ColorValue(border.color.getRGB()));
	getSectionNode().getDiagonalDown().setSize(border.size);
	getSectionNode().getDiagonalDown().setFrame(border.framed);
	getSectionNode().getDiagonalDown().setShadow(border.shadow);
    }

    /**
     * Stores the page count through setType, the same setter applyTextSettings uses, so whichever
     * of the two keys the enumeration hands out last sets the type.
     */
    private void applyPageCount(AttributeMap attrs) {
	getRootNode().setType(ModelProperties.getPageCount(attrs));

    }

    private void skipKey(AttributeMap attrs) {

    }

    /**
     * Cell margin indices match the border sides: top 0, left 1, bottom 2, right 3. The margins
     * element written here is the one resetState creates.
     */
    private void applyBottomMargin(AttributeMap attrs) {
	PreferredWidth pref = ModelProperties.getCellMargin(attrs, 2);
	getRootNode().getMargins().bottomMargin.setType(pref.getType());
	getRootNode().getMargins().bottomMargin.setValue(pref.value);
    }

    private void applyLeftMargin(AttributeMap attrs) {
	PreferredWidth pref = ModelProperties.getCellMargin(attrs, 1);
	getRootNode().getMargins().leftMargin.setType(pref.getType());
	getRootNode().getMargins().leftMargin.setValue(pref.value);
    }

    private void applyRightMargin(AttributeMap attrs) {
	PreferredWidth pref = ModelProperties.getCellMargin(attrs, 3);
	getRootNode().getMargins().rightMargin.setType(pref.getType());
	getRootNode().getMargins().rightMargin.setValue(pref.value);
    }

    private void applyTopMargin(AttributeMap attrs) {
	PreferredWidth pref = ModelProperties.getCellMargin(attrs, 0);
	getRootNode().getMargins().topMargin.setType(pref.getType());
	getRootNode().getMargins().topMargin.setValue(pref.value);
    }

    private void skipUnhandledKey(AttributeMap attrs) {

    }

    /**
     * Builds a new shading element that replaces any earlier one. The fill color becomes the
     * background, the pattern color becomes both foreground and pattern color, and the pattern is
     * copied.
     */
    private void applyShadingColors(AttributeMap attrs) {
	final ShadeSettings info = ModelProperties.getShading(attrs);
	com.tf.writefilter.xmlmodel.w.ShadingElement colors = new com.tf.writefilter.xmlmodel.w.ShadingElement();
	colors.setBackground(new com.tf.writefilter.xmlmodel.ColorValue(info.fillColor.getRGB()));
	colors.setForeground(new com.tf.writefilter.xmlmodel.ColorValue(info.patternColor.getRGB()));
	colors.setPatternColor(new com.tf.writefilter.xmlmodel.ColorValue(info.patternColor.getRGB()));
	colors.setPattern(info.pattern);
	getRootNode().setShading(colors);
    }

    private void skipIgnoredKey(AttributeMap attrs) {

    }

    private void skipUnusedKey(AttributeMap attrs) {

    }

    private void applyPageType(AttributeMap attrs) {
	getRootNode().setPageType(ModelProperties.getPageType(attrs));
    }

    /**
     * The stored page number is one more than the model value; for example, a model value of 0 is
     * written as 1.
     */
    private void applyPageNumber(AttributeMap attrs) {
	int num = ModelProperties.getPageNumber(attrs) + 1;
	getRootNode().setPageNumber(num);

    }

    /**
     * Writes the preferred width's type and value; the type shares its setter with applyPageCount.
     */
    private void applyTextSettings(AttributeMap attrs) {
	PreferredWidth pre = ModelProperties.getPreferredWidth(attrs);
	getRootNode().setType(pre.getType());
	getRootNode().setWidth(pre.value);
    }

    /**
     * resetState must run first, because the margin appliers rely on the margins element it
     * creates and the final attach relies on the run it starts.
     */
    public void handleAttributes(AttributeMap attrs) {
	resetState(attrs);
	for (Enumeration enum1 = attrs.getAttributeNames(); enum1.hasMoreElements();) {
	    Object attrK = enum1.nextElement();

	    Object attrV = attrs.getAttribute(attrK);
	    // Keys are matched by identity against ModelProperties constants. Unmatched keys and the
	    // skip methods change nothing, but every key is still traced.
	    if (attrK == ModelProperties.BOTTOM_BORDER) {
		applyBorderGroup(attrs);
	    } else if (attrK == ModelProperties.DIAGONAL_UP_BORDER) {
		applySectionGroup(attrs);
	    } else if (attrK == ModelProperties.LEFT_BORDER) {
		applyCharGroup(attrs);
	    } else if (attrK == ModelProperties.RIGHT_BORDER) {
		applyParaGroup(attrs);
	    } else if (attrK == ModelProperties.TOP_BORDER) {
		applyTableGroup(attrs);
	    } else if (attrK == ModelProperties.DIAGONAL_DOWN_BORDER) {
		applyListGroup(attrs);
	    } else if (attrK == ModelProperties.PAGE_COUNT) {
		applyPageCount(attrs);
	    } else if (attrK == ModelProperties.SKIPPED_KEY) {
		skipKey(attrs);
	    } else if (attrK == ModelProperties.SKIPPED_OTHER_KEY) {
		skipKey(attrs);
	    } else if (attrK == ModelProperties.BOTTOM_MARGIN) {
		applyBottomMargin(attrs);
	    } else if (attrK == ModelProperties.LEFT_MARGIN) {
		applyLeftMargin(attrs);
	    } else if (attrK == ModelProperties.RIGHT_MARGIN) {
		applyRightMargin(attrs);
	    } else if (attrK == ModelProperties.TOP_MARGIN) {
		applyTopMargin(attrs);
	    } else if (attrK == ModelProperties.UNHANDLED_KEY) {
		skipUnhandledKey(attrs);
	    } else if (attrK == ModelProperties.SHADING) {
		applyShadingColors(attrs);
	    } else if (attrK == ModelProperties.IGNORED_KEY) {
		skipIgnoredKey(attrs);
	    } else if (attrK == ModelProperties.IGNORED_OTHER_KEY) {
		skipIgnoredKey(attrs);
	    } else if (attrK == ModelProperties.PAGE_TYPE) {
		applyPageType(attrs);
	    } else if (attrK == ModelProperties.PAGE_NUMBER) {
		applyPageNumber(attrs);
	    } else if (attrK == ModelProperties.PREFERRED_WIDTH) {
		applyTextSettings(attrs);
	    } else if (attrK == ModelProperties.VERTICAL_ALIGN) {
		getRootNode().setVerticalAlign(ModelProperties.getVerticalAlign(attrs));
	    }

	    com.tf.common.debug.Debug.trace("W_TC : key : " + attrK + ", value : " + attrV);
	}

	// Properties are attached only if some step created them; resetState creates them for every
	// run type except 7.
	if (rootNode != null) {
	    XmlExportWriter.getCurrentRun(document2).setProperties(rootNode);
	}
    }

    /**
     * Clearing both nodes drops what the previous call built.
     */
    private void resetState(AttributeMap attrs) {
	sectionNode = null;
	rootNode = null;
	// Run type 7 keeps the current run and adds no new one; the properties element is then created
	// only if some key needs it.
	if(isRunTypeSeven(attrs)) return;
	// The new run is made current and appended to the paragraph before any properties exist, so it
	// is the run that receives them at the end of handleAttributes.
	XmlExportWriter.setCurrentRun(document2, new com.tf.writefilter.xmlmodel.w.RunElement());
	XmlExportWriter.getCurrentParagraph(document2).add(XmlExportWriter.getCurrentRun(document2));
	getRootNode().setMargins(new com.tf.writefilter.xmlmodel.w.MarginsElement());
	// Default margin type 1 and page type 0, which later margin and page-type keys may overwrite.
	getRootNode().getMargins().setType(1);
	getRootNode().setPageType(0);
    }
    
    
    private boolean isRunTypeSeven(AttributeMap attrs){
	// A missing runtype attribute counts as not 7; the comparison unboxes the Integer.
	Integer type = (Integer)attrs.getAttribute("runtype");
	if(type!=null && type == 7) return true;
	else return false;
    }

}
