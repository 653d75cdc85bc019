package com.tf.common.filter;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.tf.common.font.FontManager;
import com.tf.io.custom.CustomIOException;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the outside PDF export filter; hands on to OpenPDF. Each page of the Book is one
 * PDF page of the page format's size (its 1/72 inch units are PDF points), painted by the page's
 * Printable into a PdfGraphics2D. Text stays text: a font of this machine, or the one fontconfig
 * gives a logical font (Dialog), is embedded from its file (subset, Unicode); any other becomes the
 * PDF standard font of its kind, which holds Latin-1 only.
 */
public class PdfExporter {

	private static FileFontMapper fontMapper;

	private final File file;
	private final Book book;

	public PdfExporter(File file, Book book) {
		this.file = file;
		this.book = book;
	}

	public void export(FontManager fonts, ProgressObserver observer, Component owner) throws CustomIOException {
		Cursor cursor = owner == null ? null : owner.getCursor();
		if (owner != null) {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		Document document = new Document();
		FileOutputStream out = null;
		boolean done = false;
		try {
			out = new FileOutputStream(file);
			PdfWriter writer = PdfWriter.getInstance(document, out);
			int pages = book.getNumberOfPages();
			for (int i = 0; i < pages; i++) {
				PageFormat format = book.getPageFormat(i);
				float width = (float) format.getWidth();
				float height = (float) format.getHeight();
				document.setPageSize(new Rectangle(width, height));
				if (i == 0) {
					document.open();
				} else {
					document.newPage();
				}
				PdfContentByte content = writer.getDirectContent();
				Graphics2D g = content.createGraphics(width, height, getFontMapper());
				try {
					book.getPrintable(i).print(g, format, i);
				} finally {
					g.dispose();
				}
				if (observer != null) {
					observer.onProgress((i + 1) * 100 / pages);
				}
			}
			if (pages == 0) {
				document.open();
				writer.setPageEmpty(false);
			}
			document.close();
			done = true;
		} catch (OutOfMemoryError e) {
			throw new CustomIOException("Not enough memory to export " + file.getName(), e);
		} catch (IOException | DocumentException | ExceptionConverter | PrinterException e) {
			throw new CustomIOException("Cannot export " + file.getName() + ": " + e.getMessage(), e);
		} finally {
			if (!done && out != null) {
				// the unfinished file is removed
				try {
					document.close();
					out.close();
				} catch (IOException | RuntimeException e) {
					// the export already failed
				}
				file.delete();
			}
			if (owner != null) {
				owner.setCursor(cursor);
			}
		}
	}

	/** The machine's font folders are read once, at the first export. */
	private static synchronized FileFontMapper getFontMapper() {
		if (fontMapper == null) {
			FontFactory.registerDirectories();
			fontMapper = new FileFontMapper();
		}
		return fontMapper;
	}

	/** Finds an AWT font's file by its face name among the registered font folders. */
	private static final class FileFontMapper extends DefaultFontMapper {

		private final Map<String, BaseFont> fonts = new HashMap<String, BaseFont>();

		public synchronized BaseFont awtToPdf(java.awt.Font font) {
			String name = font.getFontName();
			if (!fonts.containsKey(name)) {
				BaseFont base = null;
				if (FontFactory.isRegistered(name)) {
					base = FontFactory.getFont(name, BaseFont.IDENTITY_H, BaseFont.EMBEDDED).getBaseFont();
				} else if (logicalFontFile(font) != null) {
					try {
						base = BaseFont.createFont(logicalFontFile(font), BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
					} catch (DocumentException | IOException e) {
						// the standard font below
					}
				}
				fonts.put(name, base != null ? base : super.awtToPdf(font));
			}
			return fonts.get(name);
		}

		/**
		 * The file of the font that fontconfig gives a logical font (Dialog, Serif, Monospaced) here, as
		 * Java's does, so the text is drawn in the font it was measured in; null for another font or
		 * without fontconfig.
		 */
		private static String logicalFontFile(java.awt.Font font) {
			String family = font.getFontName().replaceFirst("\\..*", "");
			String pattern = family.equals("Serif") ? "serif" : family.equals("Monospaced") || family.equals("DialogInput")
					? "monospace" : family.equals("Dialog") || family.equals("SansSerif") ? "sans" : null;
			try {
				Process match = pattern == null ? null : new ProcessBuilder("fc-match", "-f", "%{file}", pattern
						+ ":weight=" + (font.isBold() ? "bold" : "regular") + ":slant=" + (font.isItalic() ? "italic" : "roman")).start();
				String file = match == null ? "" : new String(match.getInputStream().readAllBytes()).trim();
				return file.toLowerCase().endsWith(".ttf") ? file : null;
			} catch (IOException e) {
				return null;
			}
		}
	}
}
