/*
 * Builds the text-wrapping page of a shape format dialog from a UI template. The page has seven
 * image buttons for wrap types and an extra unlisted button, all in one ButtonGroup.
 * initComponents loads the template, looks up the buttons and then attaches listeners; the lookups
 * need the template, and the listeners need the fields the lookups set. updateControls selects the
 * button that matches the first selected shape's wrap type. applyProperties adjusts the pending
 * property table before the properties are applied. A double left click on a wrap button fires the
 * dialog's OK command.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeGroup;
import com.tf.drawing.ShapeSelection;
import com.tf.drawing.SimpleShape;
import com.tf.drawing.ui.dlg.FormatShapeDialog;
import com.tf.drawing.util.PathUtils;
import com.tf.write.model.view5.format.WrapPlacement;
import com.tf.write.resource.MessageResources;
import com.tf.write.viewer.ui.control.WImageButton;
import com.tf.writefilter.drawing.DrawingKeys;
import com.tf.writefilter.drawing.ShapeRect;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * Layout (text wrapping) page of the drawing format dialog.
 */
@SuppressWarnings("serial")
public class LayoutPane extends BaseDialogPanel implements MouseListener {

    /**
     * Resource folder prefix for the layout icons, which are loaded relative to this class.
     */
    public static final String imagePath = "com/tf/write/images/"; //$NON-NLS-1$
    /**
     * The icon order matches buttonIds and the index constants, so index i names the same wrap
     * type in all three.
     */
    public static final Icon layoutIcons[] = {
        com.tf.common.swing.IconLoader.getIcon(imagePath + "layout/inline.png", LayoutPane.class), //$NON-NLS-1$
        com.tf.common.swing.IconLoader.getIcon(imagePath + "layout/square.png", LayoutPane.class), //$NON-NLS-1$
        com.tf.common.swing.IconLoader.getIcon(imagePath + "layout/tight.png", LayoutPane.class), //$NON-NLS-1$
        com.tf.common.swing.IconLoader.getIcon(imagePath + "layout/behind.png", LayoutPane.class), //$NON-NLS-1$
        com.tf.common.swing.IconLoader.getIcon(imagePath + "layout/infront.png", LayoutPane.class), //$NON-NLS-1$
        com.tf.common.swing.IconLoader.getIcon(imagePath + "layout/through.png", LayoutPane.class), //$NON-NLS-1$
        com.tf.common.swing.IconLoader.getIcon(imagePath + "layout/topbottom.png", LayoutPane.class) //$NON-NLS-1$
        
    };
    /**
     * These indexes also equal the wrap type numbers in the updateControls switch, from 0 for
     * inline to 6 for top and bottom.
     */
    private final static int inlineIndex = 0;
    private final static int squareIndex = 1;
    private final static int tightIndex = 2;
    private final static int behindIndex = 3;
    private final static int infrontIndex = 4;
    private final static int throughIndex = 5;
    private final static int topBottomIndex = 6;
    
    public final static String[] buttonIds = new String[]{
        "IDC_INLINE", "IDC_SQUARE", "IDC_TIGHT", "IDC_BEHIND", "IDC_INFRONT", "IDC_THROUGH", "IDC_TOP_BOTTOM"
    };
    
    private WImageButton inlineButton;
    private WImageButton squareButton;
    private WImageButton tightButton;
    private WImageButton behindButton;
    private WImageButton infrontButton;
    private WImageButton throughButton;
    private WImageButton topBottomButton;
    /**
     * Created in code rather than taken from the template. It is selected when the shapes carry no
     * wrap info, so the shared group shows none of the visible buttons as selected.
     */
    private WImageButton noWrapButton;

    /**
     * These alignment controls are looked up and grouped but hidden in initButtons.
     */
    private JRadioButton alignLeftRadio;
    private JRadioButton alignCenterRadio;
    private JRadioButton alignRightRadio;
    private JRadioButton alignOtherRadio;
    
    private JButton advancedButton;

