package com.tf.write.model.view5.format;

import com.tf.common.font.FontManager;
import com.tf.common.i18n.ScriptDetector;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.util.RotationUtil;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.FieldInfo2;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.NamedChar;
import com.tf.write.model.NoteProperties;
import com.tf.write.model.TableProperties;
import com.tf.write.model.TextIterator;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldException;
import com.tf.write.model.util.NumberFormats;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.ShapeGeometry;
import com.tf.write.model.view5.formatInfo.FormatLineInfo;
import com.tf.write.model.view5.layout.LayoutObject;
import com.tf.write.model.view5.layout.PageLayout;
import com.tf.write.model.view5.utils.TableNavigator;
import com.tf.write.model.view5.utils.TextWidthCalculator;
import com.tf.write.model.view5.view.TextLineView;
import com.tf.write.util.UnitConverter;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Arrays;

/**
 * Measures one line of a paragraph. It walks the child elements from start up to endIndex and
 * records a width for each model offset. It also keeps the tallest ascent, descent and embedded
 * object height. Some elements stop the loop early, and the reason ends up in LineInfo.resultCode
 * as one of the BreakType codes.
 */
public
class LineFormatter implements BreakType {

    /**
     * Returns info, or a new LineInfo when info is null. setValues overwrites the measured fields,
     * but objects, layout objects and the dirty flag already in info are not cleared here.
     */
    static LineInfo layoutLine(
                        PageLayout pl,
                        Element para,
                        TextIterator iterator,
                        int start, int endIndex,
                        int startIndex, LineInfo info,
                        boolean firstOnLine, boolean lastOnLine,
                        float widthLeft, float totalWidth,
                        float startingX, LineInfoTable table,
                        String firstChars, FormatLineInfo attrs)
    {
        // 정보가 넘어오지 않은 경우 새로하나 받아준다.
        if (info == null) {
            info = new LineInfo();
            if (DebugLog.ENABLED) {
                DebugLog.check(false, "info가 null이면 안된다. ObjectCache로 부터 getInstance()를 할 때 이미 생성되기 때문에...");
            }
        }

        // i runs in model offsets, and every index into iterator.text goes through toTextIndex
        // with this begin and startIndex.
        int iteratorStart = iterator.begin;

        int startX = UnitConverter.toModelOffset(iteratorStart, startIndex, start);
        int endX   = UnitConverter.toModelOffset(iteratorStart, startIndex, endIndex);
        // a line, page or column break ends the line right after it, also inside a segment
        for (int k = startX; k < endX - 1; k++) {
            char ch = iterator.text[UnitConverter.toTextIndex(iteratorStart, startIndex, k)];
            if (ch == '\u000B' || ch == '\f' || ch == '\u000E') {
                endX = k + 1;
            }
        }

        Toolkit.getDefaultToolkit();

        float totalWidthOfHit = 0;
        float hit = 0;

        // There is one slot per model offset, so widths[k] belongs to offset startX + k. If endX
        // equals startX the array is empty and the loop does not run. If endIndex is below start
        // the size is negative and the array creation throws.
        float widths[] = new float[endX - startX];
        int objectHeight = 0;
        int ascent = 0;
        int descent = 0;
        int result = RESULT_NORMAL;

        // Each pass moves i to the end of the current child, clamped to endX, so every child is
        // visited once unless a branch breaks out.
        int i = startX;
        while (i < endX) {
            int childIndex = para.getElementIndex(i);
            Element eachChild = para.getElement(childIndex);
            AttributeMap attributes = eachChild.getAttributes();
            int endOffset = Math.min(eachChild.getEndOffset(), endX);
            if (TableNavigator.hasTag(eachChild, XML.Tag.FOOTNOTE) || TableNavigator.hasTag(eachChild, XML.Tag.ENDNOTE)) {
                // a note's text is laid out in the note area, not in the line; its number marks it here
                if (i == eachChild.getStartOffset()) {
                    widths[i - startX] = FormatHelper.getNoteMarkWidth(eachChild);
                    totalWidthOfHit += widths[i - startX];
                }
                i = endOffset;
                continue;
            }
            Element markedNote = FormatHelper.getMarkedNote(eachChild);
            if (markedNote != null) {
                // a note's own mark at the start of its text takes the width its number is painted in
                widths[i - startX] = FormatHelper.getNoteMarkWidth(markedNote);
                totalWidthOfHit += widths[i - startX];
                i = endOffset;
                continue;
            }
            int model = ModelProperties.getModelType(attributes);
            // When the child is not a run itself, the model type comes from the run under it at
            // offset i.
            if (!TableNavigator.hasTag(eachChild, TableNavigator.RUN)) {
                Element run = TableNavigator.findSiblingByTag(eachChild, i, TableNavigator.RUN);
                model = ModelProperties.getModelType((run != null ? run : eachChild).getAttributes());
            }

            // Only a one-character element reads its character, and c stays 0 otherwise. So the
            // '\f' and '\n' checks below only match single-character elements.
            boolean isThisSingleton = (eachChild.getEndOffset() - eachChild.getStartOffset()) == 1;
            char c = 0;
            if (isThisSingleton) {
                c = iterator.text[UnitConverter.toTextIndex(iteratorStart, startIndex, i)];
            }

            if (model == 3) {
                // field: measured by the field formatter, then the line stops
                if (DebugLog.ENABLED) {
                    DebugLog.check(i+1 == endOffset);
                }
                boolean[] outInfos = new boolean[1];
                // The measurer gets the room counted from what is already used: 30 measured so far
                // with 70 left gives 100.
                hit = FieldFormatter.measure(eachChild, i, firstOnLine, lastOnLine, totalWidthOfHit + widthLeft, totalWidth, startingX, table, outInfos);
                totalWidthOfHit += hit;
                widths[i - startX] = hit;

                // This only lifts a negative value to 0, and the field adds no height of its own.
                ascent = Math.max(ascent, 0);
                descent = Math.max(descent, 0);

                if (outInfos[0]) {
                    result = RESULT_KEEP;
                }
                break;
            }
            else if (model == 2) {
                // embedded object
                if (DebugLog.ENABLED) {
                    DebugLog.check(TableNavigator.hasTag(eachChild, TableNavigator.EMBED));
                    DebugLog.check(eachChild.getElementCount() == 1);
                }

                // The line now ends at the end of the embedded element, whatever endIndex was, and
                // widths is resized to that length.
                endX = endOffset = eachChild.getEndOffset();
                widths = Arrays.copyOf(widths, endX - startX);

                LayoutObject embed = EmbedFactory.create(eachChild.getElement(0), table, null);
                if (embed.isDrawing()) {
                    // drawing이 넘어오면...
                    DrawingShape ds = embed.getShape();
                    if (DebugLog.ENABLED) {
                        DebugLog.check(ds != null);
                    }
                    Dimension dim = ShapeGeometry.getSize(ds);

                    // A drawing adds its width to the line, and its height raises both
                    // objectHeight and ascent.
                    hit = dim.width;
                    totalWidthOfHit += hit;
                    widths[i - startX] = hit;

                    objectHeight = Math.max(objectHeight, dim.height);

                    ascent = Math.max(ascent, dim.height);

                    // Without a page layout the drawing is not attached; the line is flagged dirty
                    // with RESULT_NULL instead.
                    if (pl != null) {
                        embed.setParent(pl);
                        info.addObject(embed, eachChild.getStartOffset());
                    } else {
                        result = RESULT_NULL;
                        info.markDirty();
                    }
                } else if (pl != null) {
                    // layout object가 넘어오면...
                    int offsetX = 0;
                    int offsetY = 0;

                    if (pl != null) {
                        offsetX = pl.offsetX;
                        offsetY = pl.offsetY;
                    }

                    if (embed != null) {
                        DrawingShape ds = embed.getShape();
                        // totalWidthOfHit holds the width measured so far on this line, or
                        // 0 if none. The object takes no width here, so its widths slot stays 0.
                        positionObject((XMLDocument) eachChild.getDocument(), embed, ds, offsetX, offsetY, pl, widthLeft + totalWidthOfHit);
                        embed.setParent(pl);
                        result = RESULT_LEVEL;
                        info.addLayoutObject(embed, i);
                    }
                } else {
                    result = RESULT_NULL;
                    info.markDirty();
                }
            }
            else if (model == 13) {
                // the kind of the following section decides the result
                if (ModelProperties.getBreakKind(TableNavigator.findSiblingByTag(
                        TableNavigator.findAncestorByTag(eachChild, TableNavigator.bodyTag),
                        TableNavigator.findAncestorByTag(eachChild, TableNavigator.SECTION).getEndOffset(),
                        TableNavigator.SECTION).getAttributes()) == 1) {
                    result = RESULT_SPECIAL;
                    break;
                }
                result = RESULT_END_PARA;
                break;
            }
            else if (model == 6) {
                // The loop keeps going, so a later element can still replace this result.
                result = RESULT_TAB;
            }
            else if (model == 4 || isThisSingleton && c == '\f') {
                // page break
                if (TableNavigator.findAncestorByTag(eachChild, TableNavigator.cellTag) != null) {
                    break; // cancel the processing
                }
                result = RESULT_FONT;

                // The break character adds its font's ascent and descent but no width.
                byte fontCode = ScriptDetector.getScript(iterator.text[UnitConverter.toTextIndex(iteratorStart, startIndex, i)]);
                Font font = getFontByCode(eachChild, fontCode);
                FontMetrics fm = FontManager.getFontMetrics(font);
                ascent = Math.max(ascent, TextWidthCalculator.getAscent(fm));
                descent = Math.max(descent, TextWidthCalculator.getDescentHeight(fm));

                break;
            }
            else if (model == 5) {
                result = RESULT_BREAK;
                break;
            }
            else if (model == 16 || model == 11) {
                // The model keeps no note numbering per section, so the defaults apply.
                NoteProperties np = new NoteProperties();
            
                // Model 16 takes the note element at i + 1, and model 11 takes the enclosing note.
                Element prpNote = (model == 16)
                                ?  TableNavigator.findSiblingByTag(para, i + 1, TableNavigator.NOTE)
                                :  TableNavigator.findAncestorByTag(para,  TableNavigator.NOTE);
                
                int[] noteNum;
                if(model == 16){
                    result = RESULT_FIELD;
                    // A hidden note under model 16 ends the line with RESULT_FIELD and no width.
                    // Model 11 leaves result unchanged.
                    if(ModelProperties.isHidden(prpNote.getAttributes())){
                        break;
                    }
                }
                
                if(DebugLog.ENABLED) {
                    DebugLog.check(table != null);
                }
                    noteNum = table.getNoteNumbers(prpNote);
                    int start_offset = 0;
                    int countBy = 1;
                    int rangeBy = np.getRestartIndex();
                    
                    // With restart 0 the number is noteNum[0] plus the start number, e.g. 2 + 1 =
                    // 3. With restart 1 it is noteNum[1] + 1. Any other restart gives 0 + 1 = 1.
                    if(rangeBy == 0)
                    {
                        start_offset = noteNum[0];
                        countBy = np.getStartNumber();
                        
                    }
                    else if(rangeBy == 1)
                    {    
                        start_offset = noteNum[1];
                    }
                    // The plain decimal text stays in use when NumberFormats.format throws.
                    String text = ""+(start_offset + countBy);
                    try
                    {
                        text =  NumberFormats.format(np.getNumberFormat(), start_offset + countBy) ;
                    }
                    catch(FieldException e)
                    {
                        e.printStackTrace();
                    }
                    
                    byte fontCode = ScriptDetector.getScript(text.charAt(0));
                    Font font = getFontByCode(eachChild, fontCode);         
                    FontMetrics fm = FontManager.getFontMetrics(font);
                    //Update ascent, and descent so that note text fits inside an Element
                    ascent = Math.max(ascent, TextWidthCalculator.getAscent(fm));
                    descent= Math.max(descent, TextWidthCalculator.getDescentHeight(fm));
                    int caps = ModelProperties.getCaps(eachChild.getAttributes());
                    // Raised and lowered text (1 and 2) is measured in the smaller font it is painted
                    // in, but ascent and descent above still come from the regular font.
                    if (caps == 1 || caps == 2) {
                        font = getAltFont(eachChild, fontCode);
                        fm = FontManager.getFontMetrics(font);
                    }   
                    float widthLocal = 0;
                    for(int j=0; j<text.length(); j++) {
                        widthLocal += TextWidthCalculator.getCharWidth(
                                fm, text.charAt(j), eachChild.getAttributes());                 
                    }
                    totalWidthOfHit += widthLocal;
                    widths[i - startX] = widthLocal;
                    // The whole number text is stored in this single offset's slot, and the line
                    // ends after it.
                    break;
            }
            else if (model == 17 || model == 12) {
                // The model keeps no sequence numbering per section, so the defaults apply.
                TableProperties tp = new TableProperties();
                            
                Element prpToc = (model == 17)
                                 ?  TableNavigator.findSiblingByTag(para, i + 1, TableNavigator.TOC)
                                 :  TableNavigator.findAncestorByTag(para,  TableNavigator.TOC);
                            
                if(model == 17){
                    result = RESULT_SEQ;
                    if(ModelProperties.isHidden(prpToc.getAttributes())){
                        break;
                    }
                }
                
                int[] indexes ;
                
                if(DebugLog.ENABLED) {
                    DebugLog.check(table != null);
                   }
                indexes = table.getTocNumbers(prpToc);
                int countOffset = 0;
                int countStart = 1;
                                        
                // Restart 0 uses indexes[0] plus the start number. Any other restart uses
                // indexes[1] + 1, e.g. 4 + 1 = 5.
                if(tp.getRestartIndex() == 0)
                {
                    countOffset = indexes[0];
                    countStart = tp.getStartNumber();
                }
                else
                    countOffset = indexes[1];
                
                String text = ""+(countOffset + countStart);
                try
                {       
                    text =  NumberFormats.format(tp.getNumberFormat(), countOffset + countStart) ; 
                }
                catch(FieldException e)
                {
                    e.printStackTrace();
                }
                byte fontCode = ScriptDetector.getScript(text.charAt(0));
                Font font = getFontByCode(eachChild, fontCode);         
                FontMetrics fm = FontManager.getFontMetrics(font);
                //Update ascent, and descent so that note text fits inside an Element
                ascent = Math.max(ascent, TextWidthCalculator.getAscent(fm));
                descent= Math.max(descent, TextWidthCalculator.getDescentHeight(fm));
                int caps = ModelProperties.getCaps(eachChild.getAttributes());
                if (caps == 1 || caps == 2) {
                    font = getAltFont(eachChild, fontCode);
                    fm = FontManager.getFontMetrics(font);
                }
                float widthLocal = 0;
                for(int j=0; j<text.length(); j++) {
                    widthLocal += TextWidthCalculator.getCharWidth(
                            fm, text.charAt(j), eachChild.getAttributes());                 
                }
                totalWidthOfHit += widthLocal;
                widths[i - startX] = widthLocal;
                break;
            }
            else if (TableNavigator.hasTag(eachChild, TableNavigator.textTag) && InlineObjectFormat.isInline(eachChild)) {
                // An inline picture takes its own width, and like a drawing its height stands above
                // the baseline as objectHeight, which the paragraph mark after it cannot reset.
                Dimension dim = TextLineView.measureElement(eachChild);
                hit = dim.width;
                totalWidthOfHit += hit;
                widths[i - startX] = hit;
                objectHeight = Math.max(objectHeight, dim.height);
            }
            else if (ModelProperties.isVisible(attributes)) {
                
                //field's character
                if (firstChars != null && ModelProperties.isFieldResult(attributes) &&
                        !ModelProperties.isFieldCode(attributes) && isPageField(eachChild))
                {
                    //the break has to happen at field's begining ( i.e. before field's 
                    // written character start 
                    if(i > eachChild.getStartOffset())
                        break;
                        
                    byte fontCode = ScriptDetector.getScript(firstChars.charAt(0));
                    Font font = getFontByCode(eachChild, fontCode); 
                    
                    FontMetrics fm = FontManager.getFontMetrics(font);
                    
                    //Update ascent, and descent so that note text fits inside an Element
                    ascent = Math.max(ascent, TextWidthCalculator.getAscent(fm));
                    descent= Math.max(descent, TextWidthCalculator.getDescentHeight(fm));
                    int caps = ModelProperties.getCaps(eachChild.getAttributes());
                    if (caps == 1 || caps == 2) {
                        font = getAltFont(eachChild, fontCode);
                        fm = FontManager.getFontMetrics(font);
                    }
                    hit = 0;
                    for(int j=0; j<firstChars.length(); j++) {
                        hit += TextWidthCalculator.getCharWidth(
                                fm, firstChars.charAt(j), eachChild.getAttributes());                   
                    }
                    totalWidthOfHit += hit;
                    // The whole firstChars width goes into the first offset's slot. The other
                    // offsets of the element stay 0 because i jumps to endOffset.
                    widths[i - startX] = hit;
                }
                else if (!TableNavigator.hasTag(eachChild, XML.Tag.HIDDEN))
                {
                    Font font = getFontByCode(eachChild, ScriptDetector.getScript(iterator.text[UnitConverter.toTextIndex(iteratorStart, startIndex,i)]));
                    // For this model the font is looked up by the name in the "symbol" attribute
                    // instead of by script.
                    if (model == 8) {
                        // symbol character
                        font = getFontByName(eachChild, ((NamedChar)eachChild.getAttributes().getAttribute("symbol")).getName());
                    }
                    // A lone '\n' sets ascent and descent only when attrs is given and line
                    // spacing, space before and space after add up to 0. Its width is stored but
                    // not added to totalWidthOfHit.
                    if (isThisSingleton && c ==  '\n') {
                        TableNavigator.findAncestorByTag(eachChild, XML.Tag.PARAGRAPH);
                        FontMetrics fm = FontManager.getFontMetrics(font);
                        //Update ascent, and descent so that note text fits inside an Element
                        if(attrs != null && attrs.lineSpacing + attrs.spaceBefore + attrs.spaceAfter == 0)
                        {
                            ascent = TextWidthCalculator.getAscent(fm);
                            descent= TextWidthCalculator.getDescentHeight(fm);
                        }
                        widths[i - startX] = TextWidthCalculator.getCharWidth(fm, c, eachChild.getAttributes());
                    } else {
                    	
                    	FontMetrics fm = FontManager.getFontMetrics(font);
                    	AttributeMap attr = eachChild.getAttributes();
                        // The position is halved and then converted to pixels. If that gives 3,
                        // ascent 12 becomes 15 and descent 4 becomes 1.
                        int raiseLower = (int) UnitConverter.toPixels(
                                ModelProperties.getPosition(attr) / 2);
                        
                        ascent = Math.max(ascent, TextWidthCalculator.getAscent(fm) + (raiseLower));
                        descent = Math.max(descent, TextWidthCalculator.getDescentHeight(fm) - (raiseLower));

                        int caps = ModelProperties.getCaps(attr);
                        if (caps == 1 || caps == 2) {
                            font = getAltFont(eachChild, ScriptDetector.getScript(iterator.text[UnitConverter.toTextIndex(iteratorStart, startIndex,i)]));
                            fm = FontManager.getFontMetrics(font);
                        }
                        
                        // The ++j inside the call makes each call measure exactly one character,
                        // [j, j+1), stored at slot j - 1. A tab runs from where the line has
                        // reached (the segments before plus this one so far) to its next stop.
                        int j = i;
                        while(j < endOffset) {
                            hit = iterator.text[UnitConverter.toTextIndex(iteratorStart, startIndex, j)] == '\t'
                                    ? TabFormat.getTabWidth(eachChild, j++, firstOnLine, widthLeft + totalWidthOfHit == 0,
                                            (int) (widthLeft + totalWidthOfHit),
                                            ModelProperties.getFirstLineIndent(para.getAttributes(),
                                                    ((XMLDocument) para.getDocument()).getStyleProvider()),
                                            startingX, table, null)
                                    : TextWidthCalculator.getCharsWidth(
                                    fm, iterator.text, UnitConverter.toTextIndex(iteratorStart, startIndex, j), UnitConverter.toTextIndex(iteratorStart, startIndex, ++j), eachChild.getAttributes());
                            totalWidthOfHit += hit;
                            widths[j - 1 - startX] = hit;
                        }
                    }
                }
            }
            // continue with the next element
            i = endOffset;
        }

        boolean blank = false;
        if (iterator.text.length > UnitConverter.toTextIndex(iteratorStart, startIndex, startX)) {
            // the text may be shorter than the line start
            blank = isBlankChar(iterator.text[UnitConverter.toTextIndex(iteratorStart, startIndex, startX)]);
        }


        info.setValues(startX, endX, totalWidthOfHit, widths,
                    objectHeight, ascent, descent, blank);
        // a line, page or column break in the text ends the line after it
        char last = endX > startX ? iterator.text[UnitConverter.toTextIndex(iteratorStart, startIndex, endX - 1)] : 0;
        if (result == RESULT_NORMAL && (last == '\u000B' || last == '\f' || last == '\u000E')) {
            result = last == '\f' ? RESULT_FONT : RESULT_BREAK;
        }
        info.resultCode = result;

        return info;
    }

