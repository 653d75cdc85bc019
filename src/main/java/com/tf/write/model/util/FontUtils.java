package com.tf.write.model.util;

import com.tf.common.font.FontManager;
import com.tf.common.font.FontStyleInfo;
import com.tf.write.AppSettings;
import com.tf.write.FontSizes;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.AttrOps;
import com.tf.write.model.FieldAttrSet;
import com.tf.write.model.XMLDocument;
import com.tf.write.util.UnitConverter;

import java.awt.Font;
import java.util.Locale;

import javax.swing.JComboBox;

/**
 * 한글, 한자 등에서 사용하는 Font 관련 메소드를 Write만의 특수한 상황으로 
 * util로 모아놓은 클래스이다.
 */
public class FontUtils {
    public static final int NOT_FOUND = -1;
    public static final int MIN_VALUE = Integer.MIN_VALUE;
    
    /**
     * These counts stay 0 until loadFontLists runs.
     */
    private static int fontCount = 0;
    private static int familyCount = 0;
    private static int koreanFontCount = 0;
    private static int chineseFontCount = 0;
    private static int japaneseFontCount = 0;
    
    private static String[] fontNames;
    private static String[] fontFamilyNames;
    
    /** 폰트 종류: ASCII, 동아시아, 복잡한 언어 */
    public static final int FONT_TYPE_ASCII = 0;
    public static final int FONT_TYPE_EAST_ASIAN = 1;
    public static final int FONT_TYPE_COMPLEX = 2;
    
    /**
     * 사용가능한 폰트명 및 폰트패밀리명의 리스트를 만들고, 한국어, 중국어, 일본어 
     * 폰트의 갯수를 구해 둔다. 폰트 갯수를 구하지 못하면 해당 값은 바뀌지 않는다.
     */
    public static final void loadFontLists() {
        // Unlike the lazy getters, this always reloads both arrays and resets the counts used by
        // getFontNameAt.
        fontNames = FontManager.getFontNames();
        fontFamilyNames = FontManager.getFontFamilyNames();
        fontCount = fontNames.length;
        familyCount = fontFamilyNames.length;
        
        try {
            // If a locale lookup throws, that count keeps its previous value, which is 0 before
            // the first load.
            koreanFontCount = FontManager.getFontNamesForLocale(Locale.KOREAN).length;
        } catch (Exception e) {
            if (DebugLog.enabled) {
                DebugLog.report(false, "korean font loading failed");
            }
        }
        try {
            // The Chinese count adds the simplified and traditional lists together.
            chineseFontCount = FontManager.getFontNamesForLocale(Locale.SIMPLIFIED_CHINESE).length + 
                               FontManager.getFontNamesForLocale(Locale.TRADITIONAL_CHINESE).length;
        } catch (Exception e) {
            if (DebugLog.enabled) {
                DebugLog.report(false, "chinese font loading failed");
            }
        }
        try {
            japaneseFontCount = FontManager.getFontNamesForLocale(Locale.JAPANESE).length;
        } catch (Exception e) {
            if (DebugLog.enabled) {
                DebugLog.report(false, "japanese font loading failed");
            }
        }
    }
    
    /**
     * 폰트의 전체 리스트(폰트명)의 갯수를 반환한다.
     * 
     * @return 시스템에서 사용가능한 font의 총 갯수.
     */
    public static final int getFontCount() {
        return fontCount;
    }
    
    /**
     * 폰트의 family 명의 갯수를 반환한다.
     * 
     * @return 폰트 family명의 전체 갯수 
     */
    public static final int getFamilyCount() {
        return familyCount;
    }

    /**
     * 
     * 한국지역 설정시에 사용가능 한글폰트 갯수를 반환한다.
     * 
     * @return 한국지역 설정시에 사용가능 한글폰트 갯수
     */
    public static final int getKoreanFontCount() {
        return koreanFontCount;
    }
    
