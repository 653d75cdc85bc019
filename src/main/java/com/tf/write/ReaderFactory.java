/*
 * Creates document readers for Word, RTF, HTML and HWP files by loading a class by name and
 * calling its no-argument constructor. Each public method only supplies a class name to newReader,
 * which chooses a loader and builds the instance. Reflection failures are declared and thrown to
 * the caller rather than caught, unlike ExporterFactory.
 */
package com.tf.write;

/**
 * Creates document readers by class name.
 */
public class ReaderFactory {

	/**
	 * Class of java.lang.ClassLoader, cached on the first newReader call.
	 */
	static Class classLoaderClass;
	/**
	 * Returns File Format's Instance(doc)
	 */
	public static com.tf.writefilter.xmlmodel.DocumentReader createWordReader() 
	                throws ClassNotFoundException, InstantiationException, 
	                    IllegalAccessException {

        return newReader("com.tf.writefilter.doc.WordDoc");
	}

	/**
	 * Returns File Format's Instance(RTF)
	 */
	public static com.tf.writefilter.xmlmodel.DocumentReader createRtfReader() 
	                    throws ClassNotFoundException, InstantiationException, 
	                        IllegalAccessException {

        return newReader("com.tf.writefilter.rtf.RTFReader");
	}

	/**
	 * Returns File Format's Instance(HTML)
	 */
	public static com.tf.writefilter.xmlmodel.DocumentReader createHtmlReader() 
	                    throws ClassNotFoundException, InstantiationException, 
	                        IllegalAccessException {

        return newReader("com.tf.writefilter.html.im.HtmlImporter");
	}

	/**
	 * Returns File Format's Instance(hwp)
	 */
	public static com.tf.writefilter.xmlmodel.DocumentReader createHwpReader() 
	                    throws ClassNotFoundException, InstantiationException, 
	                        IllegalAccessException {

        return newReader("com.tf.writefilter.hwp97.HwpReader");
	}

	private static com.tf.writefilter.xmlmodel.DocumentReader newReader(String className) throws ClassNotFoundException, InstantiationException, 
	                                                                        IllegalAccessException {
	    Class readerClass = null;
        // Takes the loader of java.lang.ClassLoader itself. Core classes are loaded by the
        // bootstrap loader, for which getClassLoader returns null, so on a standard JVM the
        // Class.forName branch is the one taken.
        ClassLoader classLoader = (classLoaderClass == null ? classLoaderClass = loadClass("java.lang.ClassLoader") : classLoaderClass).getClassLoader();
        if (classLoader == null) {
            readerClass = Class.forName(className);
        } else {
            readerClass = classLoader.loadClass(className);
        }
        // Class.newInstance needs an accessible no-argument constructor. A loaded class that is
        // not a DocumentReader fails at this cast with ClassCastException, which the throws clause
        // does not declare.
        return (com.tf.writefilter.xmlmodel.DocumentReader) readerClass.newInstance();
	}
	
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, so a failure to load ClassLoader
     * surfaces as an error, not as the declared exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