    /**
     * Scans the siblings before the element from right to left. The first one with field info type
     * 1 gives the code end (its start offset). Then an earlier one with type 0 gives the code
     * start (its end offset). The text between them is cut at the first backslash, trimmed and
     * compared, ignoring case, with "PAGE" or "SEITE". For example, " PAGE \* MERGEFORMAT "
     * matches. Returns false if either marker is missing or reading the text fails.
     */
    public static boolean isPageField(Element element) {
        
        String text = null; 
        Element parent = element.getParentElement();
        int fieldStart = -1;
        int fieldEnd = -1; 
        int fieldEndIndex = parent.getElementIndex(element.getStartOffset()); 
        for(int i=fieldEndIndex-1; i>= 0; i--) {
            Element child = parent.getElement(i);
            if(fieldEnd == -1) {            
                FieldInfo2 fi =  ModelProperties.getFieldInfo(child.getAttributes());
                if(fi != null && fi.getType() == 1) {
                    fieldEnd = child.getStartOffset();
                }
            } else if(fieldStart == -1) {
                FieldInfo2 fi =  ModelProperties.getFieldInfo(child.getAttributes());
                if(fi != null && fi.getType() == 0){ 
                    fieldStart = child.getEndOffset();
                    break;
                }
            }
        }
        
        if(fieldStart != -1 && fieldEnd != -1) {
            try {
                   text = parent.getDocument().getText(fieldStart, fieldEnd - fieldStart); 
                                    
                    if (text == null) {
                        return false;
                    }                       
                    
                    int index = text.indexOf('\\'); 
                    if (index > -1) text = text.substring(0, index);
                    
                    return (text.trim().equalsIgnoreCase("PAGE") || text.trim().equalsIgnoreCase("SEITE"));
            } catch (ErrorCodeException e) {
                e.printStackTrace();
            }           
        }
        
        return false;
    }       
    
