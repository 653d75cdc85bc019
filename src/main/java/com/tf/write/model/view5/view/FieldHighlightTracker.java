/*
 * Tracks the caret and repaints the editor host when the caret enters or leaves a hyperlink or a
 * field. The constructor registers as a caret listener only when the host is a DocumentContext,
 * and caches that host and its document. On each change event, onModelChanged runs updateHighlight
 * and then updateField. updateHighlight repaints a padded rectangle around the child view under
 * the caret. updateField records the field under the caret, which getCurrentField returns; both
 * methods write fieldElement, so updateField's element is the one left there.
 */
package com.tf.write.model.view5.view;

import com.tf.write.debug.DebugLog;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.event.CaretListener;
import com.tf.write.model.event.PageChangeEvent;
import com.tf.write.model.field.Field;
import com.tf.write.model.field.FieldException;
import com.tf.write.model.field.FieldFactory;
import com.tf.write.model.field.FieldInstance;
import com.tf.write.model.field.FieldPosition;
import com.tf.write.model.view5.EditorView;
import com.tf.write.util.UnitConverter;
import com.tf.write.AppSettings;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * 동적필드의하이라이트를 그리기 위한 각종 데이타를 저장하고 있는 객체.
 */
public class FieldHighlightTracker implements CaretListener {

    /** 이전 하이라이트 상태. */
    private boolean wasHighlighted = false;

    /** 하이라이트가 되야하는지를 나타내다. */
    private boolean highlighted = false;

    /**
     * 현재 Caret가 위치한 Element.
     */
    private Element fieldElement;

    /**
     * 해당 문서.
     */
    private XMLDocument document;

    /**
     * 해당 호스트.
     */
    private DocumentContext host;

    /** 하이라이트 영역 */
    private Rectangle dirtyRect = new Rectangle();

    /** 마지막으로 하이라이트된 자식 뷰 */
    private ChildView lastHighlight = null;

    /**
     * 현재 캐럿포지션의 field.
     */
    private FieldPosition currentField = null;

    /**
     * 마지막으로 구한 캐럿 위치의 field 를 돌려준다.
     */
    public FieldPosition getCurrentField() {
        return currentField;
    }

    private EditorView view;

    /**
     * 생성자
     * @param view 에디터 뷰
     */
    public FieldHighlightTracker(EditorView view) {
        this.view = view;
        // When the host is not a DocumentContext, host and document stay null and no listener is
        // added, so onModelChanged returns at once.
        Container _host = view.getHost();

        if (_host instanceof DocumentContext) {
            host = (DocumentContext)_host;
            host.addCaretListener(this);
            document = (XMLDocument)host.getDocument();
        }
    }

    /**
     * 문서모델이 변화 되면 업데이트 된다.
     */
    public void onModelChanged(PageChangeEvent e) {
        if (host == null || document == null) {
            if (DebugLog.enabled) {
                DebugLog.assertTrue(false);
            }

            return;
        }

        // Order matters: updateField runs last, so fieldElement ends as the field-run element
        // found at the caret, not the hyperlink element.
        updateHighlight();
        updateField();
    }

    /**
     * 동적필드의 하이라이트를 하기위해 업데이트 한다.
     */
    private void updateField() {
        // Returning here leaves currentField as it was, so getCurrentField may still report the
        // last field found while editing was allowed.
        if (AppSettings.fieldsDisabled || !host.isEditable()) {
            return;
        }

        fieldElement = document.findTagAt(host.getCaretPosition(), XML.Tag.FIELD_RUN);

        boolean isFldRun = (fieldElement != null) && ModelProperties.isFieldRun(fieldElement.getAttributes());

        FieldPosition newField = null;
        if (isFldRun) {
            // get FieldPosition for the field
            newField = FieldFactory.findFieldAt(host.getCaretPosition(), host);

            if (newField != null) {
                String fieldName = null;
                try {
                    // If initialization or creation throws, the trace is printed and fieldName
                    // stays null, so the field is still tracked and not treated as a hyperlink.
                    Field.initialize();
                    Field field = FieldFactory.create(new FieldInstance(newField, host));
                    if (field != null) {
                        fieldName = field.getName();
                    }
                } catch (ErrorCodeException ece) {
                    ece.printStackTrace();
                } catch (FieldException fe) {
                    fe.printStackTrace();
                }

                // Hyperlink 필드는 제외한다.
                if ("Hyperlink".equalsIgnoreCase(fieldName)) {
                    newField = null;
                }
            }
        }

        // The whole host is repainted only when the field changes: null to a field, a field to
        // null, or one field to another that is not equal.
        if ((newField != null && (currentField != null && !newField.equals(currentField)))
                || (newField != null && currentField == null) || (newField == null && currentField != null)) {
            host.repaint();
        }

        currentField = newField;
    }

