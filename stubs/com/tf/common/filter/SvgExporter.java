package com.tf.common.filter;

import com.tf.io.custom.CustomIOException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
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

import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.Document;

/**
 * Stands in for the outside SVG export filter; hands on to Batik's SVG generator. The pages of the
 * Book are painted by their Printables into one SVGGraphics2D document, one below the other with
 * a gap between them, and written to the file as UTF-8.
 */
public class SvgExporter {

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
			Document dom = factory.newDocumentBuilder().getDOMImplementation()
					.createDocument("http://www.w3.org/2000/svg", "svg", null);
			SVGGraphics2D svg = new SVGGraphics2D(dom);
			int pages = book.getNumberOfPages();
			int width = 0;
			int y = 0;
			for (int i = 0; i < pages; i++) {
				PageFormat format = book.getPageFormat(i);
				int w = (int) Math.ceil(format.getWidth());
				int h = (int) Math.ceil(format.getHeight());
				Graphics2D g = (Graphics2D) svg.create(0, y, w, h);
				try {
					g.setColor(Color.WHITE);
					g.fillRect(0, 0, w, h);
					book.getPrintable(i).print(g, format, i);
				} finally {
					g.dispose();
				}
				width = Math.max(width, w);
				y += h + (i < pages - 1 ? PAGE_GAP : 0);
				if (observer != null) {
					observer.onProgress((i + 1) * 100 / pages);
				}
			}
			svg.setSVGCanvasSize(new Dimension(width, y));
			try (Writer out = new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8)) {
				svg.stream(out, true);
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
