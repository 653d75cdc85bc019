package com.tf.write.model.view5.debug;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBarPanel extends JPanel {
	private JLabel selectedRectLabel;  // 현재 선택된(파란 점선 테두리로 표시된) 영역 정보를 출력할 라벨
	private JLabel positionLabel;      // 현재 커서의 위치를 출력할 라벨
	private JLabel extraLabel;         // 기타 정보를 출력할 라벨 

	private static final int LABEL_HEIGHT = 20;
	/**
	 * Even entries are gaps and odd entries are label widths, laid out left to right.
	 */
	private static final int[] COLUMN_WIDTHS = {5, 300, 5, 200, 5, 300};
	
	private static Font labelFont = new Font("Tahoma", Font.PLAIN, 11);
	
	public StatusBarPanel() {
		super();
		
		setLayout(null);
		int pixelPosition = 1; // y offset
		
		selectedRectLabel = new JLabel("SelectedRect : null");
		selectedRectLabel.setBorder(BorderFactory.createEtchedBorder());
		selectedRectLabel.setBounds(COLUMN_WIDTHS[0], pixelPosition,
									COLUMN_WIDTHS[1], LABEL_HEIGHT);
		
		positionLabel = new JLabel("CurrentPosition : null");
		positionLabel.setBorder(BorderFactory.createEtchedBorder());
		// Each label starts after the previous label's right edge plus a gap, so changing one
		// width shifts all the labels after it. With these values the labels span 5–305, 310–530
		// (200+20) and 535–835.
		positionLabel.setBounds(selectedRectLabel.getX() + 
								 selectedRectLabel.getWidth() + COLUMN_WIDTHS[2],
								 pixelPosition, COLUMN_WIDTHS[3] + 20, LABEL_HEIGHT);
		
		extraLabel = new JLabel("");
		extraLabel.setBorder(BorderFactory.createEtchedBorder());
		extraLabel.setBounds(positionLabel.getX() + 
							  positionLabel.getWidth() + COLUMN_WIDTHS[4], pixelPosition,
							  COLUMN_WIDTHS[5], LABEL_HEIGHT);
		
		selectedRectLabel.setFont(labelFont);
		positionLabel.setFont(labelFont);
		extraLabel.setFont(labelFont);
		
		add(selectedRectLabel);
		add(positionLabel);
		add(extraLabel);
	}
	
	/**
	 * StatusBarPanel의 크기를 반환함
	 */
	public Dimension getPreferredSize() {
		Dimension preferedSize = super.getPreferredSize();
		// The labels sit at y=1 and are 20 high, so 22 leaves one pixel below them.
		preferedSize.height = LABEL_HEIGHT + 2;
		return preferedSize;
	}
	
	/**
	 * 현재 선택된 영역정보를 지정함
	 * 
	 * @param text 텍스트
	 */
	public void setSelectedRectText(String text) {
		selectedRectLabel.setText(text);
	}
	
	/**
	 * 현재 마우스 위치를 지정함
	 * 
	 * @param text 텍스트
	 */
	public void setPositionText(String text) {
		positionLabel.setText(text);
	}
	
	/**
	 * 기타 정보를 지정함
	 * 
	 * @param text 텍스트
	 */
	public void setExtraText(String text) {
		extraLabel.setText(text);
	}
}
