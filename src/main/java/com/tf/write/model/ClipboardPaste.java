/*
 * Moves document content to and from the system clipboard. copySelection exports the selected
 * ranges as RTF, plain text and HTML, adds a rendered image when a drawing is selected, and puts
 * all of them on the clipboard as one ClipboardContent. pasteFromClipboard tries
 * ClipboardContent.flavors in order and uses the first one that works. RTF and HTML are turned
 * into model bytes and go through pasteBytes, which parses them with TagParser, picks tags by
 * paste position and runs a PasteAction inside a beginEdit/endEdit bracket. Text and images take
 * their own paths. storeDndContent and pasteDndContent keep RTF in a static buffer between a drag
 * and its drop.
 */
package com.tf.write.model;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.xml.sax.SAXException;

import com.tf.common.awt.ClipboardAccess;
import com.tf.common.awt.ClipboardManager;
import com.tf.common.control.OptionDialog;
import com.tf.common.imageutil.ImageData;
import com.tf.common.manager.AppInfo;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingProperty;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.SelectionState;
import com.tf.drawing.ShapePainter;
import com.tf.drawing.ShapeRenderer;
import com.tf.drawing.ShapeView;
import com.tf.drawing.handler.ShapeSelectHandler;
import com.tf.drawing.util.BlipStore;
import com.tf.drawing.util.ImageMetrics;
import com.tf.write.ExporterFactory;
import com.tf.write.ReaderFactory;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.XML.Tag;
import com.tf.write.model.parser.TagParser;
import com.tf.write.resource.MessageResources;
import com.tf.writefilter.xmlmodel.ModelReader;

/** 이 클래스는 클립보드에 있는 내용을 문서에 붙이는 paste 작업을 수행한다.
  * 
  */
