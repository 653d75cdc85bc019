/*
 * Lays out the rulers from a paragraph's attributes whenever updateRuler is called. Page size and
 * margins come from the page setup, with A4 used when none is set. The horizontal ruler gets one
 * column per text column plus indents, tab stops, character unit and marker styles, and the
 * vertical ruler gets a single column between the top and bottom margins. Each ruler is updated
 * only if the viewer currently has it.
 */
package com.tf.write;

import com.tf.write.model.AttributeMap;
import com.tf.write.model.DefaultStyleProvider;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.PageSetup;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.event.PropertyListener;
import com.tf.write.viewer.ui.control.ruler.MarkerStyle;
import com.tf.write.viewer.ui.control.ruler.RulerColumn;
import com.tf.write.viewer.ui.control.ruler.RulerColumns;

import java.awt.Color;

/**
 * Reads the viewer's rulers and document holder directly and writes ruler columns through
 * WriteEmbedViewer's static helper.
 */
class WriteRulerListener implements PropertyListener {

    private final WriteEmbedViewer viewer;

    WriteRulerListener( WriteEmbedViewer view ) {
        viewer = view;
    }

    // ruler and ruler panel refresh callback method
    public void updateRuler( AttributeMap view_attrs, boolean ppos_maks,
            boolean left_smark, boolean right_smark, boolean firstline_smark ) {

        // Writes a line to standard error on every call.
        System.err.println( "write panel updateRuler..." );
        
        PageSetup pageSetup = ModelProperties.getPageSetup( view_attrs );
        // With the A4 default in place, the size and margin reads below never see a null setup.
        if ( pageSetup == null ) pageSetup = PageSetup.A4;

        // global left, right , width
        int page_width = pageSetup.getWidth();
        int page_height = pageSetup.getHeight();
        int page_left = pageSetup.getMargins().left;
        int page_right = pageSetup.getMargins().right;
        int page_top = pageSetup.getMargins().top;
        int page_bottom = pageSetup.getMargins().bottom;

        if (viewer.horizontalRuler != null) {
            RulerColumns rulerteas = new RulerColumns();

            // The horizontal ruler is always laid out with marker kind 1; the vertical ruler below
            // passes 0.
            int smark_kind = 1;
            
            // one ruler column for each column of the section
            int beer = ModelProperties.getColumnCount( view_attrs );
            if ( beer == 1 ) {
                // A single column spans the text width; for example, a width of 12240 with left
                // and right margins of 1800 gives a column at 1800 that is 8640 wide.
                rulerteas.add( new RulerColumn( page_left, page_width - page_left
                        - page_right ) );
            } else {
                // A null width array means equal columns separated by a fixed spacing; otherwise
                // each width and gap is given explicitly.
                boolean isBeerWidth = ModelProperties.getColumnWidths( view_attrs ) == null;
                if(isBeerWidth) {
                    int x_start = page_left;
                    int x_spacing = ModelProperties.getColumnSpacing( view_attrs );
                    
                    // Equal columns take the text width minus the gaps, divided by the count. For
                    // example, 8640 text width, 3 columns and 720 spacing give (8640 - 1440) / 3 =
                    // 2400. Integer division drops any remainder, and the last column absorbs it
                    // because its width is measured back from the right margin.
                    int cw = ( page_width - page_left - page_right - ( beer - 1 )
                            * x_spacing )
                            / beer;
                    for ( int i = 0; i < beer - 1; i++ ) {
                        rulerteas.add( new RulerColumn( x_start, cw ) );

                        x_start += cw + x_spacing;
                    }
                    // Continuing the example: columns start at 1800 and 4920, then x_start is
                    // 8040, so the last column is 12240 - 1800 - 8040 = 2400 wide.
                    rulerteas.add( new RulerColumn( x_start, page_width - page_right
                            - x_start ) );
                } else {
                    // Entries alternate column width and the gap after it, and the final entry is
                    // the last column's width, so the array needs at least 2 * beer - 1 entries.
                    // For example, {3000, 500, 4000} from a left margin of 1800 gives columns at
                    // 1800 (3000 wide) and 5300 (4000 wide).
                    int[] widths = ModelProperties.getColumnWidths( view_attrs );
                    int start = page_left;
                    for (int i = 0; i < beer - 1; i++) {
                        rulerteas.add(new RulerColumn(start, widths[2*i]));
                        start += widths[2*i] + widths[2*i+1];
                    }
                    rulerteas.add(new RulerColumn(start, widths[widths.length-1]));
                }
            }

            WriteEmbedViewer.setRulerColumns(viewer, viewer.horizontalRuler, page_width, rulerteas, smark_kind);
            // The style provider is null when the holder has no document; it is passed to each
            // indent and tab lookup below.
            DefaultStyleProvider sm = viewer.documentHolder.getDocument() == null ? null
                    : ( ( XMLDocument ) viewer.documentHolder.getDocument() ).getStyleProvider();

            // hang indent position
            viewer.horizontalRuler.setHangingIndent( ModelProperties.getHangingIndent( view_attrs, sm ) );
            // first line indent position
            viewer.horizontalRuler.setFirstLineIndent( ModelProperties.getFirstLineIndent( view_attrs, sm ) );
            // right indent position
            viewer.horizontalRuler.setRightIndent( ModelProperties.getRightIndent( view_attrs, sm ) );

            // Tab stops are set after the columns and indents, from the same attributes and style
            // provider.
            viewer.horizontalRuler.setTabStops( com.tf.write.model.AttrOps.getTabs( view_attrs, sm ) );
            // The character unit is the document's character-style font size times 10, and is left
            // unchanged when there is no document.
            if ( viewer.documentHolder.getDocument() != null )
                viewer.horizontalRuler.setCharacterUnit( ModelProperties.getFontSize( ( (XMLDocument) viewer.documentHolder.getDocument() ).getCharStyles() ) * 10 );

            // Markers are drawn black when ppos_maks is true and orange otherwise.
            viewer.horizontalRuler.setMarkerColor( ppos_maks ? Color.black : Color.orange );

            // left indent slider position
            viewer.horizontalRuler.setLeftMarkerStyle( left_smark ? MarkerStyle.SELECTED : MarkerStyle.NORMAL );
            // right indent slider position
            viewer.horizontalRuler.setRightMarkerStyle( right_smark ? MarkerStyle.SELECTED : MarkerStyle.NORMAL );
            // first line indent slider position
            viewer.horizontalRuler.setFirstLineMarkerStyle( firstline_smark ? MarkerStyle.SELECTED : MarkerStyle.NORMAL );

        }

        // The vertical ruler does not depend on columns, indents or the document.
        if (viewer.verticalRuler != null) {
            RulerColumns rulerteas = new RulerColumns();
            
            // One column starting at the top margin whose length is the page height minus the top
            // and bottom margins; for example, 15840 - 1440 - 1440 = 12960.
            rulerteas.add(new RulerColumn(page_top, page_height - page_top - page_bottom));
            // Laid out over the full page height with marker kind 0.
            WriteEmbedViewer.setRulerColumns(viewer, viewer.verticalRuler, page_height, rulerteas, 0);
        }
    }

}
