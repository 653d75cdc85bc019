package com.tf.write.model.util;

import com.tf.write.debug.DebugLog;
import com.tf.write.model.AttrOps;
import com.tf.write.model.AttributeSet;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.Element;
import com.tf.write.model.ElementState;
import com.tf.write.model.ElementView;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.LayoutSettings;
import com.tf.write.model.TextRange;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.formatInfo.FormatInfoNode;
import com.tf.write.model.view5.formatInfo.FormatLineInfo;
import com.tf.write.util.CancelMonitor;
import com.tf.write.util.CharUtil;
import com.tf.write.util.DateFormatUtil;

import java.text.BreakIterator;
import java.util.Date;

/**
 * 문서의 통계치 정보를 얻어 오기 위한 유틸리티 클래스.
 */
public class DocumentStatistics {

    /**
     * 전체 문서의 줄수를 반환한다.
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     * 
     * @return 전체 문서의 줄수
     */
    public static final int countLines(DocumentContext context) {
        // Passing null takes the whole-document branch, which reads the line count from the layout
        // at offset 0.
        return countLines(context, null);
    }
    
    /**
     * 주어진 영역안에 포함된 줄수를 반환한다.
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     * @param rangeArr 줄수를 조사할 영역들의 배열
     * 
     * @return 주어진 영역안에 포함된 줄수
     * 
     * @see #countLines(DocumentContext, TextRange[], CancelMonitor)
     */
    public static final int countLines(DocumentContext context, TextRange[] rangeArr) {
        return countLines(context, rangeArr, null);
    }
    
    /**
     * 주어진 영역안에 포함된 줄수를 반환한다. monitor를 통해 외부에서 작업을 중지시킬 수 있
     * 으며, 이 때는 Integer.MIN_VALUE가 반환된다.
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     * @param rangeArr 줄수를 조사할 영역들의 배열
     * @param monitor 작업을 외부에서 중지시킬 수 있는 프로세스 모니터
     * 
     * @return 주어진 영역안에 포함된 줄수. 작업이 중지되면 
     *         Integer.MIN_VALUE가 반환된다.
     */
    public static final int countLines(DocumentContext context, TextRange[] rangeArr, CancelMonitor monitor) {
        // An empty array is treated like null. The whole document is counted, and the monitor is
        // not polled on this path.
        if (rangeArr == null || rangeArr.length <= 0) {
            // 전체 영역의 줄수를 센다.
            LayoutSettings ls = new LayoutSettings();
            ElementView view = context.getViewManager().getView(context);
            view.mergeAttributes(0, ls);
            return ls.getLineCount();
        }

        int cnt = 0;
        int lastLineIndex = -1;
        LayoutSettings ls = new LayoutSettings();
        ElementView view = context.getViewManager().getView(context);
        for (int i=0; i < rangeArr.length; i++) {
            // A monitor state of Integer.MIN_VALUE means cancel. The same sentinel is returned, so
            // callers must test for it before using the count.
            if (monitor != null && monitor.getState() == Integer.MIN_VALUE) {
                return Integer.MIN_VALUE;
            }
            
            // offset의 줄번호를 얻는다.
            view.mergeAttributes(rangeArr[i].getStart(), ls);
            int startLine = ls.getLineIndex();
            // ls is reused, so it is cleared before the end lookup. That lookup uses getEnd() - 1
            // because the end offset is exclusive. An empty range can therefore give an endLine
            // below startLine, which the debug check flags.
            ls.clear();
            
            // offset + length의 줄번호를 얻는다.
            view.mergeAttributes(rangeArr[i].getEnd() - 1, ls);
            int endLine = ls.getLineIndex();
            
            // The line span is inclusive: a range from line 3 to line 5 gives 3.
            int canceledLines = endLine - startLine + 1;
            if (DebugLog.enabled) {
                DebugLog.check(canceledLines > 0);
            }
            // 이전 라인과 겹치는 부분이 있으면 빼준다.
            if (startLine == lastLineIndex) {
                // Only the immediately preceding range is compared, so ranges are expected in
                // ascending order. For example, ranges on lines 3–5 and 5–7 give 3 + 3 - 1 = 5.
                canceledLines -= 1;
            }
            lastLineIndex = endLine;
            cnt += canceledLines;
            ls.clear();
        }
        return cnt;
    }
    
