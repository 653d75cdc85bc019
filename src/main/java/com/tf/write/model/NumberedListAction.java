/*
 * Turns the selection into a numbered list inside one begin/end edit. If the caret's paragraph has
 * no list or a bullet list, the selected ranges' lists are removed first. The action then
 * continues a numbered list found at an anchor paragraph or in the following paragraph, or builds
 * a fresh list from the default template shifted by the paragraph's indent. A paragraph that is
 * already numbered only keeps its list id. ListUtil.applyList applies the result, then the action
 * updater runs, a ModelTask is queued and a dropped selection is selected again.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.util.Set;

import javax.swing.SwingUtilities;

public class NumberedListAction extends StyledEditorAction {
	public NumberedListAction() {
		super("numbered-list");
	}
	
	public void actionPerformed(ActionEvent ae) {
		DocumentContext pane = getTargetPane(ae);
		if (pane != null) {
			XMLDocument doc = (XMLDocument) pane.getDocument();
			pane.selectTextParts();
			TextRange[] selection = pane.getSelectedRanges();

			try {
				doc.beginEdit(pane.getSelectionStart());
				
			    DefaultStyleProvider styles =  doc.getStyleProvider();
				
				boolean retainOldLevelNumber = false;
				// Stays -1 when a fresh list is built, and applyList receives it that way.
				int list = -1;
				// Nine counters, one per list level 0..8, matching the nine template levels walked
				// below.
				int[] listNumber = new int[9];
				int listLevel = 0;
				Set pesToUpdate = null;
				
		        // determine if paragraph is already part of a list
	            ListDefinition oldList = null;
		        Element pe = doc.getParagraphElement(pane.getSelectionStart());
		        ListFormat lf = ModelProperties.getListFormat(pe.getAttributes(), styles);
		        // A null format or a bullet list leads into the numbered-list setup; an already
		        // numbered paragraph only passes its list id on.
		        if((lf == null) || (ListUtil.isBulletList(ListUtil.getListDefinition(styles, lf)))) {
		        	int leftIndent = ModelProperties.getLeftIndent(pe.getAttributes());
		        	int firstLineIndent = ModelProperties.getFirstLineIndent(pe.getAttributes());
		        	// clear the lists of each selected range first
		        	if ((selection != null) && (selection.length > 0)) {
		        		TextRange range;
		        		for (int i = 0 ; i < selection.length ; i++) {
		        			range = selection[i];
		        			ListUtil.removeList(range.getStart(), range.getEnd(), doc);
		        		}
		        	} else {
		        		ListUtil.removeList(pane.getSelectionStart(), pane.getSelectionEnd(), doc);
		        	}
		        	
	        		int moreIndent = leftIndent + (firstLineIndent > 0 ? firstLineIndent :0);
				    
	                ListFormat currLF = null;
	                
	                Element anchorPe = ListUtil.findListParagraph((DocumentContext) pane);
	                // This is the paragraph that starts at pe's end offset, that is, the one after
	                // pe.
	                Element prevPe = doc.getParagraphElement(pe.getEndOffset());
	                
	                ListFormat prevLF = null;
	                if (prevPe != null) {
	                	prevLF = ModelProperties.getListFormat(prevPe.getAttributes(), styles);
	                }
	                
	                if (anchorPe != null) {
	                	currLF = ModelProperties.getListFormat(anchorPe.getAttributes(), styles);
	                	oldList = ListUtil.getListDefinition(styles, currLF);
	                }
	                
	                if (oldList != null && ListUtil.isNumberedList(oldList)) {
	                	// continue the list found for the selection
						list = currLF.getListId();
						for (int i = 0 ; i < listNumber.length ; i ++) {
							listNumber[i] = currLF.getNumber(i);
						}
						listLevel = currLF.getLevel();
			            // Continuing the anchor's list advances the number at its level, so
			            // numbers {3,0,...} at level 0 become {4,0,...}.
			            listNumber[listLevel] ++;
	                    retainOldLevelNumber = true;
	                }
	                else if(prevLF != null && ListUtil.isNumberedList(ListUtil.getListDefinition(styles, prevLF))) {
						oldList = ListUtil.getListDefinition(styles, prevLF);
					    if (ListUtil.isNumberedList(oldList)) {
							list = prevLF.getListId();
							for (int i = 0 ; i < listNumber.length ; i ++) {
								listNumber[i] = prevLF.getNumber(i);
							}
							listLevel = prevLF.getLevel();
				            // Continuing the following paragraph's list steps its level number
				            // back by one instead, so 5 becomes 4.
				            listNumber[listLevel] --;
				            retainOldLevelNumber = true;
					    }
	                } else {
	                	// no list to continue: set up a new list
			            oldList = ListUtil.getDefaultTemplate().copy();
		            	for (int i = 0 ; i < listNumber.length ; i ++) {
		            		listNumber[i] = 0;
		            	}
            			listLevel = 0;
            			int levelIndex;
            			ListLevel level;
	            		for (levelIndex = 0 ; levelIndex < 9 ; levelIndex ++) {
	            			level = oldList.getLevel(levelIndex);
	            			// Only levels that exist get the default run attributes, and only when
	            			// they have none.
	            			if (level != null) {
	            				if (level.getRunAttributes() == null) {
	            					level.setRunAttributes(ListUtil.getDefaultRunAttributes(styles));
	            				}
	            			}
	            		}
	            		// apply the indent from the paragraph
	            		if (moreIndent > 0)
	            		{
	                		ListLevel[] levels = oldList.getLevels();
	                		for (int j = 0 ; j < levels.length; j ++) {
		                		// Indent and tab position shift by the same amount, so a level at
		                		// 720 with moreIndent 1080 moves to 1800.
		                		levels[j].setIndent(levels[j].getIndent() + moreIndent);
		                		levels[j].setTabPosition(levels[j].getTabPosition() + moreIndent);
	                		}
	            		}
	            		
		                // Paragraphs are gathered only for a fresh list; they are updated after
		                // applyList.
		                pesToUpdate = ListUtil.collectParagraphs(doc, selection, pane.getSelectionStart(), pane.getSelectionEnd());
	                }
		        } else {
		        	// the paragraph keeps the list it already belongs to
		        	list = lf.getListId();
				}
				
				// Runs in every case, including the already-numbered one, where oldList is still
				// null and only list is set.
				ListUtil.applyList(pane, oldList, retainOldLevelNumber, list, listLevel, listNumber, selection);
				if (pesToUpdate != null) {
					ListUtil.updateParagraphs(doc, pane.getSelectionStart(), pesToUpdate);
				}
			} finally {
				// Placed in finally so the edit opened by beginEdit is closed even when a list
				// step throws.
				doc.endEdit();
			}
			
			DocumentModel m = (DocumentModel)pane.getModel();
			m.getActionUpdater().update();
			// The ModelTask runs later on the event thread, after this action returns.
			SwingUtilities.invokeLater(new ModelTask(this, m));

			// if the selected ranges were dropped, select them again
			if (selection != null && ((pane.getSelectedRanges() == null) || (pane.getSelectedRanges().length == 0))) {
				for (int i = 0 ; i < selection.length ; i ++) {
					// A range that fails to select is printed, and the loop goes on to the next
					// one.
					try {
						pane.getCaret().selectTo(selection[i].getStart(), selection[i].getEnd(), false);
					} catch (ErrorCodeException ece) {
						ece.printStackTrace();
					}
				}
			}
		}
	}
}
