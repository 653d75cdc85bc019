package com.tf.write.model.view5.debug;

import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.LayoutContainer;
import com.tf.write.model.view5.view.PaintContext;
import com.tf.write.util.UnitConverter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * 이 클래스는 모델을 그림으로 그려서 보여주기 위한 용도 뿐입니다.
 */
public class LayoutCanvas extends JPanel implements TreeSelectionListener, MouseMotionListener {
	PaintContext canvas = null;
	LayoutTreePanel  treeView;  // 트리 컴포넌트가 있는 패널
	StatusBarPanel statusBar; // 선택된 영역과 현재 위치를 출력할 패널
	
	Font labelFont = new Font("Tahoma", Font.PLAIN, 11);
	Stroke dashStroke = new BasicStroke(
			3.0F, 
			BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL, 
			0.0F, 
			new float[]{5, 5}, 
			0.0F);
	
	// 트리에서 선택된 노드
	LayoutBox selectedNode = null;
	
	
	/**
	 * 생성자
	 * 
	 * @param treeView
	 *            트리 컴포넌트가 있는 패널
	 * @param statusBar
	 *            상태바
	 */
	public LayoutCanvas(LayoutTreePanel treeView, StatusBarPanel statusBar) {
		super();
		
		setBackground(Color.white);
		this.treeView = treeView;
		this.statusBar = statusBar;
		
		this.canvas = new PaintContext();
		
		// 트리 셀렉션 리스너를 트리에 붙임
		treeView.getTree().addTreeSelectionListener(this);
		
		// 마우스 리스너를 붙임
		installMouseListener();
		
		setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
	}
	
	/**
	 * 트리의 노드가 선택될때 호출 됩니다. <br>
	 * 
	 */
	public void valueChanged(TreeSelectionEvent e) {
		// The selection is cleared first, so a deselection or a node without a BoxModel leaves
		// nothing highlighted.
		selectedNode = null;
		
		// 현재 선택된 노드를 캐싱함
		TreePath selectedPath = e.getNewLeadSelectionPath();
		if(selectedPath != null) {
			Object userObject = selectedPath.getLastPathComponent();
			if(userObject instanceof DefaultMutableTreeNode) {
				Object nodeInfo = ((DefaultMutableTreeNode)userObject).getUserObject();
				if(nodeInfo instanceof LayoutBox) {
					selectedNode = (LayoutBox)nodeInfo; 
				}
			}
		}
		
		// 화면에 반영함
		repaint();
	}
	
	/**
	 * 화면 픽셀 값을 모델 단위로 변환합니다. (배율 1.0)
	 */
	private int scaleWidth(int i) {
		return UnitConverter.toModelUnits(i, 1.0F);
	}
	
	/**
	 * 모델 단위 값을 화면 픽셀로 변환합니다. (배율 1.0)
	 */
	private int scaleHeight(int i) {
		return UnitConverter.toPixels(i, 1.0F);
	}
	
	/**
	 * 트리 루트의 LayoutContainer를 반환함
	 * 
	 * @return LayoutContainer
	 */
	private LayoutContainer getRootNode() {
		if(treeView == null) return null;
		TreeModel treeModel = treeView.getTreeModel();
		Object rootObject = treeModel.getRoot();
		
		if(!(rootObject instanceof DefaultMutableTreeNode)) return null;
		
		Object childObject = ((DefaultMutableTreeNode)rootObject).getUserObject();
		if(childObject instanceof LayoutContainer) {
			return (LayoutContainer)childObject;
		}
		
		return null; 
	}
	
	/**
	 * EditorView을 반환함
	 * 
	 * @return EditorView 
	 */
	private EditorView getViewModel() {
		if(treeView == null) return null;
		return treeView.getLayoutView();
	}
	