    /**
     * 편집 시작 시각부터 지금까지 지난 분 수에 문서에 저장된 편집 시간(분)을 
     * 더해 반환한다.
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     * 
     * @return 문서의 편집 시간(분)
     */
    public static final long getEditingMinutes(DocumentContext context) {
        XMLDocument doc = (XMLDocument) context.getDocument();
        AttributeSet attrs = doc.getDocumentAttributes();
        Date startdate = AttrOps.getEditStartDate(attrs);
        long startmillis = startdate.getTime();
        long endmillis = System.currentTimeMillis();
        // The division is on longs, so adding 0.5 and rounding always adds one whole minute. For
        // example, 90,000 ms gives 1, then 1.5, then 2 minutes, and 0 ms gives 1.
        long minutes = Math.round((endmillis - startmillis) / (1000 * 60) + 0.5);
        long realMinutes = minutes + AttrOps.getEditingMinutes(attrs);
        return realMinutes;
    }

    /**
     * 전체 문서 중에서 실제 글자를 포함하는 문단의 갯수를 반환한다.
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     * 
     * @return 실제 글자를 포함하는 문단의 갯수
     * 
     * @see #countParagraphs(DocumentContext, TextRange[], CancelMonitor)
     */
    public static final int countParagraphs(DocumentContext context) {
        // The whole-document count: the paragraphs spanning at least two offsets.
        return countParagraphs(context, null, null);
    }

    /**
     * 주어진 영역 안에서 실제 글자를 포함하는 문단의 갯수를 반환한다.
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     * @param rangeArr 조사를 할 영역들의 배열
     * 
     * @return 실제 글자를 포함하는 문단의 갯수
     * 
     * @see #countParagraphs(DocumentContext, TextRange[], CancelMonitor)
     */
    public static final int countParagraphs(DocumentContext context, TextRange[] rangeArr) {
        return countParagraphs(context, rangeArr, null);        
    }
    
    /**
     * 주어진 영역 안에서 실제 글자를 포함하는 문단의 갯수를 반환한다.
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     * @param rangeArr 조사를 할 영역들의 배열
     * @param monitor 작업을 외부에서 중지시킬 수 있는 프로세스 모니터
     * 
     * @return 실제 글자를 포함하는 문단의 갯수. 작업이 중지되면 
     *         Integer.MIN_VALUE가 반환된다.
     */
    public static final int countParagraphs(DocumentContext context, TextRange[] rangeArr, CancelMonitor monitor) {
        int cnt = 0;
        
        if (rangeArr == null || rangeArr.length <= 0) {
            // 전체 영역에 대해 문단 갯수를 센다.
            XMLDocument doc = (XMLDocument) context.getDocument();
            ElementState paraState = doc.createTagCursor(XML.Tag.PARAGRAPH);
            while (paraState.isValid()) {
                if (monitor != null && monitor.getState() == Integer.MIN_VALUE) {
                    return Integer.MIN_VALUE;
                }
                
                int paraStart = paraState.getStartOffset();
                // A paragraph must span at least two offsets to count; one of length 1 is skipped.
                if (paraState.getEndOffset() - paraStart >= 2) {
                    cnt++;
                }
                paraState.next();
            }
            
            return cnt;
        } 

        Element para = null;
        // 전체 range 배열에 대해
        for (int i=0; i<rangeArr.length; i++) {
            int from = rangeArr[i].getStart();
            int to = rangeArr[i].getEnd();
            
            while (from < to) {
                if (monitor != null && monitor.getState() == Integer.MIN_VALUE) {
                    return Integer.MIN_VALUE;
                }
                
                // The paragraph is looked up at the current offset and the scan then jumps to its
                // end, so each paragraph is visited once per range.
                para = ((XMLDocument) context.getDocument()).findTagAt(from, XML.Tag.PARAGRAPH);
                
                if (para != null) {
                    int local_from = Math.max(rangeArr[i].getStart(), para.getStartOffset());
                    int local_to = Math.min(rangeArr[i].getEnd(), para.getEndOffset());
                    // Only the part inside the range is measured. The paragraph counts only when
                    // the range reaches its end, so a range ending mid-paragraph does not count
                    // that paragraph.
                    if (local_to - local_from >= 2) { 
                        // paragraph의 마지막 offset과 요청한 end가 같다면,,
                        if (local_to == para.getEndOffset()) {
                            cnt++;
                        }
                    }
                    from = para.getEndOffset();
                } else {
                    new Exception("다음 offset 위치에 paragraph가 존재하지 않거나 찾는데 실패하였다 : " 
                            + from).printStackTrace();
                    // When no paragraph is found the scan advances a single offset, so the loop
                    // still ends.
                    from++;
                }
            }
        }
        return cnt;
    }

