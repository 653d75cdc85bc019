/*
 * Gathers paragraph formatting for a frame's editor selection: outline level, left, right and
 * first-line indents, a list type held in the alignment field, and a style name. read first clears
 * the alignment and line-spacing button groups in control panel 2. It then walks each selected
 * paragraph and folds its values in through merge methods, where the first value sets a field and
 * a disagreeing one resets it to its sentinel and marks a conflict. With no selection it reads the
 * paragraph at the caret directly, and findStyleName then picks one displayed style name.
 */
package com.tf.write;

import com.tf.common.control.ControlPanel;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.Element;
import com.tf.write.model.EditSession;
import com.tf.write.model.ListFormat;
import com.tf.write.model.ListUtil;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.StyleManager;
import com.tf.write.model.Style;
import com.tf.write.model.TextRange;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.util.ComponentFinder;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;

public class ParagraphFormat {
    /**
     * These are list types; read stores one of them in the alignment field, and TYPE_NONE there
     * means no paragraph has been merged yet.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_BULLET = 1;
    public static final int TYPE_NUMBERED = 2;
    public static final int TYPE_OUTLINE = 3;
    
    /**
     * Sentinels: -2 marks an unset or conflicting outline level, because -1 is a real result
     * meaning no level. -1000 marks an unset or conflicting indent.
     */
    private int outlineLevel = -2;
    private boolean outlineLevelConflict = false;
    private int leftIndent = -1000;
    private boolean leftIndentConflict = false;
    private int rightIndent = -1000;
    private boolean rightIndentConflict = false;
    private int firstLineIndent = -1000;
    private boolean firstLineIndentConflict = false;
    private int alignment = 0;
    private boolean alignmentConflict = false;
    /**
     * Stays empty unless findStyleName yields a name.
     */
    private String styleName = "";

    public int getOutlineLevel() {
		return outlineLevel;
	}

	public int getLeftIndent() {
		return leftIndent;
	}

	public int getRightIndent() {
		return rightIndent;
	}

	public int getFirstLineIndent() {
		return firstLineIndent;
	}

	public int getAlignment() {
		return alignment;
	}
	
	public String getStyleName() {
	    return styleName;
	}

