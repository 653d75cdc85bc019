package com.tf.write.model.view5.view;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeData;
import com.tf.drawing.ShapeKind;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeEvent;
import com.tf.drawing.ShapeLink;
import com.tf.drawing.ShapeAdapter;
import com.tf.drawing.ShapeViewFactory;
import com.tf.drawing.ShapeView;
import com.tf.drawing.ShapeRenderer;
import com.tf.drawing.ViewListener;
import com.tf.drawing.WrappedShapeView;
import com.tf.drawing.GroupShape;
import com.tf.drawing.ShapeGroupView;
import com.tf.drawing.HitResult;
import com.tf.drawing.ClientBounds;
import com.tf.drawing.DrawingHost;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.ShapeModel;
import com.tf.write.model.drawing.DefaultShapeView;
import com.tf.write.model.drawing.GroupShapeView;
import com.tf.write.model.drawing.TextShapeView;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.MemoryInfo;
import com.tf.write.model.view5.ViewNode;
import com.tf.write.model.view5.format.WrapPlacement;
import com.tf.write.model.view5.utils.DrawingUtil;
import com.tf.write.util.UnitConverter;
import com.tf.common.awt.ScreenMetrics;
import com.tf.writefilter.drawing.ClientBoundsImpl;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Drawing 을 그려주기 위한 기능을 제공해 준다.
 */
