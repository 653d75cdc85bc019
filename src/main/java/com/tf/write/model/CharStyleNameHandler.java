package com.tf.write.model;

/**
 * 캐릭터 스타일 TAG를 시작할때 test파일의 캐릭터 스타일을 읽어 내부 char style list에 저장한다.
 */
public class CharStyleNameHandler extends XmlTagHandler {

	private final XMLReader reader;

    public CharStyleNameHandler(XMLReader xmlLoader) {
        super(xmlLoader);
        this.reader = xmlLoader;
    }
    
    @Override
    public void handleStart(XML.Tag tag, AttributeSet attrib) {
        // The parsed attributes come from the attribute list entry of attrib.
        AttributeMap attrs = (AttributeMap)attrib.getAttribute(ModelProperties.attributeListKey);

        // 캐릭터 스타일 이름
        String charStyleName = (String)attrs.getAttribute(AttributeKeys.VALUE);
        // With no value, nothing is added to the char style list.
        if(charStyleName != null)
            ModelProperties.addCharStyleName(XMLReader.getAttributeState(reader).getCharStyles(), charStyleName);
    }
    
}
