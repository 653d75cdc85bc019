/*
 * Draws a document's element tree as horizontal bands over a character ruler, for inspecting
 * offsets while debugging. Each element is placed by its start and end offsets scaled by colWidth,
 * at a row chosen by its tree depth. refreshLayout recomputes the deepest level and the preferred
 * size. paintComponent walks the tree with an ElementIterator and then draws the ruler,
 * highlights, selection and characters beneath it. Element, property and caret events, mouse moves
 * and wheel zoom all end in refreshLayout. Painting records the element under the pointer, which a
 * right-click turns into a popup of its ancestors and their attributes, and a left press on the
 * ruler row sends a caret event to registered model listeners.
 */
package com.tf.write.model.view5.debug;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.vml.ShapeAttributes;
import com.tf.drawing.vml.TextBox;
import com.tf.write.model.Element;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.ElementIterator;
import com.tf.write.model.StyleManager;
import com.tf.write.model.ListDefinition;
import com.tf.write.model.StyleRegistry;
import com.tf.write.model.BorderSet2;
import com.tf.write.model.ListLevel;
import com.tf.write.model.BorderSet3;
import com.tf.write.model.TextIterator;
import com.tf.write.model.ContentHost;
import com.tf.write.model.SizedElement;
import com.tf.write.model.ListFormat;
import com.tf.write.model.Style;
import com.tf.write.model.view5.format.WrapPlacement;
import com.tf.write.model.AttrOps;
import com.tf.write.model.AttributeSetImpl;
import com.tf.write.model.TextModel;
import com.tf.write.model.DocumentController;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.event.ElementListener;
import com.tf.write.model.event.PageChangeEvent;
import com.tf.write.model.event.ViewEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A debug panel that draws the element tree of a document.
 * 
 */

public class DocumentTreePanel
extends javax.swing.JPanel
implements
java.beans.PropertyChangeListener, 
ElementListener, 
com.tf.write.model.event.b, 
java.awt.event.MouseListener,
java.awt.event.MouseMotionListener,
java.awt.event.MouseWheelListener