public class DrawingContainerView implements DrawingHost, ShapeViewFactory,
        ViewNode, ViewListener
{

    /**
     * Backward 참조용
     */
    private EditorView context;

    /**
     * 여기에 속한 drawings
     */
    private ShapeContainer container;

    /**
     * 이 클래스의 부모에 해당하는 parentView
     * 
     */
    private ShapeViewFactory parentView;

    /**
     * shape 별로 만들어진 ShapeView 를 담아두는 cache 이다.
     */
    protected Hashtable viewCache = new Hashtable();

    /**
     * container의 이름(body, header/footer, txbx의 이름 등등)
     */
    private String containerName;

    /** hitTest 후 그 결과를 담아서 돌려줄 객체 */
    private final HitResult hitResult = new HitResult(null, -1, null);

    /**
     * print 되어지는 중에는 결국, 100%로 그려져야 한다. 이런 제약을 위해 사용되는 member variable
     */
    private boolean printing = false;

    /**
     * 생성자
     * 
     * @param context 호출자(호출하는 객체)의 정보
     * @param container 그리기 대상이 되는 container
     * @param name 이 container의 이름
     */
    public DrawingContainerView(EditorView context, ShapeContainer container,
            String name)
    {
        // The container must be non-null. This view registers itself on the container's shape
        // list, so shape events reach onShapeEvent and drop cached views.
        this.context = context;
        this.container = container;
        containerName = name;

        // shape list 이벤트를 받는다
        this.container.getShapeList().addListener(this);
    }

    /**
     * 플로팅객체인지 인라인객체인지 판단한다.
     * 
     * @param shape - shape 대상
     * @return wrap type 이 0 이 아니면 true, 아니면 false
     */
    public boolean isFloatingShape(DrawingShape shape)
    {
        // Wrap type 0 is treated as inline. Any other value counts as floating.
        int wrapType = WrapPlacement.getWrapType(shape);
        if (0 == wrapType)
        {
            return false;
        }
        return true;
    }

    /**
     * Write 에서는 지원하지 않으며 항상 IllegalStateException 을 던진다.
     * 
     * @param clientBounds 변환의 대상이 되는 shape의 clientBounds
     * @return 돌려주지 않는다
     */
    public Rectangle modelToViewUnsupported(ClientBounds clientBounds)
    {
        // Always throws. Page placement depends on the shape's record, so conversions must go
        // through the shape-aware methods of this class.
        throw new IllegalStateException(
            "Write 에서는 이 메소드 대신 modelToView(IShape, IClientBounds) 를"
            + " 불러야 한다");
    }

    /**
     * print 시에 사용한다.
     * <p>
     * 문서의 zoom 대신 72 DPI 기준의 비율로 화면 좌표를 구한다.
     * 
     * @param shape
     * @param clientBounds
     * @param toDPI72
     * @return 화면 좌표
     */
    public Rectangle modelToViewScaled(DrawingShape shape, ClientBounds clientBounds, boolean toDPI72)
    {
        // Maps screen DPI to 72 DPI instead of the document zoom. For example, if dpi() returns 96
        // then zoom = 72 / 96 = 0.75. The float cast avoids integer division.
        float zoom = 72.0f / (float)ScreenMetrics.dpi();

        /* Drawing 객체가 소속된 page의 displayChild를 찾는다. */
        MemoryInfo shapeRecord = findShapeRecord(shape);
        if (DebugLog.enabled)
        {
            DebugLog.assertTrue((null != shapeRecord) && (shapeRecord.getCount() >= 1), "ShapeID : " + shape.getId());
        }
        // With no record, the client bounds come back as they are, with no page offset and no
        // scaling.
        if (null == shapeRecord)
        {
            return ((ClientBoundsImpl) clientBounds).getBounds();
        }

        /* 그림이 속한 page를 찾는다. */
        ChildView[] retPaged = new ChildView[1];
        // retPaged is an out-parameter. It receives the display child of the record entry whose
        // layout child is the current page child, and stays null when none matches.
        int pageIndex = findPageIndex(shapeRecord, context.getSelectedChild(),
                retPaged);
        if (DebugLog.enabled)
        {
            DebugLog.assertTrue(-1 != pageIndex, "Page Not Found!(" + containerName + " container)");
        }

        Rectangle rect = null;

        // Inline shape
        if (0 == WrapPlacement.getWrapType(shape) && retPaged[0] instanceof TextLineView)
        {
            if (retPaged[0] instanceof TextLineView == false)
            {
                System.err.println("LineBlockView 가 아니다");
            }

            // The line's continuation offset is scaled to 72 DPI, while the client bounds x and y
            // are added unscaled.
            Rectangle continuation = ((TextLineView) retPaged[0])
                    .getBoundsInDrawing(shape);

            rect = new Rectangle(
                    /* line 의 왼쪽 offset 을 나타낸다 */
                    ((ClientBoundsImpl) clientBounds).getX() + (int) (continuation.x * zoom),
                    /* line 의 위쪽 offset 을 나타낸다 */
                    ((ClientBoundsImpl) clientBounds).getY() + (int) (continuation.y * zoom),
                    ((ClientBoundsImpl) clientBounds).getWidth(),
                    ((ClientBoundsImpl) clientBounds).getHeight());
        }

        // Floating shape
        else
        {
            Point point = new Point();
            if (retPaged[0] != null)
            {
                point.setLocation(retPaged[0].getOffset(0), retPaged[0].getOffset(1));
            }

            // For floating shapes only the display child's position is used, scaled by zoom. The
            // client bounds x and y are not added here.
            Point scaledPoint = new Point((int)(point.x * zoom), (int)(point.y * zoom));
            int x = scaledPoint.x + 0;
            int y = scaledPoint.y + 0;

            rect = new Rectangle(x, y,
                    ((ClientBoundsImpl) clientBounds).getWidth(),
                    ((ClientBoundsImpl) clientBounds).getHeight());
        }
        // Compound assignment casts back to int and truncates. A width of 201 at zoom 0.75 gives
        // 150.75, stored as 150.
        rect.width *= zoom;
        rect.height *= zoom;

        // Scaled with 1.0 rather than the document zoom, since printing draws at 100%.
        return UnitConverter.scaleDownRect(rect, 1.0f);
    }

    /**
     * 문서 모델에서 특정 객체의 실제 좌표값을 알아낸다.
     * 
     * @param shape 화면 좌표를 알아내고자 하는 객체
     * @return 화면 좌표 값
     */
    public Rectangle modelToView2(DrawingShape shape, ClientBounds clientBounds)
    {
        /* Drawing 객체가 소속된 page를 찾는다. */
        MemoryInfo shapeRecord = findShapeRecord(shape);

        if (DebugLog.enabled)
        {
            DebugLog.assertTrue((null != shapeRecord) && (shapeRecord.getCount() >= 1),
                    "Can't find shape in SPC, shape id is : " + shape.getId());
        }

        if (null == shapeRecord)
        {
            // With no record, the raw client bounds are returned unscaled. The page-not-found case
            // below is scaled by zoom instead.
            return ((ClientBoundsImpl) clientBounds).getBounds();
        }

        /* 그림이 속한 page를 찾는다. 나중에 page offset 을 더하기 때문이다. */
        ChildView[] retPaged = new ChildView[1];
        int pageIndex = findPageIndex(shapeRecord, context.getSelectedChild(),
                retPaged);
        if (DebugLog.enabled)
        {
            DebugLog.assertTrue(-1 != pageIndex, "Page Not Found!(" + containerName + " container)");
        }

        /* 그림이 속한 page를 찾지 못한 경우 그냥 그림 원래 bound 를 사용한다. */
        if (-1 == pageIndex)
        {
            // Page not found: the shape's own bounds are used with no page offset, only scaled
            // down by the zoom.
            return UnitConverter.scaleDownRect(((ClientBoundsImpl) clientBounds)
                    .getBounds(), context.getZoom());
        }

        // 현재 page의 offset
        PageLayout pageLayout = context.getPageLayout();
        if (DebugLog.enabled) {
            DebugLog.assertTrue(pageLayout != null);
        }

        Rectangle rect = null;

        // Inline shape
        if (0 == WrapPlacement.getWrapType(shape) && retPaged[0] instanceof TextLineView)
        {
            // An inline shape whose display child is not a TextLineView yields an empty rectangle
            // at the origin.
            if (retPaged[0] instanceof TextLineView == false)
            {
                return new Rectangle(0, 0, 0, 0);
            }

            Rectangle continuation = ((TextLineView) retPaged[0])
                    .getBoundsInDrawing(shape);

            // x = page layout left + page x offset + client bounds x + line continuation x. y is
            // built the same way.
            rect = new Rectangle(
                    /* page의 왼쪽 offset */
                    pageLayout.getLeft()
                    + pageLayout.getOffset(0, pageIndex)
                    /* line 의 왼쪽 offset 을 나타낸다 */
                    + ((ClientBoundsImpl) clientBounds).getX()
                    + continuation.x,
                    /* page의 위쪽 offset */
                    pageLayout.getTop() + pageLayout.getOffset(1, pageIndex)
                    /* line 의 위쪽 offset 을 나타낸다 */
                    + ((ClientBoundsImpl) clientBounds).getY()
                    + continuation.y,
                    ((ClientBoundsImpl) clientBounds).getWidth(),
                    ((ClientBoundsImpl) clientBounds).getHeight());
        }

        // Floating shape
        else
        {
            Point point = new Point();
            if( (retPaged != null) && (0 < retPaged.length) )
            {
                point.setLocation( retPaged[0].getOffset(0),
                        retPaged[0].getOffset(1) );
            }

            // For floating shapes the position comes only from the display child. The client
            // bounds x and y are not added here, unlike getShapeBounds.
            int x = point.x + 0;
            int y = point.y + 0;

            rect = new Rectangle(
                    pageLayout.getLeft() + pageLayout.getOffset(0, pageIndex) + x,
                    pageLayout.getTop() + pageLayout.getOffset(1, pageIndex) + y,
                    ((ClientBoundsImpl) clientBounds).getWidth(),
                    ((ClientBoundsImpl) clientBounds).getHeight());
        }

        // The rectangle is built in model units and scaled down by the zoom only at the end.
        return UnitConverter.scaleDownRect(rect, paintScale > 0 ? paintScale : context.getZoom());
    }

    public ClientBounds viewToModelUnsupported(Rectangle rectImageBounds)
    {
        // In debug builds an assertion fires before the exception.
        if (DebugLog.enabled){
            DebugLog.assertTrue(false, " this method should not be called!!!");
        }
        throw new IllegalStateException(
                "Write 에서는 viewToModel(IShape, Rectangle) 을 불러야 한다.");
    }

    /**
     * 화면 좌표에 해당하는 문서 모델의 특정 위치를 얻는다.
     * 
     * @param rectImageBounds 화면에서 마우스 드래깅에 의해 만들어진 선택사각형
     * @return clientBounds
     */
    public ClientBounds viewToModel2(DrawingShape inlineShape, Rectangle rectImageBounds)
    {
        // Used for inline and floating shapes alike, despite the parameter name.
        PageLayout pageLayout = context.getPageLayout();
        /* Drawing 객체가 소속된 page를 찾는다. */
        MemoryInfo shapeRecord = findShapeRecord(inlineShape);
        if (DebugLog.enabled)
        {
        }
        if (null == shapeRecord)
        {
            // Fallback keeps the rectangle as given but clamps width and height to at least 1, so
            // 0 x 5 becomes 1 x 5.
            return new ClientBoundsImpl(new Rectangle(rectImageBounds.x,
                    rectImageBounds.y, Math.max(rectImageBounds.width, 1), Math
                            .max(rectImageBounds.height, 1)));
        }

        /* 그림이 속한 page를 찾는다. 나중에 page offset 을 빼야 하기 때문이다. */
        ChildView[] retPaged = new ChildView[1];
        int pageIndex = findPageIndex(shapeRecord, context.getSelectedChild(),
                retPaged);
        if (-1 == pageIndex)
        {
            return new ClientBoundsImpl(new Rectangle(rectImageBounds.x,
                    rectImageBounds.y, Math.max(rectImageBounds.width, 1), Math
                            .max(rectImageBounds.height, 1)));
        }

        // Inverse of modelToView2. The page layout margin and page offset are subtracted here, and
        // the line or child offset below.
        int pageOffsetX = pageLayout.getLeft() + pageLayout.getOffset(0, pageIndex);
        int pageOffsetY = pageLayout.getTop() + pageLayout.getOffset(1, pageIndex);

        Point point = new Point();
        if( (retPaged != null) && (0 < retPaged.length) )
        {
            // Inline shape
            if (0 == WrapPlacement.getWrapType(inlineShape) && retPaged[0] instanceof TextLineView)
            {
                // For inline shapes the display child must be a TextLineView. Anything else throws
                // ClassCastException here, whereas modelToView2 returns an empty rectangle.
                Rectangle continuation = ((TextLineView) retPaged[0])
                        .getBoundsInDrawing(inlineShape);

                point.setLocation(continuation.x, continuation.y);
            }
            else
            {
                // Floating shapes use getOffset here, while modelToView2 and getShapeBounds use
                // getPosition.
                point.setLocation(retPaged[0].getOffset(0), retPaged[0].getOffset(1));
            }
        }

        ClientBoundsImpl clientBounds = new ClientBoundsImpl();
        clientBounds.setBounds(new Rectangle(
                /* page의 offset 과 page 내에서의 line 의 offset 을 뺀다 */
                rectImageBounds.x - pageOffsetX - point.x,
                rectImageBounds.y - pageOffsetY - point.y,
                Math.max(rectImageBounds.width, 1),
                Math.max(rectImageBounds.height, 1)));
        return clientBounds;
    }

    /**
     * 특정 객체가 key로 포함된 MemoryInfo를 return한다.
     * 
     * @param shape - shape 객체
     * @return key를 포함하고 있거나 같은 id 의 key가 있으면 해당 MemoryInfo를 아니면 null을 반환한다.
     */
    private MemoryInfo findShapeRecord(DrawingShape shape)
    {
        MemoryInfo info = null;
        HashMap shapeRecords = context.getShapeRecords();
        // An exact key match is tried first. Otherwise a linear scan matches by id, which finds
        // records stored under a different shape instance with the same id.
        if (shapeRecords.containsKey(shape))
        {
            info = (MemoryInfo) shapeRecords.get(shape);
        }
        else
        {
            // shape id 를 가지고 한번 비교해보자!
            Iterator iterator = shapeRecords.keySet().iterator();
            while (iterator.hasNext())
            {
                DrawingShape key = (DrawingShape)iterator.next();
                // If several keys share the id, HashMap iteration order decides which record is
                // returned.
                if (shape.getId() == key.getId())
                {
                    info = (MemoryInfo) shapeRecords.get(key);
                    break;
                }
            }
        }
        return info;
    }

    /**
     * 전달한 page child 가 몇번째 페이지인지를 return한다.
     * 
     * @param memoryInfo - shape 보조 객체
     * @param target - page의 child 객체
     * @param retPaged - 이 container에서 사용할 display child 객체를 저장할 array
     * @return 해당 shape가 속해 있는 page의 순서를 return한다. 없으면 -1
     */
    private int findPageIndex(MemoryInfo memoryInfo, ChildView target,
            ChildView[] retPaged)
    {
        ChildView layoutChild = null;
        // retPaged[0] is kept only for the entry matching target and reset otherwise, so it is
        // null when no entry matches.
        for (int i = 0; i < memoryInfo.getCount(); i++)
        {
            layoutChild = memoryInfo.getLayoutChild(i);
            retPaged[0] = memoryInfo.getDisplayChild(i);
            if (layoutChild == target)
            {
                break;
            }
            layoutChild = null;
            retPaged[0] = null;
        }

        // Result is -1 when the record has no entry for target, or when that layout child is not
        // one of the page layout's children.
        int index = -1;
        PageLayout pageLayout = context.getPageLayout();
        for (int i = 0; i < pageLayout.getCount(); i++)
        {
            if (pageLayout.getChild(i) == layoutChild)
            {
                index = i;
                break;
            }
        }
        return index;
    }

    public ShapeView getShapeView(DrawingShape shape)
    {
        // group 에 속한 child 에 대해 shapeView를 얻고자 하는 경우
        // parent chain 을 따라 올라가서 최상위 group 을 찾는다.
        DrawingShape grouped = shape;
        // Walks up to the top-most group. Every grouped shape's container must itself be a
        // DrawingShape, else IllegalStateException.
        while (grouped.isGrouped())
        {
            ShapeContainer container = grouped.getContainer();
            if (container instanceof DrawingShape)
            {
                grouped = (DrawingShape) container;
            }
            else
            {
                throw new IllegalStateException(
                        "If shape is grouped, its parent(or container) must be IShape instance(exactly groupshape).");
            }
        }
        ShapeView view = (ShapeView) viewCache.get(grouped);

        if (null == view)
        {
            view = getViewHost().createShapeView(grouped);
            viewCache.put(grouped, view);
        }

        // A cached view for another shape resolves the child through ShapeGroupView.getViewFor.
        // Any other mismatch is an error.
        if (view.getShape() == shape)
        {
            return view;
        }
        else if (view instanceof ShapeGroupView)
        {
            return ((ShapeGroupView) view).getViewFor(shape);
        }
        throw new IllegalStateException("Can't find shape view");
    }

    /** The renderer that paints shape on this container's pages: its shape view. */
    public ShapeRenderer getRenderer(DrawingShape shape)
    {
        return (ShapeRenderer) getShapeView(shape);
    }

    public ShapeViewFactory getViewHost()
    {
        return this;
    }

    public int getZoomPercent()
    {
        // Printing forces 100 regardless of document zoom. Otherwise, zoom 1.5 gives 150,
        // truncated toward zero.
        if (printing)
        {
            return 100;
        }
        else
        {
            return (int) (context.getZoom() * 100);
        }
    }

    /** Lays the pages out again, so that the shapes' places, order and wrapping take effect. */
    public void refresh()
    {
        com.tf.write.model.view5.LayoutController layout = context.getLayoutContext();
        if (layout != null)
        {
            synchronized (context)
            {
                layout.rebuild();
            }
        }
    }

    /*
     * 마우스 위치의 page 에 속한 shape 들에 대해 hitTest 를 하고 그 결과를 돌려준다.
     */
    public HitResult hitTest(MouseEvent e)
    {
        HitResult hit = null;
        HashMap shapeRecords = context.getShapeRecords();

        PageLayout pageLayout = context.getPageLayout();

        // 현재 보이는 영역을 구한다.
        Rectangle rectScrollRect = context.getHost().getBounds();
        // Uses the visible part of a JComponent host. Other hosts use their full bounds.
        if (context.getHost() instanceof JComponent)
        {
            rectScrollRect = ((JComponent) context.getHost()).getVisibleRect();
        }
        // The visible area and the mouse point are scaled to model units so they can be compared
        // with page rectangles.
        rectScrollRect = UnitConverter.scaleUpRect(rectScrollRect, context
                .getZoom());

        Point point = new Point(UnitConverter.scaleUp(e.getX(), context
                .getZoom()), UnitConverter.scaleUp(e.getY(), context.getZoom()));

        ChildView tempSelectedChild = null;
        // Every page is checked. Each page that contains the point and is visible is passed to
        // setSelectedChild, and the last such page wins.
        for (int i = 0; i < pageLayout.getCount(); i++)
        {
            ChildView page = pageLayout.getChild(i);
            int tempX = pageLayout.getLeft() + pageLayout.getOffset(0, i);
            int tempY = pageLayout.getTop() + pageLayout.getOffset(1, i);
            int tempWidth = page.getSpan(0);
            int tempHeight = page.getSpan(1);

            Rectangle rectTemp = new Rectangle(tempX, tempY, tempWidth,
                    tempHeight);
            if (rectTemp.contains(point) && rectScrollRect.intersects(rectTemp))
            {
                tempSelectedChild = page;
                context.setSelectedChild(page);
            }
        }

        // 현재 page영역에서 hit된 shape을 찾기 위해서 vector를 사용한다.
        Vector hittedShapes = new Vector();

        ShapeContainer container = getContainer();
        IShapeList shapeList = container.getShapeList();

        // index 역순으로 진행한다.
        for (int i = shapeList.getCount() - 1; i >= 0; i--)
        {
            DrawingShape shape = shapeList.getShape(i);
            // Only exact-key records count here; there is no id fallback as in findShapeRecord.
            if (shapeRecords.containsKey(shape))
            {
                MemoryInfo memoryInfo = (MemoryInfo) shapeRecords.get(shape);

                for (int j = 0; j < memoryInfo.getCount(); j++)
                {
                    ChildView layoutChild = memoryInfo.getLayoutChild(j);

                    if (tempSelectedChild == layoutChild)
                    {
                        hittedShapes.addElement(shape);
                    }
                }
            }
        }

        // 이제 hitting된 shape을 찾는다.
        for (int i = 0; i < hittedShapes.size(); i++)
        {
            DrawingShape shape = (DrawingShape)hittedShapes.get(i);
            // flag
            if (!DrawingUtil.isDrawingFlagSet(shape))
            {
                ShapeView shapeView = getShapeView(shape);
                HitResult result = shapeView.hitTest(e);

                // hit 된 경우 바로 그 HitResult를 return 한다.
                if (result.isHit())
                {
                    return result;
                }
                // pass through 가 아닌 결과 중 처음으로 만난 것만 clone 을 해둔다.
                else if (!result.isPassThrough() && hit == null)
                {
                    // Cloned so the kept result is a separate object from the one the view
                    // returned.
                    hit = (HitResult) result.clone();
                }
            }
        }

        // flag가 set된 객체들이다.
        for (int i = 0; i < hittedShapes.size(); i++)
        {
            DrawingShape shape = (DrawingShape) hittedShapes.get(i);

            if (DrawingUtil.isDrawingFlagSet(shape))
            {
                ShapeView shapeView = getShapeView(shape);
                HitResult result = shapeView.hitTest(e);

                // hit 된 경우 바로 그 HitResult를 return 한다.
                if (result.isHit())
                {
                    return result;
                }
                // pass through 가 아닌 결과 중 처음으로 만난 것만 clone 을 해둔다.
                else if (!result.isPassThrough() && hit == null)
                {
                    hit = (HitResult) result.clone();
                }
            }
        }

        // hit된 객체가 없는 경우
        if (hit == null)
        {
            // With no result, the shared hitResult field is reused with only its event updated.
            // Callers must not keep it across calls.
            hitResult.setEvent(e);
            return hitResult;
        }
        else
        {
            return hit;
        }
    }

    /**
     * the source of the drawings
     */
    public ShapeContainer getContainer()
    {
        return container;
    }

    /**
     * the x point of the bounds
     */
    public int getShapeX(DrawingShape shape)
    {
        return (int) getShapeBounds(shape).getX();
    }

    /**
     * the y point of the bounds
     */
    public int getShapeY(DrawingShape shape)
    {
        return (int) getShapeBounds(shape).getY();
    }

    /**
     * the width of the bounds
     */
    public int getShapeWidth(DrawingShape shape)
    {
        return (int) getShapeBounds(shape).getWidth();
    }

    /**
     * the height of the bounds
     */
    public int getShapeHeight(DrawingShape shape)
    {
        return (int) getShapeBounds(shape).getHeight();
    }

    /**
     * wrap type 이 0 이 아니면 true
     */
    public boolean isInlineShape(DrawingShape shape)
    {
        int wrapType = WrapPlacement.getWrapType(shape);
        if (0 == wrapType)
        {
            return false;
        }
        return true;
    }

    /**
     * the bounds of the shape
     */
    public Rectangle getShapeBounds(DrawingShape shape)
    {
        ClientBounds clientBounds = shape.getClientBounds();

        ClientBoundsImpl clientBoundsImpl = (ClientBoundsImpl) clientBounds;
        /** Drawing 객체가 소속된 page를 찾는다. */
        MemoryInfo shapeRecord = findShapeRecord(shape);
        if (DebugLog.enabled)
        {
        }
        // With no record or no page, the client bounds are returned without page offset and
        // without zoom.
        if (null == shapeRecord)
        {
            if (DebugLog.enabled)
            {
            }
            return clientBoundsImpl.getBounds();
        }

        /** 그림이 속한 page를 찾는다. */
        ChildView[] retPaged = new ChildView[1];
        int pageIndex = findPageIndex(shapeRecord, context.getSelectedChild(),
                retPaged);
        if (DebugLog.enabled)
        {
        }
        if (-1 == pageIndex)
        {
            if (DebugLog.enabled)
            {
            }
            return clientBoundsImpl.getBounds();
        }

        // 현재 page의 offset
        PageLayout pageLayout = context.getPageLayout();
        if (DebugLog.enabled)
        {
            DebugLog.assertTrue(pageLayout != null);
        }

        Rectangle rect = null;

        // Inline shape
        if (0 == WrapPlacement.getWrapType(shape)
                && retPaged[0] instanceof TextLineView)
        {

            Rectangle continuation = ((TextLineView) retPaged[0])
                    .getBoundsInDrawing(shape);

            rect = new Rectangle(
                    /* page의 왼쪽 offset */
                    pageLayout.getLeft()
                    + pageLayout.getOffset(0, pageIndex)
                    /* line 의 왼쪽 offset 을 나타낸다 */
                    + clientBoundsImpl.getX()
                    + continuation.x,
                    /* page의 위쪽 offset */
                    pageLayout.getTop() + pageLayout.getOffset(1, pageIndex)
                    /* line 의 위쪽 offset 을 나타낸다 */
                    + clientBoundsImpl.getY()
                    + continuation.y,
                    clientBoundsImpl.getWidth(), clientBoundsImpl.getHeight());
        }
        // Floating shape
        else 
        {
            Point point = new Point();
            if( (retPaged != null) && (0 < retPaged.length) )
            {
                point.setLocation( retPaged[0].getOffset(0),
                        retPaged[0].getOffset(1) );
            }

            // The display child's position plus the client bounds offset, both in model units. No
            // zoom is applied here, unlike modelToView2.
            int x = point.x + clientBoundsImpl.getX();
            int y = point.y + clientBoundsImpl.getY();

            rect = new Rectangle(pageLayout.getLeft()
                    + pageLayout.getOffset(0, pageIndex) + x, pageLayout
                    .getTop()
                    + pageLayout.getOffset(1, pageIndex) + y, clientBoundsImpl
                    .getWidth(), clientBoundsImpl.getHeight());
        }
        return rect;
    }

    /**
     * point to modelpoint
     */
    public Point toViewPoint(Point p)
    {
        return new Point(UnitConverter.scaleUp(p.x, context.getZoom()),
                UnitConverter.scaleUp(p.y, context.getZoom()));
    }

    /**
     * rect to modelrect
     */
    public Rectangle toViewRect(Rectangle rect)
    {
        return new Rectangle(UnitConverter.scaleUpRect(rect, context.getZoom()));
    }

    /**
     * point to viewpoint
     */
    public Point toModelPoint(Point p)
    {
        return new Point(UnitConverter.scaleDown(p.x, context.getZoom()),
                UnitConverter.scaleDown(p.y, context.getZoom()));
    }

    /**
     * rect to viewrect
     */
    public Rectangle toModelRect(Rectangle rect)
    {
        return new Rectangle(UnitConverter.scaleDownRect(rect, context
                .getZoom()));
    }

    public ShapeView createShapeView(DrawingShape type)
    {
        // Text ShapeData gets a TextShapeView, other ShapeData a DefaultShapeView, and GroupShape
        // a GroupShapeView. Anything else asserts and returns null.
        if (type instanceof ShapeData)
        {
            ShapeData shape = (ShapeData) type;
            if (ShapeTypeUtil.isTextShape(shape.getType()))
            {
                return new TextShapeView(shape, this);
            }
            return createChildView(shape);
        }
        else if (type instanceof GroupShape)
        {
            return new GroupShapeView((GroupShape) type, this);
        }
        else
        {
            DebugLog.assertTrue(false);
        }
        return null;
    }

    public ShapeKind getWrapType(DrawingShape shape)
    {
        return ShapeKind.of(shape.getType());
    }

    public WrappedShapeView wrapView(ShapeView view)
    {

        // type 202 인 shape 가 hidden 인 경우
        DrawingShape dShape = view.getShape();
        // A hidden shape of type 202 gets PROP_VISIBLE false before it is wrapped.
        if (dShape.getType() == 202)
        {
            if (dShape.isHidden())
            {
                dShape.setProperty(DrawingShape.PROP_VISIBLE, Boolean.FALSE);
            }
        }

        // type 202 인 shape 를 포함한 group
        if (dShape instanceof GroupShape
                && containsInlineShape((GroupShape) dShape))
        {
            // A group containing a type 202 shape at any depth is made invisible as a whole,
            // whether hidden or not.
            dShape.setProperty(DrawingShape.PROP_VISIBLE, Boolean.FALSE);
        }

        return new WrappedShapeView(view);
    }

    private boolean containsInlineShape(GroupShape shape)
    {
        // Depth-first search that returns true at the first match.
        for (int i = 0; i < shape.getChildCount(); i++)
        {
            DrawingShape dShape = shape.getChild(i);
            if (dShape instanceof GroupShape)
            {
                if (containsInlineShape((GroupShape) dShape))
                {
                    return true;
                }
            }

            if (dShape.getType() == 202)
            {
                return true;
            }
        }

        return false;
    }

    private ShapeAdapter createChildView(ShapeData shape)
    {
        DrawingHost host = null;
        // A grouped shape's host is its parent's view, which must implement DrawingHost.
        // getShapeView may create and cache that parent view.
        if (shape.isGrouped())
        {
            ShapeView pView = getShapeView((DrawingShape)shape.getContainer());
            host = (DrawingHost) pView;
        }
        else
        {
            host = this;
        }

        return new DefaultShapeView(shape, host);
    }

    public void updateShapeView(ShapeData shape, ShapeAdapter shapeView)
    {
        int wrapType = WrapPlacement.getWrapType(shape);
        if (0 != wrapType)
        {

            ShapeModel m = (ShapeModel) shape.getModel();

            findShapeRecord(shape);

            shapeView.attach((ShapeLink) (new ChildView[1])[0]);
        }
    }

    public void removeShapeView(DrawingShape shape)
    {
        // Disposes the cached view when present. Does nothing when the shape has no cached view.
        ShapeView removed = (ShapeView) viewCache.remove(shape);
        if (removed != null)
        {
            removed.dispose();
        }
    }

    // //////////////////////////////////////////////////////
    //
    // Debug
    //
    // //////////////////////////////////////////////////////
    public String toString()
    {
        return "DrawingContainerView : " + containerName + " : "
                + super.toString();
    }

    public DrawingHost getView()
    {
        return this;
    }

    /**
     * printing mode로 설정
     * 
     * @param value
     */
    public void setPrinting(boolean value)
    {
        printing = value;
    }

    /** The scale of the paint in progress (its paint context's), or 0: the editor's zoom. */
    private float paintScale;

    public void setPaintScale(float scale)
    {
        paintScale = scale;
    }

    /**
     * @return printing mode 여부
     */
    public boolean isPrinting()
    {
        return printing;
    }

    public Rectangle2D getShapeBounds2D(DrawingShape shape)
    {
        if (isPrinting() && paintScale == 0)
        {
            // Printing gives 72-DPI coordinates. Otherwise zoomed screen coordinates are returned.
            return modelToViewScaled(shape, shape.getClientBounds(), true);
        }
        else
        {
            return modelToView2(shape, shape.getClientBounds());
        }
    }

    /**
     * printing 여부에 따른 DPI 를 돌려준다.
     */
    public int getDpi()
    {
        // Must agree with the 72 DPI factor used in modelToViewScaled.
        return isPrinting() ? 72 : ScreenMetrics.dpi();
    }

    public void onShapeEvent(ShapeEvent e)
    {
        // type 이 0 인 이벤트는 무시한다
        if (e.getType() == 0)
        {
            return;
        }

        // Any other event type disposes the view cached under exactly this shape key, so the next
        // getShapeView builds a new one.
        DrawingShape shape = e.getShape();
        ShapeView shapeView = (ShapeView)viewCache.get(shape);
        if (shapeView != null)
        {
            shapeView.dispose();
            viewCache.remove(shape);
        }
    }
}