    /** 
     * {@inheritDoc}
     */
    protected void initComponents() {
        // Must run first, because every findComponent lookup below relies on ids from this
        // template.
        loadTemplate("com/tf/write/viewer/ui/dlg/template/LayoutPane.ui", MessageResources.getResources());
        
        initButtons();
        initHooks();
        addItemListeners();
        
        // Set only after all listeners are attached; updateControls clears it for a while and then
        // restores it.
        enabled = true;
    }
    
    public LayoutPane(FormatShapeDialog dlg) {
        super(dlg);
    }
    
    private void initButtons() {
        // Each lookup is cast to WImageButton, so the template must declare these ids with that
        // type or a ClassCastException follows.
        inlineButton = (WImageButton) findComponent(buttonIds[inlineIndex]);
        inlineButton.setIcon(layoutIcons[inlineIndex]);
        inlineButton.addMouseListener(this);
        
        squareButton = (WImageButton) findComponent(buttonIds[squareIndex]);
        squareButton.setIcon(layoutIcons[squareIndex]);
        squareButton.addMouseListener(this);
        
        tightButton = (WImageButton) findComponent(buttonIds[tightIndex]);
        tightButton.setIcon(layoutIcons[tightIndex]);
        tightButton.addMouseListener(this);
        
        behindButton = (WImageButton) findComponent(buttonIds[behindIndex]);
        behindButton.setIcon(layoutIcons[behindIndex]);
        behindButton.addMouseListener(this);
        
        infrontButton = (WImageButton) findComponent(buttonIds[infrontIndex]);
        infrontButton.setIcon(layoutIcons[infrontIndex]);
        infrontButton.addMouseListener(this);
        
        throughButton = (WImageButton) findComponent(buttonIds[throughIndex]);
        throughButton.setIcon(layoutIcons[throughIndex]);
        throughButton.addMouseListener(this);
        
        topBottomButton = (WImageButton) findComponent(buttonIds[topBottomIndex]);
        topBottomButton.setIcon(layoutIcons[topBottomIndex]);
        topBottomButton.addMouseListener(this);
        
        noWrapButton = new WImageButton();

        // One group for all eight buttons, so selecting one clears the others, including the
        // unlisted button.
        ButtonGroup bgRadio = new ButtonGroup();
        bgRadio.add(inlineButton);
        bgRadio.add(squareButton);
        bgRadio.add(tightButton);
        bgRadio.add(behindButton);
        bgRadio.add(infrontButton);
        bgRadio.add(throughButton);
        bgRadio.add(topBottomButton);
        bgRadio.add(noWrapButton);
        
        // The alignment label, separator, advanced button and alignment radios are all hidden.
        JLabel label = (JLabel) findComponent("IDC_ALIGN_LBL");
        label.setVisible(false);
        JSeparator separator = (JSeparator) findComponent("IDC_ALIGN_SEPARATOR");
        separator.setVisible(false);
        
        advancedButton = (JButton) findComponent("IDC_ADVANCED_POINT");
        advancedButton.setVisible(false);
        
        alignLeftRadio = (JRadioButton) findComponent("IDC_ALIGN_LEFT");
        alignLeftRadio.setVisible(false);
        alignCenterRadio = (JRadioButton) findComponent("IDC_ALIGN_CENTER");
        alignCenterRadio.setVisible(false);
        alignRightRadio = (JRadioButton) findComponent("IDC_ALIGN_RIGHT");
        alignRightRadio.setVisible(false);
        alignOtherRadio = (JRadioButton) findComponent("IDC_ALIGN_OTHER");
        alignOtherRadio.setVisible(false);
        
        // The alignment radios are mutually exclusive even though they stay hidden.
        ButtonGroup bgAlign = new ButtonGroup();
        bgAlign.add(alignLeftRadio);
        bgAlign.add(alignCenterRadio);
        bgAlign.add(alignRightRadio);
        bgAlign.add(alignOtherRadio);
    }

    /**
     * {@inheritDoc} 
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // A double click (click count of 2 or more) with the left button on any wrap button acts
        // as OK; it uses the root pane's default button as the event source.
        if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() >= 2) {
            drawingDialog.actionPerformed(new ActionEvent(drawingDialog.getRootPane().getDefaultButton(), ActionEvent.ACTION_PERFORMED, "IDC_DLG_FORMAT_BUTTON_OK")); //$NON-NLS-1$
        }
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void mousePressed(MouseEvent e) {
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void mouseEntered(MouseEvent e) {
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void mouseExited(MouseEvent e) {
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void mouseReleased(MouseEvent e) {
    }
    
    /**
     * Empty hook, kept in the initComponents sequence.
     */
    private void initHooks() {
    }
    
