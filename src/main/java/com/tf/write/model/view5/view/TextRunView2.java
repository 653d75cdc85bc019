package com.tf.write.model.view5.view;

import com.tf.write.AppSettings;
import com.tf.write.debug.DebugAssert;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.AttrOps;
import com.tf.write.model.BorderInfo;
import com.tf.write.model.CounterUtil;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.FrameProperties;
import com.tf.write.model.Direction;
import com.tf.write.model.SizeInfo;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.format.TabFormat;
import com.tf.write.model.view5.utils.TextWidthCalculator;
import com.tf.write.util.UnitConverter;
import com.tf.write.viewer.ui.control.ruler.TabStop;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

public class TextRunView2 extends AbstractTextView {

	/**
	 * A negative value means the width is not yet computed; 0 is a valid cached width.
	 */
	protected float cachedWidth = -1;
	
	public TextRunView2(TextLineView view, Element element) {
		super(view, element);
	}
	
	public float getPreferredWidth() {
		if (cachedWidth >= 0) {
			return cachedWidth;
		}
		
		// The first call fixes the width of the whole run, from getStartOffset() up to getEndOffset().
		return cachedWidth = getWidthUpTo(getEndOffset());
	}
	
	/**
	 * Returns the {@link Character} at the given absolute offset. This handles the Yen sign mapping.
	 * 
	 * @param offset - the absolute offset
	 * @return the mapped {@link Character}
	 */
	protected char getCharAt(int offset) {
		return TextWidthCalculator.mapYenSign(element.getAttributes(), 
				TextLineView.getElementFont(element, isRotated()), TextLineView.getCharAt(element, offset));
	}
	
	/**
	 * Returns the advance for a single character.
	 * 
	 * @param offset - the absolute offset
	 * @return the advance
	 */
	protected float getCharAdvance(int offset) {
		// ASCII space and U+3000 ideographic space receive the extra space width as well as the
		// character spacing. Other characters receive only the spacing. Example: width 10, space
		// extra 4, spacing 1 gives 15 for a space and 11 for a letter.
		char ch = getCharAt(offset);
		float advance = view.getCharWidth(offset);
		
		if (ch == ' ' || ch == 0x3000) {
			advance += view.getCharSpacingAt(offset);
			advance += view.getWordSpacingAt(offset);
		} else {
			advance += view.getWordSpacingAt(offset);
		}
		
		return advance;
	}
	
	/**
	 * Returns the space width extra for the given offset.
	 * 
	 * @param offset - the absolute offset
	 * @return the space width extra if applicable, otherwise 0
	 */
	protected float getSpaceExtra(int offset) {
		// Unlike getCharAdvance, this leaves out character spacing. With the numbers above a space
		// gives 14 and any other character 0.
		char ch = getCharAt(offset);
		float extra = 0;
		
		if (ch == ' ' || ch == 0x3000) {
			extra = view.getCharWidth(offset) + view.getCharSpacingAt(offset);
		}
		
		return extra;
	}
	
	/**
	 * Returns the width of the characters from the start of this run up to the given offset.
	 * 
	 * @return the width
	 */
	protected float getWidthUpTo(int endOffset) {
		// Gives 0 when endOffset is not past getStartOffset().
		float width = 0;
		
		for (int i = getStartOffset(); i < endOffset; i++) {
			width += getCharAdvance(i);
		}
		
		return width;
	}

    public Shape modelToShape(int textPos, Rectangle alloc, Direction hit, boolean includeCaretSpace) throws ErrorCodeException {
    	float startX = view.getWidthUntil(getStartOffset());
    	float textWidth = getWidthUpTo(textPos);
    	
    	// Returns a zero-width caret box whose x replaces alloc.x. Its top is the baseline minus
    	// the line height, and it extends to the descent below the baseline.
    	int boxHeight = TextWidthCalculator.getLineHeight(fontMetrics) + TextWidthCalculator.getDescentHeight(fontMetrics);
    	
    	Rectangle box = new Rectangle();
    	box.setBounds(alloc);
    	box.x = (int) (startX + textWidth);
    	box.width = 0;
    	box.y = box.y + getBaselineOffset() - TextWidthCalculator.getLineHeight(fontMetrics);
    	box.height = boxHeight;
        
        return box;
    }