    /**
     * 현재 문서의 실제로 글자를 포함하고 있는 줄의 갯수를 반환한다.
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     * 
     * @return 실제로 글자를 포함하고 있는 줄의 갯수
     * 
     * @see #countFormattedLines(DocumentContext, TextRange[], CancelMonitor)
     */
    public static final int countFormattedLines(DocumentContext context) {
        // The whole-document count: the layout lines of paragraphs spanning at least two offsets.
        return countFormattedLines(context, null, null);
    }

    /**
     * 주어진 영역 안에서 실제 글자를 포함하고 있는 줄의 갯수를 반환한다.
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     * @param rangeArr 조사를 할 영역들의 배열
     * 
     * @return 실제 글자를 포함하고 있는 줄의 갯수
     * 
     * @see #countFormattedLines(DocumentContext, TextRange[], CancelMonitor)
     */
    public static final int countFormattedLines(DocumentContext context, TextRange[] rangeArr) {
        return countFormattedLines(context, rangeArr, null);        
    }
        
    /**
     * 주어진 영역 안에서 실제 글자를 포함하고 있는 줄의 갯수를 반환한다.
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     * @param rangeArr 조사를 할 영역들의 배열
     * @param monitor 작업을 외부에서 중지시킬 수 있는 프로세스 모니터
     * 
     * @return 실제 글자를 포함하고 있는 줄의 갯수. 작업이 중지되면 
     *         Integer.MIN_VALUE가 반환된다.
     */
    public static final int countFormattedLines(DocumentContext context, 
                                          TextRange[] rangeArr,
                                          CancelMonitor monitor) {
        int cnt = 0;
        
        // Only an EditorView as the first child of the document view is examined. Any other view
        // makes every path return 0.
        ElementView view = context.getViewManager().getView(context);
        if (view instanceof EditorView) {
            LineInfoTable infoMap = ((EditorView) view).getLayoutContext().getFormatInfo();

            if (rangeArr == null || rangeArr.length <= 0) {
                // 전체 영역에 대해 줄을 센다.
                int rows = infoMap.getChildCount();
                
                for (int i = 0; i < rows; i++) {
                    if (monitor != null && monitor.getState() == Integer.MIN_VALUE) {
                        return Integer.MIN_VALUE;
                    }
                    
                    FormatInfoNode fi = infoMap.getChild(i);
                    if (fi != null) {
                        cnt += countFormatLines(fi);
                    }
                }
                
                return cnt;
            } 
            
            FormatLineInfo linfo = null;
            
            // 전체 range 배열에 대해
            for (int i=0; i<rangeArr.length; i++) {
                // Cancellation is checked once per range here, not once per line.
                if (monitor != null && monitor.getState() == Integer.MIN_VALUE) {
                    return Integer.MIN_VALUE;
                }
                
                int from = rangeArr[i].getStart();
                int to = rangeArr[i].getEnd();
                while (from < to) {
                    linfo = infoMap.getLineFormatInfo2(from);
                    
                    if (linfo != null) {
                        // A line with an element counts once and the scan jumps to its end. A line
                        // without one advances by a single offset.
                        if (linfo.getElement() != null) {
                            cnt++;
                            from = linfo.getEndOffset();
                            continue;
                        }
                    } else {
                        // Missing line info ends the whole count early and returns the lines
                        // counted so far, without the cancel sentinel.
                        new Exception("해당 offset에 라인인포가 없다 : " + from).printStackTrace();
                        return cnt;
                    }
                    
                    from++;
                }
            }
        }
        
        return cnt;
    }
    
