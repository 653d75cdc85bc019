/*
 * Builds text, HTML, XML and RTF exporters by reflection. Each public create method picks one of
 * four class-name strings, builds the Class array that must match the wanted constructor along
 * with the matching argument array, and passes both to newExporter. Parameter Class objects are
 * loaded on first use through loadClass and cached in static fields that every method shares.
 * newExporter resolves the exporter class through ClassLoaderManager and returns null when lookup
 * or construction fails, so callers must check the result.
 */
package com.tf.write;

import com.tf.common.debug.Debug;
import com.tf.common.manager.ClassLoaderManager;
import com.tf.write.model.Element;
import com.tf.write.model.uc;

import java.io.Writer;

/**
 * Returns an instance of WriteExporter
 */
public class ExporterFactory {
    /**
     * Fully qualified names of the exporter implementations, read only by newExporter at call
     * time. A wrong name does not fail to compile; the create methods then return null.
     */
    static String textExporterClassName = "com.tf.write.export.TextWriter";
    static String htmlExporterClassName = "com.tf.write.export.html.HtmlExporter";
    static String xmlExporterClassName = "com.tf.write.export.xml.XmlExporter";
    static String rtfExporterClassName = "com.tf.write.export.rtf.RtfWriter";
    

    /**
     * Caches of constructor parameter types. Each create method fills a field in place with `field
     * == null ? field = loadClass(...) : field`, so whichever method runs first loads the class
     * and later calls reuse it.
     */
    static Class writerClass, documentClass, controlClass, viewerArrayClass, elementClass, stringClass;

