/*
 * Holds the measured result of one line: its start and end model offsets, its total width, a width
 * for each offset, the tallest object height, ascent, descent, a blank-start flag and a BreakType
 * result code. Embedded drawings go into a map keyed by offset, and other layout objects go into a
 * list. setValues overwrites only the measured fields. The objects, the list and the dirty flag
 * stay until resetLayout, clearObjects or reset clears them.
 */
package com.tf.write.model.view5.format;

import com.tf.write.model.view5.layout.LayoutObject;
import com.tf.write.model.view5.layout.LayoutObjectList;

import java.util.HashMap;

class LineInfo { 
    
    /**
     * Null until the first addObject and again after clearObjects, so getObjects can return null.
     */
    private HashMap<Integer, LayoutObject> objectsByIndex; 
    private LayoutObjectList layoutObjects = new LayoutObjectList();
    private boolean dirty = false;
    int start;
    int end;
    float width;
    float[] widths;
    
    /**
     * embedded object의 최대 height.
     */
    int objectHeight;
    int ascent;
    int descent;
    boolean isSpace;

    /**
     * @see BreakType#RESULT_NORMAL
     */
    int resultCode;

    /**
     * 생성자
     */
    LineInfo(LineInfo o) {
        // Copies only the measured values, and the widths array is shared rather than copied.
        // Objects, layout objects, the dirty flag and resultCode are not carried over, so
        // resultCode starts at 0.
        this(o.start, o.end, o.width, o.widths, o.objectHeight,
                o.ascent, o.descent, o.isSpace);
    }

    /**
     * embedded된 object를 add한다.
     * 
     * @param object
     * @param index
     * @return key value가 중복될 경우 add를 하지 않고 false를 return한다.
     */
    public boolean addObject(LayoutObject object, int index) {
        Integer key = new Integer(index);
        if (objectsByIndex == null) {
            objectsByIndex = new HashMap<Integer, LayoutObject>();
        }
        // When an object is already stored at this offset, the first one is kept and the new one
        // is dropped.
        if (objectsByIndex.containsKey(key)) {
            return false;
        } else {
            objectsByIndex.put(key, object);
            return true;
        }
    }

    /**
     * {@code embedded object}가 있으면 이 메쏘드를 통해 가져올 수 있다.
     */
    public HashMap getObjects() {
        return objectsByIndex;
    }
    
    /**
     * @return HashMap에 들어있는 객체의 개수가 0일 경우에는 false, 그 이상일 경우는 true
     */
    public boolean hasObjects() {
        return objectsByIndex == null ? false : objectsByIndex.size() > 0;
    }

    public boolean addLayoutObject(LayoutObject object, int index) {
        return layoutObjects.add(object, index);
    }
    
    /**
     * @return layout object가 있을 경우에는 true, 아닐 경우는 false
     */
    public boolean hasLayoutObjects() {
        return layoutObjects.hasObjects();
    }

    public LayoutObjectList getLayoutObjects() {
        return layoutObjects;
    }
    
    /**
     * Empties the layout object list and clears the dirty flag, but leaves the embedded object map
     * as it is.
     */
    void resetLayout() {
        layoutObjects.clear();
        dirty = false;
    }
    
    void clearObjects() {
        if (objectsByIndex != null) {
            objectsByIndex = null;
        }
    }

    public void markDirty() {
        this.dirty = true;
    }
    
    public boolean isDirty() {
        return dirty;
    }
    
    LineInfo() {
        this(0, 0, 0.0f, null, 0, 0, 0, false);
    }

    LineInfo(int start, int end, float width,
                  float[] widths, int objectHeight,
                  int ascent, int descent, boolean isSpace) {
        setValues(start, end, width, widths, objectHeight, ascent, descent, isSpace);
    }

    /**
     * 현재 line의 전체 화면상 height
     */
    int getLineHeight() {
        // An embedded object stands above the baseline, so the taller of object height and ascent
        // counts once. With objectHeight 30, ascent 12 and descent 4, the height is 30 + 4 = 34.
        return Math.max(objectHeight, ascent) + descent;
    }

    void setValues(int start, int end, float width, float[] widths,
            int objectHeight, int ascent, int descent, boolean isSpace) {
        this.start = start;
        this.end = end;
        this.width = width;
        // Keeps the caller's array itself, so later writes to that array also show here.
        this.widths = widths;
        
        this.objectHeight = objectHeight;
        this.ascent = ascent;
        this.descent = descent;
        
        this.isSpace = isSpace;
    }
    
    /** 상태를 초기화한다. */
    void reset() {
        // Clears the list and dirty flag first, then drops the object map.
        resetLayout();
        clearObjects();
    }

    /**
     * resultCode(result)만 제외하고 toString()을 한다.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        sb.append("start : ").append(start).append(", ");
        sb.append("end : ").append(end).append(", ");
        sb.append("width : ").append(width).append(", ");
        // Appending the array prints its identity, not its values.
        sb.append("widths : ").append(widths).append(", ");
        sb.append("objectHeight : ").append(objectHeight).append(", ");
        sb.append("ascent : ").append(ascent).append(", ");
        sb.append("descent : ").append(descent).append(", ");
        sb.append("isSpace : ").append(isSpace);
        sb.append("]");

        return sb.toString();
    }
}
