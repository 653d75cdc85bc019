/*
 * Holds one border's settings in public mutable fields (style code, size, width, spacing, frame
 * and shadow flags, color) plus a modified flag. Copies carry the modified flag across. The
 * comparisons ignore it. There are three levels of comparison: equals checks every visual field,
 * matchesIgnoringSpacing skips spacing, and isCompatible looks only at style and size.
 * isCompatible, flipped and isPairedType all share the same four style pairs: 9/10, 12/13, 15/16
 * and 22/23.
 */
package com.tf.write.model;

import java.awt.Color;

import com.tf.writefilter.xmlmodel.border.BorderConstants;

public class BorderInfo implements BorderConstants
{
	public int style;
	public int size;
	public int borderWidth;
	public int spacing;
	public boolean framed;
	public boolean shadow;
	public Color color;
	/**
	 * The field setters never change this flag. Only setModified or copy change it, and neither
	 * equals nor matchesIgnoringSpacing reads it.
	 */
	public boolean modified;
	
	/**
	 * Default border: every number 0, no frame or shadow, black, unmodified.
	 */
	public BorderInfo(){
		this.style=0;  
		this.size=0;
		this.borderWidth=0;
		this.spacing=0;
        this.framed=false;
        this.shadow=false;
        this.color = Color.BLACK;
        this.modified = false;
	}
	
	/**
	 * Delegates to the full constructor with zero width and spacing, no frame or shadow, and
	 * black.
	 */
	public BorderInfo(int style, int size)
	{
		this(style, size, 0, 0, false, false, Color.BLACK);
	}
	
	public BorderInfo(int style, int size, int width, int spacing, boolean frame, boolean shadow, Color color)
	{
		this.style=style;
		this.size=size;
		this.borderWidth=width;
		this.spacing=spacing;
        this.framed=frame;
        this.shadow=shadow;
        this.color = color;
        this.modified = false;
	}
	
	/**
	 * The full constructor resets modified to false, so the flag is copied explicitly afterwards.
	 * The Color reference is shared, not duplicated.
	 */
	public BorderInfo copy(){
		BorderInfo copy = new BorderInfo(this.style, this.size,
					this.borderWidth, this.spacing, this.framed, this.shadow, this.color);
		copy.setModified(this.modified);
        return copy;
	}

    public void setStyle(int s) {
        this.style = s;
    }

    public void setSize(int s) {
        this.size = s;
    }

    public void setBorderWidth(int s) {
        this.borderWidth = s;
    }

    public void setSpacing(int s) {
        this.spacing = s;
    }

    public void setFramed(boolean f) {
        this.framed = f;
    }

    public void setShadow(boolean s) {
        this.shadow = s;
    }

    public void setColor(Color c) {
        this.color = c;
    }

    public void setModified(boolean modi){
        this.modified = modi;
    }

    public boolean isModified(){
        return this.modified;
    }

	/**
	 * Compares style, size, width, spacing, frame and shadow. A non-BorderInfo or null argument
	 * gives false.
	 */
	public boolean equals(Object o){
		if(o == null) return false;
		
		if(o instanceof BorderInfo){
			BorderInfo obj = (BorderInfo)o;
			if(obj.style != this.style) return false;
			if(obj.size != this.size) return false;
			if(obj.borderWidth != this.borderWidth) return false;
			if(obj.spacing != this.spacing) return false;
            if(obj.framed != this.framed) return false;
            if(obj.shadow != this.shadow) return false;
			// The color is checked only when the argument has one. If the argument's color is
			// null, any color on this object matches.
			if(obj.color != null && !obj.color.equals(this.color)) return false;
		}else{
			return false;
		}
		return true;
	}

	/**
	 * Same checks as equals except spacing, so borders that differ only in spacing still match.
	 */
	public boolean matchesIgnoringSpacing(Object o){
		if(o == null) return false;

		if(o instanceof BorderInfo){
			BorderInfo obj = (BorderInfo)o;
			if(obj.style != this.style) return false;
			if(obj.size != this.size) return false;
			if(obj.borderWidth != this.borderWidth) return false;
			if(obj.framed != this.framed) return false;
			if(obj.shadow != this.shadow) return false;
			if(obj.color != null && !obj.color.equals(this.color)) return false;
		}else{
			return false;
		}
		return true;
	}

	/**
	 * Equal style and size is enough. Two styles from the same pair also match at any size. For
	 * example, 9 with size 4 against 10 with size 8 gives true, and 9 against 9 with different
	 * sizes also gives true through the pair check. Style 1 with size 4 against style 1 with size
	 * 8 gives false.
	 */
	public boolean isCompatible(BorderInfo other){
		if(other == null) return false;
		if((this.style == other.style) && (this.size == other.size)) return true;
		if(((this.style == 9) || (this.style == 10))
				&& ((other.style == 9) || (other.style == 10)))
			return true;
		if(((this.style == 12) || (this.style == 13))
				&& ((other.style == 12) || (other.style == 13)))
			return true;
		if(((this.style == 22) || (this.style == 23))
				&& ((other.style == 22) || (other.style == 23)))
			return true;
		if(((this.style == 15) || (this.style == 16))
				&& ((other.style == 15) || (other.style == 16)))
			return true;
		return false;
	}

	public BorderInfo flipped(){
		// Unpaired styles return this same object, not a copy, so a caller that changes the result
		// changes this border.
		BorderInfo flip = this;
		switch(style){
				case 9:
					flip = copy();
					flip.style = 10;
					break;
				case 10:
					flip = copy();
					flip.style = 9;
					break;
				case 12:
					flip = copy();
					flip.style = 13;
					break;
				case 13:
					flip = copy();
					flip.style = 12;					
					break;
				case 15:
					flip = copy();
					flip.style = 16;
					break;
				case 16:
					flip = copy();
					flip.style = 15;
					break;
				case 22:
					flip = copy();
					flip.style = 23;
					break;
				case 23:
					flip = copy();
					flip.style = 22;
					break;
		}
		return flip;
	}

	/**
	 * Lists exactly the eight styles that flipped swaps and that isCompatible groups.
	 */
	public static boolean isPairedType(int style){
		switch(style){
			case 9:
			case 10:
			case 12:
			case 13:
			case 15:
			case 16:
			case 22:
			case 23:
				return true;
		}
		return false;
	}

	/**
	 * Example output: "st:1,sz:4,bw:0,sp:0,fr:false,sh:false,cl:" followed by the Color's own
	 * text.
	 */
	public String toString(){
        String s = "st:"+style+","+"sz:"+size+","+"bw:"+borderWidth+","+"sp:"+spacing+","
                    +"fr:"+framed+","+"sh:"+shadow+","+"cl:"+color;
        return s;
	}
}