	public void paintContent(PaintContext pc, Rectangle alloc) {
		int baseline = alloc.y + getBaselineOffset();
		float xl = alloc.x + view.getWidthUntil(getStartOffset());
		float anchor = xl;
		float x = 0;
		
		AttributeMap attrs = element.getAttributes();		
		
		Font font = resolveFont(element, isRotated());
		
		// Without a font nothing is painted, the focus frame included.
		if (font == null) {
			return;
		}
		
		pc.setColor(AttrOps.getForeground(attrs));
		pc.setFont(font);
		
		// the size of the font painted in (smaller when raised or lowered), which drawChar adds back
		int fontSize = Math.round(font.getSize2D() * 2);

		FrameProperties fp = AttrOps.getFrameProperties(element.getParentElement().getAttributes());
		
		int yl;
		TabStop stop;
		// Text in an anchored frame sits 1.5 times half the font size above the baseline, other
		// text half the font size. Both halves are truncated. Example: size 11 gives 5 points.
		if (fp != null && fp.getHanchor() != null) {
			float m = (float) fontSize / 2;
			m = UnitConverter.pointsToUnits((int)m) * 1.5F;
			yl = (int) (baseline - m);
		} else {
			yl = baseline - (int) UnitConverter.pointsToUnits(fontSize / 2);
		}
		
		for (int i = getStartOffset(), last = getEndOffset(); i < last; i++) {
			char ch = getCharAt(i);
			
			float advance = view.getCharWidth(i);

			// Space characters may be shown as visible marks.
			if (ch == ' ' || ch == 0x3000) {
				// Space marks appear on screen only, never in print. The middle dot (ASCII space)
				// or white square (U+3000) is centred in the character width, offset by the
				// glyph's left bearing.
				if (!pc.isPrinting() && (AppSettings.showFormattingMarks || AppSettings.showSpaceMarks)) {
					Color c = pc.getGraphics().getColor();
					pc.setColor(Color.GRAY);

					char fakeChar = (char) ((ch == ' ') ? 0x00B7 : 0x25A1); // (char) 代替的な文字を設定(ホワイトスペース)

					GlyphVector vec = font.layoutGlyphVector(
							pc.getGraphics().getFontRenderContext(), new char[]{ fakeChar }, 0, 1, Font.LAYOUT_LEFT_TO_RIGHT);
					Rectangle2D rect = vec.getVisualBounds();

					float leftSide = UnitConverter.pixelsToUnits((int) Math.round(rect.getX()));
					float rightSide = UnitConverter.pixelsToUnits((int) Math.round(rect.getWidth())); 
					float shift = (advance - rightSide) / 2;
					pc.drawChar(fakeChar, x + anchor - (leftSide - shift), yl);
					
					pc.setColor(c);
				}

				// The pen moves past a space whether or not its mark is drawn.
				x += getCharAdvance(i);
			} else if (ch == 0x000A) {
				// Paragraph and shift-out marks take no width, so x does not move.
				pc.drawParagraphMark(x + anchor, yl);
			} else if (ch == XMLDocument.BREAK_CHARS[0] || ch == XMLDocument.FORM_FEED_CHARS[0]) {
				// a line or page break has no glyph
			} else if (ch == XMLDocument.SHIFT_OUT_CHARS[0]) {
	            pc.drawShiftOutMark(x + anchor, yl - getDescent());
			} else if (ch == '\t' && (stop = TabFormat.getStop(element.getParentElement(), view.getWidthBefore(getStartOffset()) + x)) != null && stop.getLeader() > 0) {
				// a tab whose stop has a leader is filled with the leader's character
				char c = ".-__\u00B7".charAt(stop.getLeader() - 1);
				float w = Math.max(1, TextWidthCalculator.getStringWidth(fontMetrics, String.valueOf(c), attrs));
				for (float lx = x; lx + w <= x + advance; lx += w) {
					pc.drawChar(c, lx + anchor, yl);
				}
				x += getCharAdvance(i);
			} else {
				if (AttrOps.isShadow(attrs)) {
					// The shadow copy is drawn first, offset down-right, then the foreground
					// colour is restored. No shadow when the offset rounds to 0.
					int m = getShadowOffset(pc.getScale());
					if( m > 0) {
						pc.setColor(TextLineView.getDefaultColor());
						pc.drawChar(ch, x + anchor + m, yl + m);
						pc.setColor(AttrOps.getForeground(attrs));
					}
				}

				if (CounterUtil.isComponentRendered(element)) {
					
					boolean hangul = false;
					
					Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
					if (unicodeBlock != null && (unicodeBlock.equals(Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO) ||
							unicodeBlock.equals(Character.UnicodeBlock.HANGUL_SYLLABLES) ||
							unicodeBlock.equals(Character.UnicodeBlock.HANGUL_JAMO))) {
						hangul = true;
					}
					
					// Hangul characters are drawn directly, others through the component.
					if (!hangul) {
						try {
							// index is relative to the element, and one character is drawn per
							// call in rounded device coordinates. On failure the character is
							// skipped but x still advances.
							int index = i - element.getStartOffset();
							CounterUtil.drawText((JComponent) view.getContainer().getContainer(),
									element.getAttributes(), pc.getGraphics(), (int) (UnitConverter.scaleToDevice(x + anchor, pc.getScale()) + 0.5f), UnitConverter.scaleToDeviceInt(yl, pc.getScale()),
									index, index + 1);
						} catch (ErrorCodeException e) {
							e.printStackTrace();
						}
					} else {
						pc.drawChar(ch, x + anchor, yl);	
					}
				} else {
					pc.drawChar(ch, x + anchor, yl);
				}

				x += getCharAdvance(i);
			}
		}
		
		// paint strike-through lines when the run has a visible width
		if (UnitConverter.scaleToDeviceInt((int) (anchor + x) - (int) anchor, pc.getScale()) > 0) {
			// Measured in device pixels, so a run narrower than one pixel gets no strike line.
			// Single strike-through takes precedence over double.
			if (AttrOps.isStrikeThrough(attrs)) {
				paintUnderline(pc, alloc, (int)(xl), (int)(xl + x));
			} else if (AttrOps.isDoubleStrikeThrough(attrs)) {
				paintDoubleUnderline(pc, alloc, (int)(xl), (int)(xl + x));
			}
		}

		// a run's border (w:bdr): one line around its text
		BorderInfo box = AttrOps.getCellBorder(attrs);
		if (box != null && box.style != 0 && x > 0) {
			Rectangle r = getTextBounds(alloc);
			Stroke stroke = pc.getStroke();
			pc.setColor(box.color);
			pc.setStroke(pc.getBorderStroke(box));
			pc.drawRect((int) xl, r.y, (int) x, r.height);
			pc.setStroke(stroke);
		}

		paintFocusFrame(pc, (Shape)alloc);
	}
	