    /**
     * 
     * 중국지역 설정시에 사용가능 중국폰트 갯수를 반환한다.
     * 
     * @return 중국지역 설정시에 사용가능 중국폰트 갯수
     */
    public static final int getChineseFontCount() {
        return chineseFontCount;
    }
    
    /**
     * 
     * 일본지역 설정시에 사용가능 일본폰트 갯수를 반환한다.
     * 
     * @return 일본지역 설정시에 사용가능 일본폰트 갯수
     */
    public static final int getJapaneseFontCount() {
        return japaneseFontCount;
    }

    /**
     * 시스템 폰트배열에서 해당 index에 있는 폰트명의 스트링을 반환한다.
     * 
     * @param index 원하는 폰트명이 있는 시스템 폰트 배열의 index
     * 
     * @return 입력한 index에 해당하는 폰트명을 반환한다. 
     * 넘어온 index값이 배열 index size를 벗어났을경우 null이 반환된다.
     */
    public static final String getFontName(int index) {
        return getFontNameAt(index);
    }
    

    /**
     * 시스템 폰트배열에서 해당 index에 있는 폰트명의 스트링을 반환한다.
     * 
     * @param index 원하는 폰트명이 있는 시스템 폰트 배열의 index
     * 
     * @return 입력한 index에 해당하는 폰트명을 반환한다. 
     * 넘어온 index값이 배열 index size를 벗어났을경우 null이 반환된다.
     */
    public static final String getFontNameAt(int index) {
        // The bound is fontCount, which only loadFontLists sets. Before it runs every index
        // returns null, even though the array itself loads lazily.
        return (0 <= index && index < fontCount) ? getFontNameArray()[index] : null;
    }
    
    /**
     * 특정 이름으로 시스템 폰트배열에서 index를 구한다.
     * 
     * @param fontName index를 구하고 싶은 폰트 이름
     * 
     * @return 입력한 폰트명에 해당하는 시스템에서의 index값을 반환한다. 
     *         찾고자 하는 폰트명이 시스템폰트배열에 없을경우 
     *         <code>NOT_FOUND(= -1)</code>가 반환된다.
     */
    public static final int indexOfFont(String fontName) {
        return findFontIndex(fontName);
    }
      
    /**
     * 특정 이름으로 시스템 폰트배열에서 index를 구한다.
     * 
     * @param fontName index를 구하고 싶은 폰트 이름
     * 
     * @return 입력한 폰트명에 해당하는 시스템에서의 index값을 반환한다. 
     *         찾고자 하는 폰트명이 시스템폰트배열에 없을경우 
     *         <code>NOT_FOUND(= -1)</code>가 반환된다.
     */
    public static final int findFontIndex(String fontName) {
        String[] fontNames = getFontNameArray();
        for (int i=0; i<fontNames.length; i++) {
            // This is an exact, case-sensitive match. A null name never matches and yields
            // NOT_FOUND.
            if (fontNames[i].equals(fontName)) {
                return i;
            }
        }
        
        return NOT_FOUND;
    }

    /**
     * 폰트명 리스트를 구한다. 아직 만들어지지 않았으면 새로 구한다.
     * 
     * @return 폰트명리스트 배열
     */
    public static String[] getFontNames() {
        // Lazy loading here does not update fontCount or familyCount.
        if (fontNames == null) {
            fontNames = FontManager.getFontNames();
        }
        
        return fontNames;
    }
    
    /**
     * 폰트 패밀리명 리스트를 구한다. 아직 만들어지지 않았으면 새로 구한다.
     * 
     * @return 폰트패밀리명리스트 배열
     */
    public static String[] getFontFamilyNames() {
        if (fontFamilyNames == null) {
            fontFamilyNames = FontManager.getFontFamilyNames();
        }
        
        return fontFamilyNames;
    }
    
    /**
     * 시스템에 설치된 폰트명 스트링의 배열을 반환한다.
     * 
     * @return 시스템에 설치된 폰트명 스트링의 배열
     */
    public static String[] getFontNameArray() {
        return getFontNames();
    }
    
