/*
 * Lays out a paragraph's text fragments as rows using java.awt.font.LineBreakMeasurer, with an
 * OffsetMap translating between model offsets and iterator indexes. Each insert, remove or change
 * update first rebuilds the measurer through prepareLineBreaker. That call also gives every text
 * fragment a full TextLayout and rewinds the measurer. breakTextRun asks findLineBreak for the row
 * end, which moves the measurer's position, then cuts the fragment and takes the next TextLayout
 * from the same measurer, so the two calls share its state and must run in that order. When the
 * content host's "i18n" property is TRUE, reorderCharacters also orders child views visually with
 * java.text.Bidi.
 */
package com.tf.write.model;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.text.Bidi;
import java.text.BreakIterator;

import com.tf.write.model.event.ViewEvent;
import com.tf.write.model.jsview.AbstractView;
import com.tf.write.model.jsview.LayoutWrapper;
import com.tf.write.model.jsview.TextFragment;
import com.tf.write.model.jsview.ViewHost;

public class LineBreakLayout extends AbstractView {

    /**
     * Null until the first update; findLineBreak and breakTextRun skip it while null.
     */
    private LineBreakMeasurer lineBreaker;
    /**
     * Reset against the layout view on every prepareLineBreaker call.
     */
    private OffsetMap offsetMap = new OffsetMap();


	public void insertUpdate(ViewHost vh, ViewEvent e, Rectangle alloc) {
		// Rebuilt before the superclass update, so the layout it triggers measures the changed
		// text.
		prepareLineBreaker(vh);
		super.insertUpdate(vh, e, alloc);
	}

	public void removeUpdate(ViewHost vh, ViewEvent e, Rectangle alloc) {
		prepareLineBreaker(vh);
		super.removeUpdate(vh, e, alloc);
	}

    public void changedUpdate(ViewHost vh, ViewEvent e, Rectangle alloc) {
		prepareLineBreaker(vh);
		super.changedUpdate(vh, e, alloc);
	}

    public void updateLayout(ViewHost vh) {
		super.updateLayout(vh);
	}


	/**
     * reordering 을 처리한다.
     * @param vh the ViewHost
     */
    protected int reorderCharacters(ViewHost vh, int off, int len) {
        int ret = super.reorderCharacters(vh, off, len);
        ElementView forbar = vh.getViewAt(off);

        Object result = vh.getContentHost().getProperty("i18n");
        // Only Boolean.TRUE switches reordering on; a missing or other value leaves the superclass
        // order.
        if (result != null && result.equals(Boolean.TRUE)) {
            // i18n의 설정이 On일 때만 reordering을 해준다.

            int size = forbar.getViewCount();
            // With one child there is nothing to reorder.
            if (size > 1) {
            byte mylevels[] = new byte[size];
            ElementView eles[] = new ElementView[size];
            Element ele = ((DocumentController)(vh.getContentHost())).getRootElement();

            for (int i = 0; i < size; i++) {
                ElementView tmp = forbar.getView(i);
                eles[i] = tmp;
                // Each child's level is the heading level of the root child that contains the
                // child's start offset.
                Element eleT = ele.getElement(ele.getElementIndex(tmp.getStartOffset()));
                mylevels[i] = (byte) ModelProperties.getHeadingLevel( eleT.getAttributes());
            }
            // The views are permuted by level: levels 0,1,1 yield the order eles[0], eles[2],
            // eles[1]. replace then installs them.
            Bidi.reorderVisually(mylevels, 0, eles, 0, size);
            forbar.replace(0, size, eles);
            }
        }

        return ret;
    }

    protected void releaseLayout(ViewHost vh, int pn, int p0, int p1) {
    }

    protected ElementView breakTextRun(ViewHost vh, int p0, int p1, int pos) {
        ElementView fo = getLayoutView(vh);

        // Right-to-left is assumed when the view at pos has children of its own.
        boolean rtl = vh.getViewAt(pos).getViewCount() != 0;
        int rp0 = fo.getViewIndex(p0, Direction.FORWARD);
        ElementView fm = fo.getView(rp0);
        int p = findLineBreak(fm, p0, p1, rtl);
        // The break equals p0 when no character fits, and null tells the caller so.
        if (p == p0) {
            // no characters exist that fit in the span
            return null;
        }
        ElementView row = null;
        // A fragment covered exactly is reused; otherwise a new fragment spans p0 to the break.
        if(p0==fm.getStartOffset() && p==fm.getEndOffset()){
        	row = fm;
        } else {
        	row = fm.createFragment(p0, p);
        }
        if (row instanceof TextFragment && lineBreaker != null) {
        	boolean isTab = false;
			int rs = row.getStartOffset();
			int re = row.getEndOffset();
			// A one-character tab row gets no TextLayout from the measurer.
			if ((re - rs) == 1) {
				TextIterator text = ((TextFragment) row).getText(rs, re);
				if (text.first() == '\t') {
					isTab = true;
				}
			}

			// p1 is passed as the wrapping width and the break's iterator index as the limit.
			TextLayout layout = isTab ? null : lineBreaker.nextLayout(p1,
					offsetMap.toIteratorIndex(p), rtl);
			if (layout != null) {
                // set current layout
				((TextFragment) row).setLayout(new LayoutWrapper(layout));
			}

		}
        return row;
    }