    /**
     * 문서의 전체 글자수를 반환한다. 이때, 줄바꿈을 나타내는 newline character
     * 는 제외한다.
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     * 
     * @return 문서의 전체 글자수
     * 
     * @see #countCharactersExcludingNewlines(DocumentContext, TextRange[], CancelMonitor)
     */
    public static final int countCharacters(DocumentContext context) {
        // Counts every character except '\n' over the whole document.
        return countCharactersExcludingNewlines(context, null, null);
    }
    
    /**
     * 문서의 전체 글자 수를 반환한다. 이때, 줄바꿈이나 white space문자를 제외한
     * 것만 반환한다.
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     * 
     * @return 문서의 전체 글자 수
     * 
     * @see #countNonWhitespaceCharacters(DocumentContext, TextRange[], CancelMonitor)
     */
    public static final int countNonWhitespaceCharacters(DocumentContext context) {
        // The whole-document count of the characters that are not whitespace.
        return countNonWhitespaceCharacters(context, null, null);
    }
    
    /**
     * 주어진 영역 안에서 글자 수를 반환한다. 이때, 줄바꿈을 나타내는 newline 
     * character 는 제외한다.
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     * @param rangeArr 조사를 할 영역들의 배열
     * 
     * @return 주어진 영역 안에서 글자 수
     * 
     * @see #countCharactersExcludingNewlines(DocumentContext, TextRange[], CancelMonitor)
     */
    public static final int countCharactersExcludingNewlines(DocumentContext context, TextRange[] rangeArr) {
        return countCharactersExcludingNewlines(context, rangeArr, null);
    }
    
    /**
     * 주어진 영역 안에서 글자 수를 반환한다. 이때, 줄바꿈 문자를 제외한 글자가 반환된다. 
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     * @param rangeArr 조사를 할 영역들의 배열
     * @param monitor 작업을 외부에서 중지시킬 수 있는 프로세스 모니터
     * 
     * @return 주어진 영역 안에서 글자 수. 작업이 중지되면 Integer.MIN_VALUE가 반환된다.
     */
    public static final int countCharactersExcludingNewlines(DocumentContext context, 
                                                      TextRange[] rangeArr,
                                                      CancelMonitor monitor) {
        // true selects the newline-only exclusion in countCharactersInText.
        return countCharactersInRanges(context, true, rangeArr, monitor);
    }
    
    /**
     * 문서 전체의 단어수를 반환한다.
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     * 
     * @return 문서 전체의 단어수
     * 
     * @see #countWords(DocumentContext, TextRange[], CancelMonitor)
     */
    public static final int countWords(DocumentContext context) {
        // The whole-document word count.
        return countWords(context, null);
    }
    
    /**
     * 주어진 영역 안에서의 단어수를 반환한다.
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     * @param rangeArr 조사를 할 영역들의 배열
     * 
     * @return 주어진 영역 안에서의 단어수
     * 
     * @see #countWords(DocumentContext, TextRange[], CancelMonitor)
     */
    public static final int countWords(DocumentContext context, TextRange[] rangeArr) {
        return countWords(context, rangeArr, null);
    }
    