    /**
     * 해당 영역을 하이라이트 하기 위해 업데이트 한다.
     */
    private void updateHighlight() {
        fieldElement = document.findTagAt(host.getCaretPosition(), XML.Tag.HYPERLINK);

        // 하이라이트 토글링상태를 결정한다.
        highlighted = fieldElement != null && ModelProperties.getHyperlink(fieldElement.getAttributes()) != null;

        // This runs on every event while a hyperlink is under the caret, and once more on the
        // event that leaves it, so the old highlight is cleared.
        if (highlighted != wasHighlighted || highlighted) {
            // 자식뷰를 찾아서 거기서 오프셋을 구한다. 여기서 offset이라 함은 페이지나 컬럼에서의 오프셋을 말한다.
            CompositeView shape = (CompositeView)((LayoutContainer)view.getPageChild())
                    .getChildAt(host.getCaretPosition());

            if (highlighted) {
                if (shape != null) {
                    // A full repaint runs only when the caret reaches a different view, which
                    // erases the previous view's highlight; later events on the same view repaint
                    // only dirtyRect.
                    if (shape != lastHighlight) {
                        host.repaint();
                        lastHighlight = shape;
                    }

                    // The padding is 4 layout units scaled by the zoom, added on every side of the
                    // view's bounds.
                    int space = UnitConverter.scaleUp(4, view.getZoom());

                    Point offset = computeOffset(shape);
                    // The view's own offset plus its ancestors' offsets is scaled by the zoom and
                    // rounded with +0.5; for example, offsets 100 and 50 at zoom 1.0 give x = 150
                    // - space.
                    dirtyRect.x = (int) ((shape.getOffset(0) + offset.x) * view.getZoom() + 0.5F) - space;
                    dirtyRect.y = (int) ((shape.getOffset(1) + offset.y) * view.getZoom() + 0.5F) - space;
                    dirtyRect.width = (int) (shape.getSpan(0) * view.getZoom() + 0.5F) + (space * 2);
                    dirtyRect.height = (int) (shape.getSpan(1) * view.getZoom() + 0.5F) + (space * 2);

                    // After converting to pixels, 5 more pixels are added on each side, so width
                    // and height grow by 10.
                    dirtyRect.x = (int) (UnitConverter.toPixels(dirtyRect.x) + 0.5F) - 5;
                    dirtyRect.y = (int) (UnitConverter.toPixels(dirtyRect.y) + 0.5F) - 5;
                    dirtyRect.width = (int) (UnitConverter.toPixels(dirtyRect.width) + 0.5F) + 10;
                    dirtyRect.height = (int) (UnitConverter.toPixels(dirtyRect.height) + 0.5F) + 10;

                    host.repaint(dirtyRect);
                } else {
                    host.repaint();
                }
            } else {
                host.repaint();
            }

            // Recording the state here lets the next event see a transition from highlighted to
            // not highlighted.
            wasHighlighted = highlighted;
        }
    }

    /**
     * 오프셋 계산
     */
    private Point computeOffset(ChildView shape) {
        int xOffset = 0;
        int yOffset = 0;
        // Offsets of the parent chain are summed up to, but not including, the PageLayout
        // ancestor. The caller adds the view's own offset. If there is no PageLayout ancestor, the
        // sum runs to the root.
        ChildView root = shape.getParent();
        while (root != null && !(root instanceof PageLayout)) {
            xOffset += root.getOffset(0);
            yOffset += root.getOffset(1);
            root = root.getParent();
        }

        return new Point(xOffset, yOffset);
    }
}