	/**
	 * Returns the first offset whose character midpoint lies right of mouseX. Example: xl 0 with
	 * advances 10 and 10; mouseX 4 gives getStartOffset(), and 12 gives getStartOffset() + 1.
	 */
	public int viewToModel(float mouseX, float mouseY, Rectangle itemArea, Direction wi[], int warningStatus) {

		float xl = view.getWidthUntil(getStartOffset());
		int last = getEndOffset();
		int textPos = getStartOffset();
		
		float x = 0;
		float y = 0;
		
		for (int i = getStartOffset(), e = getEndOffset(); i < e; i++) {
			float advance = getCharAdvance(i);
			float middle = xl + x + advance / 2;
			
			if (middle > mouseX) {
				return textPos;
			}
			
			x += advance;
			textPos++;
		}
	
		// Past the last character of a run the line goes on after: the offset where the next run starts.
		if (last < view.getLimit()) {
			return last;
		}

		// Check whether the paragraph element ends where this run ends.
		Element gfElement = ((XMLDocument) element.getDocument()).getParagraphElement(getStartOffset());
		boolean isLast = (gfElement != null && gfElement.getEndOffset() == last);

		// Past the last character, these statuses return the run end with a backward hit, unless
		// the paragraph ends here. Otherwise the offset of the last character is returned.
		if (warningStatus != -1 && warningStatus != 1 && warningStatus != 2 && !isLast) {
			if (wi != null && wi.length > 0) {
				wi[0] = Direction.BACKWARD;
			} else if (DebugAssert.enabled) {
				DebugAssert.check(false);
			}
				
		    return last;
		}
		
	    return last - 1;
	}
	
