/*
 * Keeps a document's named styles in a registry and a StyleSheet, finds styles by registry key,
 * name or id, builds fonts from attribute maps and maintains a weak pool of interned attribute
 * sets. Attribute edits copy the base set into the shared scratch set, change it and intern the
 * result, so equal small sets are shared; sets that would grow past getMaxDepth are edited as
 * mutable sets instead. The default style names are read from the registry once, on first request.
 * A static key registry lets attribute sets with non-Serializable keys or values be written and
 * read as strings.
 */
package com.tf.write.model;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import com.tf.common.font.FontManager;
import com.tf.write.util.Converter;

/**
 * Manages the styles of a document.
 */

public class StyleManager implements Serializable, AttributeOps, Owner {
    /**
     * Modes for isAvailable: MODE_NAMED asks the style sheet whether the name exists, MODE_ALL
     * accepts any name.
     */
    public static final int MODE_NAMED = 0;
    public static final int MODE_ALL = 1;
    
    private StyleSheet styleSheet;
    /**
     * Filled by loadDefaultStyleNames from styles whose own default mark is on; they stay null
     * until then, or when no style of that kind has the mark.
     */
    private String defaultParagraphStyleName = null;
    private String defaultCharacterStyleName = null;
    private String defaultListStyleName = null;
    private String defaultTableStyleName = null;
    private boolean locked = false;
    /**
     * Is this active for any serious work?
     */
    private boolean enabled = true;
    /**
     * Set while a style name is being applied or removed.
     */
    private boolean nameChanging = false;
    
    /** Single instance here... */
    private static StyleManager instance;
    /**
     * Guards loadDefaultStyleNames so the registry is scanned once; styles added afterwards do not
     * change the default names.
     */
    private boolean initialized = false;
    
    /**
     * The default style name
     */
    public static final String DEFAULT_NAME = "default";
    
