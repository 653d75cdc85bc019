package com.tf.write.model;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Locale;

import com.tf.common.i18n.LocaleInfo;
import com.tf.write.resource.MessageResources;
import com.tf.write.util.UnitConverter;
import com.tf.writefilter.xmlmodel.w.PaperSizes;

/** 
 * Page size, orientation, margins, header and footer distances and gutter of a document.
 * <p>When no margins are given, the default margins are applied. 
 */
public class 
PageSetup 
        implements PaperSizes {

    /**
     * Unit kinds. UNIT_1 is passed to resolveDefault, where it selects the paper type lookup.
     */
    public static final int UNIT_0 = 0;
    public static final int UNIT_1 = 1;
    public static final int UNIT_2 = 2;
    public static final int UNIT_3 = 3;
    public static final int UNIT_4 = 4;


    /** A4 paper size, 21cm x 29.7cm. */
    public static final PageSetup A4;


    /** Letter paper size, 8.5in x 11in. */
    public static final PageSetup LETTER;

 
    /**
     * Position of the paper type in PAPER_TYPES. A type that is not listed gives 3.
     */
    public static int
    indexOfSize(int iPaperSize) {
        for (int i = 0; i < PaperSizes.PAPER_TYPES.length; i++) {
            if (iPaperSize == PaperSizes.PAPER_TYPES[i]) {
                return i;
            }
        }
        return 3;
    }

    
    /**
     * Reverse of indexOfSize. An index out of range gives 0.
     */
    public static int
    sizeAt(int index) {
        if (index >= 0 && index < PaperSizes.PAPER_TYPES.length) {
            return PaperSizes.PAPER_TYPES[index];
        }
        return 0;
    }

    /** Page width field. */
    private int width;

    /** Page height field. */
    private int height;

    /** Page orientation field. */
    private int orientation;

    /** Page margins field. */
    private Insets margins;

    /** Header's distance from edge of page field. */
    private int headerDistance;

    /** Footer's distance from bottom edge page field. */
    private int footerDistance;
    
    /** The gutter of paper. */
    private int gutter;

    /**
     * Constructs this object and sets up default values for the page of this document.
     */
    public
    PageSetup() {
        initDefaults();
    }


    /**
     * Constructs this object and sets specified values for the page of this document.
     */
    public
    PageSetup(int w, int h) {
        // Orientation 0, default margins, and zero header, footer and gutter.
        this(w, h, 0, null, 0, 0, 0);
    }


    /**
     * Constructs this object and sets specified values for the page of this document.
     */
    public
    PageSetup(int w, int h, int orient, Insets m, int t, int b) {
        this(w, h, orient, m, t, b, 0);
    }
    
    /**
     * Constructs this object and sets specified values for the page of this document.
     */
    public
    PageSetup(int w, int h, int orient, Insets m, int t, int b, int gutter) {
        // set the paper size
    	setSize(w, h);

        // set the paper orientation
        setOrientation(orient);

        // set the margins values
        if (m == null) {
            setDefaultMargins();
        } else {
            setMargins(m);
        }

        // set header and footer distance
        setHeaderDistance(t);
        setFooterDistance(b);
        
        // set gutter
        setGutter(gutter);
    }

    
    /**
     * Returns the size of page.
     * 
     * @return the size of page.
     */
    public Dimension
    getSize() {
        // A new Dimension on each call, so changing it does not change this page.
        return new Dimension(width, height);
    }


    /**
     * Returns page width.
     * 
     * @return page width.
     */
    public int getWidth() {
        return width;
    }


    /**
     * Returns page height.
     * 
     * @return page height.
     */
    public int getHeight() {
        return height;
    }


    /**
     * Returns the page orientation.
     * 
     * @return page orientation.
     */
    public int
    getOrientation() {
        return orientation;
    }


    /**
     * Returns the page margins.
     * 
     * @return page margins.
     */
    public Insets
    getMargins() {
        // Returns the stored Insets itself, so changing it changes this page.
        return margins;
    }


    /**
     * Returns the header's distance from edge of page
     * 
     * @return header's distance from edge of page.
     */
    public int
    getHeaderDistance() {
        return headerDistance;
    }


    /**
     * Returns the footer's distance from bottom edge page.
     * 
     * @return footer's distance from bottom edge page.
     */
    public int
    getFooterDistance() {
        return footerDistance;
    }


    /**
     * Set gutter in paper.
     * 
     */
    public void setGutter(int gutter){
        this.gutter = gutter;
    }
    
    /**
     * Returns the gutter of paper.
     * 
     */
    public int getGutter(){
        return gutter;
    }
    
    
    /** 
     * Returns the paper type matching the page size,
     * or 32767 for a custom size.
     */
    public int
    getPaperType() {
        int iOrient = orientation;
        // Orientation 1 compares the width with column 1 and the height with column 0. Any other
        // value compares the width with column 0, so a turned page still matches its row.
        int iNegOrient = orientation == 1 ? 0 : 1;
        for (int i = 0; i < PaperSizes.PAPER_DIMENSIONS.length; i++) {
            if (width == PaperSizes.PAPER_DIMENSIONS[i][iOrient] && height == PaperSizes.PAPER_DIMENSIONS[i][iNegOrient]) {
                return PaperSizes.PAPER_TYPES[i];
            }
        }

        // Custom Size
        return 32767;
    }


    /**
     * Sets the page size of this document to the specified paper size.
     * 
     * @param w page width.
     * @param h page height.
     */
    public void
    setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    /**
     * Sets the page orientation of this document to the specified value.
     * This method doesn't change the page size.
     * 
     * @param i the page orientation.
     */
    public void
    setOrientation(int i) {
        orientation = i;
    }


    /**
     * Sets the page margins of this document.
     * 
     * @param top the top margin value.
     * @param left the left margin value.
     * @param bottom the bottom margin value.
     * @param right the right margin value.
     */
    public void
    setMargins(int top, int left, int bottom, int right) {
        // Insets are created on the first call only. Later calls overwrite that object, which may
        // also be held by whoever passed it in or read it through getMargins.
        if (margins == null) {
            margins = new Insets(0, 0, 0, 0);
        }
        margins.top = top;
        margins.left = left;
        margins.bottom = bottom;
        margins.right = right;
    }

    /**
     * Sets the page margins of this document.
     * 
     * @param inset the margins.
     * @see #setMargins(int,int,int,int)
     */
    public void
    setMargins(Insets inset) {
        // Null keeps the current margins. Any other value is stored as the same object.
        if (inset == null) {
            return;
        }
        margins = inset;
    }


    /**
     * Sets the header's distance from edge of page
     * 
     * @param i  header's distance from edge of page
     */
    public void
    setHeaderDistance(int i) {
        headerDistance = i;
    }


    /**
     * Sets the footer's distance from bottom edge page.
     * 
     * @param i footer's distance from bottom edge page.
     */
    public void
    setFooterDistance(int i) {
        footerDistance = i;
    }

    
    /**
     * Compares size, orientation, header and footer distances and the four margins, but not the
     * gutter. Both pages must have margins set.
     */
    public boolean
    sameAs(PageSetup o) {
    	if (o == null) {
    		return false;
    	}
    	if (this.width != o.getWidth()) {
    		return false;
    	}
    	if (this.height != o.getHeight()) {
    		return false;
    	}
    	if (this.orientation != o.getOrientation()) {
    		return false;
    	}
    	if (this.headerDistance != o.getHeaderDistance()) {
    		return false;
    	}
    	if (this.footerDistance != o.getFooterDistance()) {
    		return false;
    	}
    	Insets in = o.getMargins();
    	if (this.margins.top != in.top) {
            return false;
        }
        if (this.margins.left != in.left) {
            return false;
        }
        if (this.margins.bottom != in.bottom) {
            return false;
        }
        if (this.margins.right != in.right) {
            return false;
        }
		return true;
    }

    
    public String
    toString() {
    	// Needs margins to be set.
    	StringBuffer out = new StringBuffer();
        out.append("w:").append(width).append(",");
        out.append("h:").append(height).append(",");
        out.append("o:").append(orientation).append(",");
        out.append("hd:").append(headerDistance).append(",");
        out.append("ft:").append(footerDistance).append(",");
        out.append("t:").append(margins.top).append(",");
        out.append("l:").append(margins.left).append(",");
        out.append("b:").append(margins.bottom).append(",");
        out.append("r:").append(margins.right).append(",");
        out.append("g:").append(gutter);
        return out.toString();
    }


    // //////////////////////////////////
    //
    // Private implementations
    //
    // //////////////////////////////////

    /**
     * Sets the default page properties.
     */
    private void
    initDefaults() {
        // get the default paper type
        int iPaperType = resolveDefault(UNIT_1);
        // Orientation 0 takes the width from column 0 and the height from column 1.
        setOrientation(0);

        // A missing or unrecognized paper type resolves to 0 and then goes through indexOfSize,
        // which gives row 3 when 0 is not listed.
        setSize(PaperSizes.PAPER_DIMENSIONS[indexOfSize(iPaperType)][(getOrientation() == 0)?0:1],
                PaperSizes.PAPER_DIMENSIONS[indexOfSize(iPaperType)][(getOrientation() == 0)?1:0]);

        // default margins
        setDefaultMargins();
        // The same header and footer distances as the A4 constant.
        setHeaderDistance(851);
        setFooterDistance(992);
        // default gutter
        setGutter(0);
    }


    /**
     * Looks up the default of the given kind in the resources:
     * 0 for the ruler unit, 1 for the paper type.
     * Returns 0 when no default is found.
     */
    private int
    resolveDefault(int iKind) {
        // Kinds 2 to 4 have keys but no case below, so they return 0.
        String sKey = getResourceKey(iKind);
        if (sKey == null) {
            return 0;
        }
        String sDefault = MessageResources.getString(sKey);
        if (sDefault == null) {
            return 0;
        }
        switch (iKind) {
        case 0:
            // Ruler units map to 1 through 5, and anything else to 0. Paper types map Letter to 1
            // and A4 to 9.
            if (sDefault.equalsIgnoreCase("point")) {
                return 1;
            } else if (sDefault.equalsIgnoreCase("mm")) {
                return 2;
            } else if (sDefault.equalsIgnoreCase("cm") || sDefault.equalsIgnoreCase("centimeter")) {
                return 3;
            } else if (sDefault.equalsIgnoreCase("inch")) {
                return 4;
            } else if (sDefault.equalsIgnoreCase("pixel")) {
                return 5;
            } else {
                return 0;
            }
        case 1:
            if (sDefault.equalsIgnoreCase("Letter")) {
                return 1;
            } else if (sDefault.equalsIgnoreCase("A4")) {
                return 9;
            } else {
                return 0;
            }
        default:
            return 0;
        }
    }

    
    private static String
    getResourceKey(int iKind) {
        switch(iKind) {
        case 0:
            return "ID_DEFAULT_RULER_UNIT";
        case 1:
            return "ID_DEFAULT_PAPER_TYPE";
        case 2:
            return "ID_DEFAULT_ENABLE_TYPOGRAPHY_TAB";
        case 3:
            return "ID_DEFAULT_NO_LINE_BREAK_BEFORE";
        case 4:
            return "ID_DEFAULT_NO_LINE_BREAK_AFTER";
        default:
            return null;
        }
    }


    /**
     * Sets the default page margins.
     */
    private void
    setDefaultMargins() {
        setMargins(1985, 1701, 1701, 1701);
    }


    public static final PageSetup
    forLocale(Locale locale) {
        // Every locale other than US, UK and LETTER_PAPER_LOCALE gets A4. The shared instances are
        // returned, and their setters are public, so a change made by one caller is seen by all.
        if (!Locale.US.equals(locale)
                    && !Locale.UK.equals(locale)
                    && !LocaleInfo.LETTER_PAPER_LOCALE.equals(locale)) {
            return A4;
        }
        return LETTER;
    }

    public static final int MIN_BORDER_WIDTH = UnitConverter
            .convert(4, 0.1d);

    public static final int BORDER_WIDTH_22 = UnitConverter
            .convert(4, 22.0F);

    public static final int BORDER_WIDTH_05 = UnitConverter
            .convert(4, 0.5d);
    
    public static final int HEADER_OFFSET_0 = UnitConverter
            .convert(4, 0.0F);
    
    public static final int HEADER_OFFSET_22 = UnitConverter
            .convert(4, 22.0F);

    public static final int FOOTER_OFFSET_0 = UnitConverter
            .convert(4, 0.0F);
    
    public static final int FOOTER_OFFSET_22 = UnitConverter
            .convert(4, 22.0F);

    public static final int GUTTER_0 = UnitConverter
            .convert(4, 0.0F);
    
    public static final int GUTTER_22 = UnitConverter
            .convert(4, 22.0F);

    
    public static final int DEFAULT_ORIENTATION = 1;

    public static int DEFAULT_SIZE = 48;

    public static final int DEFAULT_LEFT_MARGIN = 272;

    public static final int MAX_PAGE_SIZE = 31680;

    static {
        // Margins are given explicitly, so building these constants never reads resources. The A4
        // margins equal those of setDefaultMargins.
        A4 = new PageSetup(11906, 16838, 0, new Insets(1985, 1701, 1701,
	        1701), 851, 992);
        LETTER = new PageSetup(12240, 15840, 0, new Insets(1440, 1800, 1440,
	        1880), 708, 708);
    }
}
