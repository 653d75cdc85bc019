/*
 * Pairs a document element with a range-type marker and an optional list of RangeItem entries, and
 * holds the shared marker instances used as types. The item list is created only by the first
 * addItem, so the count and lookup methods treat a null list as empty. Several hit-kind constants
 * are the very same objects as range-type constants, so comparing with == against either name
 * gives the same result.
 */
package com.tf.write.model;

import java.util.ArrayList;

/**
 * Describes a range of content in an XML document: an element, the
 * type of the range and a list of range items.
 */

public class Handle 
{
	protected Element element;
	protected InlineObject type;
	protected ArrayList items = null;

	public static final InlineObject DEFAULT_TYPE = new DefaultRangeType();
	public static final InlineObject FONT_TYPE = new TextKind();
	public static final InlineObject COLOR_TYPE = new ColorRangeType();
	public static final InlineObject SIZE_TYPE = new InlineShapeMarker();
	public static final InlineObject STYLE_TYPE = new OutOfPageMarker();
	public static final InlineObject ALIGN_TYPE = new AlignRangeType();
	public static final InlineObject SPACING_TYPE = new ShapeStory();
	public static final InlineObject EMPTY_TYPE = new EmptyRangeType();
	public static final InlineObject INDENT_TYPE = new TableColumnKey();
	public static final InlineObject TABS_TYPE = new TabsRangeType();
	public static final InlineObject BORDER_TYPE = new TableRowMarker();
	public static final InlineObject SHADING_TYPE = new TableBorderResizeLeft();
	public static final InlineObject PARAGRAPH_TYPE = new ParagraphRangeType();
	public static final InlineObject NUMBER_TYPE = new NumberRangeType();
	public static final InlineObject KEEP_TYPE = new TableBorderBottom();
	public static final InlineObject FRAME_TYPE = new TextInTableKind();
	public static final InlineObject FLOAT_TYPE = new TextInDrawingMarker();
	/** Hit kinds of the views, by the marker of their range type. */
	public static final InlineObject TEXT = FONT_TYPE;
	/**
	 * Like TEXT, these alias existing type instances; only CELL_SELECT, CELL_RIGHT_EDGE and
	 * ROW_END get fresh instances of their own.
	 */
	public static final InlineObject OBJECT = SPACING_TYPE;
	public static final InlineObject OBJECT_TEXT = FLOAT_TYPE;
	public static final InlineObject COLUMN_SELECT = INDENT_TYPE;
	public static final InlineObject ROW_SELECT = BORDER_TYPE;
	public static final InlineObject CELL_SELECT = new TableCellRangeType(null);
	public static final InlineObject CELL_RIGHT_EDGE = new TableWidthType(null);
	public static final InlineObject ROW_LEFT_EDGE = SHADING_TYPE;
	public static final InlineObject ROW_END = new TableResizeType(null);
	
	/**
	 * A handle made this way has no element and the DEFAULT_TYPE marker.
	 */
	public Handle()
	{
		
 		this.type = DEFAULT_TYPE;

	}

	public Handle( Element element, InlineObject type )
	{
		this.element = element;
		this.type = type;

	}

	public Element getElement()
	{
		return this.element;
	}

	public InlineObject getType()
	{
		return this.type;
	}

	public void addItem( RangeItem item )
	{
		if( items == null )
		{
			items = new ArrayList();
		}
		
		items.add( item );
	}

	public void clearItems()
	{

		if( items != null )
		{
			items.clear();
		}
	}

	public int getItemCount()
	{
		return items == null ? 0 : items.size();
	}
	
	/**
	 * Returns null while no item was ever added; once the list exists, even after clearItems, an
	 * out-of-range index throws IndexOutOfBoundsException from ArrayList.
	 */
	public RangeItem getItem( int index )
	{
		return items == null ? null : (RangeItem)items.get( index );
	}

	/**
	 * True for any EmptyRangeType instance, not only EMPTY_TYPE; null gives false.
	 */
	public static boolean isEmptyType( InlineObject type )
	{
		return ( type instanceof EmptyRangeType ) ? true : false;
	}
	
	/**
	 * A handle holding two items gives com.tf.write.model.Handle[Type:<type>, element:<element>,
	 * rangeSize:2]; subclasses show their own class name.
	 */
	public String toString()
	{
		String className = getClass().getName();

		StringBuffer sb = new StringBuffer();
		sb.append( className ).append( "[" );
		sb.append( "Type:" ).append( type );
		sb.append( ", element:" ).append( getElement() );
		sb.append( ", rangeSize:" ).append( getItemCount() );
		sb.append( "]" );
		return sb.toString();
	}
}