    private void addItemListeners() {
        // One shared listener instance serves all eight buttons, the unlisted one included.
        WrapTypeListener listener = new WrapTypeListener(this);
        inlineButton.addItemListener(listener);
        squareButton.addItemListener(listener);
        tightButton.addItemListener(listener);
        behindButton.addItemListener(listener);
        infrontButton.addItemListener(listener);
        throughButton.addItemListener(listener);
        topBottomButton.addItemListener(listener);
        
        noWrapButton.addItemListener(listener);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void updateControls() {
        // Leaves the controls as they are when the selection is null or empty.
        ShapeSelection drawingAtom = drawingDialog.getShapes();
        if (drawingAtom == null || drawingAtom.getCount() < 1) {
            return;
        }
        
        // enabled is false while buttons are selected in code, and afterwards it goes back to its
        // earlier value rather than to true.
        boolean oldEnable = enabled;
        enabled = false;
        DrawingShape sh = drawingAtom.getShape(0);
        // Whether the selection holds wrap info decides between a wrap button and the unlisted
        // button. The wrap type itself comes from the first shape through WrapPlacement; a type
        // outside 0 to 6 selects nothing and leaves the earlier selection in place.
        com.tf.writefilter.drawing.WrapInfo wrap = (com.tf.writefilter.drawing.WrapInfo) drawingAtom.getProperty(DrawingKeys.WRAP);
        if (wrap != null) {
            switch (WrapPlacement.getWrapType(sh)) {
                case 6:
                    topBottomButton.setSelected(true);
                    break;
                case 1:
                    squareButton.setSelected(true);
                    break;
                case 2:
                    tightButton.setSelected(true);
                    break;
                case 5:
                    throughButton.setSelected(true);
                    break;
                case 4:
                    infrontButton.setSelected(true);
                    break;
                case 3:
                    behindButton.setSelected(true);
                    break;
                case 0:
                    inlineButton.setSelected(true);
                    break;
            }
        } else {
            noWrapButton.setSelected(true);
        }
        enabled = oldEnable;
    }
    
    /**
     * {@inheritDoc}
     */
    public void applyProperties(DrawingShape sh, Hashtable props) {
        // Nothing changes when the pending table holds no wrap entry.
        com.tf.writefilter.drawing.WrapInfo wrap = (com.tf.writefilter.drawing.WrapInfo) props.get(DrawingKeys.WRAP);
        if (wrap != null) {
            // Without wrap bounds, a rectangle at the origin with the shape's width and height is
            // stored under DrawingShape.BOUNDS; the shape's bounds must be a ShapeRect.
            if (!wrap.hasWrapBounds()) {
                ShapeRect bounds = (ShapeRect) sh.getBounds();
                ShapeRect clip = new ShapeRect(new Rectangle(0, 0, bounds.getWidth(), bounds.getHeight()));
                props.put(DrawingShape.BOUNDS, clip);
            }
            
            int mode = wrap.getWrapMode();
            // wrap modes 5 and 2 take the outline points, except for shape type 202
            if ((mode == 5 || mode == 2) && (sh.getShapeType() != 202)) {
                setPathPoints(sh);
            }
        }
    }
    
    /**
     * A group uses the path of its anchor frame rectangle. Any other shape is cast to SimpleShape
     * and its own outline points are used. The result is stored on the shape.
     */
    private void setPathPoints(DrawingShape sh) {
        Point path[] = null;
        if (sh instanceof ShapeGroup) {
            Rectangle shape = new Rectangle();
            shape.setFrame(sh.getAnchor().getFrame());
            path = PathUtils.pathToPoints(shape.getPathIterator(null));
        } else {
            path = PathUtils.shapeToPoints((SimpleShape) sh);
        }
        sh.setWrapPoints(path);
    }

}
