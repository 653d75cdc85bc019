/*
 * Runs a modal dialog with two tabs of list styles, bulleted and numbered, each a JList whose row
 * 0 is "none", row 1 a custom row seeded from the current list, then six presets. initialize reads
 * the caret's (or target paragraph's) list format into shared fields such as currentStyle,
 * levelCounts, continueFormat and continueOffsets. The New/Continue radios in itemStateChanged
 * rebuild the custom numbered row from those fields. On OK, applyChanges uses the same fields to
 * rewrite paragraph list formats between beginEdit and endEdit calls, queues a refresh task on the
 * Swing event thread and closes. Preview panels redraw from the selected row after key navigation,
 * customize actions and the package-level refresh hooks.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.write.WriteFrameApi;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.AttrOps;
import com.tf.write.model.Attributes;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocumentModel;
import com.tf.write.model.Element;
import com.tf.write.model.FieldAttrSet;
import com.tf.write.model.ListDefinition;
import com.tf.write.model.ListFormat;
import com.tf.write.model.ListLevel;
import com.tf.write.model.ListUtil;
import com.tf.write.model.StyleManager;
import com.tf.write.model.TextRange;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.constant.ListConstants;
import com.tf.write.resource.MessageResources;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class ListStyleDialog extends BaseDialog implements DialogEventHandler {
   /**
    * Component names from the UI template; setListStyle compares the given name against this value
    * to choose which preview to refresh.
    */
   public static final String styleListId = "IDC_STYLE_LIST";
   public static final String numStyleListId = "IDC_NUM_STYLE_LIST";
   private static final int styleListIndex = 0;
   private static final int numStyleListIndex = 1;
   /**
    * Tab positions in IDC_TABBED_PANE; index 1 is the numbered tab, which applyChanges and
    * initialize test by literal value.
    */
   private static final int styleTabIndex = 0;
   private static final int numTabIndex = 1;
   private LinePreviewPanel stylePreview;
   private LinePreviewPanel numPreview;
   /**
    * Text of the custom row (row 1) in both lists, loaded once in initialize.
    */
   private String customLabel;
   /**
    * List definition of the caret or target paragraph, null when that paragraph has no list
    * format; the radios build their styles from copies of it.
    */
   private ListDefinition currentStyle;
   /**
    * List id of the caret's numbered list, or -1 when there is none or when the user starts a new
    * list; passed on to ListUtil.applyListView.
    */
   private int currentStyleId;
   private int pendingCount;
   /**
    * Format of the nearest earlier paragraph at the same level, looked up only when the caret's
    * paragraph has no running numbers; Continue then adopts that list.
    */
   ListFormat continueFormat;
   /**
    * Set when Continue adopted continueFormat's list; applyChanges then only moves paragraphs to
    * that list id and returns early.
    */
   boolean continuing;
   /**
    * Index of the deepest level whose number is neither 0 nor -1, e.g. numbers {2,1,0,...} give 1.
    */
   private int highestLevel;
   /**
    * Nine per-level numbers of the caret's list paragraph; any nonzero entry makes hasLevelCounts
    * true, which preselects Continue.
    */
   private int[] levelCounts;
   /**
    * continueFormat's numbers with its own level raised by one; Continue adds them to the level
    * start counts of the adopted list.
    */
   private int[] continueOffsets;
   private FieldAttrSet targetParagraph;
   private StyleManager listTable;
   private DocumentContext selection;
   private XMLDocument document;
   private int startOffset;
   /**
    * Section ranges taken from the view at open time; a non-empty array sends applyChanges through
    * ListUtil.applyListView.
    */
   private TextRange[] sectionBreaks;
   /**
    * List format of the caret or target paragraph, null when it has none.
    */
   ListFormat baseFormat;

   /**
    * initialize decides ready; showDialog only shows the dialog when it is true.
    */
   public ListStyleDialog(WriteFrameApi frame) {
      super(frame, true, "com/tf/write/viewer/ui/dlg/template/DlgParagraphList.ui", MessageResources.getBundle());
      this.ready = this.initialize();
   }

   /**
    * A null paragraph leaves ready false without running initialize, so neither list model is
    * filled.
    */
   public ListStyleDialog(Dialog dialog, FieldAttrSet paragraph) {
      super(dialog, true, "com/tf/write/viewer/ui/dlg/template/DlgParagraphList.ui", MessageResources.getBundle());
      if(paragraph == null) {
         this.ready = false;
      } else {
         this.targetParagraph = paragraph;
         this.ready = this.initialize();
      }

   }

   /**
    * Shows the dialog only when initialization reported it ready; otherwise nothing is displayed.
    */
   public static void showDialog(WriteFrameApi frame) {
      ListStyleDialog listDialog = new ListStyleDialog(frame);
      if(ready) {
         listDialog.setVisible(true);
      } else {
         Object none = null;
      }

   }

   public static void showDialog(Dialog dialog, FieldAttrSet paragraph) {
      ListStyleDialog listDialog = new ListStyleDialog(dialog, paragraph);
      if(ready) {
         listDialog.setVisible(true);
      } else {
         Object none = null;
      }

   }

   /**
    * Applies the chosen style on OK. The selected tab decides which list supplies the style. There
    * are three routes: an adopted earlier list only rewrites list ids and returns; a target
    * paragraph gets the style registered or reassigned; otherwise the selection is rewritten
    * according to the format found at the caret.
    */
   public void applyChanges() {
      XMLDocument document = (XMLDocument)this.getView().getDocument();
      JTabbedPane pane = (JTabbedPane)this.findComponent("IDC_TABBED_PANE");
      // selectedStyle is null when the "none" row is selected, because that row holds no
      // definition.
      ListDefinition selectedStyle = this.getSelectedStyle((JList)this.findComponent(pane.getSelectedIndex() == 0?"IDC_STYLE_LIST":"IDC_NUM_STYLE_LIST"));
      // Continue adopted an earlier list: every paragraph from the caret on whose id equals the
      // caret's list id moves to the earlier list's id, so numbering runs on from there.
      if(this.continuing) {
         ListFormat format = AttrOps.findListFormat(document.getParagraphElement(this.startOffset).getAttributes(), this.listTable);
         if(format != null) {
            int listId = format.getListId();
            int newListId = this.continueFormat.getListId();
            Object unusedA = null;
            Object unusedB = null;
            int i = this.startOffset;

            try {
               document.beginEdit(this.startOffset);

               Element element;
               // Each step jumps to the paragraph's end offset, which is where the next paragraph
               // starts, until the offset passes the document length.
               for(; i <= document.getLength(); i = element.getEndOffset()) {
                  element = document.getParagraphElement(i);
                  ListFormat matching = AttrOps.findListFormat(element.getAttributes(), this.listTable);
                  if(matching != null && matching.getListId() == listId) {
                     Attributes attrs = new Attributes();
                     ListFormat copy = matching.copy();
                     copy.setListId(newListId);
                     AttrOps.storeListFormat(attrs, copy);
                     document.applyAttributesAt(element.getStartOffset(), 1, attrs, false);
                  }
               }

               int[] ids = new int[]{newListId};
               // Renumbers from the caret for the adopted list id only.
               ListUtil.updateListRange(document, this.startOffset, ids);
            } finally {
               document.endEdit();
            }

            // Returning here closes without queuing the refresh task that the end of the method
            // posts.
            this.closeDialog();
            return;
         }
      }

      // Continue counts only on the numbered tab; on the bullet tab the radio state is ignored.
      boolean continueList = pane.getSelectedIndex() == 1?this.isChecked("IDC_CONTINUE"):false;
      int i;
      if(continueList) {
         // Works on a copy so the row's definition stays unchanged. It undoes what Continue added
         // in itemStateChanged: a level-0 start shown as 4 after adding levelCounts[0]=3 goes back
         // to 1.
         selectedStyle = selectedStyle.copy();
         for(i = 0; i < 9; ++i) {
            ListLevel level = selectedStyle.getLevel(i);
            if(level != null) {
               level.setCount(level.getCount() - this.levelCounts[i]);
            }
         }
      } else {
         // Starting fresh: -1 tells applyListView there is no existing list id to continue.
         this.currentStyleId = -1;
      }

      if(this.targetParagraph != null) {
         if(selectedStyle != null) {
            // Links the definition to the paragraph's style name before it is registered or
            // assigned.
            selectedStyle.setStyleLink(this.targetParagraph.getStyleName());
            ListFormat format = AttrOps.findListFormat(this.targetParagraph, this.listTable);
            int registeredId;
            // No list yet: register the definition as a new list and store a format pointing at
            // the new id; otherwise replace the definition behind the existing id.
            if(format == null) {
               registeredId = ListUtil.registerList(this.listTable, selectedStyle);
               format = new ListFormat();
               format.setListId(registeredId);
               AttrOps.storeListFormat(this.targetParagraph, format);
            } else {
               ListUtil.assignListAt(this.listTable, format.getListId(), selectedStyle);
            }

            ListUtil.applyListStyle((DocumentContext)this.selection, selectedStyle, format.getListId(), this.targetParagraph);
         } else {
            // "none" row: a null style with id 0 is passed for the target paragraph.
            ListUtil.applyListStyle((DocumentContext)this.selection, selectedStyle, 0, this.targetParagraph);
         }
      } else {
         try {
            // The caret's format decides between rebuilding through the view and rewriting
            // paragraphs directly.
            ListFormat format = ListUtil.resolveFormat((DocumentContext)this.selection, this.listTable);
            document.beginEdit(this.selection.getCaretPosition());
            if(continueList || !ListUtil.matchesFormat(this.listTable, format)) {
               if(!this.continuing) {
                  // applyListView handles a non-numbered choice, no format at the caret, the same
                  // definition as the existing list, or section breaks; only a different numbered
                  // definition on an existing list without section breaks goes to
                  // applyListToDocument.
                  if(!ListUtil.isNumbered(selectedStyle) || format == null || selectedStyle.isSameAs(ListUtil.listDefinitionById(this.listTable, format.getListId())) || this.sectionBreaks != null && this.sectionBreaks.length > 0) {
                     ListUtil.applyListView(this.getView(), selectedStyle, continueList, this.currentStyleId, this.highestLevel, this.levelCounts, this.sectionBreaks);
                  } else {
                     this.applyListToDocument(selectedStyle, format, continueList);
                  }
               }
            } else if(selectedStyle == null) {
               Set set = ListUtil.collectAffected(this.sectionBreaks, this.selection.getCaretPosition(), document);
               ListUtil.applyListView(this.getView(), selectedStyle, continueList, this.currentStyleId, this.highestLevel, this.levelCounts, this.sectionBreaks);
               ListUtil.updateAffected(document, this.selection.getCaretPosition(), set);
            } else if(!selectedStyle.isSameAs(ListUtil.listDefinitionById(this.listTable, format.getListId()))) {
               if(this.sectionBreaks != null && this.sectionBreaks.length > 0) {
                  ListUtil.applyListView(this.getView(), selectedStyle, continueList, this.currentStyleId, this.highestLevel, this.levelCounts, this.sectionBreaks);
               } else {
                  this.applyListAt(selectedStyle, format, continueList, this.startOffset);
               }
            } else {
               // bump the list id so the style is registered as a separate list
               selectedStyle.setLsid(Long.toHexString(Long.valueOf(selectedStyle.getLsid(), 16).longValue() + 1L));
               // Caret offset, reused as the first paragraph of the rewrite loop below.
               i = this.selection.getCaretPosition();
               ListFormat other = AttrOps.findListFormat(document.getParagraphElement(i).getAttributes(), document.getStyleProvider());
               // When the caret paragraph has no list format, the counts stay zero and the level
               // stays -1.
               int[] counts = new int[9];
               int level = -1;
               int j;
               if(other != null) {
                  counts = other.getNumbers();
                  level = other.getLevel();
               }

               // Shifts every level so the caret's level lands on level 0's indent. With the
               // caret's level at offset 1440 and level 0 at 720, j=720 is added to each level's
               // offset and end, and level 0 takes the font of the caret's level.
               if(level != 0) {
                  j = selectedStyle.getLevel(level).getOffset() - selectedStyle.getLevel(0).getOffset();
                  selectedStyle.getLevel(0).setFont(selectedStyle.getLevel(level).getFont());

                  for(int k = 0; k < selectedStyle.getLevels().length; ++k) {
                     ListLevel current = selectedStyle.getLevel(k);
                     current.setOffset(current.getOffset() + j);
                     current.setEnd(current.getEnd() + j);
                  }
               }

               // j now holds the id under which the bumped definition was registered.
               j = ListUtil.registerList(document.getStyleProvider(), selectedStyle);
               Attributes attrs = new Attributes();

               try {
                  document.beginEdit(i);

                  Element element;
                  // From the caret to the end, paragraphs of the old list at the caret's level
                  // move to the new id at level 0.
                  for(int pos = i; pos <= document.getLength(); pos = element.getEndOffset()) {
                     element = document.getParagraphElement(pos);
                     ListFormat entry = AttrOps.findListFormat(element.getAttributes(), this.listTable);
                     if(entry != null && entry.getLevel() == level) {
                        ListFormat updated = entry.copy();
                        if(updated.getListId() == format.getListId()) {
                           updated.setListId(j);
                           if(level != -1 && level == updated.getLevel()) {
                              int[] updatedCounts = updated.getNumbers();
                              // The compound assignment lowers the entry's number at that level by
                              // the caret's own count and stores the result as level 0's number,
                              // e.g. 5 minus 3 gives 2.
                              updated.setNumber(0, updatedCounts[level] -= counts[level]);

                              // Slots above 0 become -1, which the counters in initialize treat
                              // like 0 as not counted.
                              for(int closing = 1; closing < updatedCounts.length; ++closing) {
                                 updatedCounts[closing] = -1;
                              }
                           }

                           attrs.copyFrom(attrs);
                           // Level 0 because the offsets above made the caret's old level the
                           // first level of the new list.
                           updated.setLevel(0);
                           AttrOps.storeListFormat(attrs, updated);
                           document.applyAttributesAt(pos, 1, attrs, false);
                        }
                     }
                  }
               } finally {
                  document.endEdit();
               }
            }
         } finally {
            document.endEdit();
         }
      }

      // The refresh is queued with invokeLater, so it runs after this event and the closeDialog
      // call that follows.
      DocumentModel model = (DocumentModel)this.getView().getModel();
      SwingUtilities.invokeLater(new RefreshStyleTask(this, model));
      super.closeDialog();
   }

   /**
    * Registers a numbered style as a new list and moves the old list's paragraphs to it,
    * collecting every affected list id into set and renumbering them with updateAffected. When the
    * selection has section breaks, it only renumbers the collected lists from offset 0.
    */
   private void applyListToDocument(ListDefinition style, ListFormat format, boolean continueList) {
      Set set = ListUtil.collectAffected(this.sectionBreaks, this.selection.getCaretPosition(), this.document);
      TextRange[] ranges = this.selection.getSectionBreaks();
      if(ranges != null && ranges.length >= 1) {
         ListUtil.updateAffected(this.document, 0, set);
      } else {
         // The paragraph at startOffset supplies the old list id, which is added so that list
         // renumbers too; an empty ListFormat stands in when it has none, so the level and number
         // reads below still work.
         ListFormat other = AttrOps.findListFormat(this.document.getParagraphElement(this.startOffset).getAttributes(), this.listTable);
         if(other != null) {
            set.add(new Integer(other.getListId()));
         }
         if(other == null) {
            other = new ListFormat();
         }

         // Matching format and numbered style: with Continue, every paragraph of the old list in
         // the document moves to the new id; otherwise only paragraphs from startOffset at the
         // start paragraph's level move.
         if(ListUtil.matchesFormat(this.listTable, other) && ListUtil.isNumbered(style)) {
            int registeredId = ListUtil.registerList(this.document.getStyleProvider(), style);
            int listId = format.getListId();
            Element element;
            if(continueList) {
               for(int i = 0; i < this.document.getLength(); i = element.getEndOffset()) {
                  Attributes attrs = new Attributes();
                  element = this.document.getParagraphElement(i);
                  ListFormat entry = AttrOps.findListFormat(element.getAttributes(), this.listTable);
                  if(entry != null) {
                     ListFormat copy = entry.copy();
                     if(copy.getListId() == listId) {
                        copy.setListId(registeredId);
                        attrs.copyFrom(attrs);
                        AttrOps.storeListFormat(attrs, copy);
                        this.document.applyAttributesAt(i, 1, attrs, false);
                     }
                  }
               }
            } else {
               for(int i = this.startOffset; i <= this.document.getLength(); i = element.getEndOffset()) {
                  Attributes attrs = new Attributes();
                  element = this.document.getParagraphElement(i);
                  ListFormat entry = AttrOps.findListFormat(element.getAttributes(), this.listTable);
                  if(entry != null) {
                     ListFormat copy = entry.copy();
                     if(copy.getListId() == listId && copy.getLevel() == other.getLevel()) {
                        copy.setListId(registeredId);
                        attrs.copyFrom(attrs);
                        AttrOps.storeListFormat(attrs, copy);
                        this.document.applyAttributesAt(i, 1, attrs, false);
                     }
                  }
               }
            }

            set.add(new Integer(registeredId));
         } else {
            ListFormat copy = other.copy();
            Attributes attrs = new Attributes();
            if(continueList) {
               style.getLevel(copy.getLevel()).setCount(copy.getNumber(copy.getLevel()) + 1);
            } else {
               copy.setNumber(copy.getLevel(), 0);
            }

            int registeredId = ListUtil.registerList(this.document.getStyleProvider(), style);
            set.add(new Integer(registeredId));
            copy.setListId(registeredId);
            AttrOps.storeListFormat(attrs, copy);
            this.document.applyAttributesAt(this.document.getParagraphElement(this.startOffset).getStartOffset(), 1, attrs, false);
         }

         // Renumbers every collected list, the old and the new one, from startOffset.
         ListUtil.updateAffected(this.document, this.startOffset, set);
      }
   }

   /**
    * Same rewrite as applyListToDocument but from a given offset, after giving the style a new
    * lsid so it registers as a distinct list; with section breaks it only renumbers from the
    * caret.
    */
   private void applyListAt(ListDefinition style, ListFormat format, boolean continueList, int offset) {
      Set set = ListUtil.collectAffected(this.sectionBreaks, this.selection.getCaretPosition(), this.document);
      // The lsid is read as hex and raised by one, e.g. "1f" becomes "20".
      style.setLsid(Long.toHexString(Long.valueOf(style.getLsid(), 16).longValue() + 1L));
      TextRange[] ranges = this.selection.getSectionBreaks();
      if(ranges != null && ranges.length >= 1) {
         ListUtil.updateAffected(this.document, this.selection.getCaretPosition(), set);
      } else {
         ListFormat other = AttrOps.findListFormat(this.document.getParagraphElement(offset).getAttributes(), this.listTable);
         if(other != null) {
            set.add(new Integer(other.getListId()));
         }
         if(other == null) {
            other = new ListFormat();
         }

         if(ListUtil.matchesFormat(this.listTable, other) && ListUtil.isNumbered(style)) {
            int registeredId = ListUtil.registerList(this.document.getStyleProvider(), style);
            int listId = format.getListId();
            Element element;
            if(continueList) {
               for(int i = 0; i < this.document.getLength(); i = element.getEndOffset()) {
                  Attributes attrs = new Attributes();
                  element = this.document.getParagraphElement(i);
                  ListFormat entry = AttrOps.findListFormat(element.getAttributes(), this.listTable);
                  if(entry != null) {
                     ListFormat copy = entry.copy();
                     if(copy.getListId() == listId) {
                        copy.setListId(registeredId);
                        attrs.copyFrom(attrs);
                        AttrOps.storeListFormat(attrs, copy);
                        this.document.applyAttributesAt(i, 1, attrs, false);
                     }
                  }
               }
            } else {
               for(int i = offset; i <= this.document.getLength(); i = element.getEndOffset()) {
                  Attributes attrs = new Attributes();
                  element = this.document.getParagraphElement(i);
                  ListFormat entry = AttrOps.findListFormat(element.getAttributes(), this.listTable);
                  if(entry != null) {
                     ListFormat copy = entry.copy();
                     if(copy.getListId() == listId && copy.getLevel() == other.getLevel()) {
                        copy.setListId(registeredId);
                        attrs.copyFrom(attrs);
                        AttrOps.storeListFormat(attrs, copy);
                        this.document.applyAttributesAt(i, 1, attrs, false);
                     }
                  }
               }
            }

            set.add(new Integer(registeredId));
         } else {
            ListFormat copy = other.copy();
            Attributes attrs = new Attributes();
            if(continueList) {
               style.getLevel(copy.getLevel()).setCount(copy.getNumber(copy.getLevel()) + 1);
            } else {
               copy.setNumber(copy.getLevel(), 0);
            }

            int registeredId = ListUtil.registerList(this.document.getStyleProvider(), style);
            set.add(new Integer(registeredId));
            copy.setListId(registeredId);
            AttrOps.storeListFormat(attrs, copy);
            this.document.applyAttributesAt(this.document.getParagraphElement(offset).getStartOffset(), 1, attrs, false);
         }

         ListUtil.updateAffected(this.document, offset, set);
      }
   }

   public ListDefinition getSelectedStyleByName(String name) {
      return this.getSelectedStyle((JList)this.findComponent(name));
   }

   /**
    * Returns the definition held by the selected ListItem, or null for a missing list, no
    * selection, or the "none" row.
    */
   public ListDefinition getSelectedStyle(JList list) {
      if(list == null) {
         return null;
      } else {
         ListItem selectedValue = (ListItem)list.getSelectedValue();
         if(selectedValue == null) {
            return null;
         } else {
            ListDefinition definition = selectedValue.getStyle();
            return definition;
         }
      }
   }

   /**
    * Puts a definition into the custom row (index 1), selects that row and refreshes the matching
    * preview. It does nothing for a null style, an unknown list name, or a style that isSameAs the
    * one already selected.
    */
   public void setListStyle(String name, ListDefinition style) {
      if(style == null) {
         return;
      }

      JList list = (JList)this.findComponent(name);
      if(list == null) {
         return;
      }

      if(style.isSameAs(this.getSelectedStyle(list))) {
         return;
      }

      this.setSelectedIndex(list, 1);
      // The custom row's ListItem is updated in place, so the list keeps the custom label but
      // shows the new style.
      ListItem item = (ListItem)((DefaultListModel)list.getModel()).get(1);
      if(item != null) {
         item.setStyle(style);
      }

      if(name.equals("IDC_STYLE_LIST")) {
         this.updateStylePreview();
      } else {
         this.updateNumPreview();
      }

   }

   public StyleManager getListTable() {
      return this.listTable;
   }

   /**
    * Each customize button opens its nested dialog only when its list has a selected row; the base
    * handler runs for every action.
    */
   public void actionPerformed(ActionEvent event) {
      String name = this.getComponentName(event.getSource());
      if(name.equals("IDC_CUSTOMIZE")) {
         if(this.getSelectedIndex("IDC_STYLE_LIST") != -1) {
            CustomizeStyleDialog.showDialog(this);
         }
      } else if(name.equals("IDC_NUM_CUSTOMIZE") && this.getSelectedIndex("IDC_NUM_STYLE_LIST") != -1) {
         CustomizeNumDialog.showDialog(this);
      }

      super.actionPerformed(event);
   }

   public void itemStateChanged(ItemEvent event) {
      String name = this.getComponentName(event.getSource());
      ListDefinition style;
      ListDefinition newStyle;
      ListLevel level;
      if(name.equals("IDC_NEW")) {
         // ItemEvent.DESELECTED is 2; the deselected radio's event is dropped so only the newly
         // selected radio acts.
         if(event.getStateChange() == 2) {
            return;
         }

         // Both radios only act when the caret's list is numbered. "None" ticks this radio itself
         // (updateNumPreview) and keeps its row.
         if(!ListUtil.isNumbered(this.currentStyle) || this.getSelectedIndex("IDC_NUM_STYLE_LIST") == 0) {
            return;
         }

         this.continuing = false;
         Object placeholder = null;
         if(this.currentStyle == null) {
            style = ListConstants.numberStyles[0].copy();
         } else {
            style = this.currentStyle.copy();
         }

         // Starting a new list from a deeper level: level 0 takes the font of the caret's level so
         // the first number looks unchanged.
         if(this.baseFormat != null && this.baseFormat.getLevel() > 0) {
            style.getLevel(0).setFont(style.getLevel(this.baseFormat.getLevel()).getFont());
         }

         this.setListStyle("IDC_NUM_STYLE_LIST", style);
         this.updateNumPreview();
      } else if(name.equals("IDC_CONTINUE")) {
         if(event.getStateChange() == 2) {
            return;
         }

         if(!ListUtil.isNumbered(this.currentStyle)) {
            return;
         }

         // With an earlier list found, its definition is copied and each level's start raised by
         // continueOffsets; otherwise the caret's own list is copied and raised by levelCounts,
         // e.g. a level-0 start of 1 with levelCounts[0]=3 shows 4.
         newStyle = this.currentStyle.copy();
         if(this.continueFormat != null) {
            newStyle = ListUtil.listDefinitionById(this.listTable, this.continueFormat.getListId()).copy();

            for(int i = 0; i < 9; ++i) {
               level = newStyle.getLevel(i);
               if(level != null) {
                  level.setCount(level.getCount() + this.continueOffsets[i]);
               }
            }

            this.continuing = true;
         } else {
            for(int i = 0; i < 9; ++i) {
               level = newStyle.getLevel(i);
               if(level != null) {
                  level.setCount(level.getCount() + this.levelCounts[i]);
               }
            }

            this.continuing = false;
         }

         this.setListStyle("IDC_NUM_STYLE_LIST", newStyle);
         this.updateNumPreview();
      }

      // Skipped when an early return above fires, including for deselection events.
      super.itemStateChanged(event);
   }

   /**
    * Keyboard navigation changes the selection without a click, so the matching preview is redrawn
    * when a navigation key is released.
    */
   public void keyReleased(KeyEvent event) {
      String name = this.getComponentName(event.getSource());
      if(name.equals("IDC_STYLE_LIST") && this.isNavigationKey(event.getKeyCode())) {
         this.updateStylePreview();
      } else if(name.equals("IDC_NUM_STYLE_LIST") && this.isNavigationKey(event.getKeyCode())) {
         this.updateNumPreview();
      }

      super.keyReleased(event);
   }

   /**
    * Reads the caret context, fills both lists and the radios, and builds the previews. It returns
    * false when there is no view or no document, which leaves the dialog unready.
    */
   private boolean initialize() {
      // Runs first: with a target paragraph set, the list-type panel is hidden and disabled.
      this.hideListTypePanel();
      this.selection = super.getView();
      if(this.selection == null) {
         return false;
      } else {
         this.startOffset = this.selection.getCaretPosition();
         this.sectionBreaks = this.selection.getSectionBreaks();
         this.document = (XMLDocument)this.selection.getDocument();
         if(this.document == null) {
            return false;
         } else {
            try {
               this.listTable = this.document.getStyleProvider();
               this.customLabel = MessageResources.getString("IDS_TYPOGRAPHY_CUSTOM");
               this.currentStyleId = -1;
               this.levelCounts = new int[9];
               this.continueOffsets = new int[9];
               // Target paragraph: only baseFormat and currentStyle are read, so levelCounts stays
               // zero and New is preselected below.
               if(this.targetParagraph != null) {
                  this.baseFormat = AttrOps.findListFormat(this.targetParagraph, this.listTable);
                  if(this.baseFormat != null) {
                     this.currentStyle = ListUtil.listDefinitionOf(this.listTable, this.baseFormat);
                  }
               } else {
                  this.baseFormat = AttrOps.findListFormat(this.document.getParagraphElement(this.selection.getCaretPosition()).getAttributes(), this.listTable);
                  if(this.baseFormat != null) {
                     this.currentStyle = ListUtil.listDefinitionOf(this.listTable, this.baseFormat);
                  }

                  int i;
                  // Numbered list at the caret: its id and per-level numbers are recorded, and
                  // findMatchingFormat looks for an earlier list, which it only finds when no
                  // level has a real count.
                  if(this.currentStyle != null) {
                     if(ListUtil.isNumbered(this.currentStyle)) {
                        this.currentStyleId = this.baseFormat.getListId();

                        // E.g. numbers {3,0,-1,...} are copied into levelCounts and set
                        // highestLevel to 0.
                        for(i = 0; i < this.levelCounts.length; ++i) {
                           this.levelCounts[i] = this.baseFormat.getNumber(i);
                           if(this.levelCounts[i] != 0 && this.levelCounts[i] != -1) {
                              this.highestLevel = i;
                           }
                        }

                        if(this.baseFormat != null) {
                           this.continueFormat = this.findMatchingFormat(this.baseFormat);
                        }

                        if(this.continueFormat != null) {
                           for(i = 0; i < this.continueOffsets.length; ++i) {
                              this.continueOffsets[i] = this.continueFormat.getNumber(i);
                           }

                           // The earlier paragraph counts itself: its number at its own level is
                           // raised by one, e.g. 2 becomes 3.
                           ++this.continueOffsets[this.continueFormat.getLevel()];
                        }
                     } else if(this.baseFormat != null) {
                        this.continueFormat = this.findMatchingFormat(this.baseFormat);
                     }
                  } else {
                     // No list at the caret: the first list-formatted element of the selection
                     // supplies the style and counts, and its own level's count is raised by one.
                     Element element = ListUtil.findFirstElement(this.selection);
                     Object placeholder = null;
                     if(element != null && AttrOps.findListFormat(element.getAttributes(), this.document.getStyleProvider()) != null) {
                        ListFormat format = AttrOps.findListFormat(element.getAttributes(), this.document.getStyleProvider());
                        this.currentStyle = ListUtil.listDefinitionOf(this.listTable, format);
                        this.currentStyleId = format.getListId();

                        for(i = 0; i < this.levelCounts.length; ++i) {
                           this.levelCounts[i] = format.getNumber(i);
                           if(this.levelCounts[i] != 0 && this.levelCounts[i] != -1) {
                              this.highestLevel = i;
                           }
                        }

                        ++this.levelCounts[format.getLevel()];
                     }
                  }
               }

               JList list = (JList)this.findComponent("IDC_STYLE_LIST");
               list.setCellRenderer(new ListItemRenderer(this));
               list.addMouseListener(new StyleListMouseListener(this));
               // The custom row is preselected when the current list is bulleted, else "none".
               int i = ListUtil.isBulleted(this.currentStyle)?1:0;
               this.addListItem(list, MessageResources.getString("IDS_NONE"), (ListDefinition)null, true);
               // The custom row gets a copy of the current definition when it is bulleted, so
               // later edits to the row leave the document's definition alone; otherwise it holds
               // the first bullet preset.
               this.addListItem(list, this.customLabel, ListUtil.isBulleted(this.currentStyle)?this.currentStyle.copy():ListConstants.bulletStyles[0], true);

               for(int k = 0; k < 6; ++k) {
                  this.addListItem(list, ListConstants.bulletNames[k], ListConstants.bulletStyles[k], true);
               }

               this.setSelectedIndex(list, i);
               JList numList = (JList)this.findComponent("IDC_NUM_STYLE_LIST");
               numList.setCellRenderer(new ListItemRenderer(this));
               numList.addMouseListener(new NumListMouseListener(this));
               int numIndex = ListUtil.isNumbered(this.currentStyle)?1:0;
               this.addListItem(numList, MessageResources.getString("IDS_NONE"), (ListDefinition)null, false);
               this.addListItem(numList, this.customLabel, ListUtil.isNumbered(this.currentStyle)?this.currentStyle.copy():ListConstants.numberStyles[0], false);

               for(int j = 0; j < 6; ++j) {
                  this.addListItem(numList, ListConstants.numberNames[j], ListConstants.numberStyles[j], false);
               }

               this.setSelectedIndex(numList, numIndex);
               ListItem item = (ListItem)numList.getModel().getElementAt(1);
               item.getStyle();
               JRadioButton newButton = (JRadioButton)this.findComponent("IDC_NEW");
               JRadioButton continueButton = (JRadioButton)this.findComponent("IDC_CONTINUE");
               ButtonGroup group = new ButtonGroup();
               group.add(newButton);
               group.add(continueButton);
               // Continue is preselected when the caret paragraph has running numbers; otherwise
               // New is, and both radios are disabled when no earlier paragraph carries a list.
               if(this.hasLevelCounts()) {
                  continueButton.setSelected(true);
               } else {
                  newButton.setSelected(true);
                  if(this.isFirstList()) {
                     newButton.setEnabled(false);
                     continueButton.setEnabled(false);
                  }
               }

               // Both customize buttons start disabled; the preview updates below enable one when
               // a row other than "none" is selected.
               this.setControlEnabled("IDC_CUSTOMIZE", false);
               this.setControlEnabled("IDC_NUM_CUSTOMIZE", false);
               if(ListUtil.isNumbered(this.currentStyle)) {
                  ((JTabbedPane)this.findComponent("IDC_TABBED_PANE")).setSelectedIndex(1);
               }

               this.createPreviews();
               this.updateStylePreview();
               this.updateNumPreview();
               return true;
            } catch (Throwable e) {
               throw e;
            }
         }
      }
   }

   private void hideListTypePanel() {
      if(this.targetParagraph != null) {
         JPanel panel = (JPanel)this.findComponent("IDC_LIST_NUM_TYPE");
         panel.setEnabled(false);
         panel.setVisible(false);
      }

   }

   /**
    * Gives each level that lacks a font the table's bullet or number font, then appends a
    * ListItem; the font fill runs inside a beginEdit/endEdit pair at startOffset.
    */
   private void addListItem(JList list, String text, ListDefinition style, boolean bulleted) {
      try {
         this.document.beginEdit(this.startOffset);
         if(style != null) {
            for(int i = 0; i < 9; ++i) {
               ListLevel level = style.getLevel(i);
               if(level != null && level.getFont() == null) {
                  level.setFont(bulleted?ListUtil.bulletFont(this.listTable):ListUtil.numberFont(this.listTable));
               }
            }
         }

         ((DefaultListModel)list.getModel()).addElement(new ListItem(this, text, style));
      } finally {
         this.document.endEdit();
      }

   }

   private void createPreviews() {
      JPanel panel = (JPanel)this.findComponent("IDC_PREVIEW");
      JPanel numPanel = (JPanel)this.findComponent("IDC_NUM_PREVIEW");
      this.stylePreview = new LinePreviewPanel();
      this.stylePreview.setLayout(null);
      panel.add(this.stylePreview);
      this.numPreview = new LinePreviewPanel();
      this.numPreview.setLayout(null);
      numPanel.add(this.numPreview);
   }

   private void updateStylePreview() {
      // Row 0 is "none", which disables both customize buttons; any other row enables only this
      // tab's button.
      if(this.getSelectedIndex("IDC_STYLE_LIST") == 0) {
         this.setControlEnabled("IDC_CUSTOMIZE", false);
         this.setControlEnabled("IDC_NUM_CUSTOMIZE", false);
      } else {
         this.setControlEnabled("IDC_CUSTOMIZE", true);
      }

      this.stylePreview.setModel(this.getSelectedStyleByName("IDC_STYLE_LIST"));
      this.getContentPane().repaint();
   }

   private void updateNumPreview() {
      // numPreview stays null until createPreviews runs in initialize; calls before that do
      // nothing.
      if(this.numPreview == null) {
         return;
      }

      if(this.getSelectedIndex("IDC_NUM_STYLE_LIST") == 0) {
         this.setControlEnabled("IDC_CUSTOMIZE", false);
         this.setControlEnabled("IDC_NUM_CUSTOMIZE", false);
      } else {
         this.setControlEnabled("IDC_NUM_CUSTOMIZE", true);
      }

      // Only when the caret paragraph has running numbers: choosing "none" forces New and disables
      // both radios, and any other row enables them.
      if(this.hasLevelCounts()) {
         boolean enabled = this.getSelectedIndex("IDC_NUM_STYLE_LIST") != 0;
         if(!enabled) {
            this.setChecked("IDC_NEW", true);
         }

         this.setControlEnabled("IDC_NEW", enabled);
         this.setControlEnabled("IDC_CONTINUE", enabled);
      }

      this.numPreview.setModel(this.getSelectedStyleByName("IDC_NUM_STYLE_LIST"));
      this.getContentPane().repaint();
   }

   /**
    * Returns null when the format has any level number other than 0 or -1. Otherwise it walks back
    * one paragraph at a time from the one before startOffset, while paragraphs start after offset
    * 0, and returns the first list format at the same level.
    */
   private ListFormat findMatchingFormat(ListFormat format) {
      int[] counts = format.getNumbers();

      for(int i = 0; i < counts.length; ++i) {
         if(counts[i] != 0 && counts[i] != -1) {
            return null;
         }
      }

      // The offset just before the caret paragraph's start lies in the previous paragraph.
      Element element = this.document.getParagraphElement(this.document.getParagraphElement(this.startOffset).getStartOffset() - 1);
      if(this.startOffset > 0) {
         int i = this.startOffset;

         int prev;
         for(; element != null && element.getStartOffset() > 0; element = this.document.getParagraphElement(prev - 1)) {
            ListFormat other = AttrOps.findListFormat(element.getAttributes(), this.listTable);
            if(other != null && other.getLevel() == format.getLevel()) {
               return other;
            }

            prev = element.getStartOffset() - 1;
         }
      }

      return null;
   }

   /**
    * True only when every level count is 0 and no earlier paragraph, walked back as in
    * findMatchingFormat, carries any list format.
    */
   private boolean isFirstList() {
      for(int i = 0; i < this.levelCounts.length; ++i) {
         if(this.levelCounts[i] != 0) {
            return false;
         }
      }

      Element element = this.document.getParagraphElement(this.document.getParagraphElement(this.startOffset).getStartOffset() - 1);
      int i = this.startOffset;
      if(this.startOffset > 0) {
         int prev;
         for(; element != null && element.getStartOffset() > 0; element = this.document.getParagraphElement(prev - 1)) {
            ListFormat other = AttrOps.findListFormat(element.getAttributes(), this.listTable);
            if(other != null) {
               return false;
            }

            prev = element.getStartOffset() - 1;
         }
      }

      return true;
   }

   /**
    * True when any of the nine counts is nonzero; -1 counts here, unlike in the highestLevel test
    * in initialize.
    */
   private boolean hasLevelCounts() {
      for(int i = 0; i < this.levelCounts.length; ++i) {
         if(this.levelCounts[i] != 0) {
            return true;
         }
      }

      return false;
   }

   /**
    * Package-level hooks that let other classes in this package refresh the private previews and
    * read the custom label.
    */
   static void refreshStyleOf(ListStyleDialog dialog) {
      dialog.updateStylePreview();
   }

   static void refreshNumOf(ListStyleDialog dialog) {
      dialog.updateNumPreview();
   }

   static String getCustomLabel(ListStyleDialog dialog) {
      return dialog.customLabel;
   }
}
