/*
 * Holds a width as a value plus a type code: nil, percent, twips (dxa) or auto. TYPE_NAMES gives
 * each code's name by index. The no-argument constructor yields 0/auto, which isDefault treats the
 * same as null, and the single-int constructor yields a twips width. getCodeIndex and getOtherCode
 * map the type to two other numeric codes. Both fields are public and mutable, and copy returns a
 * new instance with the same pair.
 */
package com.tf.write.model;

/** 
 *	값과 타입(nil, pct, dxa, auto)으로 이루어진 너비.
 */
public class PreferredWidth{
	
	//Preferred Width Type
	//NIL, PCT(percentage), DXA(twips), AUTO
	
	public static final int TYPE_NIL = 0;
	public static final int TYPE_PCT = 1;
	public static final int TYPE_DXA = 2;
	public static final int TYPE_AUTO = 3;
	
	public static final String [] TYPE_NAMES = {
		"nil","pct","dxa","auto"
	};
 	
	public  int value;	//By default 0
	public  int type;	//PctWidth=1.DxaWidth=2.AutoWidth(defatult)
	public static final int MAX_VALUE = 5000;
	
	/** 빈 객체를 만든다.
	 * 
	 */
	public PreferredWidth(){
		this(0, TYPE_AUTO);
	}
	
    /**
     * getType
     * @return
     */
    public int getType() {
      return type;
    }

    /**
     * getValue
     * @return
     */
    public int getValue() {
      return value;
    }
    /** TWIPS로 계산된 absolute값을 가진다.
	 * 타입이 dxa가 된다.
	 * @param twips
	 */
	public PreferredWidth(final int twips){
		this(twips, PreferredWidth.TYPE_DXA);
	}
	
	/** null이거나 기본값(0, auto)인지 검사한다.
	 *
	 */
	public static boolean isDefault(final PreferredWidth pw)
	{
		if(pw == null)
			return true;
		if( pw.value == 0 && pw.type ==PreferredWidth.TYPE_AUTO)
			return true;
		return false;
	}
	
	/***
	 * @param value_
	 * @param type_
	 */
	public PreferredWidth(int value_, int type_){
		value = value_;
		type  = type_;
	}
	
	public PreferredWidth copy(){
		return new PreferredWidth(value, type);
	}

	public boolean equals(Object o){
		if(o instanceof PreferredWidth){
			final PreferredWidth po = (PreferredWidth)o;
			if(po == null) return false;
			if( po.value != value) return false;
			if( po.type != type) return false;
			return true;
		}
		// Objects of any other type fall back to Object identity, which is false for them.
		return super.equals(o);
	}
	
	/**
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		return "{v="+value+",t="+type+"}";
	}
	
	/**
	 * Auto maps to 0 and dxa to 1; nil, pct and any other code all map to 2.
	 */
	public  int getCodeIndex()
	{
		if(type == PreferredWidth.TYPE_AUTO) return 0;
		if(type == PreferredWidth.TYPE_DXA) return 1;
		return 2;
	}

	/**
	 * Pct maps to 2 and dxa to 3; auto, nil and any other code map to 0.
	 */
	public  int getOtherCode()
	{
		if(type == PreferredWidth.TYPE_PCT) return 2;
		if(type == PreferredWidth.TYPE_DXA) return 3;
		return 0;
	}
	
	public int getRawType(){
		return type;
	}

	public String getTypeName(){
		// type must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
		return TYPE_NAMES[type];
	}

	public void setType(int type_){
		this.type = type_;
	}
	
	public int getRawValue(){
		return value;
	}
	
	public void setValue(int value_){
		value = value_;
	}
}