	public static ParagraphFormat read(WriteFrameApi frame) {
		ParagraphFormat format = new ParagraphFormat();

        if (frame == null ||
                frame.getEditorPane() == null ||
                frame.getEditorPane().getController() == null ||
                frame.getEditorPane().getController().getContext() == null)
        {
            return format;
        }

        // This runs on every read that has a valid context, so the alignment and spacing buttons
        // start out deselected before any value is gathered; nothing in this class reselects them.
        initAlignmentButtons(frame);
        initSpacingButtons(frame);

        DocumentContext context = frame.getEditorPane().getController().getContext();
        XMLDocument doc = (XMLDocument) context.getDocument();
        StyleManager styleManager = doc.getStyleProvider();
        Element element = null;

        TextRange[] selection = context.getSelectedRanges();
        if (selection != null && selection.length > 0) {
        	// loop through all selected ranges
        	ranges:
        	for (int i = 0; i < selection.length; i++) {
        		int pos = selection[i].getStart();
                int end = selection[i].getEnd();
        		// The walk goes paragraph by paragraph: pos jumps to the end offset of the
        		// paragraph found, so each paragraph touching the range is merged once.
        		while (pos < end) {
					element = doc.findTagAt(pos, XML.Tag.PARAGRAPH);
					
					// A position with no paragraph is skipped one offset at a time; when debug
					// logging is on, a failed check is recorded first.
					if (element == null) {
						if (DebugLog.enabled) {
							DebugLog.check(false);
						}
						
						// move to next position
						pos++;
						continue;
					}
					
		        	format.mergeOutlineLevel(findOutlineLevel(element));
		            
		            int leftIndent;
		            // In a cell selection, every paragraph contributes the selected cell's left
		            // indent instead of its own.
		            if(EditSession.isCellSelection(context, selection)) {
		            	// left indent of the selected cell
		            	leftIndent = ModelProperties.getLeftIndent(EditSession.getSelectedCell(context, selection).getAttributes());
		            } else {
		            	//get context left indent
		            	leftIndent = ModelProperties.getLeftIndent(element.getAttributes());
		            }
		            
		            format.mergeLeftIndent(leftIndent);
		            format.mergeRightIndent(ModelProperties.getRightIndent(element.getAttributes()));
		            format.mergeFirstLineIndent(ModelProperties.getFirstLineIndent(element.getAttributes()));

		            ListFormat listFormat = ModelProperties.getListFormat(element.getAttributes(), styleManager);
		            int type;
		            // Numbered is tested before outline, and anything else counts as TYPE_BULLET,
		            // so every paragraph merged contributes a nonzero type.
		            if (ListUtil.isNumbered(styleManager, listFormat)) {
		                type = TYPE_NUMBERED;
		            } else {
		                if (ListUtil.isOutline(styleManager, listFormat)) {
		                    type = TYPE_OUTLINE;
		                } else {
		                    type = TYPE_BULLET;
		                }
		            }

		            format.mergeAlignment(type);

					// 만약, 모든 conflict 가 발견된다면, 중단한다.
		            if (format.leftIndentConflict && format.firstLineIndentConflict &&
		                    format.rightIndentConflict && format.alignmentConflict && 
		                    format.outlineLevelConflict)
		            {
		            	break ranges;
		            }
		            
					pos = element.getEndOffset();
				}
        	}
        } else {
            // With no selection, the caret paragraph's values are stored directly, so no conflict
            // flag is ever set on this path.
            element = doc.findTagAt(context.getSelectionStart(), XML.Tag.PARAGRAPH);
            
            // get outline level 
            format.outlineLevel = findOutlineLevel(element);

            // get context left indent
            format.leftIndent = ModelProperties.getLeftIndent(element.getAttributes());

            // get context right indent
            format.rightIndent = ModelProperties.getRightIndent(element.getAttributes());

            // get context first line indent
            format.firstLineIndent = ModelProperties.getFirstLineIndent(element.getAttributes());

            ListFormat listFormat = ModelProperties.getListFormat(element.getAttributes(),
                    styleManager);
            int type;
            if (ListUtil.isNumbered(styleManager, listFormat)) {
                type = TYPE_NUMBERED;
            } else if (ListUtil.isOutline(styleManager, listFormat)) {
            	type = TYPE_OUTLINE;
            } else {
                type = TYPE_BULLET;
            }
            
            format.alignment = type;
        }
        
        // style name
        String name = findStyleName(context.getSelectionStart(), context.getSelectionEnd(), context);
        if (name != null) {
            format.styleName = ModelProperties.getDisplayName(styleManager.findStyleByAnyName(name));
        }
        
		return format;
	}
	
	/**
	 * The five alignment buttons, found by name in control panel 2, go into a new group together
	 * with an extra button that is not placed in any container here. Selecting that extra button
	 * deselects all five, because a ButtonGroup keeps at most one button selected.
	 */
	private static void initAlignmentButtons(WriteFrameApi frame) {
        // aligning buttons
        ControlPanel control = frame.getControl(2);
        if (control != null) {
            ButtonGroup group = new ButtonGroup();
            group.add((AbstractButton) ComponentFinder.find(control,
                    "AlignLeft"));
            group.add((AbstractButton) ComponentFinder.find(control,
                    "AlignRight"));
            group.add((AbstractButton) ComponentFinder.find(control,
                    "AlignCenter"));
            group.add((AbstractButton) ComponentFinder.find(control,
                    "AlignJustify"));
            group.add((AbstractButton) ComponentFinder.find(control,
                    "AlignDistributed"));
            JButton butt = new JButton();
            group.add(butt);
            group.setSelected(butt.getModel(), true);
        }
    }

    /**
     * Uses the same deselection approach for the three line-spacing buttons.
     */
    private static void initSpacingButtons(WriteFrameApi frame) {
        // line spacing buttons
        ControlPanel control = frame.getControl(2);
        if (control != null) {
            ButtonGroup group = new ButtonGroup();
            group.add((AbstractButton) ComponentFinder.find(control,
                    "SingleLineSpacing"));
            group.add((AbstractButton) ComponentFinder.find(control,
                    "OneAndHalfLineSpacing"));
            group.add((AbstractButton) ComponentFinder.find(control,
                    "DoubleLineSpacing"));
            JButton butt = new JButton();
            group.add(butt);
            group.setSelected(butt.getModel(), true);
        }
    }
	