	/**
	 * 트리를 에디터 화면에 맞게 마킹함
	 * 
	 * @return Dimension 모델이 화면에 출력될때 차지하는 크기(사이즈)
	 */
	public Dimension getPreferredSize() { 
		// 루트의 자식들을 순회하면서 가장 큰 너비와 높이의 합(각각 여백 포함)을 구한다.
		
		int w = 0, h = 0;
		
		LayoutContainer root = getRootNode();
		
		int childCount = root.getChildCount();
		int viewModelWidth= 0, viewModelHeight= 0, width = 0, height = 0;
		for(int i = 0; i < childCount; i++) { 
			LayoutBox model = root.getChild(i);
			width  = model.getSpan(0) ;
			height = model.getSpan(1) ;
			viewModelWidth = Math.max(viewModelWidth, width + 300) ;
			viewModelHeight = viewModelHeight +height + 300 ;
		}
		
		// Sizes are summed in model units and converted to pixels once at the end. Width is the
		// widest child plus 300, and height adds each child's span plus 300. For spans of 1000 and
		// 2000 this gives 3600, which covers paintNode's 150 top margin, the 300 gap, and a 150
		// bottom margin.
		return new Dimension(scaleHeight(viewModelWidth), scaleHeight(viewModelHeight));
	}
	
		
	/** 루트 노드부터 트리 전체를 그립니다.
	 */
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		// 폰트 설정
		graphics.setFont(labelFont);
		
		Graphics2D g = (Graphics2D)graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		canvas.setGraphics(g);
		
		canvas.setScale(1.0F);
		
		// The panel's pixel size is converted to model units, so the whole tree is painted in
		// model units at scale 1.0.
		Rectangle rect = new Rectangle(0, 0, scaleWidth(getWidth()), scaleWidth(getHeight()));
		paintNode(canvas, getRootNode(), rect);
		