    /**
     * 폰트 기본 크기를 스트링 값으로 반환한다.
     * 
     * @return 폰트 기본 크기
     */
    public static String getDefaultFontSizeText() {
        return "" + getDefaultFontSize();
    }
    
    /**
     * 디폴트 폰트명을 구해온다.
     * 
     * @return 디폴트폰트명
     */
    public static String getDefaultFontName() {
        return AppSettings.defaultFontName;
    }
    
    /**
     * 문서 기본 폰트크기를 반환한다.
     * 
     * @return 문서 기본 폰트크기
     */
    public static int getDefaultFontSize() {
        // AppSettings.defaultFontSizeIndex must be a valid index into FontSizes.SIZES.
        return FontSizes.SIZES[AppSettings.defaultFontSizeIndex];
    }
    
    /**
     * <code>JComboBox</code>에 시스템의 폰트명리스트들을 채워넣는다.
     * 기존 항목은 지운다.
     * 
     * @param jComboFontName 채워넣을 <code>JComboBox</code>
     */
    public static void fillFontNameCombo(JComboBox jComboFontName) {
        if (null == jComboFontName) {
            return;
        }
        
        // Existing items are removed first, so repeated calls do not append duplicates.
        if (jComboFontName.getItemCount() > 0) {
            jComboFontName.removeAllItems();
        }

        String[] fonts = FontUtils.getFontNameArray();
          
        for (int i=0; i<fonts.length; i++) {
            jComboFontName.addItem(fonts[i]);
        }
    }

    /**
     * <code>JComboBox</code>에 시스템의 폰트패밀리명리스트들을 채워넣는다.
     * 기존 항목은 지운다.
     * 
     * @param jComboFontFamily 채워넣을 <code>JComboBox</code>
     */
    public static void fillFontFamilyCombo(JComboBox jComboFontFamily) {
        if (null == jComboFontFamily) {
            return;
        }
        
        if (jComboFontFamily.getItemCount() > 0) {
            jComboFontFamily.removeAllItems();
        }

        String[] fonts = FontUtils.getFontFamilyNames();
          
        for (int i=0; i<fonts.length; i++) {
            jComboFontFamily.addItem(fonts[i]);
        }
    }
    
    /**
     * 폰트 크기콤보를 채운다
     * 
     * @param jComboFontSize 채워넣을 대상으로서의 <code>JComboBox</code>
     */
    public static void fillFontSizeCombo(JComboBox jComboFontSize) {
        if (null == jComboFontSize) {
            return;
        }
        
        if (jComboFontSize.getItemCount() > 0) {
            jComboFontSize.removeAllItems();
        }

        for (int i=0; i<FontSizes.SIZES.length; i++) {
            jComboFontSize.addItem(Integer.toString(FontSizes.SIZES[i]));
        }
    }
    
    /**
     * 입력한 스트링배열 오브젝트를 그대로 출력한다.
     * 
     * @param stringArray 출력될 배열
     */
    public static void printArray(String[] stringArray) {
        if (stringArray == null) {
            return;
        }
        
        for (int i=0; i<stringArray.length; i++) {
            System.out.println("String[" + i + "] : " + stringArray[i]);
        }
    }