    /**
     * 주어진 영역 안에서 white space 문자를 제외한 글자 수를 반환한다.
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     * @param rangeArr 조사를 할 영역들의 배열
     * 
     * @return 주어진 영역 안에서 white space 문자를 제외한 글자 수
     * 
     * @see #countNonWhitespaceCharacters(DocumentContext, TextRange[], CancelMonitor)
     */
    public static final int countNonWhitespaceCharacters(DocumentContext context, TextRange[] rangeArr) {
        return countNonWhitespaceCharacters(context, rangeArr, null);
    }
    
    /**
     * 주어진 영역 안에서 white space 문자를 제외한 글자 수를 반환한다.
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     * @param rangeArr 조사를 할 영역들의 배열
     * @param monitor 작업을 외부에서 중지시킬 수 있는 프로세스 모니터
     * 
     * @return 주어진 영역 안에서 white space 문자를 제외한 글자 수. 
     *         작업이 중지되면 Integer.MIN_VALUE가 반환된다.
     * 
     * @see #countCharactersExcludingNewlines(DocumentContext, TextRange[], CancelMonitor)
     */
    public static final int countNonWhitespaceCharacters(DocumentContext context, 
                                                      TextRange[] rangeArr, 
                                                      CancelMonitor monitor) {
        // false selects the whitespace exclusion in countCharactersInText.
        return countCharactersInRanges(context, false, rangeArr, monitor);
    }
    
    /**
     * 주어진 영역 안에서의 단어수를 반환한다. 언어에 상관없이 모든 문서에 대해 
     * searching과정을 적용해 '단어'가 구분되고, 단어수가 반환된다. 
     * white space를 제외한 글자의 수를 구하기 
     * 위해서는 <code>countNonWhitespaceCharacters(context, rangeArr)</code>
     * 를 사용한다. 만약 rangeArr로 null이나 length가 0인 배열이 넘어오면 문서의
     * 전체 단어수가 반환된다.
     * 
     * @param context 단어수를 세기 요청한 context object
     * @param rangeArr 구간 배열
     * @param monitor 작업을 외부에서 중지시킬 수 있는 프로세스 모니터
     * 
     * @return 주어진 영역 안에서의 단어 수. 만약 rangeArr가 null이라면 문서의 
     *         전체 단어수가 반환되며 작업이 중지되면 Integer.MIN_VALUE가 
     *         반환된다. 
     */
    public static final int countWords(DocumentContext context, TextRange[] rangeArr, CancelMonitor monitor) {
        int count = 0;
        
        if (rangeArr == null || rangeArr.length <= 0) { // 문서 전체에 대한 단어수를 계산한다.
            count = countWordsInRange(context, 0, context.getDocument().getLength(), monitor);
            
        } else { // 주어진 range들에 대해서만 단어수를 계산한다.
            for (int i=0; i<rangeArr.length; i++) {
                // A cancelled range returns the sentinel at once instead of adding it to the
                // total.
                int word = countWordsInRange(context, rangeArr[i].getStart() , rangeArr[i].getEnd(), monitor);

                if (word != Integer.MIN_VALUE) {
                    count += word;
                } else {
                    return Integer.MIN_VALUE;
                }
            }
        }
        
        return count;
    }
    
