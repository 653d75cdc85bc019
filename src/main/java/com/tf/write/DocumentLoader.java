package com.tf.write;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import com.tf.write.model.XMLDocument;
import com.tf.writefilter.FilterException;
import com.tf.writefilter.xmlmodel.DocumentReader;
import com.tf.writefilter.xmlmodel.ModelFormatException;

/**
 * Loads the document a path names into a new XMLDocument: the project's XML is read directly;
 * RTF, HTML, .doc and .hwp files are converted to that XML by ReaderFactory's readers first. A null
 * path gives a new document.
 */
public class DocumentLoader {
	private XMLDocument document;

	/** A new document's start: no text, the A4 page it is drawn on, the built-in styles (Normal, heading 1 to 3 and the defaults). */
	private static final String NEW_DOCUMENT = "resource/new.xml";

	/**
	 * Loads path (a file or a URL), or with a null path a new document; false, with the document
	 * left unset, if it cannot be read.
	 */
	public boolean init(String path) {
		XMLDocument doc = new XMLDocument();
		try {
			InputStream in = path == null ? DocumentLoader.class.getResourceAsStream(NEW_DOCUMENT) : open(path);
			try {
				read(doc, path == null ? NEW_DOCUMENT : path.toLowerCase(), in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		document = doc;
		return true;
	}

	public XMLDocument getDocument() {
		return document;
	}

	private static InputStream open(String path) throws IOException {
		return path.indexOf("://") > 0 ? new URL(path).openStream() : new FileInputStream(path);
	}

	private static void read(XMLDocument doc, String name, InputStream in) throws IOException, SAXException,
			ModelFormatException, FilterException, ReflectiveOperationException, ParserConfigurationException {
		// the reader is picked by the content where it shows its format (RTF, Word 97-2003), else by the extension
		in = new BufferedInputStream(in);
		in.mark(8);
		String head = new String(in.readNBytes(5), "ISO-8859-1");
		in.reset();
		if (head.startsWith("{\\rtf")) {
			name = ".rtf";
		} else if (head.startsWith("\u00D0\u00CF\u0011\u00E0") && !name.endsWith(".hwp")) {
			name = ".doc";
		}
		DocumentReader reader = null;
		if (name.endsWith(".rtf")) {
			reader = ReaderFactory.createRtfReader();
		} else if (name.endsWith(".htm") || name.endsWith(".html")) {
			reader = ReaderFactory.createHtmlReader();
		} else if (name.endsWith(".doc")) {
			reader = ReaderFactory.createWordReader();
		} else if (name.endsWith(".hwp")) {
			reader = ReaderFactory.createHwpReader();
		}
		if (reader != null) {
			reader.read(in, null, null);
			in = new ByteArrayInputStream(reader.getData());
		}
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(false);
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		org.xml.sax.XMLReader parser = factory.newSAXParser().getXMLReader();
		parser.setContentHandler(doc.createReader(0));
		parser.parse(new org.xml.sax.InputSource(in));
	}
}