public class ClipboardPaste
 {
	/**
	 * Created on first use in renderDrawing as a ShapeRenderer and shared by every later call;
	 * renderDrawing casts it back to ShapeRenderer.
	 */
	public static ShapeView v;										//! DrawingShape을 이미지로 Rendering하기 위한 view. 처음 사용할 때 생성한다.
	/**
	 * Both custom flavors are built in the static initializer and stay null if DataFlavor
	 * construction throws there.
	 */
	public static DataFlavor rtfFlavor;
	public static DataFlavor htmlFlavor;
	public static DataFlavor textFlavor = DataFlavor.stringFlavor;
	public static DataFlavor imageFlavor = DataFlavor.imageFlavor;
   /**
    * Hidden component that acts as image observer for size queries and drawing, and as the
    * component mediaTracker is bound to.
    */
   private static final Component imageObserver;
  private static final MediaTracker mediaTracker;
  /**
   * Source of MediaTracker ids for pasted images; pasteImage increments it while holding
   * imageObserver's monitor.
   */
  private static int imageIdCounter;
  
	static {
		try {
			// The representation classes in these MIME strings decide what getTransferData
			// returns: an InputStream for RTF and a UTF-8 String holding a whole HTML document.
			ClipboardPaste.rtfFlavor = new DataFlavor("text/rtf; class=java.io.InputStream", "Rtf Text");
			ClipboardPaste.htmlFlavor = new DataFlavor("text/html; document=all; class=java.lang.String; charset=UTF-8", "Html Text");
		} catch (Exception e) {
			// should never happen
			if (DebugLog.ASSERT)
				DebugLog.assertTrue(false);
		}
      imageObserver = new HiddenComponent();
      mediaTracker = new MediaTracker(imageObserver);
      imageIdCounter = 0;
	}

	/** 붙이는 위치가 요소의 경계이고 클립보드 데이터에 시작 tag가 있을 때 사용하는 tag.
	 * 
	 */
	public final static Tag[] startTags = {Tag.SECTION};

	/** 붙이는 위치가 요소의 경계이고 클립보드 데이터에 body tag가 있을 때 사용하는 tag들.
	 *
	 */
	public final static Tag[] bodyTags = {
		Tag.BODY, Tag.TABLE, Tag.PARAGRAPH, Tag.PARAGRAPH_PROPERTIES, Tag.TABLE_ROW};

	/**
	 * Same array instance as bodyTags, not a copy.
	 */
	public final static Tag[] defaultTags = bodyTags;

	/**
	 * selectTags returns this whenever the paste point is inside an element or at offset 0, and
	 * also for content that has neither a start nor a body tag.
	 */
	public final static Tag[] plainTags =
		{Tag.RUN};

  /**
   * Word DnD를 위해 임시 저장된 RTF 데이터.
   */
	private static byte[] dndBuffer = null;

	/**
	 * Exports the same selection three times, as RTF, text and HTML, and places the results
	 * together on the clipboard. Every call to selection(context) reselects text parts and builds
	 * a new array.
	 */
	public synchronized static  void copySelection(DocumentContext context)
		throws IOException {
		// A missing context or document raises NullPointerException, and an empty selection raises
		// IllegalArgumentException, before anything is exported.
		if (context == null || context != null && context.getDocument() == null)
			throw new NullPointerException("editor or document is null...");
		if (selection(context) == null
			|| selection(context) != null && selection(context).length == 0)
			throw new IllegalArgumentException("no selection...");
        StringWriter rtfwriter = new StringWriter();
        StringWriter textwriter = new StringWriter();
        StringWriter htmlwriter = new StringWriter();
        // Each exporter writes into its own StringWriter; nothing is written until export() runs
        // below.
        final WriteExporter rtfexporter = ExporterFactory.createRtfWriter(rtfwriter, (XMLDocument) context.getDocument(), selection(context));
        final WriteExporter textexporter = ExporterFactory.createTextWriter(textwriter, (XMLDocument) context.getDocument(), selection(context));
        final WriteExporter htmlexporter = ExporterFactory.createHtmlWriter(htmlwriter, (XMLDocument) context.getDocument(), selection(context));
		rtfexporter.export();
		textexporter.export();
		htmlexporter.export();
        Image image = null;

		// In selection mode 9 the drawing in the run at the caret is rendered to an image. In mode
		// 10 this happens only when at most one range is selected. Any other mode copies no image.
		int place = context.getSelectionMode();
		if (place == 9)
			 {
			image =
				renderDrawing(
					context,
					ModelProperties.getDrawingShape(
						((XMLDocument) context.getDocument()).getRunElement(context.getCaretPosition()).getAttributes()));
		} else if (place == 10)
			 {
			if (selection(context).length <= 1)
				image =
					renderDrawing(
						context,
						ModelProperties.getDrawingShape(
							((XMLDocument) context.getDocument()).getRunElement(context.getCaretPosition()).getAttributes()));
		}
		// The image goes in as a fourth representation, and setImageIncluded marks content that
		// carries one.
		ClipboardContent content = new ClipboardContent(rtfwriter.toString(), htmlwriter.toString(), textwriter.toString(), image);
		if (image != null)
			content.setImageIncluded(true);
        // Without a clipboard the copy is dropped, and only an assertion reports it.
        ClipboardAccess manager = ClipboardManager.getClipboard();
			if (manager != null) {
				manager.setContents(content, content);
			} else
				if (DebugLog.ASSERT)
					DebugLog.assertTrue(false);
	}

	/** 클립보드에 복사되어있던 내용을 전달하여준다.
	 * @param context
	 * @param option 붙이는 위치
	 */
	public synchronized static void pasteFromClipboard(DocumentContext context, int option)
	{
      if (context == null || context != null && context.getDocument() == null)
        throw new NullPointerException("editor or document is null...");
      // getContents is called with a null requestor; an empty clipboard ends the paste without any
      // message.
      Transferable t = ClipboardManager.getClipboard().getContents(null);
    
      if(t == null)
        return;
      // Flavors are tried in array order, and the first one that is read and pasted ends the
      // method. The switch index i ties each case to a fixed slot of ClipboardContent.flavors, so
      // reordering that array changes which reader gets which data.
      for(int i=0; i<ClipboardContent.flavors.length; i++)
      {
        if (t.isDataFlavorSupported(ClipboardContent.flavors[i]))
        {
          try
          {
            Object data = t.getTransferData(ClipboardContent.flavors[i]);
            
            // Null transfer data moves on to the next supported flavor.
            if (data == null) {
              continue;
            }
            switch (i)
            {
            case 0:
              // With SKIP_RTF_PASTE set, the RTF slot is passed over so that the next supported
              // flavor is tried.
              if(DebugLog.SKIP_RTF_PASTE){
            	  continue;
              }
              ModelReader r = null;
              // The reader turns the RTF stream into bytes that pasteBytes parses as tags, plus a
              // drawing container holding the shapes it met.
              r = ReaderFactory.createRtfReader();
              r.setClipboard(true);
              r.read( (InputStream)data, null, null);

              byte[] bytes = r.getData();
              pasteBytes(context, option, bytes,  r.getDrawingContainer()); // 0
              return;

            case 1:
              r = null;
              r = ReaderFactory.createHtmlReader();
              r.setClipboard(true);
              // The HTML String is encoded back to UTF-8, the charset declared in htmlFlavor, so
              // that the reader can take a stream.
              r.read(new ByteArrayInputStream(((String) data).getBytes("UTF-8")), null, null);
            
              bytes = r.getData();
              System.out.println("Mime Type : " + ClipboardContent.flavors[i].getMimeType());
              
              // HTML that yields no data falls through to the next flavor, so the text and image
              // slots can still be used.
              if(bytes == null)
              {
                if (DebugLog.DEBUG)
                  System.out.println("parsing한 HTML 내용이 없습니다.");
                continue;
              }
              
              pasteBytes(context, option, bytes,  r.getDrawingContainer()); // 1
            
              return;

            case 2:
              // Text and image read their own data from the Transferable; the data fetched above
              // is not passed on to them.
              pasteText(context, ClipboardContent.flavors[i], t, option); // 2
              return;
            
            case 3:
              pasteImage(context, ClipboardContent.flavors[i], t, option); // 3
              return;

            default:
              // program logic error
              if (DebugLog.ASSERT)
                DebugLog.assertTrue(false);
            }
            // Reached only from the default branch, since every case either returns or continues.
            return;
          }catch (IOException ex) {
          }catch (UnsupportedFlavorException ex) {
          }catch (SAXException ex) {
          }
          catch(com.tf.writefilter.xmlmodel.ModelFormatException err){
          }
          catch(com.tf.writefilter.FilterException err){
          }
          catch (ClassNotFoundException e) {
            // Reflection failures from the reader factory are printed. As with the silent catches
            // above, the loop then goes on to the next supported flavor.
            e.printStackTrace();
          }catch (InstantiationException e) {
            e.printStackTrace();
          }catch (IllegalAccessException e) {
            e.printStackTrace();
          }
        }
      }

	}

	/**
	 * Registers ClipboardContent.flavors before asking, so the answer covers the same flavors
	 * pasteFromClipboard walks through.
	 */
	public synchronized static  boolean isClipboardAvailable() {
		ClipboardAccess clip = ClipboardManager.getClipboard();

		clip.setFlavors(ClipboardContent.flavors);

		return clip.isDataAvailable();
	}

	/**
	 * getReaderForText decodes the clipboard text, and readText inserts it at option. Failures are
	 * only printed, and the document is left unchanged if reading fails.
	 */
	private static void pasteText(
		DocumentContext context,
 DataFlavor flavor, Transferable t, int option) {
		ModelBase fm = context.getEditorKit();
		Reader stream = null;
		try {
			stream = flavor.getReaderForText(t);
			 readText(
				stream,
				context.getDocument(),
				option);

		} catch (final ErrorCodeException ex) {
			ex.printStackTrace();

		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    /**
     * Waits for the clipboard image to load and encodes it as PNG. It then stores the PNG in the
     * blip store and anchors a picture shape at the caret with the PNG attached to the text, as
     * one undoable edit. Finally it selects the shape.
     */
    private static void pasteImage(final DocumentContext context, DataFlavor flavor, final Transferable transferable, final int caret){
      int id = 0;
      Image image = null;
      try{
        id = 0;
        image = (Image) transferable.getTransferData(DataFlavor.imageFlavor);
        // The counter is bumped under imageObserver's lock so that concurrent pastes get distinct
        // MediaTracker ids.
        synchronized(imageObserver){
          id = imageIdCounter++;
        }
        mediaTracker.addImage(image, id);
        try{
          // Blocks until the image has loaded or failed; an interrupt only ends the wait, and the
          // image is used as it stands.
          mediaTracker.waitForID(id);
        } catch (InterruptedException _ex) {
        }
        // The entry is removed again so the shared tracker keeps no image per paste.
        mediaTracker.removeImage(image, id);
      }
      catch(Exception ex){
        // If the image cannot be fetched or loaded, nothing is pasted.
        ex.printStackTrace();
        return;
      }
      //
      BufferedImage bsrc = toBufferedImage(image);
      // bsrc is the image drawn onto an opaque white RGB canvas, so transparent areas come out
      // white. It is written as PNG into bos, whose bytes feed both the blip store and the picture
      // attribute below.
      ByteArrayOutputStream bos = null;

      try{
        bos = new ByteArrayOutputStream();
        ImageIO.write(bsrc, "png", bos);
      }
      catch(Exception e){
        e.printStackTrace();
      }
      ImageData imgData = null;
      try{
        imgData = new ImageData(bos.toByteArray(), 4);
      }
      catch(Throwable e){
        e.printStackTrace();
      }
      DrawingContext de = context;

      BlipStore entryColl = de.getDrawingDocument().getBlipStore();

      // add returns the index under which the blip is kept, and the shape's BlipFormat refers to
      // the picture by that index.
      int n = entryColl.add(imgData);
      imgData.release();

      DrawingShape shape = createImageShape(de);

      BlipFormat blipProperty = new BlipFormat();
      blipProperty.setBlipIndex(n);
      shape.setBlipFormat(blipProperty);
      // The bounds come from the image's own metrics, converted by the context into document
      // bounds.
      shape.setBounds(context.toBounds(ImageMetrics.getBounds(imgData)));
          
      // Adding the shape and anchoring it form one unit between beginUpdate and endUpdate, and
      // postEdit then records that unit for undo.
      boolean needUndo = true;
      if (needUndo)
        context.getUndoSupport().beginUpdate();
        
      de.getShapeContainer().addShape(shape);
      // the picture goes into the text at the caret with its PNG data, as a picture read from a file
      byte[] png = bos.toByteArray();
      CharAttributes picture = new CharAttributes();
      picture.addAttribute(XML.Tag.IMAGE, "wordml://" + Integer.toHexString(java.util.Arrays.hashCode(png)) + ".png");
      picture.addAttribute(XMLReader.BIN_DATA_KEY, png);
      com.tf.write.model.drawing.action.DrawingActionRegistry.anchor(de, shape, picture);

      if (needUndo)
      {
        context.getUndoSupport().endUpdate();
        context.getUndoSupport().postEdit();
      }

      boolean needSelect = true;
      if (needSelect)
      {
        // The new shape becomes the current selection once the edit is recorded.
        context.getShapeContainer().getSelectionState().select(new ShapeSelectHandler(context, shape, 4));
      }
    }

		/**
		 * Creates a shape of type 75 through the context and switches off both its outline and its
		 * fill. renderDrawing treats type 75 as a picture too.
		 */
		private static final DrawingShape createImageShape(
		DrawingContext ctx) {

      // get default shape of type 75 from shape type information
		DrawingShape shape = ctx.createShape(75,true,false);

      // set no outline
      DrawingProperty outlineSet = new DrawingProperty();
      outlineSet.setExplicit(true);
      outlineSet.setEnabled(false);

      // set no fill
      FillFormat fillSet = new FillFormat();
      fillSet.setExplicit(true);
      fillSet.setEnabled(false);

      // apply these attributes
      shape.setLineFormat(outlineSet);
      shape.setFillFormat(fillSet);

  		return shape;
		}

	/**
	 * Paints one shape onto a white RGB image sized to its painter bounds. Type 75 uses the bounds
	 * exactly, while other shapes get one extra pixel each way; for example, a 100x50 shape
	 * becomes a 101x51 image.
	 */
	private static Image renderDrawing(DocumentContext dc, DrawingShape shape) {
    boolean isPicture = shape.getShapeType() == 75;
    BufferedImage i1 = null;

    ShapePainter dvd = null;
    if (v == null)
    	v = new ShapeRenderer();

    dvd = ((ShapeRenderer)v).createPainter(shape);

    Rectangle pb = dvd.getBounds();

    if(isPicture){
      i1 = new BufferedImage(pb.width, pb.height, BufferedImage.TYPE_INT_RGB);
    }
    else{
      i1 = new BufferedImage(pb.width+1, pb.height+1, BufferedImage.TYPE_INT_RGB);
    }

     Graphics2D g2 = (Graphics2D) i1.getGraphics();

      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_OFF);

      g2.setColor(Color.WHITE);
    
    g2.fillRect(0, 0, i1.getWidth(), i1.getHeight());

    // Shifting by the negative bounds origin puts the shape's top-left corner at pixel (0,0); for
    // bounds at (20,30), a point painted at x=20 lands at x=0. The shift is undone before dispose.
    g2.translate(-pb.x, -pb.y);
    dvd.paint(g2);
    g2.translate(pb.x, pb.y);
    g2.dispose();

		return i1;
	}

	private static BufferedImage toBufferedImage(Image i)
	{
		// The size comes from the image, so it must already be loaded. An unknown size reads as
		// -1, and BufferedImage rejects it with IllegalArgumentException.
		int w = i.getWidth(imageObserver);
		int h = i.getHeight(imageObserver);

		BufferedImage i1 = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = (Graphics2D) i1.getGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_OFF);
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, w, h);
		g2.drawImage(i, 0, 0, w, h, imageObserver);
		g2.dispose();

		return i1;
	}

	/** 붙이기하는 곳이나 타입에 따라서 선택되어진 tag(들)을 달리하여준다.
	 * @param dc
	 * @param selectedTag 클립보드 데이터에서 찾은 tag
	 * @param tp
	 * @param option 붙이는 위치
	 */
	public static Tag [] selectTags(
		DocumentContext dc,
		final Tag selectedTag,
		final TagParser tp,
		int option) {
		Vector v = new Vector();
		final XMLDocument xdoc = (XMLDocument) dc.getDocument();
		boolean isBodyTag = tp.hasBodyTag();
		boolean hasStartTag = tp.hasStartTag();
		// start is the paragraph holding option and end is its character element. Comparing option
		// with their start offsets tells whether the paste lands at a paragraph start, at an
		// element start, or inside an element. Offset 0 always counts as inside.
		Element start = xdoc.getParagraphElement(option);
		Element end = xdoc.getCharacterElement(option);
		// At a paragraph start, content with a section start tag gets startTags, body content gets
		// bodyTags, and the rest gets plainTags. For example, option 120 in a paragraph that
		// starts at 120, with a start tag present, gives startTags.
		if (option == start.getStartOffset()
			&& option != 0) {
			if (hasStartTag)
				return startTags;
			else if (isBodyTag)
				return bodyTags;
			else
				return plainTags;
		} else if (
			option == end.getStartOffset()
				&& option != 0) {
			// At an element start that is not a paragraph start, both section and body content get
			// bodyTags.
			if (hasStartTag)
				return bodyTags;
			else if (isBodyTag)
				return bodyTags;
			else
				return plainTags;
		} else {
			// Inside an element, every case gives plainTags.
			if (hasStartTag)
				return plainTags;
			else if (isBodyTag)
				return plainTags;
			else
				return plainTags;
		}

	}

	/** 클립보드 데이터를 판단하여 적합한 Tag를 결정한다.
	 * @param context
	 * @param tag
	 * @param tp
	 * @param option 붙이는 위치
	 */
	public static Tag pickTag(
		DocumentContext context,
		final Tag tag,
		final TagParser tp,
		int option) {
		final XMLDocument xdoc = (XMLDocument) context.getDocument();
		boolean isBodyTag = tp.hasBodyTag();
		boolean hasStartTag = tp.hasStartTag();
		Element start = xdoc.getParagraphElement(option);
		Element end = xdoc.getCharacterElement(option);
		Tag hascode = null;
		// At a paragraph or element start other than 0, content with a start or body tag maps to
		// RUN and everything else to TEXT; everywhere else the result is TEXT.
		if (option == start.getStartOffset()
			&& option != 0) {
			if (hasStartTag)
				hascode = Tag.RUN;
			else if (isBodyTag)
				hascode = Tag.RUN;
			else
				hascode = Tag.TEXT;
		} else if (
			option == end.getStartOffset()
				&& option != 0) {
			if (hasStartTag)
				hascode = Tag.RUN;
			else if (isBodyTag)
				hascode = Tag.RUN;
			else
				hascode = Tag.TEXT;
		} else {
			if (hasStartTag)
				hascode = Tag.TEXT;
			else if (isBodyTag)
				hascode = Tag.TEXT;
			else
				hascode = Tag.TEXT;
		}
		return hascode;
	}

	/** 클립보드 데이터를 파싱하여 paste action으로 지정된 위치에 붙인다.
	 * @param dc
	 * @param option 붙이는 위치
	 * @param bytes 붙일 데이터
	 * @param r_bbContainer 데이터와 함께 읽은 drawing container
	 */
	private static synchronized void pasteBytes(
		final DocumentContext dc,
		int option,
		final byte [] bytes,  DrawingContainer r_bbContainer)
		throws IOException, SAXException {
    final XMLDocument xdoc = (XMLDocument) dc.getDocument();
		// Every change below, including the temporary spaces and their removal, falls between
		// beginEdit and the endEdit in finally, even on early return or exception.
		xdoc.beginEdit(option);

		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			TagParser tp = new TagParser();
			// Parsing shows whether the content holds section starts, body tags, paragraph ends or
			// lists. The action receives both the raw bytes and this parser.
			tp.parse(bis);
			Tag selectedTag = tp.getTag();

			final Tag [] tags = selectTags(dc, selectedTag, tp, option);
			final Tag hasCode = pickTag(dc, selectedTag, tp, option);
			ModelBase ap = (ModelBase) dc.getEditorKit();
			final PasteAction r = new PasteAction("pasteAction");
			r.setData(bytes);
			/**
			 * 붙이는 위치와 컨텐츠에 따라 선택된 tag 구분 코드를 set하여 준다.
			 */
			r.setTags(tags);
			r.setTag(hasCode);
			r.setDrawingContainer(r_bbContainer);
			r.setParser(tp);

			// At a nonzero offset, two spaces are inserted first in three cases: option-1 lies in
			// a header/footer, comment, footnote, frame or text box that option does not, or the
			// frame differs between the two, or the text box does. newElementsAdded records that
			// they must be removed afterwards.
			boolean newElementsAdded = false;
		// if this is not empty element, check tag equality
		if (option != 0)
				if ((xdoc.getHeaderFooter(option) == null && xdoc.getHeaderFooter( (option -
			1)) != null)
          || (xdoc.getCommentElement(option) == null && xdoc.getCommentElement( (option -1)) != null)
          || (xdoc.getFootnoteElement(option) == null && xdoc.getFootnoteElement( (option -1)) != null)
          || (xdoc.getFrame(option) == null && xdoc.getFrame( (option -1)) != null)
          || (xdoc.getFrame(option) != xdoc.getFrame( (option -1)))
          || (xdoc.getTextBox(option) == null && xdoc.getTextBox( (option -1)) != null)
          || (xdoc.getTextBox(option) != xdoc.getTextBox( (option -1)))
          ) {
			// insert temp empty line
				try {
					// The spaces use the current input attributes. If the insert fails, the flag
					// stays false and the paste goes ahead at the original offset.
					xdoc.insertString(
					  option,
					  "  ",
					  dc.getInputAttributes());
				newElementsAdded = true;

				} catch (ErrorCodeException ex) {
					ex.printStackTrace();
					newElementsAdded = false;
				}
		}

      FieldResult fctx = null;
			// 임시 문단을 넣었으면 그 다음 오프셋에서 붙이기를 진행한다.
			if ( newElementsAdded)
			{
			// The paste then targets option+1, between the two spaces; for example, spaces at 200
			// and 201 mean the paste goes to 201. fctx records that offset through createPosition,
			// and its getOffset is read later to find the second space.
			option = option + 1;
			try
			{

				fctx = xdoc.createPosition(option);
	        }catch (ErrorCodeException ex) {
	          ex.printStackTrace();
	        }
			}
		// The action gets the offset only after that adjustment.
		r.setOffset(option);

			/*******************************************************************************************
			 * Section Clipboard paste(붙이기)
			 * 표나 그 밖의 영역 안에서는 Section 붙이기를 할 수 없으므로 메시지를 띄우고 종료한다.
			 ******************************************************************************************/
			if (tp.hasStartTag()) {
			// Content that starts a section is refused in a table, endnote, footnote, comment or
			// header/footer. When both checks match, the second message wins because it is
			// assigned last.
			int tempPosition = option;
			String title = AppInfo.getText("@@TFWRITE@@");
      String errMsg = "IDMS_PASTE_ERROR";
			boolean hasError = false;
				// table?
				if (xdoc.getTableElement(tempPosition) != null) {
          errMsg = "IDMS_PASTE_ERROR_IN_TABLE";
					hasError = true;
				}
				// endnote, footnote, comment, header/footer?
      if (xdoc.getEndnoteElement(tempPosition) != null
        || xdoc.getFootnoteElement(tempPosition) != null
        || xdoc.getCommentElement(tempPosition) != null
        || xdoc.getHeaderFooter(tempPosition) != null) {
          errMsg = "IDMS_PASTE_ERROR_IN_OTHERS";
					hasError = true;
				}

				if (hasError) {
          // dc is cast to Component to parent the dialog, so the context passed here must be one.
          OptionDialog.showMessage((Component) dc,
                           MessageResources.getString(errMsg),
                           title,
                                       OptionDialog.ERROR_TYPE);
					// The temporary spaces are removed before returning, so the refused paste
					// leaves the text as it was.
					if (newElementsAdded) {
						try {
							xdoc.remove(option - 1, 1);
							xdoc.remove(fctx.getOffset(), 1);
						} catch (ErrorCodeException ex) {
							ex.printStackTrace();
						}
					}
					return;
				}
			}
			/*******************************************************************************************
			 * 클립보드 데이터에 문단끝이 있고 Header/Footer에 붙여넣기 할 경우
			 * -> 메시지 창을 띄우고 종료
			 *******************************************************************************************/
			if (tp.hasParagraphEnd()) {
				// Content with a paragraph end cannot go into a header or footer. The check uses
				// option after any shift past a temporary space.
				String title = AppInfo.getText("@@TFWRITE@@");
        String errMsg = "IDMS_PASTE_ERROR";
				boolean hasError = false;
				// Header or Footer?
				if (xdoc.getHeaderFooter(option) != null) {
					hasError = true;
				}
				if (hasError) {
          OptionDialog.showMessage((Component) dc,
                           MessageResources.getString(errMsg),
                           title,
                                       OptionDialog.ERROR_TYPE);
					if (newElementsAdded) {
						try {
							xdoc.remove(option - 1, 1);
							xdoc.remove(fctx.getOffset(), 1);
						} catch (ErrorCodeException ex) {
							ex.printStackTrace();
						}
					}
					return;
				}
			}
			// The PasteAction does the actual insertion with the tags, tag code, drawing container
			// and parser set above, with dc as the event source.
			r.actionPerformed(new ActionEvent(dc, ActionEvent.ACTION_PERFORMED,
                                        "paste"));

        // After the paste, option steps back to the first temporary space and removes it, then
        // removes the second one at fctx's current offset.
        if(newElementsAdded){
          option = option -1;
          try {
            xdoc.remove(option, 1);
            xdoc.remove(fctx.getOffset(), 1);
          } catch (ErrorCodeException ex) {
            ex.printStackTrace();
          }
		}
			// Numbering is updated from option using the list information the parser collected.
			if (tp.hasList()) {
				ListUtil.updateNumbering(xdoc, option, tp.getListInfo());
			}
			
			// If any shapes are selected, their selection is made inactive after the paste.
			SelectionState r_bb = dc.getShapeContainer().getSelectionState();
			if (r_bb.getCount() != 0) {
				r_bb.setActive(false);
			}
		} finally {
			xdoc.endEdit();
		}
	}


	/** Word DnD를 위한 clipboard data를 대기 복사한다.
	 *
	 */
	public static void storeDndContent(
		DocumentContext context,
		boolean remove) {
		if (context == null || context != null && context.getDocument() == null) {
			throw new NullPointerException("editor or document is null...");
		} else if (
			selection(context) == null
				|| selection(context) != null
					&& selection(context).length == 0) {
			throw new IllegalArgumentException("no selection...");
		}
		try {
			StringWriter rtfwriter = new StringWriter();
			final WriteExporter rtfexporter =
				ExporterFactory.createRtfWriter(
					rtfwriter,
					(XMLDocument) context.getDocument(),
					selection(context));
			rtfexporter.export();
			// The RTF is kept as bytes in the platform default charset. A second store before the
			// paste replaces the first, and a failing export leaves the old buffer in place.
			dndBuffer = rtfwriter.toString().getBytes();
			if (remove) {
				// With remove set, the selection is then deleted through DeletePreviousAction.
				new DeletePreviousAction(true).actionPerformed(
					new ActionEvent(
						context,
						ActionEvent.ACTION_PERFORMED,
						"clear"));
			}
		} catch (Exception ex) {
			// Failures are reported only when DEBUG is on; otherwise they pass silently.
			if (DebugLog.DEBUG)
				DebugLog.assertWithMessage(
					false,
					"DnD text 임시 저장하는데 실패했습니다.");
			if (DebugLog.DEBUG)
				ex.printStackTrace();
		}
	}

	/** Word DnD를 위한 clipboard data를 대기 붙이기한다.
	 *
	 */
	public static void pasteDndContent(
		DocumentContext dc,
int option) {
		if (dc == null || dc != null && dc.getDocument() == null)
			throw new NullPointerException("editor or document is null...");
		// Without stored content this throws instead of doing nothing.
		if (dndBuffer == null) {
			throw new NullPointerException(
				"DnD paste를 위해 임시저장된 내용이 없습니다.");
		}
		try {
			ModelReader r = null;
			r = ReaderFactory.createRtfReader();
			r.setClipboard(true);
			r.read(
				new ByteArrayInputStream(dndBuffer),
				null,
				null);
			byte[] bytes = r.getData();
			pasteBytes(dc, option, bytes, r.getDrawingContainer());
			// The buffer is cleared only when pasteBytes returns, including after a refused paste.
			// If pasteBytes throws, the data stays for another try.
			dndBuffer = null; // clear buffer
		} catch (Exception ex) {
			if (DebugLog.DEBUG)
				DebugLog.assertWithMessage(
					false,
					"DnD text 붙이는데 실패했습니다.");
			if (DebugLog.DEBUG)
				ex.printStackTrace();
		}
	}

	/**
	 * The selected ranges of the editor as the exporters take them; null when nothing is selected. Select All's parts
	 * before the selection take the paragraph mark after them, which they leave out before a header or footer.
	 */
	private static vb[] selection(DocumentContext context) {
		// Runs on every call, before the ranges are read.
		context.selectTextParts();
		TextRange[] ranges = context.getSelectedRanges();
		// Without ranges, the single caret selection is used, and an empty one (start equals end)
		// gives null.
		if (ranges == null || ranges.length == 0) {
			int start = context.getSelectionStart(), end = context.getSelectionEnd();
			return start == end ? null : new vb[] {new vb(start, end)};
		}
		vb[] structs = new vb[ranges.length];
		for (int i = 0; i < ranges.length; i++) {
			// A range that ends before the selection start is a part ahead of it and is widened by
			// one to take the paragraph mark; for example, 10..25 with selection start 40 becomes
			// 10..26.
			boolean part = context.hasTextParts() && ranges[i].getEnd() < context.getSelectionStart();
			structs[i] = new vb(ranges[i].getStart(), ranges[i].getEnd() + (part ? 1 : 0));
		}
		return structs;
	}

	/** Inserts the text of the reader at offset with the editor's input attributes. */
	private static void readText(Reader in, ContentHost doc, int offset) throws IOException, ErrorCodeException {
		StringBuilder text = new StringBuilder();
		char[] buf = new char[4096];
		// The whole reader is read into memory first, then inserted with one call.
		for (int n; (n = in.read(buf)) > 0;) {
			text.append(buf, 0, n);
		}
		// CR LF is replaced before lone CR, so "a CR LF b CR c" becomes "a LF b LF c" and a CR LF
		// pair gives one break, not two.
		String s = text.toString().replace("\r\n", "\n").replace('\r', '\n');
		// The input attributes come from the current context if there is one, otherwise null; doc
		// must be a DocumentController.
		DocumentContext context = DocumentContext.getCurrent();
		((DocumentController) doc).insertString(offset, s, context == null ? null : context.getInputAttributes());
	}
}