    /**
     * Looks up the constructor (Writer, uc, m). The order and exact types in the array must equal
     * the exporter's public constructor, because getConstructor matches parameter types exactly
     * and does not search for compatible ones.
     */
    public static com.tf.write.model.WriteExporter createTextWriter(Writer writer, uc document, com.tf.write.viewer.ui.control.m statusbar) {
        return newExporter(textExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, documentClass == null ? documentClass = loadClass("com.tf.write.model.uc") : documentClass, controlClass == null ? controlClass = loadClass("com.tf.write.viewer.ui.control.m") : controlClass},
            new Object[] {writer, document, statusbar});
    }
    
    /**
     * Array form: "[Lcom.tf.write.model.vb;" is the binary name Class.forName accepts for the
     * array type vb[], so the lookup is (Writer, uc, vb[]).
     */
    public static com.tf.write.model.WriteExporter createTextWriter(Writer writer, uc document, com.tf.write.model.vb[] structs) {
        return newExporter(textExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, documentClass == null ? documentClass = loadClass("com.tf.write.model.uc") : documentClass, viewerArrayClass == null ? viewerArrayClass = loadClass("[Lcom.tf.write.model.vb;") : viewerArrayClass},
            new Object[] {writer, document, structs});
    }
    
    /**
     * Two-argument form, looked up as (Writer, uc) with no status bar or array.
     */
    public static com.tf.write.model.WriteExporter createTextWriter(Writer writer, uc document) {
        return newExporter(textExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, documentClass == null ? documentClass = loadClass("com.tf.write.model.uc") : documentClass},
            new Object[] {writer, document});
    }
    
    /**
     * Range form: Integer.TYPE stands for the primitive int in the signature, and
     * Constructor.newInstance unboxes the Integer arguments. For example, start 0 and end 10 look
     * up (Writer, uc, int, int) and pass 0 and 10.
     */
    public static com.tf.write.model.WriteExporter createTextWriter(Writer writer, uc document, int start, int end) {
        return newExporter(textExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, documentClass == null ? documentClass = loadClass("com.tf.write.model.uc") : documentClass, Integer.TYPE, Integer.TYPE},
            new Object[] {writer, document, new Integer(start), new Integer(end)});
    }
    
    /**
     * Takes an Element where the other forms take a uc; elementClass is cached apart from
     * documentClass, so the Element forms share only writerClass with the document forms.
     */
    public static com.tf.write.model.WriteExporter createTextWriter(Writer writer, Element element) {
        return newExporter(textExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, elementClass == null ? elementClass = loadClass("com.tf.write.model.Element") : elementClass},
            new Object[] {writer, element});
    }

    /**
     * Element plus range, looked up as (Writer, Element, int, int).
     */
    public static com.tf.write.model.WriteExporter createTextWriter(Writer writer, Element element, int start, int end) {
        return newExporter(textExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, elementClass == null ? elementClass = loadClass("com.tf.write.model.Element") : elementClass, Integer.TYPE, Integer.TYPE},
            new Object[] {writer, element, new Integer(start), new Integer(end)});
    }
    
    
    
    /**
     * HTML form with a String between the document and the status bar, looked up as (Writer, uc,
     * String, m). The string is passed to the constructor unchanged.
     */
    public static com.tf.write.model.WriteExporter createHtmlWriter(Writer writer, uc host, String ed, com.tf.write.viewer.ui.control.m statusBar) {
        return newExporter(htmlExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, documentClass == null ? documentClass = loadClass("com.tf.write.model.uc") : documentClass, stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass, controlClass == null ? controlClass = loadClass("com.tf.write.viewer.ui.control.m") : controlClass},
            new Object[] {writer, host, ed, statusBar});
    }
    
    /**
     * Same shape as the text status-bar form, aimed at the HTML exporter class.
     */
    public static com.tf.write.model.WriteExporter createHtmlWriter(Writer writer, uc host, com.tf.write.viewer.ui.control.m statusBar) {
        return newExporter(htmlExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, documentClass == null ? documentClass = loadClass("com.tf.write.model.uc") : documentClass, controlClass == null ? controlClass = loadClass("com.tf.write.viewer.ui.control.m") : controlClass},
            new Object[] {writer, host, statusBar});
    }
    
    /**
     * HTML with a vb[] array, using the same cached array class as the text and RTF array forms.
     */
    public static com.tf.write.model.WriteExporter createHtmlWriter(Writer writer, uc host, com.tf.write.model.vb[] structs) {
        return newExporter(htmlExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, documentClass == null ? documentClass = loadClass("com.tf.write.model.uc") : documentClass, viewerArrayClass == null ? viewerArrayClass = loadClass("[Lcom.tf.write.model.vb;") : viewerArrayClass},
            new Object[] {writer, host, structs});
    }
    
    /**
     * Plain HTML form, looked up as (Writer, uc).
     */
    public static com.tf.write.model.WriteExporter createHtmlWriter(Writer writer, uc host) {
        return newExporter(htmlExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, documentClass == null ? documentClass = loadClass("com.tf.write.model.uc") : documentClass},
            new Object[] {writer, host});
    }
    
    /**
     * HTML over a range, with both bounds passed as primitive ints.
     */
    public static com.tf.write.model.WriteExporter createHtmlWriter(Writer writer, uc host, int start, int end) {
        return newExporter(htmlExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, documentClass == null ? documentClass = loadClass("com.tf.write.model.uc") : documentClass, Integer.TYPE, Integer.TYPE},
            new Object[] {writer, host, new Integer(start), new Integer(end)});
    }
    
    /**
     * HTML from an Element rather than a uc.
     */
    public static com.tf.write.model.WriteExporter createHtmlWriter(Writer writer, Element element) {
        return newExporter(htmlExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, elementClass == null ? elementClass = loadClass("com.tf.write.model.Element") : elementClass},
            new Object[] {writer, element});
    }

    /**
     * HTML from an Element over a range.
     */
    public static com.tf.write.model.WriteExporter createHtmlWriter(Writer writer, Element element, int start, int end) {
        return newExporter(htmlExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, elementClass == null ? elementClass = loadClass("com.tf.write.model.Element") : elementClass, Integer.TYPE, Integer.TYPE},
            new Object[] {writer, element, new Integer(start), new Integer(end)});
    }
    
    
    
    /**
     * The XML exporter has only this (Writer, uc, m) form in this factory.
     */
    public static com.tf.write.model.WriteExporter createXmlWriter(Writer writer, uc host, com.tf.write.viewer.ui.control.m statusBar) {
        return newExporter(xmlExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, documentClass == null ? documentClass = loadClass("com.tf.write.model.uc") : documentClass, controlClass == null ? controlClass = loadClass("com.tf.write.viewer.ui.control.m") : controlClass},
            new Object[] {writer, host, statusBar});
    }
    

    /**
     * The RTF methods repeat the six text signatures one for one, against the RTF class name.
     */
    public static com.tf.write.model.WriteExporter createRtfWriter(Writer writer, uc document, com.tf.write.viewer.ui.control.m statusbar) {
        return newExporter(rtfExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, documentClass == null ? documentClass = loadClass("com.tf.write.model.uc") : documentClass, controlClass == null ? controlClass = loadClass("com.tf.write.viewer.ui.control.m") : controlClass},
            new Object[] {writer, document, statusbar});
    }

    /**
     * RTF with a vb[] array.
     */
    public static com.tf.write.model.WriteExporter createRtfWriter(Writer writer, uc document, com.tf.write.model.vb[] structs) {
        return newExporter(rtfExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, documentClass == null ? documentClass = loadClass("com.tf.write.model.uc") : documentClass, viewerArrayClass == null ? viewerArrayClass = loadClass("[Lcom.tf.write.model.vb;") : viewerArrayClass},
            new Object[] {writer, document, structs});
    }

    /**
     * Plain RTF form, looked up as (Writer, uc).
     */
    public static com.tf.write.model.WriteExporter createRtfWriter(Writer writer, uc document) {
        return newExporter(rtfExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, documentClass == null ? documentClass = loadClass("com.tf.write.model.uc") : documentClass},
            new Object[] {writer, document});
    }
    
    /**
     * RTF over a range, with int bounds.
     */
    public static com.tf.write.model.WriteExporter createRtfWriter(Writer writer, uc document, int start, int end) {
        return newExporter(rtfExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, documentClass == null ? documentClass = loadClass("com.tf.write.model.uc") : documentClass, Integer.TYPE, Integer.TYPE},
            new Object[] {writer, document, new Integer(start), new Integer(end)});
    }

    /**
     * RTF from an Element.
     */
    public static com.tf.write.model.WriteExporter createRtfWriter(Writer writer, Element element) {
        return newExporter(rtfExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, elementClass == null ? elementClass = loadClass("com.tf.write.model.Element") : elementClass},
            new Object[] {writer, element});
    }

    /**
     * RTF from an Element over a range.
     */
    public static com.tf.write.model.WriteExporter createRtfWriter(Writer writer, Element element, int start, int end) {
        return newExporter(rtfExporterClassName,
            new Class[] {writerClass == null ? writerClass = loadClass("java.io.Writer") : writerClass, elementClass == null ? elementClass = loadClass("com.tf.write.model.Element") : elementClass, Integer.TYPE, Integer.TYPE},
            new Object[] {writer, element, new Integer(start), new Integer(end)});
    }

    /**
     * Shared by every create method. Any Throwable thrown inside the try block is caught: a
     * missing class, a missing constructor, an exception thrown by the constructor, or a failed
     * cast. Each is reduced to a trace line and a null result.
     */
    private static com.tf.write.model.WriteExporter newExporter(String n, Class[] types, Object[] args) {
        try {
            Debug.trace("get WriteExporter Class Instance");
            
            // The exporter class is resolved through ClassLoaderManager, while the parameter types
            // come from Class.forName in loadClass.
            Class exporterClass = ClassLoaderManager.getInstance().findClass(n);
            // newInstance wraps an exception thrown by the exporter's constructor in
            // InvocationTargetException, so the message traced below is the wrapper's.
            return (com.tf.write.model.WriteExporter) (exporterClass.getConstructor(types).newInstance(args));
        } catch (Throwable t) {
            Debug.trace(t.toString());
            // Null stands for every kind of failure, so callers cannot tell a missing class from a
            // constructor that threw.
            return null;
        }
    }
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError. It runs
     * while a create method builds its array, before newExporter's try block, so a missing
     * parameter type escapes as an error instead of producing null.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