		// The Graphics is dropped after painting, so the context does not hold it beyond this
		// paint call.
		canvas.setGraphics((Graphics2D)null);
	}
	
	/**
	 * 트리를 에디터 화면에 출력함
	 * 
	 * @param context PaintContext 
	 * @param model 그리기 모델
	 * @param area 그릴 영역
	 */
	private void paintNode(PaintContext context, LayoutBox model, Rectangle area) {
		if(model == null) return;
				
		// A selected container gets only the dashed outline. The solid box and the info text are
		// drawn only for non-container nodes.
		if(model == this.selectedNode) {
			// 선택된 노드는 파란색 Dash라인의 사각형으로 그림
			context.setColor(Color.blue);
			// The old stroke is restored so the dash outlines only the selected node, and the
			// color goes back to black for the boxes drawn after it.
			Stroke oldStroke = context.getStroke();
			context.setStroke(dashStroke);
            context.drawRect(area.x, area.y, area.width, area.height);
            context.setStroke(oldStroke);
            context.setColor(Color.black);
            
            // 현재 선택된 노드영역을 StatusBar에 출력함
            showSelectedRect(area);
		}
		
		if(model instanceof LayoutContainer) {
			int modelCount = model.getChildCount();
			Rectangle rect = new Rectangle();
	
			// 다음열 시작을 표시함
			int currentY = 150;
			for(int i = 0; i < modelCount; i++) {
				LayoutBox childModel = model.getChild(i);
	
				// 모든 자식을 같은 x 위치에 두고,
				// 수직으로 간격을 띄워 다음 자식의 시작위치를 계산해서 그림.
				rect.x = 150;
				rect.y = currentY;
				rect.width = childModel.getSpan(0);
				rect.height = childModel.getSpan(1);
				
				// 새로운 시작위치를 계산하여 다음 자식 출력을 위해 저장함
				currentY = currentY + rect.height + 300;
				
				paintNode(context, childModel, rect);
			}
		
		} else {
			// 그냥 그려달라고 위치를 알려줌
			context.drawRect(area.x, area.y, area.width, area.height);
			
			if(model == this.selectedNode) {
				// 현재 선택된 영역의 정보를 출력함
				paintNodeInfo(context, model, area);
			}
			
			int childCount = model.getChildCount();
			// One Rectangle is reused for every child. This works because paintNode reads the area
			// only during the call and never keeps it.
			Rectangle rect = new Rectangle();
			
			ArrayList childModels = LayoutTreePanel.getChildren(model);
			// paint Children
			for(int i = 0; childModels != null && i < childModels.size(); i++) {
				LayoutBox childModel = (LayoutBox)childModels.get(i);
				
				// 자식은 부모 영역 기준의 상대 위치에 그림.
				rect.x = area.x + childModel.getPosition(0);
				rect.y = area.y + childModel.getPosition(1);
				rect.width = childModel.getSpan(0);
				rect.height = childModel.getSpan(1);
				
				paintNode(context, childModel, rect);
			}
		}
	}
	
	/**
	 * 주어진 오프셋과 모델을 가지고 같은 노드인지 알아보기 위함.
	 */
	private boolean isSameNode(LayoutBox mysterNode, LayoutBox nodeObj2) {
		if(mysterNode == null || nodeObj2 == null) {
			return false;
		}
		
		// offset을 체크함
		if(mysterNode.getStartOffset() != nodeObj2.getStartOffset()) {
			return false;
		}
		
		if(mysterNode.getEndOffset()!= nodeObj2.getEndOffset()) {
			return false;
		}
		
		// model클래스 비교
		if(!mysterNode.getClass().getName().equalsIgnoreCase(nodeObj2.getClass().getName())) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 노드 정보를 출력한다.
	 */
	private void paintNodeInfo(PaintContext g, LayoutBox model, Rectangle area) {
		StringBuffer info = new StringBuffer(128);
		
		info.append("(x,y,w,h) = (")
			.append(model.getPosition(0)).append(", ")
			.append(model.getPosition(1)).append(", ")
			.append(model.getSpan(0)).append(", ")
			.append(model.getSpan(1))
			.append(")");
		
		info = new StringBuffer().append("offset : [").append(model.getStartOffset()).append(",").append(model.getEndOffset()).append("] ").append(info);
		
		g.drawString(info.toString(), area.x + 15, area.y + 150);
	}
	
	/**
	 * Canvas에 마우스 리스너를 붙인다.
	 */
	private void installMouseListener() {
		this.addMouseMotionListener(this);
	}
	
	public void mouseDragged(MouseEvent e) {
	}
	
	/**
	 * 마우스가 움직일때의 위치를 StatusBar에 보내기위해 함.
	 */
	public void mouseMoved(MouseEvent e) {
		showCurrentPosition(e.getPoint());
	}
	
	/**
	 * StatusBar에 영역정보를 보내함.
	 * 
	 * @param rect 선택한 영역정보
	 */
	private void showSelectedRect(Rectangle rect) {
		if(rect == null) {
			statusBar.setSelectedRectText("SelectedRect : null");
			return;
		}
		
		StringBuffer idatabMsg = new StringBuffer(128);
		idatabMsg.append("SelectedRect : ")
					.append("x=").append(rect.x)
					.append(", y=").append(rect.y)
					.append(", w=").append(rect.width)
					.append(", h=").append(rect.height);
		statusBar.setSelectedRectText(idatabMsg.toString());
	}
	
	/**
	 * StatusBar에 현재위치 정보를 보내함.
	 * 
	 * @param point 마우스 현재위치
	 */
	private void showCurrentPosition(Point point) {
		if(point == null) {
			statusBar.setPositionText("CurrentPosition : null");
			return;
		}
		
		StringBuffer idatabMsg = new StringBuffer(128);
		idatabMsg.append("CurrentPosition : ")
					.append("x=").append(scaleWidth(point.x))
					.append(", y=").append(scaleWidth(point.y));
		statusBar.setPositionText(idatabMsg.toString());
	}
}