    /**
     * Map registered objects to their "class name.toString()" strings and back; both tables are
     * created together by the first registerKey.
     */
    private static Hashtable objectToKey;
    private static Hashtable keyToObject;
    static {
        // Registers every entry of ModelProperties.REGISTERED_KEYS at class load; a failure stops
        // the loop and is only printed, so loading the class does not fail.
        try {
            int length = ModelProperties.REGISTERED_KEYS.length;
            for (int i=0;i<length;i++ ) {
                registerKey(ModelProperties.REGISTERED_KEYS[i]);
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Creates one shared instance on the first call; the public constructor can still build
     * separate managers.
     */
    public static final StyleManager getInstance() {
    	if(instance == null){
    		instance = new StyleManager();
    	}
    	
    	return instance;
    }
    
    /**
     * The registry must exist before createStyle runs, since the default style is added to it; the
     * transient fields declared further down are initialized before this body runs.
     */
    public StyleManager() {
        styleTable = new StyleRegistry(this, null);
        styleSheet = new StyleSheet(this);

        // add a named default style.
        createStyle(DEFAULT_NAME, null);
        
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
    
    public boolean getLocked() {
        return this.locked;
    }
    
    public void setEnabled(boolean enabled) { 
        this.enabled = enabled;
    }
    
    public boolean getEnabled() {
        return this.enabled;
    }
    
    public void addStyleObserver(DocumentController controller) {
        styleSheet.addBuiltIns(controller);
    }
    
    public StyleSheet getStyleSheet() {
        return styleSheet;
    }
    
    /**
     * nameChanging is true only for the duration of the style sheet call, so code called meanwhile
     * can see it through isNameChanging.
     */
    public void applyStyleName(String stylename) {
        nameChanging = true;
        styleSheet.addStyle(stylename);
        nameChanging = false;
    }
    
    public void removeStyleName(String stylename) {
        nameChanging = true;
        styleSheet.removeStyle(stylename);
        nameChanging = false;
    }
    
    public boolean containsStyle(String name) {
        return styleSheet.isBuiltInName(name);        
    }

    public boolean addStyle(Style style) {
        return styleSheet.isBuiltInStyle(style);        
    }
    
    /**
     * Any mode other than the two constants returns false.
     */
    public boolean isAvailable(String name, int mode) {
        switch (mode) {
          case MODE_NAMED:
            return isStyleDefined(name);
            
          case MODE_ALL:
            return true;
            
          default:
            return false;
        }
    }

    public boolean isStyleDefined(String styleName) {
        return styleSheet.hasStyle(styleName);
    }

    /** 
     * Creates a new style with <tt>base</tt> as its base. A style with a
     * non-null <tt>name</tt> is added to the style registry.
     *
     * @return  the new style.
     */
    public Style createStyle(String name, Style base) {
        // An unnamed style is returned but not registered, so getStyle cannot find it later.
        StyleRegistry style = new StyleRegistry(this, name, base);
        if (name != null) {
            styleTable.addAttribute(name, style);
        }
        return style;
    }
    
    /**
     * Removes a named Style from the style registry. 
     * @param name the Style name.
     */
    public void removeStyle(String name) {
        styleTable.removeAttribute(name);
    }

    /** 
     * Returns a named style.
     * @param style  the style to be found.
     */
    public Style getStyle(String style) {
        return (Style)styleTable.getAttribute(style);
    }
    
    /**
     * The type picks the key form first: "character" looks up \Character\name, "paragraph" the
     * bare name, "list" \ListStyle\name, "table" \Table\name; an unknown type only prints a stack
     * trace and falls through.
     */
    public Style findStyle(String name, String type) {
        Style result = null;
        if("character".equals(type)){
            result = getStyle("\\Character\\" + name);
        } else if("paragraph".equals(type)){
            result = getStyle(name);
        } else if("list".equals(type)){
            result = getStyle("\\ListStyle\\" + name);
        } else if("table".equals(type)){
            result = getStyle("\\Table\\" + name);
        } else {
            new Exception("\uc798\ubabb\ub41c \uc2a4\ud0c0\uc77c \ud0c0\uc785 : " + type).printStackTrace();
        }
        
        if(result != null) return result;
        
        // On a miss all four key forms are tried in the fixed order character, paragraph, list,
        // table, so findStyle("Quote", "table") can return a character style named Quote when no
        // table style has that name.
        result = getStyle("\\Character\\" + name);
        if(result != null) {
            return result;
        } else {
            result = getStyle(name);
            if(result != null) {    // paragraph style
                return result;
            } else {
                result = getStyle("\\ListStyle\\" + name);
                if(result != null) {    // list style
                    return result;
                } else {
                    result = getStyle("\\Table\\" + name);
                    if(result != null) {    // table style
                        return result;
                    } else {   // undefined style
                        return null;
                    }
                }
            }
        }
    }    

    public Style findStyleByAnyName(String name) {
        if (name == null){
            return null;
        }
        // Scans the whole registry and returns the first style, in enumeration order, whose
        // STYLE_NAME or STYLE_ID equals name exactly, case included.
        Enumeration keys = styleTable.getAttributeNames();
        Style candidate = null;
        while (keys.hasMoreElements()) {
            Style style = getStyle((String)keys.nextElement());
            String styleName = (String) style.getAttribute(XML.Tag.STYLE_NAME);
            if (name.equals(styleName))
                return style;
            styleName = (String) style.getAttribute(XML.Tag.STYLE_ID);
            if (name.equals(styleName))
                return style;
        }
        return null;
    }

    // Finds a style by its id only.
    public Style findStyleById(String name) {
        if (name == null){
            return null;
        }
        // Linear scan in registry order; the comparison is exact and case-sensitive.
        Enumeration keys = styleTable.getAttributeNames();
        Style candidate = null;
        while (keys.hasMoreElements()) {
            Style style = getStyle((String)keys.nextElement());
            
            String styleName = (String) style.getAttribute(XML.Tag.STYLE_ID);
            if (name.equals(styleName))
                return style;
        }
        return null;
    }
    
    // Compares the name with the style names ignoring case and spaces.
    public Style findStyleIgnoringSpaces(String name){
        // Spaces are removed only from the stored name, then compared ignoring case: "heading1"
        // and "HEADING1" match "Heading 1", but "heading 1" does not; name must not be null once a
        // named style is reached.
        Enumeration keys = styleTable.getAttributeNames();
        Style candidate = null;
        while (keys.hasMoreElements()) {
            Style style = getStyle((String)keys.nextElement());
            String styleName = (String) style.getAttribute(XML.Tag.STYLE_NAME);
        
            if(styleName != null && 
                    name.equalsIgnoreCase(styleName.replaceAll(" ", "")))  return style;
        }
        return null;
    }
    
    public Style getDefaultStyle() {
        return getStyle(DEFAULT_NAME);
    }
    
    /** The paragraph style marked as its type's default (w:default), which a paragraph without a style of its own takes. */
    public Style getDefaultParagraphStyle() {
        // The first call scans the registry; later calls reuse the cached name, and a null name
        // gives a null style.
        if (!initialized) {
            loadDefaultStyleNames();
        }
        return defaultParagraphStyleName == null ? null : getStyle(defaultParagraphStyleName);
    }

    public Style getNormalStyle() {
        // This and the getters below search by exact style name or id through findStyleByAnyName,
        // so case matters.
        return findStyleByAnyName("Normal"); // NON-NLS
    }
    
    public Style getDefaultParagraphFontStyle() {
        return findStyleByAnyName("Default Paragraph Font"); // NON-NLS
    }

    public Style getNormalTableStyle() {
        return findStyleByAnyName("Normal Table"); // NON-NLS
    }

    public Style getTableGridStyle() {
        return findStyleByAnyName("Table Grid"); // NON-NLS
    }
        

    public Style getHeadingStyle(int level) {
        // Levels outside 1..MAX_HEADING_LEVEL give null; level 2 looks up the name or id "heading
        // 2".
        if (level < 1 || level > MAX_HEADING_LEVEL)
            return null;
         
        return findStyleByAnyName("heading " + String.valueOf(level)); // NON-NLS
    }

    private void loadDefaultStyleNames() {
        Enumeration keys = getStyleKeys();
        while (keys.hasMoreElements()) {
            Style style = getStyle((String)keys.nextElement());
            String type = (String) style.getAttribute(AttributeKeys.STYLE_TYPE);
            // the style's own mark, not one it inherits from the style it is based on
            String defaultProperty = style.isDefined(AttributeKeys.DEFAULT) ? (String) style.getAttribute(AttributeKeys.DEFAULT) : null;
            // A style counts when its own DEFAULT value is "on" in any case; paragraph styles and
            // styles with no type set the paragraph default, character, list and table styles set
            // their own name, and other types are skipped. With several marked styles of one kind,
            // the last in enumeration order wins.
            if (defaultProperty != null && defaultProperty.equalsIgnoreCase("on")) {
                if (type != null && !type.equalsIgnoreCase("paragraph")) {
                    if (type.equalsIgnoreCase("character")) defaultCharacterStyleName = style.getName();
                    else if (type.equalsIgnoreCase("list")) defaultListStyleName = style.getName();
                    else if (type.equalsIgnoreCase("table")) defaultTableStyleName = style.getName();
                    continue;
                }
                defaultParagraphStyleName = style.getName();
            }
        }
        
        initialized = true;
    }

    public Enumeration getStyleKeys() {
        return styleTable.getAttributeNames();
    }
    
    public void addChangeListener(ChangeListener listener){
        styleTable.addChangeListener(listener);
    }
    
    public void removeChangeListener(ChangeListener listener){
        styleTable.removeChangeListener(listener);
    }
    
    public ChangeListener[] getChangeListeners(){
        return ((StyleRegistry)styleTable).getChangeListeners();
    }
    
    public boolean isNumberedStyle(AttributeMap a){
        // Only list kinds 1 and 2 count as numbered; every other kind gives false.
        int kind = ModelProperties.getListKind(a);
        if (kind == 1 || kind == 2) return true;
        return false;
    }
    
    /** Font related methods **/
    public Font getFontForType(AttributeMap a, byte fontType) {
        // Passes true, so the converted size is reduced to 70%; getFontForTypeUnscaled keeps the
        // full size.
        return createFontForType(a, fontType, true);
    }
    
    public Font getFontForName(AttributeMap a, String fontName) {
        // Passes false for the header/footer flag, so the size is never reduced here.
        return createFont(a, fontName, false);
    }
    
    /**
     * Bold and italic are ORed into the AWT style; the stored size times 10 goes through
     * Converter.toFontSize, and in headers and footers the result is multiplied by 0.7, so 12.0
     * becomes 8.4.
     */
    public Font createFont(AttributeMap a, String fontName, boolean isInHdrFtr) {
        int type = Font.PLAIN;
        if (ModelProperties.isItalic(a))
            type |= Font.ITALIC;
        if (ModelProperties.isBold(a))
            type |= Font.BOLD;
        float size =
                Converter.toFontSize(10.0f * ModelProperties.getFontSize(a));
        if (isInHdrFtr) size *= 0.7f;
        return deriveFont(fontName, type, size);
    }

    /** 
     * Same as {@link #getFontForType(AttributeMap, byte)} except that the
     * size is not reduced by the factor 0.7.
     */
    public Font getFontForTypeUnscaled(AttributeMap a, byte fontType) {
        return createFontForType(a, fontType, false);
    }
    
    private Font createFontForType(AttributeMap a, byte fontType, boolean isZoomed) {
        int type = Font.PLAIN;
        if (ModelProperties.isItalic(a))
            type |= Font.ITALIC;
        if (ModelProperties.isBold(a))
            type |= Font.BOLD;

        String fontName = null;
        // fontType 1 selects the font name, 5 the East Asian font name, and any other value the
        // fallback name.
        if (fontType == 1)
            fontName = ModelProperties.getFontName(a);
        else if (fontType == 5)
            fontName = ModelProperties.getEastAsianFontName(a);
        else 
            fontName = ModelProperties.getFallbackFontName(a);
        
        float size = 
                Converter.toFontSize(ModelProperties.getFontSize(a) * 10.0f); 
        if (isZoomed) size *= 0.7f;
        return deriveFont(fontName, type, size);
    }
    
    /** 
     * Gets the font to use for a given text run.  This allows specifying the
     * font via the logical name.
     *
     * @param fb the corresponding attribute set
     * @return  the named Font
     */
    public Font getFontForRun(AttributeMap fb) {
        int style = Font.PLAIN;
        if (ModelProperties.isItalic(fb))
            style |= Font.ITALIC;
        if (ModelProperties.isBold(fb))
            style |= Font.BOLD;
              

        // The run font name wins; if it is null, FONT_NAME_KEY and then ALT_FONT_NAME_KEY are read
        // straight from the map, and name can still end up null.
        String name = ModelProperties.getRunFontName(fb);
        if(name == null){
            String fontName = (String)fb.getAttribute(ModelProperties.FONT_NAME_KEY);
            if(fontName == null){
                fontName = (String)fb.getAttribute(ModelProperties.ALT_FONT_NAME_KEY);
            }
            name = fontName;
        }
        
        float size =
            Converter.toFontSize(ModelProperties.getFontSize(fb) * 10.0f);
        // Superscript and subscript text is sized at 70% of the converted size.
        if(fb.getAttribute("w:vertAlign") != null &&
                    (fb.getAttribute("w:vertAlign").equals("superscript") || fb.getAttribute("w:vertAlign").equals("subscript")))
            size *= 0.7f;
        return deriveFont(name, style, size);
    }

    public Color getForegroundColor(AttributeMap a) {
        return ModelProperties.getForeground(a);
    }

    public Color getBackgroundColor(AttributeMap a) {
        return ModelProperties.getBackground(a);
    }

    /**
     * Gets a Font with the given name, style and size.
     * @param name the name of the resulting Font.
     * @return  the new Font.
     */
    public Font deriveFont(String name, int style, float size) {
        return FontManager.getFont(name, style, size);
    }

    public FontMetrics getFontMetrics(Font f) {
        return FontManager.getFontMetrics(f);
    }

    public synchronized AttributeMap applyAttribute(AttributeMap base, Object name, Object value) {
        // A base of up to 8 attributes (8 + 1 <= 9) is rebuilt and interned, so equal results
        // share one object; a larger base goes to toMutable, which edits an already mutable base
        // in place instead of copying it.
        if ((base.getAttributeCount() + 1) <= getMaxDepth()) {
            // scratch is shared by all the editing methods, which is why they are synchronized and
            // why it is emptied before each use.
            scratch.removeAttributes(scratch);
            scratch.addAttributes(base);
            scratch.addAttribute(name, value);
            resetAttributes(base);
            return intern();
        }
        // base too long, have to maintain locally.
        AttributeSet mattr = toMutable(base);
        mattr.addAttribute(name, value);
        return mattr;
    }

    public synchronized AttributeMap mergeAttributes(AttributeMap b1, AttributeMap b2) {
        // The check adds both counts even when keys overlap: 5 + 5 = 10 exceeds 9, so b2 is added
        // to toMutable(b1), changing b1 itself if it is already mutable.
        if ((b1.getAttributeCount() + b2.getAttributeCount()) <= getMaxDepth()) {
            scratch.removeAttributes(scratch);
            scratch.addAttributes(b1);
            scratch.addAttributes(b2);
            resetAttributes(b1);
            return intern();
        }
        // base too long, have to maintain locally.
        AttributeSet mattr = toMutable(b1);
        mattr.addAttributes(b2);
        return mattr;
    }

    public synchronized AttributeMap setAttribute(AttributeMap base, Object attribute) {
        // Removes one key from base; because an entry goes away, a base of up to 10 attributes (10
        // - 1 <= 9) is still interned.
        if ((base.getAttributeCount() - 1) <= getMaxDepth()) {
            scratch.removeAttributes(scratch);
            scratch.addAttributes(base);
            scratch.removeAttribute(attribute);
            resetAttributes(base);
            return intern();
        }
        // base too long, have to maintain locally.
        AttributeSet mattr = toMutable(base);
        mattr.removeAttribute(attribute);
        return mattr;
    }

    public synchronized AttributeMap removeAttributes(AttributeMap base,
            Enumeration names) {
        // Only the base count is tested: up to 9 attributes are rebuilt and interned, however many
        // names are removed.
        if (base.getAttributeCount() <= getMaxDepth()) {
            scratch.removeAttributes(scratch);
            scratch.addAttributes(base);
            scratch.removeAttributeNames(names);
            resetAttributes(base);
            return intern();
        }
        // base too long, have to maintain locally.
        AttributeSet mattr = toMutable(base);
        mattr.removeAttributeNames(names);
        return mattr;
    }

    public synchronized AttributeMap subtractAttributes(AttributeMap base,
            AttributeMap subtraction) {
        // Same limit as removeAttributes: a base of at most 9 attributes is rebuilt and interned.
        if (base.getAttributeCount() <= getMaxDepth()) {
            scratch.removeAttributes(scratch);
            scratch.addAttributes(base);
            scratch.removeAttributes(subtraction);
            resetAttributes(base);
            return intern();
        }
        // base too long, have to maintain locally.
        AttributeSet mattr = toMutable(base);
        mattr.removeAttributes(subtraction);
        return mattr;
    }

    public AttributeMap createAttributes() {
        // The shared EMPTY set; toMutable copies it rather than editing it in place.
        return AttributeSetImpl.EMPTY;
    }

    public void resetAttributes(AttributeMap a) {        
        // Only on the event dispatch thread does this call size() on the pool, which lets the
        // WeakHashMap drop entries whose keys were collected; on other threads it does nothing.
        if(SwingUtilities.isEventDispatchThread()){ 
            internPool.size();
        }
    }

    protected int getMaxDepth() {
        // The size limit every editing method checks before interning; subclasses can override it.
        return 9;
    }

    protected InternedAttributeSet createInterned(AttributeMap a) {
        return new InternedAttributeSet(this,a);
    }

    protected AttributeSet createMutable(AttributeMap a) {
        return new AttributeSetImpl(a);
    }

    
    // Querying the weak map drops entries whose keys were collected.
    synchronized void purgeCache() {
        internPool.size();
    }
    
    /**
     * Lookup the current scratch set in the intern hash.
     */
    AttributeMap intern() {
        // The candidate wraps the current scratch set; the pool maps each interned set to a
        // WeakReference to itself, so the entry alone does not keep the set alive. A missing or
        // cleared reference makes the candidate the new pooled set, otherwise the pooled equal set
        // is returned; lookup relies on InternedAttributeSet's equals and hashCode.
        InternedAttributeSet key = createInterned(scratch);
        InternedAttributeSet rcv = null;
        WeakReference ref = (WeakReference)internPool.get(key);
        if ((ref == null) || ((rcv = (InternedAttributeSet)ref.get()) == null)) {
            rcv = key;
            internPool.put(rcv, new WeakReference(rcv));
        }
        return rcv;
    }
    
    // Returns a as a mutable set, copying it if it is not mutable.
    AttributeSet toMutable(AttributeMap a) {
        // Sets that are not AttributeSet, and the shared EMPTY set, are copied through
        // createMutable; any other AttributeSet is returned as is, so later edits change the
        // caller's set.
        if (((a instanceof AttributeSet) == false)
                || (a == AttributeSetImpl.EMPTY)) {
            a = createMutable(a);
        }
        return (AttributeSet)a;
    }
    
    /**
     * Lists the interned attribute sets, one per line.
     */
    public String toString() {
        // Collected entries are dropped before the key set is walked.
        purgeCache();
        String s="";
        for(InternedAttributeSet set : (Set<InternedAttributeSet>) internPool.keySet()){
            s+=(set+"\n");
        }
        return s;
    }
    
    /**
     * Transfers the attribute set.
     */
    public void writeAttributes(ObjectOutputStream out, AttributeMap a)throws IOException {
        writeAttributeSet(out, a);
    }
    
    /**
     * Transfers the attribute set.
     */
    public void readAttributes(ObjectInputStream in, AttributeSet a)
            throws ClassNotFoundException, IOException {
        readAttributeSet(in, a);
    }
    
    /**
     * Convenience method for writing a set of attributes to an object
     * stream.
     *
     * @param out the stream to use, can't be null.
     * @param attr an AttributeSet property will be serialized out.
     */
    public static void writeAttributeSet(ObjectOutputStream out, AttributeMap attr)
          throws IOException {
        // Writes the attribute count, then each name and value as objects; a non-Serializable name
        // or value is replaced by its registered string, and NotSerializableException is thrown
        // when none was registered.
        out.writeInt(attr.getAttributeCount());
        Enumeration names = attr.getAttributeNames();
        while (names.hasMoreElements()) {
            Object name = names.nextElement();
            Object nameOut;
            if (name instanceof Serializable) {
                nameOut = name;
            } else {
                nameOut = objectToKey.get(name);
                if (nameOut == null) {
                    throw new NotSerializableException(
                       name.getClass().getName() + " is not " +
                       "serializable as a key in an AttributeSet");
                }
            }
            out.writeObject(nameOut);

            Object value = attr.getAttribute(name);
            Object valueOut;
            if (value instanceof Serializable) {
                valueOut = value;
            } else {
                valueOut = objectToKey.get(value);
                if (valueOut == null) {
                    throw new NotSerializableException(
                       value.getClass().getName() + " is not " +
                       "serializable as a value in an AttributeSet");
                }
            }
            out.writeObject(valueOut);
        }
    }

    /**
     * Convenience method for reading a set of attributes from a stream.
     *
     * @param in the stream to read from.
     * @param a the <code>AttributeSet</code> to read into.
     */
    public static void readAttributeSet(ObjectInputStream in,
                                        AttributeSet a) throws
                             ClassNotFoundException, IOException {
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            Object key = in.readObject();
            Object value = in.readObject();

            // Map registered keys back to their objects.
            if (keyToObject != null) {
                Object newKey = keyToObject.get(key);
                if (newKey != null)
                    key = newKey;
                Object newValue = keyToObject.get(value);
                if (newValue != null)
                    value = newValue;
            }
            a.addAttribute(key, value);
        }
    }
    
    /** Used by the serialization methods to map from a key/value to
     * the string that will be written out. */
    public static void registerKey(Object o) {
        // The string is the class name, a dot and toString(), the same form toKey builds; two
        // objects with equal strings leave keyToObject pointing at the later one.
        String mapVal = o.getClass().getName() + '.' + o.toString();
        if (objectToKey == null) {
            objectToKey = new Hashtable();
            keyToObject = new Hashtable();
        }
        objectToKey.put(o, mapVal);
        keyToObject.put(mapVal, o);
    }

    /** Returns the object registered under the key o, or null. */
    public static Object resolveKey(Object o) {
        if (keyToObject != null && o != null) {
            return keyToObject.get(o);
        }
        return null;
    }
    
    /** Return a key used to register a given object in the Hashtable. */
    public static Object toKey(Object obj) {
        // Throws NullPointerException for null, unlike resolveKey.
        return obj.getClass().getName() + '.' + obj.toString();
    }
    
    private void writeObject(ObjectOutputStream os) throws IOException {
        // Drops collected pool entries before the default field writing; the pool itself is
        // transient and is not written.
        purgeCache();
        os.defaultWriteObject();
    }

    private void readObject(ObjectInputStream ois)
        throws ClassNotFoundException, IOException
    {
        // Transient fields get no field initializers on deserialization, so each is rebuilt here
        // before the serialized fields are read.
        emptySpan = new Span(null,0,0);
        attrCache = new Hashtable();
        scratch = new AttributeSetImpl();
        internPool = Collections.synchronizedMap(new WeakHashMap());
        ois.defaultReadObject();
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes a NoClassDefFoundError carrying the original message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static boolean isNameChanging(StyleManager sm) {
        // True only while applyStyleName or removeStyleName is inside its style sheet call.
        return sm.nameChanging;
    }
    
    // Registry of the named styles.
    private Style styleTable;

    // models an Empty Span
    private transient Span emptySpan = new Span(null,0,0);
    
    private transient Hashtable attrCache = new Hashtable();

    /** Scratch set used to build attribute sets before interning. */
    private transient AttributeSet scratch = new AttributeSetImpl();

    /**
     * Internal pool of immutable AttributeSets.
     */
    private transient Map internPool = Collections.synchronizedMap(new WeakHashMap());
    
    private int level;
    /**
     * Upper bound of the levels getHeadingStyle accepts.
     */
    static final int MAX_HEADING_LEVEL = 9;
    
    static Class cachedClass;
    
}