    static Font getFontByName(Element el, String key) {
        AttributeMap attributes = el.getAttributes(); 
        return ((XMLDocument)el.getDocument()).getStyleProvider().getFontByName(attributes, key, false); 
    }
    
    static Font getFontByCode(Element el, byte fontCode) {
        AttributeMap attributes = el.getAttributes(); 
        return ((XMLDocument)el.getDocument()).getStyleProvider().getDisplayFont(attributes, fontCode); 
    }
    
    /**
     * This is the font used for width measurement when caps is 1 or 2.
     */
    static Font getAltFont(Element el, byte fontCode) {
        AttributeMap attributes = el.getAttributes(); 
        return ((XMLDocument)el.getDocument()).getStyleProvider().getFontForType(attributes, fontCode); 
    }
    
    /**
     * Only a space and '\n' count as blank; a tab does not.
     */
    private static boolean isBlankChar(char c) {
        return ((c == ' ') || (c == '\n'));
    }   
    
    /**
     * Places a non-drawing object at the position computed by WrapPlacement, which is also told
     * whether the element lies in a frame.
     */
    private static  void positionObject(XMLDocument document, LayoutObject embed, DrawingShape ds, 
            int offsetX, int offsetY, PageLayout pl, float layoutX)
    {                       
        Point pos = null;
        // embed is declared as a LayoutObject, so only null fails this check.
        if(!(embed instanceof LayoutObject)) {
            if (DebugLog.ENABLED) {
                DebugLog.check(false);
            }
            return;
        }
        
        pos = WrapPlacement.computePosition(ds, offsetX, offsetY, pl, layoutX, TableNavigator.findAncestorByTag(embed.getElement(), XML.Tag.FRAME) != null);
        // The computed position applies to the rotated bounds, so the object's own offset from
        // them is kept. With the object at (100,50) and rotated bounds at (90,40), the offset is
        // (10,10), and pos (200,300) gives (210,310).
        if (RotationUtil.isRotated(ds.getRotation())) {
            
            int tempPageX = embed.x;            
            int tempPageY = embed.y;
            
            int width = embed.width;
            int height = embed.height;
            
            Rectangle r = new Rectangle(tempPageX, tempPageY, width, height);
            ShapeGeometry.rotate(r, Math.toRadians(ds.getRotation())); //we want the real rectangle
            // offset of the object's origin from the real rectangle
            int x = embed.x - r.x;
            int y= embed.y - r.y;
            
            embed.x = pos.x + x;
            embed.y = pos.y + y;
        } else {
            embed.x = pos.x;  
            embed.y = pos.y;
        }
    }   