    /*
     * from, to 사이에 대한 단어수를 구한다.
     */
    private static int countWordsInRange(DocumentContext context, 
                                         int from, 
                                         int to, 
                                         CancelMonitor monitor) {
        String t = "";
        try {
           // If the text cannot be read, t stays empty and the range yields 0 words.
           t = context.getDocument().getText(from, to - from);
        } catch (ErrorCodeException ex) {
            ex.printStackTrace();
        }
        
        BreakIterator si = null;
        si = BreakIterator.getWordInstance();
        si.setText(t);
        
        int start = 0;
        int end2 = 0;
        int count = 0;
        XMLDocument doc = ((XMLDocument)context.getDocument());
        // Each break segment [start, end2) is judged by the run at its first offset. from + start
        // maps the local index back to a document offset.
        while ((end2 = si.next()) != BreakIterator.DONE) {
            if (monitor != null && monitor.getState() == Integer.MIN_VALUE) {
                return Integer.MIN_VALUE;
            }
            
            Element char_element = doc.findTagAt(from + start, XML.Tag.RUN);
            // 런 종류가 0인 경우만 센다
            if (AttrOps.getRunType(char_element.getAttributes()) == 0) {
                boolean isField = AttrOps.isFieldRun(char_element.getAttributes());
                
                // A segment counts as one word when its first character is not whitespace or
                // punctuation, so the gaps between words and the marks after them are not counted.
                if (!isField) { 
                    if (!CharUtil.isSeparator(t.charAt(start))) { 
                        count++;
                    }
                } else {
                    // In field runs, instruction runs and runs with an inner field are skipped,
                    // and only the remaining field runs are counted.
                    boolean isFldInst = AttrOps.isFieldInstruction(char_element.getAttributes());
                    if (!isFldInst) {
                        Object attr = AttrOps.getInnerField(char_element.getAttributes());
                        if (attr == null) { // innerFld 제외
                            if (!CharUtil.isSeparator(t.charAt(start))) {
                                count++;
                            }
                        }
                    }
                }
            }
            
            start = end2;
        }
        
        return count;
    }
    
    private static final int countCharactersInRanges(DocumentContext context,
                                                     boolean containNewLine,
                                                     TextRange[] rangeArr,
                                                     CancelMonitor monitor) {
        int count = 0;
        
        if (rangeArr == null || rangeArr.length <= 0) { // 문서 전체
            count = countCharactersInRange(context, containNewLine, 0, context.getDocument().getLength(), monitor);

        } else { // 주어진 range들에 대해서만 계산
            int n = 0;
            for (int i=0; i<rangeArr.length; i++) {
                n = countCharactersInRange(context, containNewLine, rangeArr[i].getStart() , rangeArr[i].getEnd(), monitor);

                if (n == Integer.MIN_VALUE) {
                    return Integer.MIN_VALUE;
                }
                
                count += n;
            }
        }
        
        return count;
    }
    