    /**
     * The limit starts at the fragment end and is clipped to the end of the root child holding p0
     * when the root has several children. It then stops at a tab, and the measurer refines it
     * using the original p1 as width.
     */
    int findLineBreak(ElementView fm, int p0, int p1, boolean rtl) {
    	int tmps0 = p0;
    	int tmpp1 = p1;

    	p1 = fm.getEndOffset();

    	ContentHost controller = fm.getContentHost();
    	if(controller instanceof DocumentController){
    		DocumentController dc = (DocumentController)controller;
    		Element ele = dc.getRootElement();

    		if(ele.getElementCount()>1){
    			int aele = ele.getElementIndex( tmps0);
    			p1 = Math.min(ele.getElement(aele).getEndOffset(),p1);
    		}
    	}

    	if (fm instanceof TextFragment) {
			int rs = tmps0;
			int re = p1;
			TextIterator text = ((TextFragment) fm).getText(rs, re);
			if (text.first() == '\t') {
				p1 = tmps0+1;
			} else {
				char ch;
				for (ch = text.next(); ch != '\uffff'; ch = text.next()) {
					if (ch == '\t') {
						p1 = tmps0 + text.getIndex() - text.getBeginIndex();
						break;
					}
				}
			}
        }

        int delegateP1 = offsetMap.toIteratorIndex(p1);

        if (lineBreaker != null) {
        	int tmp = offsetMap.toIteratorIndex(tmps0);
        	LineBreakMeasurer lbm = lineBreaker;
        	// The measurer is moved to p0 only when it sits elsewhere.
        	if (lbm.getPosition() != tmp) {
				lbm.setPosition(tmp);
			}
        	delegateP1 = lbm.nextOffset(tmpp1, delegateP1, rtl);
        }

        // Without a measurer this is the clipped limit, mapped back to a model offset.
        return offsetMap.toModelOffset(delegateP1);
    }


    void prepareLineBreaker(ViewHost forceVh) {
        ElementView fo = getLayoutView(forceVh);
        offsetMap.reset(fo);
        // The container's graphics are used only for their FontRenderContext and are disposed in
        // the finally block.
        Graphics2D g2 = forceVh.getContainer() != null ? (Graphics2D) forceVh.getContainer().getGraphics() : null;
        FontRenderContext frc;
        try {
	        if (g2 != null) {
	        	frc = g2.getFontRenderContext();
	        } else {
	            // Without a container, the default screen's transform is used with antialiasing
	            // and fractional metrics off.
	            GraphicsConfiguration config = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
	            AffineTransform tran = config.getDefaultTransform();
	            frc = new FontRenderContext(tran, false, false);
	        }
        } finally {
        	if (g2 != null) {
        		g2.dispose();
        	}
        }
        BreakIterator breaker;

        Container target = forceVh.getContainer();
        if (target != null) {
            // Breaks follow the container's locale when there is one.
            breaker = BreakIterator.getLineInstance(target.getLocale());
        } else {
            breaker = BreakIterator.getLineInstance(); // default locale
        }

        lineBreaker = new LineBreakMeasurer(offsetMap, breaker, frc);

        // set current layouts
        for (int i = 0, size = fo.getViewCount(); i < size; i++) {
            ElementView fv = fo.getView(i);
            if (fv instanceof TextFragment) {
                int p0 = fv.getStartOffset();
                int p1 = fv.getEndOffset();

                lineBreaker.setPosition(offsetMap.toIteratorIndex(p0));
                // Float.MAX_VALUE as width lets each layout cover the whole fragment up to p1.
                TextLayout layout = lineBreaker.nextLayout(Float.MAX_VALUE, offsetMap.toIteratorIndex(p1), false);
                ((TextFragment)fv).setLayout(new LayoutWrapper(layout));
            }
        }
        // Rewinds to the start so the first findLineBreak begins at the paragraph's first
        // character.
        lineBreaker.setPosition(offsetMap.getBeginIndex());
    }
}