{
	//-----[Attributes]---------------------------------------------------	
	static private final Color GREEN = new Color(0, 128, 0);
    /**
     * Colors by tree level, indexed by level modulo the array length of 11. Index 0 holds null,
     * and the five colors repeat, so levels 1 to 10 each get a color and level 6 reuses level 1's
     * black.
     */
    static Color[] levelColors = {
		null,		
		Color.black,
		Color.magenta,
		GREEN,
		Color.blue,
		Color.red,
		//reduplication. //for drawing in no additional color
		Color.black,
		Color.magenta,
		GREEN,
		Color.blue,
		Color.red,
		};
 
    /**
     * labelFont draws the character itself inside the ruler row, and smallFont draws its
     * zero-padded code and its column index below that.
     */
    private static final Font labelFont = new Font("Dialog", Font.PLAIN, 12);
    private static final Font smallFont = new Font("Dialog", Font.PLAIN, 9);

    /**
     * Pixel width of one character column. It also sets the height of the ruler row and the
     * spacing of the character rows, and the mouse wheel changes it.
     */
    int colWidth = 30;
	/**
	 * Left margin: column n starts at x = offset + n * colWidth, so with the defaults column 5
	 * starts at 160.
	 */
	static int offset = 10;
	/**
	 * Extra pixels added to both the preferred width and the preferred height in refreshLayout.
	 */
	static final int pad = 10;
	/**
	 * Top margin: level L is drawn at y = depthOffset + L * depthHeight, so with the defaults
	 * level 2 sits at y = 70.
	 */
	static int depthOffset = 10;
	static final int depthGap = 10;
	/**
	 * Pixel height of one tree level. It is static, so wheel zooming in one panel changes the row
	 * height of every instance.
	 */
	static int depthHeight = 30;
	
 
    /**
     * Deepest drawing level, recomputed only by refreshLayout. paintRuler, paintElement,
     * scrollToColumn and mousePressed all read it, so they see the tree shape as of the last
     * refresh.
     */
    int maxDepth = 0;

    DocumentContext document = null;
    /**
     * Last pointer position from mouseMoved. The hover test in paintElement and the popup position
     * in mouseClicked both use it.
     */
    int mouseX = 0, mouseY = 0;
    /**
     * Source of the characters drawn under the ruler. While it is null, paintRuler skips the
     * character rows.
     */
    TextModel textSource;
    JPopupMenu popupMenu;	
	/**
	 * Set during painting to the last painted element whose box contains the pointer. A
	 * right-click builds the popup from it, and it keeps its old value when the pointer is in no
	 * box.
	 */
	Element selectedElement;
 
	int pressX, pressY;
 
	/**
     * Creates a new panel for the given action context.
     */
    public DocumentTreePanel(DocumentContext doc) {
		// Registers for element changes on the content host, for property changes on the context
		// and for caret moves on the context, so each of them can trigger a relayout or a scroll.
		this.document = doc;
	    ContentHost model = doc.getDocument();
	    model.addElementListener(this);		
		doc.addPropertyChangeListener(this);
		document.addCaretListener(this);
		
		// Only a DocumentController supplies a text model. For other hosts textSource stays null
		// and no characters are drawn under the ruler.
		if (model instanceof DocumentController)
			setTextSource(((DocumentController)model).getTextModel());

		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
	}

    /** Returns the current doc of this panel. */
    public DocumentContext getDocument()
	{ return this.document; }
    
    /** Sets the doc for this panel. */
    public void setDocument(DocumentContext ad)
    {
		// Setting the same context again returns early, so the panel is never registered twice
		// with it.
		if( this.document == ad)
			return;
		// Listeners are detached from the old context and its content host before switching, so
		// events from the old document stop triggering repaints here.
		if( this.document != null){
		    this.document.getDocument().removeElementListener(this);
			this.document.removePropertyChangeListener(this);
			this.document.removeCaretListener(this);
		}
		this.document = ad;
		// A null context leaves the panel detached, and paintComponent and refreshLayout then
		// return without drawing.
		if( this.document != null) {
		    ad.getDocument().addElementListener(this);
	    	this.document.addPropertyChangeListener(this);
			document.addCaretListener(this);
		}
    }

	public void setTextSource(TextModel text)
	{
		this.textSource = text;
	}
	
	public void scrollToColumn(int col)
	{
		// The rectangle spans two columns starting one column left of col, so col and its left
		// neighbour come into view. Its y equals the top of the ruler row while colWidth and
		// depthHeight hold equal values, as they do at the start.
		scrollRectToVisible(
			new Rectangle(
				offset + (colWidth * col) - colWidth, //x 
				depthOffset + (depthHeight * maxDepth) + colWidth, //y 
				2 * colWidth, colWidth));
		// The scroll used maxDepth from the previous refresh; refreshLayout now updates maxDepth
		// and the preferred size.
		refreshLayout();		
	}
	
    /** Computes the depth of the element tree */
    int computeMaxDepth(Element e)
    {
	    // Leaves count one level deeper than their iterator depth, the same rule paintComponent
	    // uses, so the result is the deepest level actually painted. For example, a leaf at
	    // iterator depth 2 yields 3, and an iterator that yields nothing gives 0.
	    int depth = 0;
		ElementIterator it = new ElementIterator(e);		
		Element sub = null;
		while ( (sub=it.next()) != null){
			depth = Math.max( sub.isLeaf()? it.getDepth()+1 : it.getDepth(), depth);
		}
		return depth;	
	}
		
    public void paintComponent(Graphics g)
    {
	    super.paintComponent(g);
	    // a detached panel (setDocument(null)) draws nothing
	    if (getDocument() == null)
	    	return;

		// Each element is painted at the level computed as in computeMaxDepth. Elements are
		// painted in iterator order, so a later element whose box also holds the pointer takes
		// over selectedElement and the tooltip.
		ElementIterator it = new ElementIterator( rootOf(getDocument().getDocument()));		
		Element sub = null;
		while ( (sub=it.next()) != null)
			paintElement( g, sub, sub.isLeaf()? it.getDepth()+1 : it.getDepth());

		// The ruler, highlights, selection and characters are drawn after the whole tree.
		paintRuler(g);
	}

	void paintRuler(Graphics g)
	{
		//draw column ruler
		int start = rootOf(getDocument().getDocument()).getStartOffset(); 
		int end = rootOf(getDocument().getDocument()).getEndOffset(); 

		int worldminx = ( start * colWidth) + offset;
		// worldmaxx is the left edge of the last column, so the baselines add colWidth to reach
		// the end boundary. With start 0, end 20 and the defaults, worldminx is 10, worldmaxx is
		// 580 and the lines run to 610.
		int worldmaxx = (end - start -1) * colWidth + worldminx;
		int rowbase = ( maxDepth + 1) * depthHeight + depthOffset;
	
		//draw baseline
		g.drawLine( worldminx, rowbase , worldmaxx +colWidth, rowbase );
		g.drawLine( worldminx, rowbase + colWidth, worldmaxx +colWidth, rowbase + colWidth);
		
		// Draws end - start + 1 ticks, one on each column boundary including both ends.
		for ( int i = start ; i <= end; i++) {
			g.drawLine( (i * colWidth) + offset
				, rowbase 
				, (i * colWidth) + offset
				, rowbase + colWidth
				);
		}
		
		//Draw Selection
		Color c = null;
		int selstart = 0, selend = 0;
		c = g.getColor();
		g.setColor( Color.ORANGE);

		//draw highlighted ranges
		SizedElement[] haystacks = getDocument().getHighlighter().getItems();
		for (int i=0; i < haystacks.length; i++) {
			selstart = haystacks[i].getStart();
			selend = haystacks[i].getEnd();
			
			int x1 = (selstart * colWidth) + offset;
			int x2 = (selend * colWidth) + offset;
			
			g.drawRect(
				x1 - 1,
				rowbase,
				x2 - x1 + 1,
				colWidth
				);
		}
				
		// The selection uses the same geometry in cyan. An empty selection, where start equals
		// end, draws a box one pixel wide at the caret column.
		selstart = getDocument().getSelectionStart();
		selend = getDocument().getSelectionEnd();

		//draw selection
		g.setColor( Color.CYAN);
		int x1 = (selstart * colWidth) + offset;
		int x2 = (selend * colWidth) + offset;

		g.drawRect(
			x1 - 1,
			rowbase,
			x2 - x1 + 1,
			colWidth
			);
		g.setColor( c); //restore old color
		
		//draw characters, encoding, and index below ruler
		getParent();
		int beg = 0, end2 = 0;
		// Only visible columns get characters: tempStart = (r.x - offset) / colWidth and count =
		// r.width / colWidth + 1. For example, r.x 310 and width 600 give start 10 and count 21,
		// and the extra 1 covers a partly visible column.
		Rectangle r = getVisibleRect();
		int count = (r.width / colWidth) + 1;
		int tempStart = (r.x - offset)/  colWidth;
		if ( textSource != null)
			paintCharacters( g, worldminx, rowbase, count, tempStart);
	}

	/* paint string and encoding values below ruler */
	void paintCharacters(Graphics g, int worldminx, int rowbase
		, int count, int start
		)
	{
		// Each character is drawn at x = worldminx + column * colWidth, with three text rows
		// stacked at and below the ruler row.
		int i;
		TextIterator iter = new TextIterator();
		try{
			// Requests characters from the first visible column, at most count of them and never
			// more than the document length + 1. An ErrorCodeException leaves iter null, so
			// nothing is drawn.
			textSource.setAttributes(start, Math.min(getDocument().getDocument().getLength()+1 ,count), iter);
		} catch (ErrorCodeException ece) {
			iter = null;
		}
		if ( iter!= null) { 
			i = 0;
			int offset2 = start;
			
			iter.first();
			// Per column, the escaped character goes at rowbase + colWidth / 2, its code at 9/10
			// colWidth and its index at 14/10 colWidth, below the ruler band. With colWidth 30
			// these are rowbase + 15, + 27 and + 42.
			do {
				char ch = iter.current();

				g.setFont(labelFont);
				g.setColor( Color.blue);
				g.drawString( escapeChar(ch),
					worldminx + (offset2 * colWidth) + (colWidth * 1 / 8),
					rowbase + (( colWidth * 2) /4));

				g.setFont(smallFont);
				// Control characters, codes below 32, get their code drawn in red so they stand
				// out from printable text.
				if ( ch < 32 ) { 
					g.setColor( Color.red);
				}
				else {
					g.setColor( Color.darkGray);
				}

				g.drawString( padIndex(ch),
					worldminx + (offset2 * colWidth) + (colWidth * 3/10),
					rowbase + (( colWidth * 9) /10));
				
				g.setColor(Color.red);
				
				// colWidth * -1 / 10 uses integer division, so with colWidth 30 the index starts 3
				// pixels left of the column boundary.
				g.drawString( new Integer(offset2).toString(),
					worldminx + (offset2 * colWidth) + (colWidth * -1 /10),
					rowbase + (( colWidth * 14) /10));
				offset2++;

			} while ( iter.next() != '\uffff');
		}
	}	//end paintCharacters();	
	
	/**
	 * Draws a band at y = depthOffset + level * depthHeight from the element's start boundary to
	 * its end boundary. For example, an element spanning (2, 5) at level 2 with the defaults lies
	 * at y 70 from x 70 to 160.
	 */
	void paintElement( Graphics g, Element elem, int level)
	{
		int height = 0, width = 0;

		Color old = g.getColor();
		// Uses the level modulo the table length, so level 0 and multiples of 11 land on the null
		// entry.
		g.setColor( levelColors[ level % levelColors.length]);
		int worldminx = 0, worldmaxx = 0;

		height = (level * depthHeight) + depthOffset;
		worldminx = (elem.getStartOffset() * colWidth) + offset;
		worldmaxx = (elem.getEndOffset() * colWidth) + offset;

		//draw the label's base band
		g.drawLine( worldminx, height, worldmaxx, height);

		//write out the element name centered and underlined.
		String ls = elem.getName() + "( " + elem.getStartOffset() + ", " + elem.getEndOffset() + " )";
		// The label is measured with the metrics of the graphics' current font and then centered.
		// For the band 70 to 160 and a 40-pixel label, it starts at x = 70 + 45 - 20 = 95.
		int swidth = Toolkit.getDefaultToolkit().getFontMetrics(g.getFont()).charsWidth( ls.toCharArray(),
			0,
			ls.toCharArray().length
			);

		g.drawString( ls, worldminx + ((worldmaxx - worldminx) /2) - (swidth/2), height); 

		// Branch elements get side strips one depthHeight tall with small inward ticks, leaving
		// the rows below for their children.
		if ( !elem.isLeaf() ) {
			//draw strips down side of tree representing other branches
			//left side.
			g.drawLine( worldminx, height, worldminx , height + depthHeight - 1);
			g.drawLine( worldminx, height + depthHeight - 1, worldminx + 3 , height + depthHeight - 3);

			//right side.
			g.drawLine( worldmaxx, height, worldmaxx , height + depthHeight - 1);
			g.drawLine( worldmaxx, height + depthHeight - 1, worldmaxx - 3 , height + depthHeight - 3);
		} else {
			//left side.
			g.drawLine( worldminx, height, worldminx , height + (depthHeight * (maxDepth - level +1)) - 1);
			g.drawLine( worldminx, height + (depthHeight * (maxDepth - level +1)) - 1, worldminx + 3 , height + (depthHeight*(maxDepth - level +1))  -3);

			//right side.
			g.drawLine( worldmaxx, height, worldmaxx , height + (depthHeight * (maxDepth - level +1)) - 1);
			g.drawLine( worldmaxx, height + (depthHeight* (maxDepth - level +1)) - 1, worldmaxx - 3 , height + (depthHeight*(maxDepth- level + 1)) - 3);

		}

		g.setColor(old);

		// The hover box is strictly inside the band's x range and runs from the band down to the
		// ruler row for every element. Nested boxes therefore overlap, and the last painted match
		// sets the tooltip and selectedElement.
		if ( mouseX > worldminx &&
			mouseX < worldmaxx &&
	 		mouseY > height &&
			mouseY < height + (depthHeight * (maxDepth - level +1))
			) {
				setToolTipText( "[Name] : " + elem.getName() + "[toString] : " + elem.toString() + " : child " + elem.getElementCount());
				selectedElement = elem;
			}
	}
	
    /** The top of the document's element tree, whose children are its sections. */
    static Element rootOf(ContentHost doc) {
        return doc instanceof com.tf.write.model.Model ? ((com.tf.write.model.Model) doc).getDefaultRootElement()
                : doc.getRootElement();
    }

    /**
     * maxDepth is recomputed first because the size, the ruler row and the hit tests all depend on
     * it.
     */
    void refreshLayout() {
	    if (getDocument() == null)
	    	return;
	    maxDepth = computeMaxDepth(rootOf(getDocument().getDocument()));

    	// With maxDepth 3 and the defaults, h = 30 * 6 + 10 + 10 = 200. That covers the ruler band
    	// ending at 160 and the index row near 172.
    	int h = (colWidth * (maxDepth + 3)) + depthOffset + pad;
		// Width reaches the root's end boundary plus the margins; an end offset of 20 gives 600 +
		// 10 + 10 = 620.
		int w = (rootOf(getDocument().getDocument()).getEndOffset() * colWidth) + offset + pad;

		this.setPreferredSize(new Dimension(w, h));
   		// revalidate lets an enclosing container pick up the new preferred size, and repaint
   		// redraws the tree with the new maxDepth.
   		revalidate();
		repaint();
    }

	/**
	 * Handles document and pane property changes.
	 */
	public void propertyChange(PropertyChangeEvent evnt)
    {
	    // Reacts only to a "document" property change fired by the current context. It moves the
	    // element listener from the old content host to the new one and takes the new host's text
	    // model when it is a DocumentController.
	    if ( evnt.getSource() == getDocument() &&
		    evnt.getPropertyName().equals("document")
			) {
		    // new document set..
			getDocument();

			ContentHost oldDoc = (ContentHost)evnt.getOldValue();
			ContentHost newDoc = (ContentHost)evnt.getNewValue();

			if (newDoc instanceof DocumentController) {
				setTextSource(((DocumentController)newDoc).getTextModel());
			}
		    
			// remove myself from old doc AD
		    oldDoc.removeElementListener(this);

			// add myself to new doc AD
		    newDoc.addElementListener(this);
		    
		    refreshLayout();
		}
    }

	/**
	 * Every element insert, change or remove triggers a full relayout and repaint.
	 */
	public void onElementInserted(ViewEvent vee)
	{ refreshLayout(); }

	public void onElementChanged(ViewEvent vee)
	 { refreshLayout(); }

	public void onElementRemoved(ViewEvent vee)
	 { refreshLayout(); }
	
	/**
	 * Brings the caret column into view, then relayouts so the selection box is redrawn.
	 */
	public void onCaretMoved(PageChangeEvent vee)
	{  
		scrollToColumn(document.getSelectionStart());
		refreshLayout();
	}
    
	public void mouseDragged(java.awt.event.MouseEvent e){}
	 
  	/**
  	 * Every pointer move triggers a full relayout and repaint, because the hover test that sets
  	 * the tooltip and selectedElement runs during painting.
  	 */
  	public void mouseMoved(java.awt.event.MouseEvent e)
    {
		mouseX = e.getX();
		mouseY = e.getY();
		refreshLayout();
	}

	public void mouseClicked(java.awt.event.MouseEvent e)
    {
		// The right button builds a fresh popup from selectedElement at the last pointer position.
		// If no element has been hovered yet, the menu is empty.
		if(e.getButton() == java.awt.event.MouseEvent.BUTTON3) {
			popupMenu = buildMenu(selectedElement);
			popupMenu.show(this, mouseX, mouseY);
		}
    }
    
   public void mouseEntered(java.awt.event.MouseEvent e){}
    
    public void mouseExited(java.awt.event.MouseEvent e){}
    
    public void mousePressed(java.awt.event.MouseEvent e)
    {
		pressX = e.getX();
		pressY = e.getY();
		if(e.getButton() == java.awt.event.MouseEvent.BUTTON1) {
			int abspos = 0;
			int mx = e.getX();
			int my = e.getY();
			// A left press counts only strictly inside the ruler band. The x position maps to a
			// column with the same formula as the ticks: mx 100 with the defaults gives (100 - 10)
			// / 30 = 3. The column is then clamped to the range 0 to the document length.
			if ( my > depthOffset + ((maxDepth + 1) * depthHeight)
				&& my < depthOffset + ((maxDepth + 1) * depthHeight) + colWidth
				)
			{
				int press = (mx - offset) / colWidth;
				if ( press < 0 ) press = 0;
				if ( press > getDocument().getDocument().getLength() ) press = getDocument().getDocument().getLength(); 
				
				// The caret change is not applied here; it goes only to listeners registered
				// through addModelListener.
				PageChangeEvent runner = new CaretMoveEvent( this, this, press);
				fireModelEvent( runner);
			}
		}
	}
    
	public void mouseReleased(java.awt.event.MouseEvent e) {}
	
	int zoomSteps = 0;
	public void mouseWheelMoved(MouseWheelEvent e)
	{
		// A rotation of -1 zooms in by the scroll amount on both the column width and the row
		// height; any other rotation zooms out. Zooming out shrinks the sizes only while zoomSteps
		// is still positive after the decrement, so with a constant scroll amount the sizes never
		// drop below their starting values.
		if (e.getWheelRotation() == -1) {
			zoomSteps++;
			depthHeight += e.getScrollAmount();
			colWidth += e.getScrollAmount();
		} else {
			zoomSteps--;
			if ( zoomSteps < 0 ) {
				zoomSteps = 0;
			}
			if ( zoomSteps != 0) {
				depthHeight -= e.getScrollAmount();
				colWidth -= e.getScrollAmount();
			}
		}
		refreshLayout();
	}

	/**
	 * Zero-pads a character code to four digits: 7 gives "0007", 65 gives "0065" and 255 gives
	 * "0255". Codes of 1000 and up are returned unchanged.
	 */
	private String padIndex( int index)
	{
		String s = null;
		
		if ( index < 10) {
			s = "000" + index;
		} else 
		if ( index < 100) {
			s = "00" + index;
		} else 
		if ( index < 1000) {
			s = "0" + index;
		} else {
			s = "" + index;
		}
		return s;
	}
	/**
	 * A newline becomes the two characters backslash and n so it shows in the ruler; every other
	 * character is drawn as itself.
	 */
	private String escapeChar(int ch)
	{
		String s = "";
		
		switch ( ch ) {
			case '\n':
				s = s + "\\n";
				break;

			default:
				s = s + (char) ch;
				break;
		}
		
		return s;
	}
	
	/**
	 * Adds one submenu per element from elem up to the root, innermost first. A null elem gives an
	 * empty menu.
	 */
	private JPopupMenu buildMenu( Element elem)
	{
		JPopupMenu menu = new JPopupMenu();
 		while ( elem != null) {
			menu.add(buildElementMenu(elem));
			elem = elem.getParentElement();
		}
		return menu;
	}
	
	/**
	 * The submenu is titled with elem.toString() and lists that element's attributes.
	 */
	private JMenu buildElementMenu( Element elem)
	{
		JMenu menu = new JMenu(elem.toString());
		AttributeMap set = elem.getAttributes();
		populateMenu(menu, set);
		return menu;
	}

	/**
	 * Adds one entry per attribute name. Known keys expand into nested submenus by recursion, and
	 * all other keys become "key := value" labels. Branches using == match only the very same key
	 * object; the AttributeSetImpl sets built here use string literals, which Java interns, so
	 * their keys reach the matching branches.
	 */
	private void populateMenu( JMenu branch, AttributeMap set)
	{
		if ( branch == null)
			return;
			
	  	Enumeration enumlist = null;
		int count = 0;
		if ( set!= null) { 
			for ( enumlist = set.getAttributeNames(); enumlist.hasMoreElements();) {
				count++;
				Object key = enumlist.nextElement();
				// A resolver value that is a StyleRegistry is expanded as its own attribute set.
				// Since that set may hold a resolver key too, the resolution chain nests one
				// submenu per step.
				if ( key == AttrOps.resolverKey) {
					Object r = (Object) set.getAttribute( AttrOps.resolverKey); 
					if (  r instanceof StyleRegistry) {
						JMenu menunode = new JMenu( "ResolveAttribute := " + ((StyleRegistry) r).getName());
						populateMenu( menunode, (AttributeMap) r );
						branch.add(menunode);
					} else {
						JLabel registry = createLabel( "ResolveAttribute != NamedStyle, Check this!!!!!");
						branch.add( registry);
					}
				} else if (key == AttrOps.resolverKey) {
					Object r = (Object) set.getAttribute ( AttrOps.resolverKey); 
					if ( r instanceof StyleRegistry) {
						JMenu menunode = new JMenu( "ResolveFonts := " + ((StyleRegistry) r).getName());
						populateMenu( menunode, (AttributeMap) r );
						branch.add(menunode);
					} else {
						JLabel registry = createLabel( "ResolveFont != NamedStyle, Check this!!!!!");
						branch.add( registry);
					}
				
				} else if ( key == AttrOps.docPrKey) {
					AttributeMap p = (AttributeMap) set.getAttribute( AttrOps.docPrKey);
					JMenu ibr = new JMenu( "docPr");
					populateMenu( ibr, p);
					branch.add( ibr);
	
				} else if ( key.equals( "docPr" )) {
					for ( Enumeration list = set.getAttributeNames();
					list.hasMoreElements();) {
						Object nextkey = list.nextElement();
						Object value = set.getAttribute (nextkey); 
						branch.add( nextkey + " = " + value);
					}
				} else if ( key.equals( AttrOps.documentPropertiesKey)) {
					AttributeMap p = (AttributeMap) set.getAttribute( AttrOps.documentPropertiesKey);
					JMenu ibr = new JMenu( "o:DocumentProperties");
					populateMenu( ibr, p);
					branch.add( ibr);
				} else if ( key.equals( AttrOps.customDocumentPropertiesKey)) {
					AttributeMap p = (AttributeMap) set.getAttribute( AttrOps.customDocumentPropertiesKey);
					JMenu ibr = new JMenu( "o:CustomDocumentProperties");
					populateMenu( ibr, p);
					branch.add( ibr);
				} else if ( key.equals( AttrOps.compatKey)) {
					AttributeMap p = (AttributeMap) set.getAttribute( AttrOps.compatKey);
					JMenu ibr = new JMenu( "w:compat");
					populateMenu( ibr, p);
					branch.add( ibr);
				} else if ( key == AttrOps.listPropKey) {
					XMLDocument doc = (XMLDocument) document.getDocument();
					StyleManager styleTable = StyleManager.getInstance();
					ListFormat listFormat = AttrOps.resolveListFormat( set, styleTable);
					if (listFormat == null) return;
					int listIndex = listFormat.getListId();
					
					Style style = styleTable.getStyle( "\\LIST\\" + listIndex);
					JMenu jm = new JMenu( "ResolveListInfo := " + (style == null ? null : style.getName()));
					populateMenu( jm, style);

					JMenu jp = new JMenu ( "ListProp");
					jp.add(jm);
					jp.add( "ilvl = " + listFormat.getLevel());
					jp.add( "ilfo = " + listFormat.getListId());
					String numberings = "numbers = ";
					for (int u = 0; u < 9; u++) {
						numberings += listFormat.getNumber(u) + ",";
					}
					jp.add( numberings.substring( 0, numberings.length() - 1)); //strip last comma.
					jp.add( "value = " + listFormat.getFontName());
					jp.add( "font = " + ((listFormat.getFont() != null) ? listFormat.getFont().getFontName() : "null"));
					branch.add( jp);
					
				} else if ( isIndexedKey(key)) {
					String listStyleName = (String) set.getAttribute( key);
					if ( listStyleName != null) {
						XMLDocument doc = (XMLDocument) document.getDocument();
						StyleManager styleTable = StyleManager.getInstance();
	
						Style style = styleTable.getStyle( listStyleName);
						if ( style != null) {
							JMenu jm = new JMenu( "ResolveListInfo := " + style.getName());
							populateMenu(jm, style);
							branch.add( jm);
						}
					} else {
						branch.add( key + " = null");
					}
				} else if ( key == "listDefinition") {
					ListDefinition ld = (ListDefinition) set.getAttribute( "listDefinition");
					JMenu jm = new JMenu( "LisetDefinition := " + ld.getLsid());
	
					AttributeSetImpl aset = new AttributeSetImpl();
					if ( ld.getLsid() != null) aset.addAttribute( "listID", ld.getLsid());
					if ( ld.getTemplate() != null) aset.addAttribute( "templet", ld.getTemplate());
					if ( ld.getPlt() != null) aset.addAttribute( "listtype", ld.getPlt());
					aset.addAttribute( "listLevel", ld.getLevels());
	
					populateMenu( jm, aset);
					branch.add( jm);
				} else if ( key == "listLevel") {
					ListLevel[] levels = (ListLevel[])set.getAttribute( "listLevel");
					for ( int u =0; u < levels.length; u++) {
						ListLevel level = levels[u];
						JMenu jm = new JMenu( "LisetLevel := " + u);

						// A null level leaves aset with no names, so its submenu shows "empty".
						AttributeSetImpl aset = new AttributeSetImpl();
						if (level != null) {
							if ( level.getLevelText() != null) aset.addAttribute( "LevelText", level.getLevelText());
							aset.addAttribute( "align", new Integer ( level.getAlignment()));
							aset.addAttribute( "align at", new Integer( level.getAlignAt()));
							aset.addAttribute( "first indent", new Integer (level.getFirstIndent()));
							aset.addAttribute( "left indent", new Integer (level.getIndent()));
							aset.addAttribute( "number format", new Integer (level.getNumberFormat()));
							aset.addAttribute( "start number", new Integer (level.getStartAt()));
							aset.addAttribute( "tap pos", new Integer (level.getTabPosition()));

							aset.addAttribute( "start number", new Integer (level.getStartAt()));
						}

						populateMenu( jm, aset);
						branch.add( jm);
					}
				} else if ( key == XML.Tag.rStyle) {
					Style style = (Style) set.getAttribute( key);
					if ( style != null) {
						JMenu jm = new JMenu("rStyle := " + style.getName());
						populateMenu( jm, style);
						branch.add( jm);
					}
				} else if ( key == XML.Tag.pStyle) {
					Object ado = (Object) set.getAttribute( key);
					if ( ado instanceof Style) {
						Style style = (Style) ado;
						if ( style != null) {
							JMenu jm = new JMenu("pStyle := " + style.getName());
							populateMenu( jm, style);
							branch.add( jm);
						}
					}
				} else if ( key == AttrOps.OVAL || key.toString().startsWith("group #")) {
					DrawingShape shape = (DrawingShape) set.getAttribute(key);
					if ( shape instanceof GroupShape) {
						GroupShape group = (GroupShape) shape;
						JMenu jm = new JMenu( "Group Shape : " + group.getGroupId() + ":" +WrapPlacement.describeWrapType(shape));
						AttributeSetImpl aset = new AttributeSetImpl();
						for ( int u=0; u < group.getChildCount(); u++) {
							DrawingShape guide = group.getChild(u);
							aset.addAttribute( "group #" + u + " : " +WrapPlacement.describeWrapType(guide), guide);
						}
						populateMenu( jm, aset);
						branch.add( jm);
					} else {
						String wt = WrapPlacement.describeWrapType(shape);
						String title = wt + " : " + shape.getShapeId() +" : " + shape.toString() ; 
						// A plain shape's description is split at newlines into separate labels,
						// one per line.
						StringTokenizer tok = new StringTokenizer( title, "\n");			
						while ( tok.hasMoreTokens()) {
							 
							String frag = tok.nextToken();
							branch.add( createLabel( frag)); 
						}
					}
				} else if (key == "coreattr") { 
					// Copies each non-null field into a temporary set, boxing primitive ones, so
					// the recursion lists them through the fallback branch as "name := value"
					// labels; shapeattr, textbox, stroke and fill below work the same way.
					com.tf.drawing.vml.CoreAttributes coreAttr = (com.tf.drawing.vml.CoreAttributes) set.getAttribute(key);
					
					JMenu jm = new JMenu( "coreattr :=" + coreAttr.getClass());
					AttributeSetImpl aset = new AttributeSetImpl();
					
					if (coreAttr.getAlt() != null) { aset.addAttribute( "alt", coreAttr.getAlt()); }
					if (coreAttr.getCoordOrigin() != null) { aset.addAttribute( "coordOrigin", coreAttr.getCoordOrigin() ); }
					if (coreAttr.getCoordSize() != null) { aset.addAttribute( "coordSize", coreAttr.getCoordSize() ); }
					if (coreAttr.getHref() != null) { aset.addAttribute( "href", coreAttr.getHref() ); }
					if (coreAttr.getId() != null) { aset.addAttribute( "id", coreAttr.getId() ); }
					if (coreAttr.getStyle() != null) { aset.addAttribute( "style", coreAttr.getStyle() ); }
					if (coreAttr.getTarget() != null) { aset.addAttribute( "target", coreAttr.getTarget() ); }
					if (coreAttr.getTitle() != null) { aset.addAttribute( "title", coreAttr.getTitle() ); }
					if (coreAttr.getVmlClass() != null) { aset.addAttribute( "vmlclass", coreAttr.getVmlClass() ); }
					if (coreAttr.getWrapCoords() != null) {  aset.addAttribute( "wrapCoords", coreAttr.getWrapCoords() ); }
					
					populateMenu( jm, aset);
					branch.add( jm);
				} else if (key == "shapeattr") {
					ShapeAttributes shapeAttr = (ShapeAttributes) set.getAttribute(key);
					
					JMenu jm = new JMenu( "shapeattr :=" + shapeAttr.getClass());
					AttributeSetImpl aset = new AttributeSetImpl();
					
					if (shapeAttr.getChromaKey() != null) {aset.addAttribute("chromakey", shapeAttr.getChromaKey()); }
					if (shapeAttr.getFillColor() != null) {aset.addAttribute( "fillColor", shapeAttr.getFillColor() ); }
					if (shapeAttr.getStrokeColor() != null) {aset.addAttribute( "strokeColor", shapeAttr.getStrokeColor() ); }
					aset.addAttribute( "opacity", new Float(shapeAttr.getOpacity()) );
					aset.addAttribute( "strokeWeight", new Integer(shapeAttr.getStrokeWeight()));					
					
					populateMenu( jm, aset);
					branch.add( jm);
				} else if (key == "textbox") {
					TextBox textBox = (TextBox) set.getAttribute(key);
					
					JMenu jm = new JMenu( "textbox :=" + textBox.getClass());
					AttributeSetImpl aset = new AttributeSetImpl();
					
					if (textBox.getId() != null) {aset.addAttribute("id", textBox.getId()); }
					if (textBox.getInset() != null) {aset.addAttribute( "inset", textBox.getInset() ); }
					if (textBox.getStyle() != null) {aset.addAttribute( "style", textBox.getStyle() ); }
					
					populateMenu( jm, aset);
					branch.add( jm);
				} else if (key == "stroke") {
					com.tf.drawing.vml.Stroke stroke = (com.tf.drawing.vml.Stroke) set.getAttribute(key);
					
					JMenu jm = new JMenu( "stroke :=" + stroke.getClass());
					AttributeSetImpl aset = new AttributeSetImpl();
					
					if (stroke.getColor() != null) {aset.addAttribute("color", stroke.getColor()); }
					if (stroke.getColor2() != null) {aset.addAttribute( "color2", stroke.getColor2() ); }
					if (stroke.getId() != null) {aset.addAttribute( "id", stroke.getId() ); }
					if (stroke.getImageSize() != null) {aset.addAttribute( "Imagesize", stroke.getImageSize() ); }
					if (stroke.getSrc() != null) {aset.addAttribute( "Src", stroke.getSrc() ); }
					aset.addAttribute( "DashStyle", new Integer(stroke.getDashStyle()));
					aset.addAttribute( "EndArrow", new Integer(stroke.getEndArrow()));
					aset.addAttribute( "EndArrowLength", new Integer(stroke.getEndArrowLength()));
					aset.addAttribute( "EndArrowWidth", new Integer(stroke.getEndArrowWidth()));
					aset.addAttribute( "EndCap", new Integer(stroke.getEndCap()));
					aset.addAttribute( "FillType", new Integer(stroke.getFillType()));
					aset.addAttribute( "JoinStyle", new Integer(stroke.getJoinStyle()));
					aset.addAttribute( "StartArrow", new Integer(stroke.getStartArrow()));
					aset.addAttribute( "StartArrowLength", new Integer(stroke.getStartArrowLength()));
					aset.addAttribute( "StartArrowWidth", new Integer(stroke.getStartArrowWidth()));
					aset.addAttribute( "Thinkness", new Integer(stroke.getThickness()));
					aset.addAttribute( "Weight", new Integer(stroke.getWeight()));
					aset.addAttribute( "MiterLimit", new Float(stroke.getMiterLimit()));
					aset.addAttribute( "Opacity", new Float(stroke.getOpacity()));
										
					
					populateMenu( jm, aset);
					branch.add( jm);					
				} else if (key == "fill") {
					com.tf.drawing.vml.Fill fill = (com.tf.drawing.vml.Fill) set.getAttribute(key);
					
					JMenu jm = new JMenu( "fill :=" + fill.getClass());
					AttributeSetImpl aset = new AttributeSetImpl();
					
					if (fill.getColor() != null) {aset.addAttribute("color", fill.getColor()); }
					if (fill.getColor2() != null) {aset.addAttribute( "color2", fill.getColor2() ); }
					if (fill.getColors() != null) {aset.addAttribute( "colors", fill.getColors() ); }
					if (fill.getFocusPosition() != null) {aset.addAttribute( "focusposition", fill.getFocusPosition() ); }
					if (fill.getFocusSize() != null) {aset.addAttribute( "focussize", fill.getFocusSize() ); }
					if (fill.getId() != null) {aset.addAttribute( "id", fill.getId() ); }
					if (fill.getSrc() != null) {aset.addAttribute( "src", fill.getSrc() ); }
					
					aset.addAttribute( "angle", new Integer(fill.getAngle()));
					aset.addAttribute( "aspect", new Integer(fill.getAspect()));
					aset.addAttribute( "filltype", new Integer(fill.getFillType()));
					aset.addAttribute( "focus", new Integer(fill.getFocus()));
					aset.addAttribute( "method", new Integer(fill.getMethod()));
					aset.addAttribute( "opacity", new Float(fill.getOpacity()));
					aset.addAttribute( "opacity2", new Float(fill.getOpacity2()));
					aset.addAttribute( "position", new Integer(fill.getPosition()));
					aset.addAttribute( "origin", new Integer(fill.getOrigin()));
					aset.addAttribute( "size", new Integer(fill.getSize()));
										
					
					populateMenu( jm, aset);
					branch.add( jm);					
				} else if (key == "resolveTable") {
					Style style = (Style) set.getAttribute("resolveTable");
					JMenu jm = new JMenu( "ResolveTable := " + style.getName() );
					populateMenu( jm, style);
					branch.add( jm);					
				} else if (key == AttrOps.borderKey) {
					AttributeSetImpl aset = new AttributeSetImpl();
					BorderSet2 border = AttrOps.getBorders( set);
					if (border == null) continue;
					
					for ( int u =0; u < border.borders.length; u++) {
						if (border.borders[u] != null) { 
							aset.addAttribute( "" + u + " #", border.borders[u]);
						}
					}
					
					JMenu jm = new JMenu( "Border");
					populateMenu( jm, aset);
					branch.add( jm);
				} else if (key == AttrOps.groupBorderKey) {
					AttributeSetImpl aset = new AttributeSetImpl();
					BorderSet3 border = (BorderSet3) set.getAttribute( AttrOps.groupBorderKey);
					
				
					for ( int u =0; u < border.borders.length; u++) {
						if (border.borders[u] != null) { 
							aset.addAttribute( "" + u + " #", border.borders[u]);
						}
					}
					
					JMenu jm = new JMenu( "GroupBorder");
					populateMenu( jm, aset);
					branch.add( jm);
				} else {

					JLabel attribute = null;
					String s1 = "";
					Object obj = null;
					s1 = key + " := " + set.getAttribute( key);
					
					attribute = createLabel( s1);
					branch.add( attribute);
				}
			}
			// count includes every name seen, even those whose branch added nothing, so "empty"
			// appears only when the set had no names at all.
			if ( count == 0) {
				JLabel attribute = createLabel( "empty");
				branch.add( attribute);
			}
		} else {
			JLabel z = createLabel( "null");
			branch.add( z);
		}
	}

	/**
	 * Returns true only when the key's text equals the listId tag's text followed by one digit
	 * from 0 to 8. A suffix of 9 or 10 gives false.
	 */
	private boolean isIndexedKey( Object key)
	{
		boolean b = false;
		
		if ( key.toString().startsWith( XML.Tag.listId.toString()) ) {
			for ( int u =0; u < 9 ; u++) {
				if ( key.toString().equals( XML.Tag.listId.toString() + u))
					return true;
			}
		}
		
		return b;
	}
	
	private JLabel createLabel( String string)
	{
		// Each label gets 2 pixels of padding at the top and bottom and 10 at the sides.
		JLabel label = new JLabel( string);
		label.setBorder( BorderFactory.createEmptyBorder(2,10,2,10));
		return label;
	}

	/**
	 * Class object of the listener interface, loaded on first use and then reused. add, remove and
	 * fire all key listenerList by this same object, so their entries match.
	 */
	static Class cachedListenerClass;
    /** Registers the model listener */
    public void addModelListener(com.tf.write.model.event.b list){
		listenerList.add( cachedListenerClass == null
			? cachedListenerClass = classForName("com.tf.write.model.event.b")
			: cachedListenerClass, list);
	}
    /** Unregisters the model listener */
    public void removeModelListener( com.tf.write.model.event.b list){
		listenerList.remove( cachedListenerClass == null
			? cachedListenerClass = classForName("com.tf.write.model.event.b")
			: cachedListenerClass, list);
	}
    
	/* notify all registered model listeners. */
	protected void fireModelEvent( com.tf.write.model.event.PageChangeEvent cpe)
	{
		// getListenerList returns alternating class and listener entries. Stepping back by twos
		// from the end calls onCaretMoved in reverse registration order, and only on entries
		// registered under the listener class.
		Object [] listeners = listenerList.getListenerList();
		for (int i = listeners.length-2; i>=0; i-=2 ) {
			if ( listeners[i] == (cachedListenerClass == null
				? cachedListenerClass = classForName("com.tf.write.model.event.b")
				: cachedListenerClass)) {
				((com.tf.write.model.event.b)listeners[i+1]).onCaretMoved(cpe);
			}
		}
	}

	/**
	* Returns the current cursor column.
	*/
	public int getCursorColumn()
	{ return document.getSelectionStart(); }
	
	/**
	 * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, so the listener
	 * methods above need no try block.
	 */
	static Class classForName( String name)
	{
		try {
			return java.lang.Class.forName( name);
		} 
		catch (ClassNotFoundException cnf) {
			throw new NoClassDefFoundError( cnf.getMessage());
		}
	}
}