	public void paintOverlay(PaintContext pc, Rectangle alloc) {
		AttributeMap attrs = element.getAttributes();

		// If no decoration is set, return immediately
		if (!AttrOps.hasUnderline(attrs)) {
		    return;
		}
		
		int i = 0;

	    // get the attributes
		int decorationStyle = AttrOps.getUnderlineStyle(attrs);
		Color decColor = AttrOps.getUnderlineColor(attrs);

		int startPosition = getStartOffset();
		int endPosition = getEndOffset();

		int yl = alloc.y + (int) view.getUnderlinePosition(this);

		float beginX = alloc.x + view.getWidthUntil(getStartOffset());

		float runningX = beginX;
		int left = 0;

		float decorationHeight = view.getUnderlineThickness(this);

		// Style 1 breaks the line at each ASCII space, giving separate segments per word. Other
		// styles run through spaces. U+3000 is not treated as a space here.
		boolean needUnderline = (decorationStyle == 1);
		
		// now set the color which will be used to paint our decoration
		pc.setColor(decColor);

		// iterate through the characters and draw the line
		for (i = startPosition; i < endPosition; i++) {
		    char ch = getCharAt(i);

            float advance = getCharAdvance(i);

		    if (ch == ' ') {
		        // if the underline style is set, close the currently
		        // being generated underline so we get appropriate looking
		        // underlines with spaces in between words
		        if (needUnderline) {
		            if (left > 0) {
		                pc.drawLineDecoration(decorationStyle, (int) beginX, 
		                		yl, left, decorationHeight);
		                left = 0;
		            }
		        }
		        
		        // move through the space
		        runningX += advance;
		        
		        if (!needUnderline) {
		            // Widths are truncated to int per character, so the length can fall short of
		            // the run width by up to one unit per character.
		            left = (int) (left + advance);
		        }
		            
		        // keep the status of the left-x
		        // so we know where to begin the next line
		        if (needUnderline) {
		            beginX = runningX;
		        }
		    } 
		    else if (ch == '\n') {
		        // Do nothing
		    } 
		    else {
		        // this is a normal character
		        if (i >= view.getTextEnd() - 1) {
		            runningX += advance; 
		            left = (int) (left + advance);
		        } else {
		        	runningX += advance; 
		            left = (int) (left + advance);
		        }
		    }
		}
		
		// the decoration does not reach beyond the right edge of the line view
		int width = (int) (alloc.x + view.getOffset(0) + view.getSpan(0) - beginX);
		left = Math.min(width, left);
		
		if (left > 0) {
			if (AttrOps.isShadow(attrs)) {
				int m = getShadowOffset(pc.getScale());
				if( m > 0) {
					pc.setColor(TextLineView.getDefaultColor());
					pc.drawLineDecoration(decorationStyle, (int)beginX + m, yl + m, left, decorationHeight);
					pc.setColor(decColor);
				}
			}
			
			pc.drawLineDecoration(decorationStyle, (int) beginX, yl, left, decorationHeight);
		}
    }
    
	public String getText() {
		try {
			return element.getDocument().getText(getStartOffset(), getEndOffset() - getStartOffset());
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
		
		// An empty string is returned when the text cannot be read.
		return "";
	}
	
	/** {@inheritDoc} */
	public int getStartFor(int mouseX) {
		float xl = view.getWidthUntil(getStartOffset());
		
		float x = 0;
		float y = 0;
		
		for (int i = getStartOffset(), e = getEndOffset(); i < e; i++) {
			float advance = getCharAdvance(i);
			float middle = xl + x + advance / 2;
			
			if (middle > mouseX) {
				return i;
			}
			
			x += advance;
		}
		
		// Past the last character this gives the last character's offset, not the run end.
		return getEndOffset() - 1;
	}
	
	private void paintFocusFrame(PaintContext pc, Shape position) {
		// Only on screen; printing never shows the frame.
		if (pc.isPrinting()) {
			return;
		}
		// frames of the listed size types or anchors get a dotted outline
		SizeInfo si = AttrOps.getSizeInfo(getElement().getAttributes());
		int fa = AttrOps.getFrameAnchor(getElement().getAttributes());
		if((si!= null && (si.getType() == 0 || si.getType() == 2) )|| fa == 16
				|| fa == 11 || fa == 17
				|| fa == 12){
			Rectangle alloc = position.getBounds();
			alloc = getTextBounds(alloc);

			int gap = 1;
			if (com.tf.common.awt.AwtSupport.useWideDashes()) {
				gap = 2;
			}

			Stroke stroke = pc.getStroke();
			// Drawn twice with dash phases 1 and 0, in foreground and then white, so the dots
			// interleave and stay visible on any background. The original stroke is restored
			// afterwards.
			float[] dashes = new float[] { 1, gap };
			
			pc.setColor(AttrOps.getForeground(element.getAttributes()));
			pc.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, dashes, 1));
			pc.drawRect(alloc.x, alloc.y, alloc.width, alloc.height);

			pc.setColor(Color.WHITE);
			pc.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, dashes, 0.0f));
			pc.drawRect(alloc.x, alloc.y, alloc.width, alloc.height);
					
			pc.setStroke(stroke);
		}
	}

    /** Width of the run's text from its start to offset. */
    public float getWidthTo(int offset) {
        float width = 0;
        for (int i = getStartOffset(); i < offset && i < getEndOffset(); i++) {
            width += getCharAdvance(i);
        }
        return width;
    }
}
