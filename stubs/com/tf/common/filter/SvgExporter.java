package com.tf.common.filter;

import com.tf.io.custom.CustomIOException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the outside SVG export filter; hands on to Batik's SVG generator. Each page of the
 * Book is painted by its Printable into its own SVGGraphics2D and becomes a nested svg element
 * with id "page1", "page2", ... (the generator's defs ids get the page number appended), of the
 * page format's size (1/72 inch units), placed one below the other with a gap between them in one
 * file, written as UTF-8. Text stays text elements.
 */
public class SvgExporter {

	private static final String SVG_NS = "http://www.w3.org/2000/svg";
	private static final int PAGE_GAP = 10;

	private final String fileName;
	private final Book book;

	public SvgExporter(String fileName, Book book) {
		this.fileName = fileName;
		this.book = book;
	}

	public void export(ProgressObserver observer, Component owner) throws CustomIOException {
		Cursor cursor = owner == null ? null : owner.getCursor();
		if (owner != null) {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document dom = factory.newDocumentBuilder().getDOMImplementation().createDocument(SVG_NS, "svg", null);
			// one context for all pages, so that ids stay unique in the file
			SVGGeneratorContext context = SVGGeneratorContext.createDefault(dom);
			Element root = dom.getDocumentElement();
			SVGGraphics2D svg = null;
			int pages = book.getNumberOfPages();
			int width = 0;
			int y = 0;
			for (int i = 0; i < pages; i++) {
				PageFormat format = book.getPageFormat(i);
				int w = (int) Math.ceil(format.getWidth());
				int h = (int) Math.ceil(format.getHeight());
				svg = new SVGGraphics2D(context, false);
				svg.setSVGCanvasSize(new Dimension(w, h));
				svg.setColor(Color.WHITE);
				svg.fillRect(0, 0, w, h);
				book.getPrintable(i).print(svg, format, i);
				Element page = svg.getRoot();
				page.setAttributeNS(null, "id", "page" + (i + 1));
				NodeList defs = page.getElementsByTagNameNS(SVG_NS, "defs");
				for (int j = 0; j < defs.getLength(); j++) {
					Element def = (Element) defs.item(j);
					if (def.hasAttributeNS(null, "id")) {
						def.setAttributeNS(null, "id", def.getAttributeNS(null, "id") + (i + 1));
					}
				}
				page.setAttributeNS(null, "x", "0");
				page.setAttributeNS(null, "y", String.valueOf(y));
				root.appendChild(page);
				svg.dispose();
				width = Math.max(width, w);
				y += h + (i < pages - 1 ? PAGE_GAP : 0);
				if (observer != null) {
					observer.onProgress((i + 1) * 100 / pages);
				}
			}
			if (svg == null) {
				svg = new SVGGraphics2D(context, false);
			}
			root.setAttributeNS(null, "width", String.valueOf(width));
			root.setAttributeNS(null, "height", String.valueOf(y));
			root.setAttributeNS(null, "viewBox", "0 0 " + width + " " + y);
			try (Writer out = new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8)) {
				svg.stream(root, out, true, false);
			}
		} catch (OutOfMemoryError e) {
			throw new CustomIOException("Not enough memory to export " + fileName, e);
		} catch (IOException | PrinterException | ParserConfigurationException e) {
			throw new CustomIOException("Cannot export " + fileName + ": " + e.getMessage(), e);
		} finally {
			if (owner != null) {
				owner.setCursor(cursor);
			}
		}
	}
}
