/*
 * Translates the locale reported by the document's input method into a locale listed in a fixed
 * lookup table, which is filled on first use. getInputLocale reads the input context's locale and
 * falls back to Locale.US. It consults mapToSupportedLocale only when CommonUtil reports locale
 * mapping as enabled, and a null from the table leaves the input locale unchanged. Keys compare by
 * Locale.equals, so language, country and variant must all match an entry.
 */
package com.tf.write.model.util;

import com.tf.common.util.CommonUtil;
import com.tf.write.model.DocumentContext;

import java.util.HashMap;
import java.util.Locale;

/**
 * Maps the locales of input methods to supported locales.
 */
public class InputLocales {
    /**
     * Stays null until the first mapToSupportedLocale call fills it, and is then kept for the life
     * of the class.
     */
    public static HashMap localeMap = null;
    
    /**
     * Synchronized so that only one thread builds the table and later lookups see the filled map.
     * Returns null for any locale that is not listed.
     */
    public static synchronized Locale mapToSupportedLocale(Locale locale){
        if(localeMap == null){
            // This is only the initial capacity; the map ends up holding 62 entries.
            int size = 21 * 3;
            localeMap = new HashMap(size);
            
            // Keys with an empty language and country US are told apart only by their variant
            // string, which must match exactly.
            localeMap.put(new Locale("", "US", "UserDefined-35"), new Locale("tr", "TR"));
            
            // Several English variants, including the Dvorak layouts, collapse to en_US.
            localeMap.put(new Locale("en", "", "Dvorak"), new Locale("en", "US"));
            localeMap.put(new Locale("en", "", "DvorakQwerty"), new Locale("en", "US"));
            // en_US with the variant extended maps to plain en_US, which drops the variant.
            localeMap.put(new Locale("en", "US", "extended"), new Locale("en", "US"));
            localeMap.put(new Locale("", "US", "UserDefined29"), new Locale("en", "CA"));
            
            localeMap.put(new Locale("fr", "", "numerical"), new Locale("fr"));
            
            localeMap.put(new Locale("es", "", "ISO"), new Locale("es"));
            
            localeMap.put(new Locale("it", "", "Pro"), new Locale("it"));
            
            localeMap.put(new Locale("sv", "", "Pro"), new Locale("sv"));
            localeMap.put(new Locale("", "US", "UserDefined-12"), new Locale("no"));
            
            localeMap.put(new Locale("", "US", "UserDefined-17"), new Locale("fi"));
            
            // A key with an empty variant matches only a locale with no variant at all, so bare gu
            // and gu with QWERTY need separate entries.
            localeMap.put(new Locale("gu", "", ""), new Locale("gu", "IN"));
            localeMap.put(new Locale("gu", "", "QWERTY"), new Locale("gu", "IN"));
            
            localeMap.put(new Locale("", "US", "UserDefined-18945"), new Locale("el"));
            
            localeMap.put(new Locale("", "US", "UserDefined-20484"), new Locale("ne"));
            
            localeMap.put(new Locale("", "US", "UserDefined30765"), new Locale("lv","LV"));
            
            localeMap.put(new Locale("", "US", "UserDefined19457"), new Locale("ru"));
            
            localeMap.put(new Locale("ro", "", ""), new Locale("ro", "RO"));
            
            localeMap.put(new Locale("", "US", "UserDefined30761"), new Locale("lt","LT"));
            
            localeMap.put(new Locale("", "US", "UserDefined-51"), new Locale("mi","NZ"));
            
            localeMap.put(new Locale("", "US", "UserDefined19523"), new Locale("mk","MK"));
            
            localeMap.put(new Locale("vi", "", ""), new Locale("vi", "VN"));
            
            localeMap.put(new Locale("", "US", "UserDefined19517"), new Locale("be","BY"));
            
            // Different keys may share a target; both bg entries resolve to bg_BG.
            localeMap.put(new Locale("bg", "", ""), new Locale("bg", "BG"));
            localeMap.put(new Locale("", "US", "UserDefined19529"), new Locale("bg","BG"));
            
            localeMap.put(new Locale("", "US", "UserDefined19521"), new Locale("sr","YU"));
            
            // Variants that differ only by sign, such as these two sr entries, are separate keys
            // with the same target.
            localeMap.put(new Locale("", "US", "UserDefined-19521"), new Locale("sr","YU"));
            
            localeMap.put(new Locale("sk", "", ""), new Locale("sk", "SK"));
            
            localeMap.put(new Locale("sl", "", ""), new Locale("sl", "SI"));
            
            localeMap.put(new Locale("ar", "", "QWERTY"), new Locale("ar", "SA"));
            // ar is listed both with and without the QWERTY variant, so either report maps to
            // ar_SA.
            localeMap.put(new Locale("ar", "", ""), new Locale("ar", "SA"));
            
            localeMap.put(new Locale("", "US", "UserDefined-28161"), new Locale("hy","AM"));
            
            localeMap.put(new Locale("", "US", "UserDefined-28164"), new Locale("hy","AM"));
            
            localeMap.put(new Locale("is", "", ""), new Locale("is", "IS"));
            
            localeMap.put(new Locale("", "US", "UserDefined-500"), new Locale("en","IE"));
            
            localeMap.put(new Locale("", "US", "UserDefined-49"), new Locale("az","AZ"));
            
            localeMap.put(new Locale("", "US", "UserDefined30764"), new Locale("et","EE"));
            
            localeMap.put(new Locale("", "US", "UserDefined-790"), new Locale("cy"));
            
            // Four UserDefined variants in a row all map to iu_CA.
            localeMap.put(new Locale("", "US", "UserDefined-30603"), new Locale("iu","CA"));
            
            localeMap.put(new Locale("", "US", "UserDefined-30600"), new Locale("iu","CA"));
            
            localeMap.put(new Locale("", "US", "UserDefined-30604"), new Locale("iu","CA"));
            
            localeMap.put(new Locale("", "US", "UserDefined-30602"), new Locale("iu","CA"));
            
            localeMap.put(new Locale("", "US", "UserDefined-2903"), new Locale("uz","AF"));
            
            localeMap.put(new Locale("", "US", "UserDefined-2902"), new Locale("dari","AF"));
            
            localeMap.put(new Locale("", "US", "UserDefined-2904"), new Locale("ps","AF"));
            
            localeMap.put(new Locale("fa", "", ""), new Locale("fa","IR"));
            localeMap.put(new Locale("", "US", "UserDefined-2901"), new Locale("fa","IR"));
            
            localeMap.put(new Locale("", "US", "UserDefined-26112"), new Locale("chr","US"));
            
            localeMap.put(new Locale("", "US", "UserDefined-26113"), new Locale("chr","US"));
            
            localeMap.put(new Locale("", "US", "UserDefined30778"), new Locale("cs"));
            
            localeMap.put(new Locale("th", "", ""), new Locale("th", "THAI"));
            localeMap.put(new Locale("th", "", "PattaChote"), new Locale("th", "THAI"));
            
            localeMap.put(new Locale("pa", "", "QWERTY"), new Locale("pa", "IN"));
            localeMap.put(new Locale("pa", "", ""), new Locale("pa", "IN"));
            
            localeMap.put(new Locale("", "US", "UserDefined-47"), new Locale("fo", "FO"));
            
            localeMap.put(new Locale("pl", "", "Programisty"), new Locale("pl", "PL"));
            
            localeMap.put(new Locale("", "US", "Hawaiian"), new Locale("en", "US"));
            
            localeMap.put(new Locale("iw", "", ""), new Locale("iw", "IL"));
            localeMap.put(new Locale("iw", "", "QWERTY"), new Locale("iw", "IL"));
            
            localeMap.put(new Locale("hi", "", "QWERTY"), new Locale("hi", "IN"));
            localeMap.put(new Locale("hi", "", ""), new Locale("hi", "IN"));
            
            localeMap.put(new Locale("", "US", "Unicode"), new Locale("en", "US"));
        }
        
        // Lookup uses Locale.equals and hashCode. No stored value is null, so null here always
        // means the locale is not listed.
        if(localeMap.containsKey(locale)){
            return (Locale)localeMap.get(locale);
        }else{
            return null;
        }
    }
    
    /**
     * The Method to get InputLocale of DocumentContext
     */
    public static Locale getInputLocale(DocumentContext dc){
        // Locale.US is returned when the context has no input context or that context reports no
        // locale.
        Locale inputLocale = Locale.US;   //default locale
        
        // getInputContext is called again for each check rather than held in a local variable.
        if ( dc.getInputContext() != null ){
            if(dc.getInputContext().getLocale() != null){
                inputLocale = dc.getInputContext().getLocale();
                
                // With mapping disabled, the raw input-method locale is returned even if the table
                // lists it.
                if ( CommonUtil.isLocaleMappingEnabled() ) {
                    Locale supportedLocale = mapToSupportedLocale(inputLocale);
                    
                    // An unlisted locale keeps the input-method value instead of falling back to
                    // the default.
                    if ( supportedLocale != null ){
                        inputLocale = supportedLocale;
                    }
                }
            }
        }
        
        return inputLocale;
    }
}
