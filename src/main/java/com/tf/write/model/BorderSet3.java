/*
 * Holds five border slots, any of which may be null, in the inherited borders array. It supports
 * deep copying, slot-by-slot equality and a compact text form.
 */
package com.tf.write.model;

public class BorderSet3 extends BorderContainer{

	public static final int SIDE_COUNT = 5;

	public BorderSet3(){
		borders = new BorderInfo[BorderSet3.SIDE_COUNT];
	}

	/**
	 * Each non-null slot is copied with BorderInfo.copy. Null slots stay null.
	 */
	public BorderSet3 copy(){
		BorderSet3 copy = new BorderSet3();
		for(int i = 0; i < SIDE_COUNT; i++){
			if(borders[i] != null)
				copy.borders[i] = borders[i].copy();
		}
		return copy;
	}

	/**
	 * Returns a BorderSet3 built by copy, not a shallow clone.
	 */
	public Object clone(){
		return copy();
	}

	/**
	 * A null slot matches only another null slot. Filled slots are compared with
	 * BorderInfo.equals.
	 */
	public boolean equals(Object o){
		if(o == null) return false;

		if(o instanceof BorderSet3){
            BorderSet3 obj = (BorderSet3)o;
    		for(int i = 0; i < SIDE_COUNT; i++){
    			if(obj.borders[i] == null){
    				if(this.borders[i] != null){
    					return false;
    				}else{
    					continue;
    				}
    			}
   				if(!obj.borders[i].equals(this.borders[i])) return false;
    		}
		}else{
			return false;
		}
		return true;
	}

	/**
	 * Shows only each slot's style, for example "b0:1,b1:null,b2:3,b3:null,b4:null,".
	 */
	public String toString(){
		String s = "";
        for(int i = 0; i< SIDE_COUNT; i++){
            s += "b"+i+":"+((borders[i] == null)?"null":""+borders[i].style)+",";
        }
        return s;
	}
}
