/*
 * Scrolls a DocumentContext with Ruler column and row headers. A listener on the document model
 * and a resize listener both lead to ruler refreshes. setRulerColumns records the page width that
 * refreshRuler uses to place the horizontal ruler over the centred page. The constructor also
 * binds scroll keys on the context. dispose drops the model listener.
 */
package com.tf.write;

import com.tf.write.model.ContentHost;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.ModelBase;
import com.tf.write.model.uc;
import com.tf.write.viewer.ui.control.ruler.Ruler;
import com.tf.write.viewer.ui.control.ruler.RulerColumns;
import com.tf.write.viewer.ui.control.ruler.RulerUnit;
import com.tf.writefilter.FilterListener;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The scrolled view of a document with its rulers: the horizontal ruler follows the paragraph at
 * the caret (through a WriteRulerListener on the document model), the vertical one the page. It
 * also binds the view's scroll keys: Ctrl+Up/Down by a line, Alt+PageUp/PageDown by a screen,
 * Ctrl+PageUp/PageDown sideways.
 */
public class WriteEmbedViewer extends JScrollPane implements DocumentHolder2 {
    final Ruler horizontalRuler = new Ruler(SwingConstants.HORIZONTAL);
    final Ruler verticalRuler = new Ruler(SwingConstants.VERTICAL);
    final DocumentHolder2 documentHolder = this;

    private final DocumentContext context;
    /**
     * Added to the document model in the constructor and removed in dispose. When the context has
     * no model at that point, nothing is added or removed.
     */
    private final WriteRulerListener rulerListener = new WriteRulerListener(this);
    private FilterListener listener;
    private String title;
    /**
     * Read through getHorizontalScrollUnits; nothing in this class changes it.
     */
    private int horizontalScrollUnits = 3;
    /**
     * Page width in ruler units, set only by setRulerColumns with kind 1. Until then it is 0, and
     * refreshRuler places the horizontal ruler's origin at half the view's width.
     */
    private int pageWidth;

    public WriteEmbedViewer(DocumentContext context, String title) {
        super(context);
        this.context = context;
        this.title = title;
        setColumnHeaderView(horizontalRuler);
        setRowHeaderView(verticalRuler);
        // Explicit 16-pixel steps for arrow clicks and the wheel. Once set, these override the
        // steps the scrolled view would supply.
        getVerticalScrollBar().setUnitIncrement(16);
        getHorizontalScrollBar().setUnitIncrement(16);
        if (context.getModel() != null) {
            context.getModel().addPropertyListener(rulerListener);
        }
        // A resize moves the centred page, so a ruler refresh is queued to run after the resize
        // has been handled.
        context.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                SwingUtilities.invokeLater(new RulerRefreshTask(WriteEmbedViewer.this));
            }
        });
        // getInputMap() is the context's WHEN_FOCUSED map, so these keys act only while the
        // document has the focus. Ctrl+PageUp scrolls left and Ctrl+PageDown right.
        bind(KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK, new ScrollAction("scroll-line-up", SwingConstants.NORTH));
        bind(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK, new ScrollAction("scroll-line-down", SwingConstants.SOUTH));
        bind(KeyEvent.VK_PAGE_UP, InputEvent.ALT_DOWN_MASK, new ScrollVerticalAction("scroll-page-up", -1));
        bind(KeyEvent.VK_PAGE_DOWN, InputEvent.ALT_DOWN_MASK, new ScrollVerticalAction("scroll-page-down", 1));
        bind(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK, new ScrollHorizontalAction("scroll-left", true));
        bind(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK, new ScrollHorizontalAction("scroll-right", false));
    }

    private void bind(int key, int modifiers, Action action) {
        // The action's NAME is both the input-map value and the action-map key. A second action
        // with the same name would replace the first for both keystrokes.
        Object name = action.getValue(Action.NAME);
        context.getInputMap().put(KeyStroke.getKeyStroke(key, modifiers), name);
        context.getActionMap().put(name, action);
    }

    public DocumentContext getContext() {
        return context;
    }

    public void setRulersVisible(boolean visible) {
        getColumnHeader().setVisible(visible);
        getRowHeader().setVisible(visible);
        revalidate();
    }

    /** Stops following the document model. */
    public void dispose() {
        if (context.getModel() != null) {
            context.getModel().removePropertyListener(rulerListener);
        }
    }

    public ModelBase getModel() {
        return context.getEditorKit();
    }

    public String getTitle() {
        return title;
    }

    public void setDocument(uc doc) {
        context.setDocument((ContentHost) doc);
        // Queued so the rulers are refreshed after the context has taken the new document.
        SwingUtilities.invokeLater(new RulerRefreshTask(this));
    }

    public uc getDocument() {
        return (uc) context.getDocument();
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    /** Places the page edge of the horizontal ruler over the page, which the view centres. */
    static void refreshRuler(WriteEmbedViewer viewer, Ruler ruler) {
        if (ruler == viewer.horizontalRuler) {
            // The origin is half the space left beside the page. With an 800-pixel view and a page
            // of 600 pixels, it is (800 - 600) / 2 = 100. A page wider than the view gives a
            // negative value, which is clamped to 0.
            ruler.setOrigin(Math.max(0, (viewer.context.getWidth() - RulerUnit.toPixel(viewer.pageWidth)) / 2), 1f);
        }
        ruler.revalidate();
        ruler.repaint();
    }

    static void setRulerColumns(WriteEmbedViewer viewer, Ruler ruler, int width, RulerColumns columns, int kind) {
        // Only kind 1 changes the recorded page width. Other kinds just set the columns, then
        // refresh the given ruler.
        if (kind == 1) {
            viewer.pageWidth = width;
        }
        ruler.setColumns(width, columns);
        refreshRuler(viewer, ruler);
    }

    static int getHorizontalScrollUnits(WriteEmbedViewer viewer) {
        return viewer.horizontalScrollUnits;
    }
}
