package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * InsertSectionBreakAction2
 */
public class InsertSectionBreakAction2 extends XmlInsertAction {
  private int breakType;
  private boolean keepNext;

  public InsertSectionBreakAction2() {
    super("insertSectionBreak");
    breakType = 0;
    keepNext = true;
  }

  public void setBreakType(int i) {
    breakType = i;
  }

  public void setKeepNext(boolean flag) {
    keepNext = flag;
  }

  public void actionPerformed(ActionEvent e) {
    DocumentContext doccon = getContext(e);
    XMLDocument doc = getXmlDocument(doccon);
    int currentIndex = doccon.getCaretPosition();
    // A position set on the action overrides the caret offset.
    if (position != -1)
      currentIndex = position;

    // No section break is inserted inside a table or text box; the action just returns.
    if (doc.getTableElement(currentIndex) != null
        || doc.getTextBox(currentIndex) != null) {
      return;
    }

    Element firstcell = doc.getParagraphElement(currentIndex);
    Element row = doc.getBlockElement(currentIndex);
    // the break's edits are undone as one
    doc.beginEdit(currentIndex);
    int length = doc.getLength();

    // choose how the new section is started from the caret position
    if (currentIndex == firstcell.getStartOffset() && currentIndex != 0) {
      // At a paragraph start other than offset 0, the section-start variant is used.
      XmlInsertAction a = new InsertSectionBreakInSectionStartAction();
      a.setPosition(currentIndex);
      ((InsertSectionBreakInSectionStartAction) a).setSectionIndex(breakType);
      a.actionPerformed(e);

    } else if (currentIndex == row.getStartOffset() && currentIndex != 0) {
      // At the start of the block element, other than offset 0, an indexed break is inserted
      // instead.
      XmlInsertAction a = new InsertIndexedBreakAction();
      a.setPosition(currentIndex);
      ((InsertIndexedBreakAction) a).setIndex(breakType);
      a.actionPerformed(e);

    } else {
      // Anywhere else, including offset 0, the general section break action runs.
      XmlInsertAction a = new InsertSectionBreakAction3();
      a.setPosition(currentIndex);
      ((InsertSectionBreakAction3) a).setSectionIndex(breakType);
      a.actionPerformed(e);
    }

    AttributeSetImpl aset = new AttributeSetImpl();
    // The character at the insertion offset gets char code 13.
    ModelProperties.setCharCode(aset, 13);

    doc.setCharacterAttributes(currentIndex, 1, aset, false);
    // The new section goes on with the text after the break, past the break's paragraph mark and
    // the headers and footers copied.
    int next = currentIndex + doc.getLength() - length;
    Element elem2 = doc.getParagraphElement(next);
    // The break paragraph (alone) takes a copy of the following paragraph's attributes.
    aset = new AttributeSetImpl(elem2.getAttributes());
    doc.setParagraphAttributes(currentIndex, 0, aset, false);

    aset = new AttributeSetImpl();
    // The break type is the start type of the section after the break.
    ModelProperties.setSectionBreakType(aset, breakType);

    doc.applyToElement(doc.findTagAt(next, XML.Tag.SECTION), aset, false);

    // If the next paragraph ends with a BREAK element, that element is moved into the preceding
    // child of its container, honouring keepNext.
    int nParaEnd = doc.getParagraphElement(currentIndex).getEndOffset();
    Element para = doc.getParagraphElement(nParaEnd);
    int nEndChild = para.getElementCount();
    if (nEndChild > 0
        && para.getElement(nEndChild - 1).getAttributes().getAttribute(ModelProperties.nameKey) == XML.Tag.BREAK) {
      Element cellElem = para.getParentElement();
      cellElem = cellElem.getElement(cellElem.getElementIndex(nParaEnd) - 1);

      moveChildren(doc, cellElem, para, nEndChild - 1, nEndChild - 1, false, false,
          keepNext);
    }

    // The list format is read from the block element captured before the insert; when present,
    // markers are renumbered from the insertion offset.
    ListFormat listFormat = ModelProperties.getListFormat(row.getAttributes(), doc.getStyleProvider());

    if (listFormat != null) {

      int[] markerIndexs = { listFormat.getListId() };

      ListUtil.updateMarkers(doc, currentIndex, markerIndexs);
    }
    doc.endEdit();
  }


  /**
   * Moves the children from..to of source to the end of target, before its last character; with
   * keepNext the paragraph mark of source goes with them.
   */
  private static void moveChildren(XMLDocument doc, Element target, Element source, int from, int to,
      boolean unused1, boolean unused2, boolean keepNext) {
    int start = source.getElement(from).getStartOffset();
    int end = source.getElement(to).getEndOffset();
    if (!keepNext && end == source.getEndOffset()) {
      end--;
    }
    if (end <= start) {
      return;
    }
    try {
      String text = doc.getText(start, end - start);
      AttributeMap attrs = doc.getCharacterElement(start).getAttributes().copyAttributes();
      doc.remove(start, end - start);
      doc.insertString(target.getEndOffset() - 1, text, attrs);
    } catch (ErrorCodeException ex) {
      throw new DocException(ex.getMessage(), start);
    }
  }
}