	/**
	 * This field holds a list type: 0 means nothing has been merged yet, and a disagreement leaves
	 * TYPE_BULLET with the conflict flag set. Example: NUMBERED then OUTLINE ends as TYPE_BULLET
	 * with alignmentConflict set to true.
	 */
	private void mergeAlignment(int value) {
        if (alignmentConflict) return;

        if (this.alignment == 0) {
            this.alignment = value;
        }

        if (this.alignment != value) {
            this.alignment = TYPE_BULLET;
            this.alignmentConflict = true;
        }
    }

    /**
     * Example with the -1000 sentinel: indents 720, 720, 360 give 720, then -1000 with the
     * conflict flag set.
     */
    private void mergeFirstLineIndent(int value) {
        if (firstLineIndentConflict) return;

        if (this.firstLineIndent == -1000) {
            this.firstLineIndent = value;
        }

        if (this.firstLineIndent != value) {
            this.firstLineIndent = -1000;
            this.firstLineIndentConflict = true;
        }
    }

    /**
     * Same scheme as mergeFirstLineIndent, applied to the right indent.
     */
    private void mergeRightIndent(int value) {
        if (rightIndentConflict) return;

        if (this.rightIndent == -1000) {
            this.rightIndent = value;
        }

        if (this.rightIndent != value) {
            this.rightIndent = -1000;
            this.rightIndentConflict = true;
        }
    }

    /**
     * Same scheme as mergeFirstLineIndent, applied to the left indent.
     */
    private void mergeLeftIndent(int value) {
        if (leftIndentConflict) return;
        
        if (this.leftIndent == -1000) {
            this.leftIndent = value;
        }

        if (this.leftIndent != value) {
            this.leftIndent = -1000;
            this.leftIndentConflict = true;
        }
    }
    
    /**
     * Any value below -1 counts as unset, so the first paragraph's level is adopted, -1 included.
     * Example: levels 0, 0, 1 end as -2 with the conflict flag set.
     */
    private void mergeOutlineLevel(int value) {
    	if (outlineLevelConflict) return;
    	
    	if (outlineLevel < -1) {
    		outlineLevel = value;
    	}
    	
    	if (outlineLevel != value) {
    		outlineLevel = -2;
    		outlineLevelConflict = true;
    	}
    }
    
    /**
     * The paragraph's own outline level wins when it is 0 or more. Otherwise the style chain is
     * walked through resolverKey links: a heading style returns its heading level minus one
     * (heading level 2 gives 1), and any other style returns its own outline level when that is 0
     * or more.
     */
    private static int findOutlineLevel(Element element) {
    	int level = -1;
		
		//get list lvl
		if (element.getAttributes().contains(ModelProperties.OUTLINE_LEVEL)) {
			level = ModelProperties.getOutlineLevel(element.getAttributes());
		}
		
		if (level > -1) {
			return level;
		}
		
		//get style outline lvl
		Style s = (Style)element.getAttributes().getAttribute(ModelProperties.resolverKey);
		while (s != null) {
			if (ModelProperties.isHeadingStyle(s)) {
				return ModelProperties.getHeadingLevel(s) - 1;
				
			} else if (s.contains(ModelProperties.OUTLINE_LEVEL)) {
				int lvl = ModelProperties.getOutlineLevel(s);
				if (lvl >= 0) {
					return lvl;
				}
			}
			
			s = (Style)s.getAttribute(ModelProperties.resolverKey);
		}
		
		// Reached when neither the paragraph nor any style in its chain supplies a level.
		return -1;
    }
    
    /** The name a style shows (its w:name, else its id), or def for an element without a style. */
    private static String nameOf(Style style, String def) {
        Object name = style == null ? null : style.getAttribute(XML.Tag.NAME);
        if (name == null && style != null) name = style.getStyleName();
        return name != null ? (String) name : def;
    }