    /**
     * 지정된 특징을 갖는 폰트를 생성하는 메서드이다.
     * 
     * @param boldable Bold 여부를 결정한다.
     * @param italicable Italic 여부를 결정한다.
     * @param fontName 폰트 이름을 결정한다.
     * @param fontSize 폰트 크기를 결정한다.
     * @param fontStyle 폰트의 종류를 지정한다(ASCII, 동아시아, 복잡한 언어
     * ). FontUtils.FONT_TYPE_ASCII / FONT_TYPE_EAST_ASIAN / FONT_TYPE_COMPLEX
     * 
     * @return 적절히 설정된 폰트 객체. fontName이 null이면 null
     */
    public static Font createFont(boolean boldable, boolean italicable, String fontName, 
            int fontSize, int fontStyle) {
        Font font = null;

        if (fontName != null) {
            int styleCode = Font.PLAIN;
            
            // Bold and italic combine: both set gives Font.BOLD | Font.ITALIC.
            if (boldable == true) {
                styleCode |= Font.BOLD;
            }
            
            if (italicable == true) {
                styleCode |= Font.ITALIC;
            }
            
            int realFontPointSize = UnitConverter.toPointSize(fontSize * 10); 
            
            // 동아시아 문자와 복잡한 언어는 크기를 2만큼 줄인다
            if (fontStyle == FontUtils.FONT_TYPE_COMPLEX) {
                realFontPointSize -= 2; 
            } else if (fontStyle == FontUtils.FONT_TYPE_EAST_ASIAN) {
                realFontPointSize -= 2; 
            }
            
            font = FontManager.createFont(fontName, styleCode, realFontPointSize);
        }

        return font;
    }
    
    public static boolean supportsAsianScripts(String fontName) {
        FontStyleInfo info = FontManager.getStyleInfo(fontName);
        // True if the font supports any one of Korean, simplified Chinese, traditional Chinese or
        // Japanese.
        return info.supportsKorean() || info.supportsSimplifiedChinese()
                || info.supportsTraditionalChinese() || info.supportsJapanese();
    }
    
    /**
     * 문서의 기본 폰트 설정에서 주어진 종류의 폰트명을 얻어온다.
     * 기본 폰트 설정이 없으면 디폴트 폰트명을 반환한다.
     * 
     * @param doc 대상 문서
     * @param fontType FONT_TYPE_ASCII / FONT_TYPE_EAST_ASIAN / FONT_TYPE_COMPLEX
     * @return 폰트명. 알 수 없는 종류이면 null
     */
    public static String getDocumentDefaultFont(XMLDocument doc, int fontType) {
        String fontName = null;
        
        FieldAttrSet defaultFonts = doc.getStyleProvider().getStyle("\\DefaultFonts\\default");
        // When the default-font style exists, a missing attribute or an unknown fontType yields
        // null. The application default name is used only when the style itself is absent.
        if (defaultFonts != null) {
            switch (fontType) {
                case FONT_TYPE_ASCII :
                    fontName = (String)defaultFonts.getAttribute(AttrOps.ASCII_FONT);
                    break;
                case FONT_TYPE_EAST_ASIAN :
                    fontName = (String)defaultFonts.getAttribute(AttrOps.EAST_ASIAN_FONT);
                    break;
                case FONT_TYPE_COMPLEX :
                    fontName = (String)defaultFonts.getAttribute(AttrOps.COMPLEX_FONT);
                    break;
                default :
                    if (DebugLog.enabled) {
                        DebugLog.report(false, "default font 가져오기 실패");
                    }
                    break;
            }
        } else {
            if (DebugLog.enabled) {
                DebugLog.report(false, "default font 가져오기 실패");
            }
            
            fontName = FontUtils.getDefaultFontName();
        }
        
        return fontName;
    }
    
    /**
     * faceName으로 만든 폰트의 현재 로케일 이름이 폰트 리스트에 있으면 그 이름을, 
     * 없으면 faceName을 그대로 반환한다. null이면 빈 문자열을 반환한다.
     * 
     * @param faceName 폰트 이름
     * @return 폰트 이름
     */
    public static String resolveFontName(String faceName) {
        if (faceName != null) {
            // The 10-point size only serves to build the font; just its name in the default locale
            // is used.
            Font _font = FontManager.createFont(faceName, Font.PLAIN, 10.0F);
            if (_font != null) {
                String temp_name = _font.getFontName(Locale.getDefault());
                // The localized name is adopted only if it appears in the system font list;
                // otherwise the given name is kept.
                if (findFontIndex(temp_name) != NOT_FOUND) {
                    faceName = temp_name;
                }
            }
        }
    
        // A null input yields the empty string, never null.
        if (faceName == null) {
            faceName = "";
        }
        
        return faceName;
    }
}
