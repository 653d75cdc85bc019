package com.tf.write.model.util;

import com.tf.xcom.nspeller.SpellerLanguages;
import com.tf.write.debug.DebugLog;

import java.util.Hashtable;
import java.util.Locale;

/**
 * A range of text in a document and the locale of that text.
 */
public class TextRange{
    /** The start offset of the range */
    private int start;
    /** The length of the range */
    private int length;
    /** The Locale value what language text has */	
    private Locale locale;

    /** locale name cache : key - Locale, value - language name */
    private static Hashtable localeCache = new Hashtable();


    /**
     * Constructor
     */
    public TextRange(){
        // A start and length of -1 mark a range that WordFinder has not filled in yet.
        this( ((int)(-1)), ((int)(-1)), (Locale)null );
    }

    /**
     * Constructor
     * @param start the start offset of the range
     * @param length the length of the range
     * @param locale the Locale value what language text has
     */
    public TextRange(int start, int length, Locale locale){
        this.start = start;
        this.length= length;
        this.locale = locale;
    }
    
    /**
     * Returns the starting point offset of text
     */
    public int getStart(){
        return this.start;
    }
    
    /**
     * Returns the length of text 
     */
    public int getLength(){
        return this.length;
    }
    
    /** 
     * Returns the language of the text
     */
    public String getLanguageName(){
        // return the name of language
        return resolveLanguageName(locale);
    }
    
    /**
     * Returns the language name by Locale
     */
    public static String resolveLanguageName(Locale locale){
        // Results are cached per Locale across all instances. A null locale throws
        // NullPointerException from Hashtable.
        if (localeCache.containsKey(locale)) return (String)localeCache.get(locale);
        
        boolean hasCountry = false;

        // A locale with a country first looks for "language_country" and then for the bare
        // language. For example, en_US matches "en_US" before "en".
        String[] langNames = SpellerLanguages.getInstance().getLanguageNames();

        if (locale.getCountry() != null && locale.getCountry().length() > 0){
            hasCountry = true;
        }
        
        String langCountry = locale.getLanguage() + "_" + locale.getCountry();
        for (int i = 0; i < langNames.length; i++){
            if (hasCountry && langCountry.equals(langNames[i])){
                localeCache.put(locale, langNames[i]);
                if(DebugLog.verbose){
                    System.out.println("language & contry for " + locale + " : " + langNames[i]);
                }
                return langNames[i];
            }
        }
        
        for (int i = 0; i < langNames.length; i++){
            if (locale.getLanguage().equals(langNames[i])){
                localeCache.put(locale, langNames[i]);
                if(DebugLog.verbose){
                    System.out.println("only language for " + locale + " : " + langNames[i]);
                }
                return langNames[i];
            }
        }
        
        // An unmatched locale returns its toString() without caching it, so the next call searches
        // the names again.
        return locale.toString();
    }

    public String toString(){
        return new StringBuffer().append("offset : ").append(start).append(", length : ")
        .append(length).append(", locale : ").append(locale).toString();
    }

    /*
     * Package-private accessors
     */

    /**
     * returns start
     */
    static int readStart(TextRange r) {return r.start; }

    /**
     * writes back length
     */
    static int writeLength(TextRange r, int l) { return r.length = l; }

    /**
     * writes back start
     */
    static int writeStart(TextRange r, int s) { return r.start = s; }

    /**
     * writes back locale
     */
    static Locale writeLocale(TextRange r, Locale l) { return r.locale = l; }

    /**
     * returns length
     */
    static int readLength(TextRange r) { return r.length; }

    /**
     * returns and decreases length
     */
    static int decrementLength(TextRange r) { return r.length--; }
    
}
