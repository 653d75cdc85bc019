package com.tf.write.viewer.print;

import com.tf.common.control.OptionDialog;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.ElementView;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.view.ChildView;
import com.tf.write.model.view5.view.LayoutContainer;
import com.tf.write.model.view5.view.PaintContext;
import com.tf.write.resource.MessageResources;
import com.tf.write.viewer.ui.control.StatusBarPanel;
import com.tf.write.viewer.ui.print.PrintDialog;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.Sides;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Prints the pages of the page layout. createBook waits until the layout has placed the whole
 * document and makes one Book page per page view, of that page's size (twips / 20 = 1/72 inch);
 * the page is painted as on screen but in print mode. The Book is printed to the default printer
 * or to the printer and settings chosen in the print dialog, on a thread of its own, while the
 * status bar shows the progress.
 */
public class PrintHelper {

	/** Device units per point while painting a page: 1/288 inch, scaled back to points. */
	private static final float PRINT_SCALE = 4f;

	/** The layout wait gives up when no page was added for this long. */
	private static final long LAYOUT_STALL_MILLIS = 10000;

	private PrintHelper() {
	}

	/**
	 * The Book of the document's pages. The progress bar follows the layout while it is still
	 * placing pages; an editor without page layout gives an empty Book.
	 */
	public static Book createBook(DocumentContext context, JProgressBar progressBar) {
		Book book = new Book();
		EditorView view = getEditorView(context);
		if (view == null) {
			return book;
		}
		awaitLayout(view, progressBar);
		synchronized (view) {
			LayoutContainer pages = view.getViewContainer();
			int count = pages == null ? 0 : pages.getChildCount();
			for (int i = 0; i < count; i++) {
				ChildView page = pages.getChild(i);
				book.append(new PagePainter(view, i), createPageFormat(page.getSpan(0) / 20.0, page.getSpan(1) / 20.0));
			}
		}
		return book;
	}

	/** Prints the frame's document to the default printer without a dialog. */
	public static void print(WriteFrameApi view, DocumentContext context) {
		print(view, context, null, null);
	}