    /**
     * Runs up to four passes over pos to end (character styles of runs, then paragraph, list and
     * table styles) and returns the first uniform, non-default name. Each pass is a do-while, so
     * the element at pos is examined even when pos equals end, and any differing name ends that
     * pass with null. Example: two Heading 1 paragraphs whose runs have no character style give
     * Default Paragraph Font in the first pass, which is skipped, then Heading 1 in the second.
     */
    public static String findStyleName(int pos, int end, DocumentContext context) {
        String charName = null;
        String paraName = null;
        String tableName = null;
        String listName = null;
        
        Element element = null;
        Style style = null;
        Object obj = null;
        
        // check character format name
        XMLDocument doc = (XMLDocument) context.getDocument();
        StyleManager styleManager = doc.getStyleProvider();
        
        // for each element
        int i = pos;
        do {
            element = doc.findTagAt(i, XML.Tag.RUN);
            
            style = (Style) element.getAttributes().getAttribute(ModelProperties.resolverKey);
            String str = nameOf(style, "Default Paragraph Font");
            
            if (charName == null) charName = str;
            
            // if there are more than one style name
            if (!charName.equals(str)) {
                charName = null;
                break;
            }
            
            i = element.getEndOffset();
        } while (i < end);
        
        if (charName != null &&
                !charName.equals("Default Paragraph Font"))
        {
            return charName;
        }
        
        // check paragraph format name
        
        // for each element
        i = pos;
        do {
            element = doc.findTagAt(i, XML.Tag.PARAGRAPH);
            
            style = (Style) element.getAttributes().getAttribute(ModelProperties.resolverKey);
            String str = nameOf(style, "Normal");
            if (paraName == null) paraName = str;
            
            // if there are more than one style name
            if (!paraName.equals(str)) {
                paraName = null;
                break;
            }
            
            i = element.getEndOffset();
        } while (i < end);
        
        if (paraName != null &&
                !(paraName != null && paraName.equals("Normal")))
        {
            return paraName;
        }
        
        // check list format name
        
        // for each element
        i = pos;
        // The list pass follows the list id to the style named \LIST\ plus that id, then its
        // STYLE_LINK to a style named \ListStyle\ plus the link, or else to the plain link id. A
        // paragraph without a list format, or any missing link, ends the pass with null.
        do {
            element = doc.findTagAt(i, XML.Tag.PARAGRAPH);
            
            ListFormat listFormat = ModelProperties.getListFormat(element.getAttributes(), styleManager);
            
            if (listFormat == null) {
                listName = null;
                break;
            }
            
            int listId = listFormat.getListId();
            obj = styleManager.getStyle(
                    "\\LIST\\" + listId);
            
            if (obj == null) {
                listName = null;
                break;
            }
            
            obj = ((Style) obj).getAttribute(XML.Tag.STYLE_LINK);
            
            if (obj == null) {
                listName = null;
                break;
            }
            
            String listStyleId = (String) obj;
            
            style = (Style) styleManager.getStyle("\\ListStyle\\"
                    + listStyleId);
            if (style == null) {
                style = (Style) styleManager.getStyle(listStyleId);
            }
            
            if (style == null) {
                listName = null;
                break;
            }
            
            String str = nameOf(style, null);
            if (listName == null) listName = str;
            
            // if there are more than one style name
            if (!listName.equals(str)) {
                listName = null;
                break;
            }
            
            i = element.getEndOffset();
        } while (i < end);
        
        if (listName != null) {
            return listName;
        }

        // check table format name
        
        // for each element
        i = pos;
        do {
            // Any position outside a table ends the table pass with null.
            element = doc.findTagAt(i, XML.Tag.TABLE);
            if (element == null) {
                tableName = null;
                break;
            }
            
            style = (Style) element.getAttributes().getAttribute(ModelProperties.resolverKey);
            String str = nameOf(style, "Normal Table");
            if (tableName == null) tableName = str;
            
            // if there are more than one style name
            if (!tableName.equals(str)) {
                tableName = null;
                break;
            }
            
            i = element.getEndOffset();
        } while (i < end);
        
        if (tableName != null &&
                !tableName.equals("Normal Table"))
        {
            return tableName;
        }
        
        // Reached when no pass found a non-default name. The result is Normal when every paragraph
        // is unstyled or uses Normal, and null when the paragraph styles differ.
        return paraName;
    }
}