    /** A run the caret may stop inside (more than one character long). */
    public static boolean isSplittable(Element run) {
        return run.getEndOffset() - run.getStartOffset() > 1;
    }

    /**
     * Formats the line of parent's text starting at start in width (not past end unless end is
     * -1). Without a line info table the line is formatted afresh.
     */
    public static com.tf.write.model.view5.layout.LineLayout formatLine(int start, float width, LineInfoTable table,
            Element parent, com.tf.write.model.view5.layout.LayoutContext context, int end) {
        Element block = TableNavigator.findSiblingByTag(parent, start, TableNavigator.blockTag);
        if (block == null) {
            block = parent;
        }
        com.tf.write.model.view5.layout.LayoutList lines = table == null
                ? ParagraphLayoutBuilder.buildLayoutAtOffset(start, width, block)
                : ParagraphLayoutBuilder.buildLayout(start, width, table, block, context, end);
        com.tf.write.model.view5.layout.LineLayout line = (com.tf.write.model.view5.layout.LineLayout) lines.get(0);
        if (line.getEndOffset() <= start) {
            line.setRange(start, start + 1);
        }
        return line;
    }

    /** As formatLine; the ruling below the frame is drawn by the frame, not counted in the line. */
    public static com.tf.write.model.view5.layout.LineLayout formatLineWithRuling(int start, float width,
            LineInfoTable table, Element parent, com.tf.write.model.view5.layout.LayoutContext context, int end,
            Object bottomRuling) {
        return formatLine(start, width, table, parent, context, end);
    }

    /** A line of a stand-alone text (not in the page flow). */
    public static com.tf.write.model.view5.layout.LineLayout formatDocumentLine(int start, float width, Element text) {
        return formatLine(start, width, null, text, null, -1);
    }

    /**
     * Room a paragraph border takes on a side (0 top, 1 left, 2 bottom, 3 right): its spacing
     * (points) and its width (eighths of a point), in twips. props is the paragraph's attributes
     * or border set.
     */
    public static int getBorderSpace(Object props, int side) {
        com.tf.write.model.BorderSet2 set = props instanceof com.tf.write.model.BorderSet2
                ? (com.tf.write.model.BorderSet2) props
                : props instanceof AttributeMap ? ModelProperties.getBorders((AttributeMap) props) : null;
        if (set == null || set.borders == null || side >= set.borders.length || set.borders[side] == null) {
            return 0;
        }
        com.tf.write.model.BorderInfo b = set.borders[side];
        return b.spacing * 20 + b.size * 20 / 8;
    }
}