	/**
	 * Shows the print dialog and prints the document with the printer, pages, copies, paper and
	 * colour chosen there; Cancel prints nothing.
	 */
	public static void printWithDialog(WriteFrameApi view, DocumentContext context) {
		DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
		PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
		PrintDialog dialog = PrintDialog.create((view instanceof JFrame) ? (JFrame) view : null, attributes, flavor,
				PrintServiceLookup.lookupDefaultPrintService(), PrintServiceLookup.lookupPrintServices(flavor, null));
		PrintService service = dialog.getPrintService();
		if (service == null) {
			return;
		}
		if (dialog.isPrinterOptionSet()) {
			attributes.addAll(dialog.getResultAttributes());
		}
		String[] ranges = dialog.getPageRangeList();
		if (ranges != null) {
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < ranges.length; i++) {
				text.append(i == 0 ? "" : ",").append(ranges[i]);
			}
			attributes.add(new PageRanges(text.toString()));
		}
		if (dialog.isDuplexChecked()) {
			attributes.add(dialog.isDuplexLongEdge() ? Sides.TWO_SIDED_LONG_EDGE : Sides.TWO_SIDED_SHORT_EDGE);
		}
		print(view, context, service, attributes);
	}

	/**
	 * Prints the document on the print thread. Null service: the default printer; null
	 * attributes: the printer's defaults. A failure (no printer) is shown in a message box.
	 */
	public static void print(final WriteFrameApi view, final DocumentContext context, final PrintService service,
			final PrintRequestAttributeSet attributes) {
		final StatusBarPanel statusBar = view.getStatusBar();
		final JProgressBar progressBar = statusBar.getProgressBar();
		final PrinterJob job = PrinterJob.getPrinterJob();
		if (view instanceof Frame) {
			job.setJobName(((Frame) view).getTitle());
		}
		statusBar.showProgress(2, true);
		new Thread("PrintThread") {
			public void run() {
				try {
					Book book = createBook(context, progressBar);
					int pages = book.getNumberOfPages();
					for (int i = 0; i < pages; i++) {
						book.setPage(i, new ProgressPrintable(book.getPrintable(i), progressBar, i, pages),
								book.getPageFormat(i));
					}
					if (service != null) {
						job.setPrintService(service);
					}
					job.setPageable(book);
					if (attributes != null) {
						job.print(attributes);
					} else {
						job.print();
					}
				} catch (final PrinterException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							OptionDialog.showMessageDialog((view instanceof Frame) ? (Frame) view : null,
									e.getMessage() != null ? e.getMessage() : String.valueOf(e.getCause() != null ? e.getCause() : e),
									MessageResources.getString("IDS_DLG_PRINT_TITLE"), JOptionPane.ERROR_MESSAGE);
						}
					});
				} finally {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							statusBar.hideProgress();
						}
					});
				}
			}
		}.start();
	}

	/** The editor's page layout view: the first child of its root view. */
	private static EditorView getEditorView(DocumentContext context) {
		ElementView root = context == null ? null : context.getViewManager().getRootView(context);
		ElementView view = root == null || root.getChildCount() == 0 ? null : root.getChild(0);
		return (view instanceof EditorView) ? (EditorView) view : null;
	}

	/** Waits while the layout thread is still placing pages. */
	private static void awaitLayout(EditorView view, JProgressBar progressBar) {
		int length = Math.max(1, view.getContent().getLength());
		int lastEnd = -1;
		long lastChange = System.currentTimeMillis();
		while (view.isBusy()) {
			int end;
			synchronized (view) {
				LayoutContainer pages = view.getViewContainer();
				int count = pages == null ? 0 : pages.getChildCount();
				end = count == 0 ? 0 : pages.getChild(count - 1).getEndOffset();
			}
			long now = System.currentTimeMillis();
			if (end != lastEnd) {
				lastEnd = end;
				lastChange = now;
				if (progressBar != null) {
					final JProgressBar bar = progressBar;
					final int value = Math.min(100, end * 100 / length);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							bar.setValue(value);
						}
					});
				}
			} else if (now - lastChange > LAYOUT_STALL_MILLIS) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** A page of width x height points with no margins; wider than high is landscape. */
	private static PageFormat createPageFormat(double width, double height) {
		Paper paper = new Paper();
		double shortSide = Math.min(width, height);
		double longSide = Math.max(width, height);
		paper.setSize(shortSide, longSide);
		paper.setImageableArea(0, 0, shortSide, longSide);
		PageFormat format = new PageFormat();
		format.setPaper(paper);
		format.setOrientation(width > height ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
		return format;
	}

	/** Paints one page view of the layout in print mode, its top left corner at 0, 0. */
	private static final class PagePainter implements Printable {

		private final EditorView view;
		private final int page;

		PagePainter(EditorView view, int page) {
			this.view = view;
			this.page = page;
		}

		public int print(Graphics g, PageFormat format, int pageIndex) {
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				synchronized (view) {
					LayoutContainer pages = view.getViewContainer();
					if (pages == null || page >= pages.getChildCount()) {
						return NO_SUCH_PAGE;
					}
					ChildView pageView = pages.getChild(page);
					Rectangle alloc = new Rectangle(pageView.getOffset(0), pageView.getOffset(1), pageView.getSpan(0),
							pageView.getSpan(1));
					g2.clip(new Rectangle(0, 0, (int) Math.ceil(format.getWidth()), (int) Math.ceil(format.getHeight())));
					g2.scale(1 / PRINT_SCALE, 1 / PRINT_SCALE);
					g2.translate(-alloc.x * PRINT_SCALE / 20f, -alloc.y * PRINT_SCALE / 20f);
					PaintContext pc = new PaintContext();
					pc.setScale(PRINT_SCALE);
					pc.setPrinting(true);
					pc.setGraphics(g2);
					pageView.paint(pc, alloc);
				}
			} finally {
				g2.dispose();
			}
			return PAGE_EXISTS;
		}
	}

	/** Moves the progress bar on as the printer job asks for the pages. */
	private static final class ProgressPrintable implements Printable {

		private final Printable page;
		private final JProgressBar progressBar;
		private final int value;

		ProgressPrintable(Printable page, JProgressBar progressBar, int index, int pages) {
			this.page = page;
			this.progressBar = progressBar;
			this.value = (index + 1) * 100 / pages;
		}

		public int print(Graphics g, PageFormat format, int pageIndex) throws PrinterException {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					progressBar.setValue(value);
				}
			});
			return page.print(g, format, pageIndex);
		}
	}
}
