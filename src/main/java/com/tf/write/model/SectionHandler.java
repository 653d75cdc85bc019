/*
 * Brackets a section. On start it creates section attributes if none exist, marks the reader as in
 * a section with a fresh page setup, and pushes character and paragraph styles. On end it stores
 * the page setup into the section attributes and pops the same pair of styles.
 */
package com.tf.write.model;

/**
 * Handles the section tags.
 */
public class SectionHandler extends ContentTagHandler {

      
  private final XMLReader reader;



  public SectionHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }


  public void handleStart(XML.Tag tag, AttributeSet attrs) {
    if (reader._sectAttr == null) 
      reader._sectAttr = new MutableAttributes();

    XMLReader.setInSection(reader, true);
    XMLReader.setPageSize(reader, new PageSetup());
    // A section met inside paragraph properties is marked both opened and pending; the end clears
    // pending only if the reader reports the section closing.
    if(XMLReader.isInParaProperty(reader)) {
      XMLReader.setSectionOpened(reader, true);
      XMLReader.setSectionPending(reader, true);
    }
    
    reader.pushCharacterStyle();
    reader.pushParagraphStyle();
    
    super.handleStart(tag, attrs);
  }

  public void handleEnd(XML.Tag tag) {
    super.handleEnd(tag);
    
    // Must run before the page setup is cleared to null two lines below.
    ModelProperties.setPageSetup(reader._sectAttr, XMLReader.getPageSize(reader));
    XMLReader.setInSection(reader, false);
    XMLReader.setPageSize(reader, null);

    reader.popCharacterStyle();
    reader.popParagraphStyle();
    
    if(XMLReader.isSectionClosing(reader)) {
     XMLReader.setSectionPending(reader, false); 
    }
  }  
}
