/*
 * Finds the word that starts at the first letter or digit at or after a position, scanning forward
 * only, and returns its start, length and locale. The scan walks run elements and ends the word at
 * a separator or '/', at a change of locale, at a non-text run or at a field run. Trailing
 * non-letter characters are then trimmed. The range is written through TextRange's package-private
 * accessors, with -1 marking a value that is not yet set.
 */
package com.tf.write.model.util;

import com.tf.write.debug.DebugLog;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.util.CharUtil;

import java.util.Locale;

/**
 * This utility class find a word around the given position in a document.
 */
public class WordFinder{
    /**
     * Finds a word around the position.
     * @param position the position to find a word.
     * @param context the DocumentContext which can be the source of the word.
     * @return null if there is no word around it, else the range of the word.
     */
    public static TextRange findWordAt(int position, DocumentContext context) throws ErrorCodeException {
        
        /**
         * Validate the given arguments.
         */
        if (context == null) {
            throw new IllegalArgumentException("editor is null.");
        }
        
        XMLDocument doc = (XMLDocument) context.getDocument();
        
        if (doc == null) {
            throw new IllegalArgumentException("doc is null.");
        }
        
        if (doc.getLength() == 0) {
            throw new IllegalArgumentException("doc's length is zero.");
        }
        
        // position must index an existing character, so it lies in 0 to length minus 1.
        if (position < 0 || position >= doc.getLength()) {
            throw new IllegalArgumentException(new StringBuffer().append(
                    "illegal offset : offset(").append(
                    position).append("), length(")
                    .append(doc.getLength()).append(")").toString());
        }
        
        TextRange range = null;
        
        int i = position;
        
        Locale localeBefore = null;
        
        Element ep;
        int e = doc.getLength();
        // The default constructor sets start and length to -1. A start below 0 means no word has
        // begun, and a length below 0 means the word has not ended.
        range = new TextRange();
        int runType;
        int localeIndex = -1;
        
        // find ends
        main_loop: while( i < e ) {
            ep = doc.findTagAt(i, XML.Tag.RUN);
            
            if(ep == null) {
                // can't be
                if (DebugLog.enabled){
                    DebugLog.check(false);
                }
            }
            
            runType = ModelProperties.getRunType(ep.getAttributes());
            
            // Runs under the ignored parent are stepped over whole, without ending a word that has
            // already begun.
            if( ep.getParentElement().getName().equals(XML.Tag.IGNORED_PARENT.getName()) ) {
                i = ep.getEndOffset();
                continue;
            }
            
            if(!ModelProperties.isFieldRun(ep.getAttributes()) ) {
                if( runType == 0 ) {
                    int limit = ep.getEndOffset();
                    
                    while ( i < limit ){
                        char ch1 = doc.getText(i, 1).charAt(0);
                        
                        // Before a word starts, separators and '/' are just skipped; after it
                        // starts, they end it. In "ab/cd" from position 0, the word is "ab" with
                        // length 2.
                        if ( CharUtil.isSeparator(ch1) || ch1 == '/' ){
                            if (TextRange.readStart(range) < 0) {
                                i++;
                                continue;
                            }
                            
                            TextRange.writeLength(range, i - TextRange.readStart(range));
                            
                            break main_loop;
                        }
                        
                        localeIndex = ModelProperties.getLocaleIndex(ep.getAttributes());
                        
                        // Characters in a run with no locale index neither start a word nor end
                        // it; they are only passed over.
                        if ( localeIndex >= 0 ) {
                            if (TextRange.readStart(range) < 0) {
                                // Only a letter or digit can start a word, so the returned range
                                // always begins with one.
                                if ( Character.isLetterOrDigit(ch1)){
                                    TextRange.writeStart(range, i);
                                    
                                    Locale[] locales = ModelProperties.getLocales(ep.getAttributes());
                                    localeBefore = locales[localeIndex];
                                    
                                    TextRange.writeLocale( range, localeBefore);
                                }
                            } else {
                                Locale[] currLocales = ModelProperties.getLocales(ep.getAttributes());
                                Locale currLocale = currLocales[localeIndex];
                                
                                // The locale is fixed per run, so a change against the word's
                                // first locale ends the word at the first checked character of the
                                // new run.
                                if( !localeBefore.equals( currLocale )){
                                    TextRange.writeLength(range, i - TextRange.readStart(range));
                                    
                                    break main_loop;
                                }
                            }
                        }
                        
                        i++;
                    }
                    
                    i = ep.getEndOffset();
                    continue;
                }
                
                // A non-text run before any word is skipped; one that comes after a word has begun
                // ends the word at the run's start.
                if (TextRange.readStart(range) < 0 ) {
                    i = ep.getEndOffset();
                    continue;
                }
                
                TextRange.writeLength(range, i - TextRange.readStart(range));
                break main_loop;
            }
            
            // Field runs follow the same rule: they are skipped before a word and act as a word
            // boundary after one.
            if ( TextRange.readStart(range) < 0 ) {
                i = ep.getEndOffset();
                continue;
            }
            
            TextRange.writeLength(range, i - TextRange.readStart(range));
            break main_loop;
        }
        
        // a word that runs to the document's end ends there
        if (TextRange.readStart(range) >= 0 && TextRange.readLength(range) < 0) {
            // A word still open when the scan reaches the document end runs to that end.
            TextRange.writeLength(range, e - TextRange.readStart(range));
        }
        
        // trim len
        if( TextRange.readLength(range) < 0 || TextRange.readStart(range) < 0 ) {
            // The loop breaks only after a word has begun, so reaching here means no letter or
            // digit with a locale index lay between the position and the document end.
            return null;	// can't find
        }
        
        int lastIndex = TextRange.readStart(range) + TextRange.readLength(range) - 1;
        // Trailing characters that are not letters or digits are dropped one at a time. The first
        // character is a letter or digit, so the length stays at least 1.
        while (lastIndex >= TextRange.readStart(range) &&
                !Character.isLetterOrDigit(doc.getText(lastIndex, 1).charAt(0))) {
            TextRange.decrementLength(range);
            lastIndex--;
        }
        
        return range;
    } // findWordAt();
} // end WordFinder