    /**
     * Sums characters run by run over [start, to). Only runs of type 0 that are not field
     * instructions and carry no inner field count. Unlike the word count, other field runs are
     * included.
     */
    private static final int countCharactersInRange(DocumentContext context, 
                                                    boolean containNewLine, 
                                                    int start, int to, 
                                                    CancelMonitor monitor) {
        int from = start;
        int end = to;

        XMLDocument doc = (XMLDocument)context.getDocument();
        Element char_element = null;
        int count = 0;
        int n = 0;

        // i advances to each run's end offset, so every run is visited once. A run starting before
        // start is read only from start.
        for (int i=from; i < end; i=char_element.getEndOffset()) {
            char_element = doc.findTagAt(i, XML.Tag.RUN);
            
            // 런 종류가 0이고 필드 명령이 아닌 런만 센다
            if (AttrOps.getRunType(char_element.getAttributes()) == 0) {
                boolean isFldInst = AttrOps.isFieldInstruction(char_element.getAttributes());
                
                if (!isFldInst) {
                    Object attr = AttrOps.getInnerField(char_element.getAttributes());
                        
                    if (attr == null) { // innerFld 제외
                        try {
                            // The text is clipped to the range end. For example, a run over
                            // offsets 8–20 with end 12 contributes only offsets 8–11.
                            String t = doc.getText(i, Math.min(char_element.getEndOffset(), end) - i);
                            n = countCharactersInText(t, containNewLine, monitor);
                            
                            if (n != Integer.MIN_VALUE) {
                                count += n;
                            } else {
                                return Integer.MIN_VALUE;
                            }
                        } catch (ErrorCodeException ex) {
                            // A read failure skips just that run, and the loop continues with the
                            // next one.
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        
        return count;
    }
    
    /*
     * containNewLine이면 뉴라인(\n)만 제외하고, 아니면 white space를 제외하고 센다.
     */
    private static final int countCharactersInText(String t, 
                                                   boolean containNewLine, 
                                                   CancelMonitor monitor) {
        int count = 0;
        for (int i=0; i<t.length(); i++) {
            // The monitor is polled per character, so cancellation takes effect in the middle of a
            // run.
            if (monitor != null && monitor.getState() == Integer.MIN_VALUE) {
                return Integer.MIN_VALUE;
            }
            
            if (!containNewLine) { // white space 제외
                if (!CharUtil.isWhitespace(t.charAt(i))) {
                    count++;
                }
            } else { // 뉴라인(\n) 제외
                // For the text a, space, b, newline, this branch counts 3.
                if (t.charAt(i) != '\n') {
                    count++;
                }
            }
        }
        
        return count;
    }
    
    /**
     * 문서정보를 저장 시점에 맞게 수정한다.
     * <ul>
     *  <li><CODE>initialSave</CODE>이면 리비전 번호를 2로, 아니면 1 증가시킨다.</li>
     *  <li>마지막 저장자를 OS 사용자 이름으로 바꾼다.</li>
     *  <li>저장 날짜를 현재날짜로 바꾼다.</li>
     *  <li><CODE>initialSave</CODE>이면 작성 날짜와 편집 시작 시각을 현재로 채운다.</li>
     * </ul>
     * @param context 현재 문서를 포함하는 컨텍스트
     * @param initialSave 문서를 처음 저장할 때 <CODE>true</CODE>로 설정한다.
     */
    public static final void updateSaveInfo(DocumentContext context, boolean initialSave) {
        XMLDocument doc = (XMLDocument) context.getDocument();
        AttributeSet attrs = doc.getDocumentAttributes();

        // A first save always sets revision 2 regardless of the stored number. Later saves add one
        // to it.
        AttrOps.setRevisionNumber(attrs, !initialSave ? AttrOps.getRevisionNumber(attrs) + 1 : 2);
        
        String osUser = System.getProperty("user.name");
        AttrOps.setLastAuthor(attrs, osUser);
        
        // One formatted timestamp is reused, so the saved and created dates match on a first save.
        String modifiedDate = DateFormatUtil.format(new Date());
        AttrOps.setSavedDate(attrs, modifiedDate);
        
        if (initialSave) {
            AttrOps.setCreatedDate(attrs, modifiedDate);
            long currentTime = System.currentTimeMillis();
            AttrOps.setEditStartTime(attrs, currentTime);
        }
    }
    
    /**
     * 문서정보의 Modified Date 값을 현재 날짜로 변경한다.
     * 
     * @param context 현재 문서를 포함하는 컨텍스트
     */
    public static final void updateModifiedDate(DocumentContext context) {
        // Only the modified date changes; revision, author and saved date are left as they are.
        XMLDocument doc = (XMLDocument) context.getDocument();
        AttributeSet docAttrs = doc.getDocumentAttributes();
        
        String modifiedDate = DateFormatUtil.format(new Date());
        AttrOps.setModifiedDate(docAttrs, modifiedDate);
    }
    
    /**
     * A paragraph node contributes its child count, or 0 if it spans fewer than two offsets, and
     * its children are not descended into. Other nodes sum the counts of their children.
     */
    private static final int countFormatLines(FormatInfoNode fn) {
        int cnt = 0;
        if (fn.getElement().getName().equals(XML.Tag.PARAGRAPH.getName())) {
            if (fn.getElement().getEndOffset() - fn.getElement().getStartOffset() < 2) {
                return 0;
            }
            int childCount = fn.getChildCount(); 
            return childCount;
        }
        
        for (int i=0; i<fn.getChildCount(); i++) {
            cnt += countFormatLines(fn.getChild(i));
        }
        
        return cnt;
    }
}
