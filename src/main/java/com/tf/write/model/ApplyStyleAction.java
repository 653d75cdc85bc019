/*
 * Applies a named style to the current selection, and creates a paragraph style for that name when
 * no style matches. All changes happen in one edit bracket: beginEdit here and endEdit in the
 * finally block. The style's type attribute picks the branch. Paragraph styles become the runs'
 * resolver and their list format is re-applied. Character styles become the selection's resolver.
 * Table styles go to the enclosing table, or a new table is inserted. List styles apply their list
 * format or run the numbered or bulleted list action. List paragraphs collected beforehand are
 * restored, the style name is recorded, and a refresh is queued.
 */
package com.tf.write.model;

import com.tf.write.viewer.action.InsertTable;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class ApplyStyleAction extends DocCommandAction implements DocumentRefresher {
	  /**
	   * Looked up by any of a style's names; when a new style is created it is stored as both its
	   * friendly NAME and STYLE_NAME. A null value makes actionPerformed do nothing.
	   */
	  private String styleName;
	  
	  public ApplyStyleAction(String name, String styleName) {
	    super(name);
	    this.styleName = styleName;
	}
	  
	public void actionPerformed(ActionEvent e) {
	    // Without a target pane there is nothing to style, so the action returns before touching
	    // the document.
	    DocumentContext context = this.getTargetPane(e);
	    if(context == null)
	    	return;
	    
	    if(styleName == null) {
	    	return;
	    }
	    
	    XMLDocument doc = (XMLDocument) context.getDocument();
	    if (doc == null) return;

	    // Ranges and selection start are captured before editing; pos later anchors both list
	    // restores, and fields limits the list-format applications.
	    TextRange[] fields = context.getSelectedRanges();
	    int pos = context.getSelectionStart(); 

	    // Collected before any change so that the final restoreLists call can put these list
	    // paragraphs back after the style is applied.
	    Set paras = ListUtil.collectListParagraphs(fields, pos, doc);
	    Owner styles = doc.getStyleProvider();

	    // A null result sends control into the creation branch below, so a new style is made for
	    // the requested name.
	    FieldAttrSet style = styles.findStyleByAnyName(styleName);

	    try {
	      // From here on, every exit path, including the early returns inside the try, closes the
	      // edit in the finally block.
	      doc.beginEdit(context.getSelectionStart());

	      // check for create style
	      if (style == null) {
	        // get base style from paragraph
	        Element para = doc.findTagAt(context.getSelectionStart(),
	                                            XML.Tag.PARAGRAPH);
	        AttributeMap attr = para.getAttributes();
	        // The new style is based on the resolver style of the paragraph at the selection
	        // start.
	        FieldAttrSet base = (FieldAttrSet) attr.getAttribute(AttrOps.resolverKey);

	        // Names of all non-null styles are gathered so that the generated internal name cannot
	        // clash with any of them.
	        Vector styleNames = new Vector();
	        Vector styleList = AttrOps.getStyleList(doc.getStyleProvider());
	        for (int i = 0; i < styleList.size(); i++) {
	          if (styleList.get(i) != null) {
	            FieldAttrSet s = (FieldAttrSet) styleList.get(i);
	            styleNames.addElement(s.getName());
	          }
	        }

	        // get unique style name
	        String uniqueName;
	        
	        // The generated name only serves as the style's identity; the requested name is kept
	        // in the NAME and STYLE_NAME attributes set just after creation.
	        uniqueName = com.tf.write.viewer.ui.dlg.StyleDialogUtil.makeUniqueName(styleNames, doc.getStyleProvider(), ""); //$NON-NLS-1$

	        // create
	        style = doc.getStyleProvider().createStyle(uniqueName, (Style) base);
	        // register friendly name
	        style.setAttribute(XML.Tag.NAME, styleName);
	        // register stored style name
	        style.setAttribute(XML.Tag.STYLE_NAME, styleName);

	        // paragraph style by default
	        style.setAttribute(AttrNames.styleType,
	                           "paragraph");
	      }

	      // A style without a type ends the action here; the edit is still closed, but
	      // applyStyleName and the refresh task are skipped.
	      String type = (String) style.getAttribute(AttrNames.styleType);
	      if (type == null) {
	        return;
	      }

	      if (type.equals("paragraph")) {
	        // gather list formats
	        HashSet listIds = new HashSet();
	        // Walks paragraph by paragraph from the selection start, jumping to each paragraph's
	        // end offset; an empty selection (start equals end) collects nothing.
	        int start = context.getSelectionStart();
	        int end = context.getSelectionEnd();
	        while (start < end) {
	          Element el = doc.getParagraphElement(start);
	          ListFormat list = AttrOps.getListFormat(el.getAttributes(), styles);
	          // The HashSet drops duplicate ids, e.g. three selected paragraphs in lists 5, 5 and
	          // 7 give the ids {5, 7}.
	          if (list != null) listIds.add(new Integer(list.getListId()));
	          start = el.getEndOffset();
	        }
	        int[]lists = new int[listIds.size()];
	        Iterator iter = listIds.iterator();
	        int i = 0;
	        while (iter.hasNext()) {
	          lists[i++] = ((Integer) iter.next()).intValue();
	        }

	        // The style goes in as the resolver, so the runs take the style's formatting instead
	        // of copying its attributes.
	        AttributeSet attr = new Attributes();
	        attr.setAttribute(AttrOps.resolverKey, style);

	        // commit
	        applyRunAttributeInternal(context, attr, false, true);

	        // restore list to tails
	        ListUtil.restoreLists(doc, pos, lists);

	        // reapply Style formatting
	        ListFormat listFormat = AttrOps.getListFormat(style, styles);
	        // Nine slots, one start number per list level, are filled below before the list format
	        // is applied.
	        if (listFormat != null) {
	          int[] values = new int[9];
	          boolean restart = true;
	          // get matching list format on caret, if exists
	          ListFormat current = ListUtil.findListFormat(context, listFormat);
	          // When the caret already has a matching list format and its definition is numbered,
	          // numbering continues from it: a current level-0 number of 3 makes the applied start
	          // 4. When the matching list is bulleted, nothing is applied.
	          if (current != null) {
	            ListDefinition currentList = ListUtil.findListDefinition(styles, current);
	            if (currentList != null && ListUtil.isNumbered(currentList)) {
	              current.getListId();
	              // continue after the current level value
	              values[0] = current.getNumber(0);
	              values[0]++;
	              ListUtil.applyListFormat(context, currentList, restart, listFormat.getListId(),
	                                       0, values, fields);
	            }
	          }
	          else {
	            // With no matching format at the caret, the style's own list definition is applied
	            // with every level starting at 0.
	            ListDefinition listDef = ListUtil.findListDefinition(styles, listFormat);
	            for (i = 0; i < values.length; i++) {
	              values[i] = 0;
	            }
	            ListUtil.applyListFormat(context, listDef, restart, listFormat.getListId(),
	                                     0, values, fields);
	          }
	        }
	      }
	      else if (type.equals("character")) { //$NON-NLS-1$
	        // commit, list preserved
	        AttributeSet attr = new Attributes();
	        attr.setAttribute(AttrOps.resolverKey, style);
	        applyAttributeInternal(context, attr, false, true);
	      }
	      else if (type.equals("table")) {
	        // Table styles are handled by position: inside a table the style becomes the resolver
	        // of the element at the selection start, and outside one a new table is inserted.
	        int contextPos = context.getSelectionStart();
	        // in table or out?
	        if (doc.findTagAt(contextPos, XML.Tag.TABLE) != null) {
	          // if in table: apply at the elment level
	          AttributeSet attr = new Attributes();
	          attr.setAttribute(AttrOps.resolverKey, style);
	          doc.applyToElementAt(contextPos, attr, false);
	        }
	        else {
	          // if out of table: create one
	          InsertTable insertTable
	              = new InsertTable();
	          // The context is the event source, so InsertTable acts on this same document; the
	          // table name is derived from the style name through formatTableName.
	          ActionEvent inner = new ActionEvent(context,
	              ActionEvent.ACTION_PERFORMED, "InsertTable");
	          insertTable.setTableName(AttrOps.formatTableName(style.
	              getStyleName()));
	          insertTable.actionPerformed(inner);
	        }
	      }
	      else if (type.equals("list")) {
	        // The "No List" style removes nothing by itself. It checks the caret paragraph's list
	        // definition and runs the numbered or bulleted list action for it, and does nothing if
	        // the definition is neither.
	        if ("No List".equals(style.getAttribute(XML.Tag.NAME))) {
	          Element caret =  doc.getParagraphElement(context.getSelectionStart());
	          ListFormat caretListFormat =
	                  AttrOps.getListFormat(caret.getAttributes(), styles);
	          ListDefinition listDef =
	                    null;
	          listDef = ListUtil.findListDefinition(styles, caretListFormat);

	          if (ListUtil.isNumbered(listDef)) {
	            ActionEvent inner = new ActionEvent(context,
	                ActionEvent.ACTION_PERFORMED, "NumberedList"); // toggle w/o list id
	            new com.tf.write.model.
	                NumberedListAction().actionPerformed(inner);
	          }
	          else if (ListUtil.isBulleted(listDef)) {
	            ActionEvent inner = new ActionEvent(context,
	                ActionEvent.ACTION_PERFORMED, "BulletedList"); // toggle w/o list id
	            
	            new com.tf.write.model.
	                BulletedListAction().actionPerformed(inner);
	          }
	        }

	        else {
		        // A list style without a list format ends the action; the edit is still closed,
		        // but name recording and refresh are skipped.
		        ListFormat listFormat = AttrOps.getListFormat(style, styles);
		        if (listFormat == null) {
		          return;
		        }
		        int[] values = new int[9];
		        int preferedLevel = 0;
		        boolean numbered = false;
		        // get matching list defintion / if exists
		        ListDefinition matchList = ListUtil.findListDefinition(styles, listFormat);
		        if (matchList != null) {
		          preferedLevel = listFormat.getListId();
		          for (int i = 0; i < values.length; i++) {
		            // Start numbers are copied level by level from the style's list format; a
		            // level-0 value of -1 is turned into 0 before the format is applied.
		            values[i] = listFormat.getNumber(i);
		            if (values[i] != 0) {
		              preferedLevel = i;
		            }
		          }
		          if (values[0] == -1) {
		            values[0] = 0;
		          }

		          ListUtil.applyListFormat(context, matchList, numbered, listFormat.getListId(),
		                                   0, values, fields);
		        }
	        }
	      }

	      // Runs for every style type that reaches this point and restores the list paragraphs
	      // gathered before the edit.
	      if (paras != null && paras.size() > 0) {
	        // commit, list preserved
	        ListUtil.restoreLists(doc, pos, paras);
	      }

	    }
	    finally {
	      doc.endEdit();
	    }
	    
	    // Runs only after the edit is closed; for a newly created style the recorded name is the
	    // requested styleName.
	    styles.applyStyleName((String)(style.getAttribute(XML.Tag.NAME)));
	    
	    // Queued on the Swing event thread, so the refresh runs after the current event has been
	    // handled.
	    SwingUtilities.invokeLater(new StyleRefreshTask(this, context));
	  }	  
}
