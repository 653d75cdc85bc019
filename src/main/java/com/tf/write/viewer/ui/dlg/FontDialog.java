/*
 * Runs a character-format dialog that loads attributes from a given Style or from the document
 * selection, shows them in controls and in two preview panes, and writes back only what the user
 * changed. Construction calls initialize, which builds the previews and lists, reads the starting
 * attributes into the per-setting fields, and marks as mixed any setting that differs across the
 * selected runs. It then fills the controls from those fields and disables or hides the options
 * this dialog does not offer. Item, action and key handlers keep the shared preview model in step
 * with the controls. applyChanges compares each control with its loaded field through the
 * is*Changed helpers, which also overwrite those fields, and then edits the Style or the selected
 * text and the input attributes. Mixed values are held as 2 for on/off states, null for names and
 * colors, NO_VALUE for script and line style, and Integer.MIN_VALUE for size, scale, spacing and
 * location.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.common.control.TFCheckBox;
import com.tf.common.control.TFColorChooser;
import com.tf.common.swing.IconLoader;
import com.tf.write.model.ModelBase;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.AttributeSet;
import com.tf.write.model.AttributeSetImpl;
import com.tf.write.model.CounterUtil;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocumentModel;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.Style;
import com.tf.write.model.TextRange;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.util.FontUtils;
import com.tf.write.util.MessageDialog;
import com.tf.write.util.NumberUtils;
import com.tf.write.viewer.ui.control.WSpinControl;
import com.tf.write.viewer.ui.util.ComboBoxUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * 글꼴 대화 상자 클래스.
 */
public class FontDialog extends BaseDialog implements DialogEventHandler {

	/** 사용안함 */
	private static final int NO_VALUE = -1;
	/** 이미지 패스 */
	private static final String IMAGE_PATH = "com/tf/write/images/";

	/**
	 * One attribute holder feeds both preview panes, so any setter call on it shows up in both
	 * after repaintPreviews.
	 */
	AttrMap previewModel;

	/**
	 * State value for a set on/off attribute; ON << 1 (2) is the mixed marker used in initialize
	 * and refreshControls.
	 */
	private static final int ON = 1;
	/**
	 * Upper scale bound used by validateScale, which rejects this value itself.
	 */
	private static final int MAX_SCALE = 600;
	private static final int MAX_SPACING = 1584;
	private static final int MAX_LOCATION = 1584;

	private static final int LINE_STYLE_DOUBLE = 2;

	// 첨자
	private static final int POS_NONE = 0;
	private static final int POS_SUPERSCRIPT = 1;
	private static final int POS_SUBSCRIPT = 2;

	private static final int LINE_STYLE_SINGLE = 1;

	// 커닝
	private static final int CUNNING_NONE = 0;
	private static final int CUNNING_UP = 1;
	private static final int CUNNING_DOWN = 2;
	private static final int CUNNING_OTHER = 3;

	// 글자사이
	private static final int SPACE_NONE = 0;
	private static final int SPACE_EXPANDED = 1;
	private static final int SPACE_CONDENSED = 2;
	private static final int SPACE_OTHER = 3;

	// 선택된 Text의 시작과 끝점
	private int selectionStart;
	private int selectionEnd;

	// 글자 스타일 (0: 꺼짐, ON: 켜짐, 2: 선택 범위에서 섞여 있음)
	private int boldState;
	/**
	 * Each holds 0, ON or 2, set by loadFromModel and downgraded to 2 by initialize when runs
	 * disagree; isStateChanged compares the checkbox state with it.
	 */
	private int italicState;
	private int underlineState;
	private int strikethroughState;
	private int doubleStrikethroughState;

	// 글꼴
	private String firstFontName;
	/**
	 * Null after initialize means the selected runs use different font names; loadFromModel
	 * replaces a missing name with the document default font.
	 */
	private String secondFontName;

	// 크기
	private int fontSize;

	// 글자 색
	private Color fontColor;

	/**
	 * Set to NO_VALUE when runs disagree; isScriptChanged overwrites it with the mode read from
	 * the checkboxes.
	 */
	private int scriptMode; // POS_NONE(0), POS_SUPERSCRIPT(1), POS_SUBSCRIPT(2)

	// 밑 줄
	private int lineStyle;
	/**
	 * True when refreshControls found no valid line style (mixed runs), so applyChanges leaves
	 * underline on/off and style alone until the user picks a style.
	 */
	private boolean undefinedUnderline;
	private Color lineColor;

	/**
	 * Holds the size value in FontSizes.SIZES at the default index, not the index itself.
	 */
	private int sizeListIndex;

	/**
	 * Set true at the end of refreshControls and false when a script checkbox changes;
	 * isScriptChanged applies script only while it is false.
	 */
	private boolean initialized;

	// 효과
	private int shadowState;
	private int outlineState;
	private int embossState;
	private int engraveState;
	private int smallCapsState;
	private int allCapsState;
	private int hiddenState;

	// 확장/축소 설정
	private int scale;

	// 글자사이 간격조정부분
	private int spacingMode; // SPACE_NONE(0), SPACE_EXPANDED(1), SPACE_CONDENSED(2)
	/**
	 * Holds model units (twentieths of the shown value) after loading, but the shown value after
	 * isSpacingChanged, which applyChanges then scales back.
	 */
	private double spacing;

	// 글자위 첨자 처리 부분
	private int locationMode; // POS_NONE(0), POS_SUPERSCRIPT(1), POS_SUBSCRIPT(2)
	/**
	 * Model units (twice the shown value) after loading, shown units after isLocationChanged;
	 * applyChanges multiplies by 2 or -2.
	 */
	private int location;

	// 커닝
	private int cunningMode;
	/**
	 * Raw model kerning after loading; refreshControls shows half of it, and isCunningChanged
	 * replaces it with the spin value.
	 */
	private int cunning;

	// 페이지 설정
	private int pageSetup;

	/**
	 * Both panes draw from previewModel; each gets a 380 by 60 preferred size in createPreviews.
	 */
	private FontPreviewPanel previewPane;
	private FontPreviewPanel previewPane2;

	/** 글자 모델 */
	private Style model;

	/**
	 * 생성자.
	 * 
	 * @param parent
	 * @param model
	 */
	public FontDialog(Dialog parent, Style model) {
		super(parent, true, "com/tf/write/viewer/ui/dlg/template/DlgFont.ui", com.tf.write.resource.Resources.getBundle());
		// A null Style leaves ready false, and show then skips setVisible; with a Style the dialog
		// edits that Style instead of the document.
		if (model == null) {
			ready = false;
		} else {
			this.model = model;
			ready = initialize();
		}
	}

	/**
	 * 생성자.
	 * 
	 * @param parent
	 */
	public FontDialog(com.tf.write.WriteFrame parent) {
		super(parent, true, "com/tf/write/viewer/ui/dlg/template/DlgFont.ui", com.tf.write.resource.Resources.getBundle());
		ready = initialize();
	}

	/**
	 * 생성자.
	 * 
	 * @param parent
	 */
	public FontDialog(Dialog parent) {
		super(parent, true, "com/tf/write/viewer/ui/dlg/template/DlgFont.ui", com.tf.write.resource.Resources.getBundle());
		ready = initialize();
	}

	/**
	 * 대화 상자를 보여준다.
	 * 
	 * @param parent
	 */
	public static void show(Dialog parent, Style model) {
		// ready is read after construction; it is false when the Style was null or initialize
		// found no document, and then the dialog is dropped unshown.
		FontDialog d = new FontDialog(parent, model);
		if (ready)
			d.setVisible(true);
		else
			d = null;
	}

	/**
	 * 대화 상자를 보여준다.
	 * 
	 * @param parent
	 */
	public static void show(com.tf.write.WriteFrame parent) {
		FontDialog d = new FontDialog(parent);
		if (ready)
			d.setVisible(true);
		else
			d = null;
	}

	/**
	 * 대화 상자를 보여준다.
	 * 
	 * @param parent
	 */
	public static void show(Dialog parent) {
		FontDialog d = new FontDialog(parent);
		if (ready)
			d.setVisible(true);
		else
			d = null;
	}

	/**
	 * apply changes
	 */
	public void applyChanges() {
		// Reads each control and writes a setting only when its helper reports a difference from
		// the loaded state, so untouched or mixed settings keep their per-run values. With a Style
		// the Style itself is edited; otherwise a fresh set collects only the changes and is
		// applied to the selection. Font size and scale are validated partway through, and a
		// failed check returns without closing.
		DocumentContext context = super.getView();
		if (context != null) {
			XMLDocument document = (XMLDocument) context.getDocument();
			int start, length, end;
			AttributeMap savedAttributes = null;

			AttributeSet attributes;
			if (model != null) {
				attributes = model;
			} else {
				attributes = new AttributeSetImpl();
			}

			// bold, italic
			switch (getSelectedIndex("IDC_FONT_STYLE_LIST")) {
			case 0:
				ModelProperties.setBold(attributes, false);
				ModelProperties.setItalic(attributes, false);
				break;
			case 1: // italic
				ModelProperties.setBold(attributes, false);
				ModelProperties.setItalic(attributes, true);
				break;
			case 2: // bold
				ModelProperties.setBold(attributes, true);
				ModelProperties.setItalic(attributes, false);
				break;
			case 3: // bold italic
				ModelProperties.setBold(attributes, true);
				ModelProperties.setItalic(attributes, true);
				break;
			}

			// underline
			if (!undefinedUnderline) {
				if (getSelectedIndex("IDC_FONT_LINE_STYLE") == 0) {
					ModelProperties.setUnderline(attributes, false);
				} else {
					ModelProperties.setUnderline(attributes, true);
				}
			}

			// strikethrough, int strikethroughState
			if (isStateChanged("IDC_EFT_STRIKETHROUGH_CHKBOX", strikethroughState)) {
				ModelProperties.setStrikethrough(attributes, isChecked("IDC_EFT_STRIKETHROUGH_CHKBOX"));
			}

			// doubleStrikethrough, int doubleStrikethroughState
			if (isStateChanged("IDC_EFT_D_STRIKETHROUGH_CHKBOX", doubleStrikethroughState)) {
				ModelProperties.setDoubleStrikethrough(attributes, isChecked("IDC_EFT_D_STRIKETHROUGH_CHKBOX"));
			}

			// 글꼴리스트
			if (isFontChanged("IDC_FONT_FIRST", firstFontName)) {
				ModelProperties.setFontName(attributes, getComponentText("IDC_FONT_FIRST").toString());
			}

			// 두번째 글꼴 이름
			if (isFontChanged("IDC_FONT_SECOND", secondFontName)) {
				ModelProperties.setEastAsianFontName(attributes, getComponentText("IDC_FONT_SECOND").toString());
			}

			// #####효과부분##########

			// 그림자
			if (isStateChanged("IDC_EFT_SHADOW_CHKBOX", shadowState)) {
				ModelProperties.setShadow(attributes, isChecked("IDC_EFT_SHADOW_CHKBOX"));
			}

			// 윤곽선
			if (isStateChanged("IDC_EFT_OUTLINE_CHKBOX", outlineState)) {
				ModelProperties.setOutline(attributes, isChecked("IDC_EFT_OUTLINE_CHKBOX"));
			}

			// 볼록
			if (isStateChanged("IDC_EFT_EMBOSS_CHKBOX", embossState)) {
				ModelProperties.setEmboss(attributes, isChecked("IDC_EFT_EMBOSS_CHKBOX"));
			}

			// 오목
			if (isStateChanged("IDC_EFT_ENGRAVE_CHKBOX", engraveState)) {
				ModelProperties.setEngrave(attributes, isChecked("IDC_EFT_ENGRAVE_CHKBOX"));
			}

			// 작은 대문자
			if (isStateChanged("IDC_EFT_SMALL_CAPS_CHKBOX", smallCapsState)) {
				ModelProperties.setSmallCaps(attributes, isChecked("IDC_EFT_SMALL_CAPS_CHKBOX"));
			}

			// 모든 대문자
			if (isStateChanged("IDC_EFT_ALL_CAPS_CHKBOX", allCapsState)) {
				ModelProperties.setAllCaps(attributes, isChecked("IDC_EFT_ALL_CAPS_CHKBOX"));
			}

			// 숨김
			if (isStateChanged("IDC_EFT_HIDDEN_CHKBOX", hiddenState)) {
				ModelProperties.setHidden(attributes, isChecked("IDC_EFT_HIDDEN_CHKBOX"));
			}

			// font size
			if (!validateFontSize()) {
				return;
			}

			// readFontSize stores the new size in half points, for example "12" becomes 24, and
			// returns false for an empty or unchanged entry.
			if (readFontSize() && fontSize != Integer.MIN_VALUE) {
				ModelProperties.setFontSize(attributes, fontSize);
			}

			//글자색이 다를 경우에만 설정.
			if (isColorChanged("IDC_COLOR", fontColor)) {
				ModelProperties.setColor(attributes, getColor("IDC_COLOR"));
			}

			// 上下付き文字
			if (isScriptChanged()) {
				ModelProperties.setScriptPosition(attributes, scriptMode);
			}

			// 밑줄 색 적용(밑줄선의 스타일이 있을 경우)
			if (getSelectedIndex("IDC_FONT_LINE_STYLE") != 0) { // 0은 밑 줄 없음
				System.err.println("isUndefineUnderLine = " + undefinedUnderline);
				// isLineStyleChanged turns the combo index back into a style value with nextIndex
				// and stores it in lineStyle.
				if (isLineStyleChanged() && !undefinedUnderline) {
					ModelProperties.setUnderlineStyle(attributes, lineStyle);
				}

				if (isColorChanged("IDC_LINE_COLOR", lineColor)) {
					ModelProperties.setUnderlineColor(attributes, getColor("IDC_LINE_COLOR"));
				}
			}

			// scale
			if (!validateScale()) {
				return;
			}

			// isScaleChanged stores the parsed value, for example "150%" gives 150 if parseScale
			// strips the sign.
			if (isScaleChanged()) {
				ModelProperties.setScale(attributes, scale);
			}

			// spacing
			if (isSpacingChanged()) {
				if (spacingMode == SPACE_EXPANDED) {
					ModelProperties.setSpacing(attributes, spacing * 20);
				} else if (spacingMode == SPACE_CONDENSED) {
					ModelProperties.setSpacing(attributes, -20 * spacing);
				} else if (spacingMode == SPACE_NONE) {
					ModelProperties.setSpacing(attributes, spacing);
				}
			}

			// scriptLocation

			if (isLocationChanged()) {
				if (locationMode == POS_SUPERSCRIPT) {
					ModelProperties.setPosition(attributes, location * 2);
				} else if (locationMode == POS_SUBSCRIPT) {
					ModelProperties.setPosition(attributes, location * -2);
				} else if (locationMode == POS_NONE) {
					ModelProperties.setPosition(attributes, location);
				}
			}

			// kerning
			if (isCunningChanged()) {
				if (cunningMode == CUNNING_NONE) {
					ModelProperties.setKerning(attributes, 0);
				} else if (cunningMode == CUNNING_UP) {
					ModelProperties.setKerning(attributes, cunning * 2);
				}
			}

			// 페이지 설정
			if (isStateChanged("IDC_FONT_PAGE_SETUP", pageSetup)) {
				ModelProperties.setPageSetup(attributes, isChecked("IDC_FONT_PAGE_SETUP"));
			}

			// 문서에 적용
			if (model == null && !attributes.equals(new AttributeSetImpl())) {
				start = context.getSelectionStart();
				end = context.getSelectionEnd();

				TextRange[] selectionRanges = context.getSelectedRanges();

				if (selectionRanges != null && selectionRanges.length > 0) {
					for (int i = 0; i < selectionRanges.length; i++) {
						// Each selected range gets the changes; the length is at least 1 so an
						// empty range still marks the character at its start.
						document.setCharacterAttributes(selectionRanges[i].getStart(), Math.max(selectionRanges[i].getEnd() - selectionRanges[i].getStart(), 1), attributes, false);
					}
				} else {
					// 커서 위치인 경우
					if (start == end) {
						Element paragraphElement = document.getParagraphElement(start);

						// 문단의 처음이나 마지막이 아닌 경우
						if (start != paragraphElement.getStartOffset() && end != paragraphElement.getEndOffset() - 1) {
							// length holds the span start from here on; both values start at the
							// caret so a failed lookup leaves start equal to length and nothing is
							// formatted.
							length = end;
							int rangeEnd = end;
							try {
								length = CounterUtil.findStart(context, start);
								rangeEnd = CounterUtil.findEnd(context, start);
							} catch (ErrorCodeException e) {
								e.printStackTrace();
							}

							// Example: caret at 5 with findStart 3 and findEnd 8 formats offsets 3
							// to 8, length 5; a caret on either bound formats nothing.
							if (start != length && end != rangeEnd) {
								document.setCharacterAttributes(length, Math.max(1, rangeEnd - length), attributes, false);
							}
						} else if (start == paragraphElement.getEndOffset() - 1) {
							// A caret on the paragraph's last offset formats that single
							// character.
							document.setCharacterAttributes(start, 1, attributes, false);
						}
					}
				}

				DocumentModel documentModel = (DocumentModel) context.getModel();
				// Merging into the input attributes makes text typed next carry the new format,
				// even where no run was changed.
				documentModel.getInputAttributes().addAttributes(attributes);
			} else if (model != null) {
				// the text in the Style is laid out again in its new format
				document.refresh();
			}
		}

		DocumentModel docModel = (DocumentModel) context.getModel();

		// The repaint is queued on the event thread, so it runs after this handler and the close
		// have finished.
		SwingUtilities.invokeLater(new RepaintTask(this, docModel));
		super.closeDialog();
	}

	/**
	 * 버튼이나 색 선택이 눌렸을 때
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		// Color choices update the preview at once; the page-default button reloads the controls
		// from the stored fields; the base class then handles the event too.
		String componentName = getComponentName(actionEvent.getSource());
		if (componentName.equals("IDC_PAGE_DEFAULT")) {
			refreshControls();
		} else if (componentName.equals("IDC_COLOR")) {
			previewModel.setColor(getColor("IDC_COLOR"));
			repaintPreviews();
		} else if (componentName.equals("IDC_LINE_COLOR")) {
			previewModel.setUnderlineColor(getColor("IDC_LINE_COLOR"));
			repaintPreviews();
		}
		super.actionPerformed(actionEvent);
	}

	/**
	 * key를 놓았을 때
	 */
	public void keyReleased(KeyEvent keyEvent) {
		// get event source
		String componentName = getComponentName(keyEvent.getSource());

		// Typing in the size box mirrors the text into the size list; navigating the list mirrors
		// the list text back into the box.
		if (componentName != null) {
			if (componentName.equals("IDC_STYLE_FONT_SIZE_EDIT")) {
				if (isEditKey(keyEvent.getKeyCode())) {
					String text = getComponentText("IDC_STYLE_FONT_SIZE_EDIT");
					// An entry over three characters, such as "1000", stays only in the edit box
					// and the preview is not redrawn.
					if (text.length() > 3) {
						return;
					}

					setComponentText("IDC_STYLE_FONT_SIZE_LIST", text);
					repaintPreviews();
				}
			} else if (componentName.equals("IDC_STYLE_FONT_SIZE_LIST")) {
				if (isNavigationKey(keyEvent.getKeyCode())) {
					setComponentText("IDC_STYLE_FONT_SIZE_EDIT", getComponentText("IDC_STYLE_FONT_SIZE_LIST"));
					repaintPreviews();
				}
			}
		}
		super.keyReleased(keyEvent);
	}

	/**
	 * 아이템 선택이 바꼈을 때
	 */
	public void itemStateChanged(ItemEvent itemEvent) {
		// get event source
		String componentName = getComponentName(itemEvent.getSource());
		int index = 0;

		// Picking a line style clears the undefined flag so applyChanges writes underline, and
		// enables the underline color controls only for a style other than none.
		if (componentName.equals("IDC_FONT_LINE_STYLE")) {
			undefinedUnderline = false;
			updateLineColorEnabled();
			previewModel.setUnderlineStyle(getSelectedIndex("IDC_FONT_LINE_STYLE"));
			repaintPreviews();
		} else if (componentName.equals("IDC_EFT_STRIKETHROUGH_CHKBOX")) {
			// Single and double strikethrough exclude each other; checking one unchecks the other
			// in the dialog and in the preview.
			if (isChecked("IDC_EFT_STRIKETHROUGH_CHKBOX")) {
				setChecked("IDC_EFT_D_STRIKETHROUGH_CHKBOX", false);
				previewModel.setStrikethrough(true);
				previewModel.setDoubleStrikethrough(false);
			} else {
				previewModel.setStrikethrough(false);
			}
			repaintPreviews();
		} else if (componentName.equals("IDC_EFT_D_STRIKETHROUGH_CHKBOX")) {
			if (isChecked("IDC_EFT_D_STRIKETHROUGH_CHKBOX")) {
				setChecked("IDC_EFT_STRIKETHROUGH_CHKBOX", false);
				previewModel.setStrikethrough(false);
				previewModel.setDoubleStrikethrough(true);
			} else {
				previewModel.setDoubleStrikethrough(false);
			}
			repaintPreviews();
		} else if (componentName.equals("IDC_EFT_SUPERSCRIPT_CHKBOX")) {
			// Superscript and subscript exclude each other; clearing initialized lets
			// isScriptChanged pick up the new choice on apply.
			if (isChecked("IDC_EFT_SUPERSCRIPT_CHKBOX")) {
				setChecked("IDC_EFT_SUBSCRIPT_CHKBOX", false);
				previewModel.setSuperscript(true);
				previewModel.setSubscript(false);
			} else {
				previewModel.setSuperscript(false);
			}
			initialized = false;
			repaintPreviews();
		} else if (componentName.equals("IDC_EFT_SUBSCRIPT_CHKBOX")) {
			if (isChecked("IDC_EFT_SUBSCRIPT_CHKBOX")) {
				setChecked("IDC_EFT_SUPERSCRIPT_CHKBOX", false);
				previewModel.setSuperscript(false);
				previewModel.setSubscript(true);
			} else {
				previewModel.setSubscript(false);
			}
			initialized = false;
			repaintPreviews();
		} else if (componentName.equals("IDC_EFT_SHADOW_CHKBOX")) {
			// Shadow and outline each clear emboss and engrave, while emboss and engrave each
			// clear the other three.
			if (isChecked("IDC_EFT_SHADOW_CHKBOX")) {
				setChecked("IDC_EFT_ENGRAVE_CHKBOX", false);
				setChecked("IDC_EFT_EMBOSS_CHKBOX", false);
				previewModel.setShadow(true);
				previewModel.setEngrave(false);
				previewModel.setEmboss(false);
			} else {
				previewModel.setShadow(false);
			}
			repaintPreviews();
		} else if (componentName.equals("IDC_EFT_OUTLINE_CHKBOX")) {
			if (isChecked("IDC_EFT_OUTLINE_CHKBOX")) {
				setChecked("IDC_EFT_EMBOSS_CHKBOX", false);
				setChecked("IDC_EFT_ENGRAVE_CHKBOX", false);
				previewModel.setOutline(true);
				previewModel.setEngrave(false);
				previewModel.setEmboss(false);
			} else {
				previewModel.setOutline(false);
			}
			repaintPreviews();
		} else if (componentName.equals("IDC_EFT_EMBOSS_CHKBOX")) {
			if (isChecked("IDC_EFT_EMBOSS_CHKBOX")) {
				setChecked("IDC_EFT_SHADOW_CHKBOX", false);
				setChecked("IDC_EFT_OUTLINE_CHKBOX", false);
				setChecked("IDC_EFT_ENGRAVE_CHKBOX", false);
				previewModel.setEmboss(true);
				previewModel.setShadow(false);
				previewModel.setOutline(false);
				previewModel.setEngrave(false);
			} else {
				previewModel.setEmboss(false);
			}
			repaintPreviews();
		} else if (componentName.equals("IDC_EFT_ENGRAVE_CHKBOX")) {
			if (isChecked("IDC_EFT_ENGRAVE_CHKBOX")) {
				setChecked("IDC_EFT_SHADOW_CHKBOX", false);
				setChecked("IDC_EFT_OUTLINE_CHKBOX", false);
				setChecked("IDC_EFT_EMBOSS_CHKBOX", false);
				previewModel.setEngrave(true);
				previewModel.setShadow(false);
				previewModel.setOutline(false);
				previewModel.setEmboss(false);
			} else {
				previewModel.setEngrave(false);
			}
			repaintPreviews();
		} else if (componentName.equals("IDC_EFT_SMALL_CAPS_CHKBOX")) {
			// Small caps and all caps exclude each other.
			if (isChecked("IDC_EFT_SMALL_CAPS_CHKBOX")) {
				setChecked("IDC_EFT_ALL_CAPS_CHKBOX", false);
				previewModel.setSmallCaps(true);
				previewModel.setAllCaps(false);
			} else {
				previewModel.setSmallCaps(false);
			}
			repaintPreviews();
		} else if (componentName.equals("IDC_EFT_ALL_CAPS_CHKBOX")) {
			if (isChecked("IDC_EFT_ALL_CAPS_CHKBOX")) {
				setChecked("IDC_EFT_SMALL_CAPS_CHKBOX", false);
				previewModel.setAllCaps(true);
				previewModel.setSmallCaps(false);
			} else {
				previewModel.setAllCaps(false);
			}
			repaintPreviews();
		} else if (componentName.equals("IDC_EFT_HIDDEN_CHKBOX")) {
			if (isChecked("IDC_EFT_HIDDEN_CHKBOX")) {
				previewModel.setHidden(true);
			} else {
				previewModel.setHidden(false);
			}
			repaintPreviews();
		} else if (componentName.equals("IDC_FONT_FIRST") || componentName.equals("IDC_FONT_LINE_STYLE")) {
			// onChangeFont
			if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
				return;
			}
			previewModel.setFirstFontName(getSelectedItemText("IDC_FONT_FIRST"));
			repaintPreviews();
		} else if (componentName.equals("IDC_FONT_SECOND")) {
			// onChangeScript
			if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
				return;
			}
			previewModel.setSecondFontName(getSelectedItemText("IDC_FONT_SECOND"));
			repaintPreviews();
		} else if (componentName.equals("IDC_FONT_SPACE") || componentName.equals("IDC_LOCATION") || componentName.equals("IDC_FONT_CUNNING")) {
		}
		super.itemStateChanged(itemEvent);
	}

	/**
	 * 다이얼로그를 초기화한다.
	 * 
	 * @return ready 상태 여부
	 */
	private boolean initialize() {
		// Builds the controls, loads the starting attributes, downgrades settings that differ
		// across the selection to mixed, fills the controls, then disables unsupported options.
		// Returns false only when there is no Style and no document, which stops show from
		// displaying the dialog.
		DocumentContext context = super.getView();

		// Previews come first so loadFromModel, which calls updatePreview, has a preview model to
		// write into.
		createPreviews();

		setupFontCombos();
		setupFontSizeList();
		setupStyleList();
		setupScaleAndSpacing();

		// underline tab
		JComboBox jcb = (JComboBox) this.findComponent("IDC_FONT_LINE_STYLE");
		// The combo gets one icon per underline type except NAMES index 1, so a style value above
		// zero sits one place lower in the combo; previousIndex and nextIndex translate between
		// them.
		jcb.setRenderer(new IconTextCellRenderer(this));
		IconTextCellRenderer temp1 = new IconTextCellRenderer(this);
		for (int i = 0; i < com.tf.writefilter.xmlmodel.w.UnderlineTypes.NAMES.length; i++) {
			if (i != 1)
				jcb.addItem(IconLoader.getIcon("/com/tf/write/images/underline/" + com.tf.writefilter.xmlmodel.w.UnderlineTypes.NAMES[i] + ".gif", FontDialog.class));
		}
		// set items
		if (model != null) {
			loadFromModel(model);

		} else {

			// Without a document there is nothing to read, and the false result keeps the dialog
			// hidden.
			if (context == null || context.getDocument() == null) {
				return false;
			}

			XMLDocument document = (XMLDocument) context.getDocument();
			ModelBase actionProvider = (ModelBase) context.getModel();

			// store text positions
			selectionStart = context.getSelectionStart();
			selectionEnd = context.getSelectionEnd();

			AttributeSet attributes = ((DocumentModel) actionProvider).getInputAttributes();
			// a selection's values start from its first run, not the one before it that typed text takes
			if (selectionStart != selectionEnd) {
				attributes = (AttributeSet) document.getCharacterElement(selectionStart);
			}

			// These attributes set the starting values. The loop below only downgrades them to
			// mixed.
			loadFromModel(attributes);
			// a size the run does not set is the one it has through its paragraph and style
			fontSize = ModelProperties.getFontSize(attributes.isDefined(ModelProperties.FONT_SIZE) || selectionStart != selectionEnd ? attributes : ((DocumentModel) actionProvider).getStyleAttributes());
			updatePreview();

			// These are the first run's values; every run below is compared with them, and any
			// difference marks that setting as mixed.
			boolean boldMatches = ModelProperties.isBold(attributes);
			boolean italicMatches = ModelProperties.isItalic(attributes);
			boolean underlineMatches = ModelProperties.isUnderline(attributes);
			boolean strikethroughMatches = ModelProperties.isStrikethrough(attributes);
			boolean doubleStrikethroughMatches = ModelProperties.isDoubleStrikethrough(attributes);

			boolean shadowMatches = ModelProperties.isShadow(attributes);
			boolean outlineMatches = ModelProperties.isOutline(attributes);
			boolean embossMatches = ModelProperties.isEmboss(attributes);
			boolean engraveMatches = ModelProperties.isEngrave(attributes);
			boolean smallCapsMatches = ModelProperties.isSmallCaps(attributes);
			boolean allCapsMatches = ModelProperties.isAllCaps(attributes);
			boolean hiddenMatches = ModelProperties.isHidden(attributes);

			ModelProperties.getEmphasisMark(attributes);
			boolean pageSetupMatches = ModelProperties.isPageSetup(attributes);

			// create buffer for attributes analysis
			document.createTagCursor(XML.Tag.ATTRIBUTE_BUFFER);
			// make selected text attributes
			TextRange[] seletionRanges = context.getSelectedRanges();
			// Without selected ranges the loaded values stand as they are, with nothing marked
			// mixed.
			if (seletionRanges != null && seletionRanges.length > 0) {

				for (int i = 0; i < seletionRanges.length; i++) {
					int sp = 0;
					int ep = 0;
					Element se = document.getParagraphElement(seletionRanges[i].getStart());
					sp = seletionRanges[i].getStart();
					// ep is the last character, never before sp; a range from 10 to 15 gives ep
					// 14, and an empty range at 10 gives ep 10.
					ep = Math.max(seletionRanges[i].getEnd() - 1, sp);
					Element stBodyEle = se.getParentElement();
					// Indices of the paragraphs holding the range's first and last characters
					// within the parent body element.
					int bi = stBodyEle.getElementIndex(sp);
					int bi2 = stBodyEle.getElementIndex(ep);
					int se2len = stBodyEle.getElementIndex(sp);
					int se2len2 = stBodyEle.getElementIndex(ep);

					for (int body = bi; body <= bi2; body++) {
						int tStPos;
						int tEdPos;
						// each paragraph's own runs; a table between them holds rows, not runs
						se = stBodyEle.getElement(body);
						if (se.getTagId() == XML.Tag.TABLE.getId())
							continue;

						// In the first paragraph runs start at the one holding sp and end at the
						// one holding ep, or at the last run when ep lies past it; middle
						// paragraphs use all runs; the last paragraph runs from its first run to
						// the one holding ep.
						if (body == bi) {
							tStPos = se.getElementIndex(sp);
							if (ep < se.getEndOffset())
								tEdPos = se.getElementIndex(ep);
							else
								tEdPos = se.getElementCount() - 1;
						} else if (body == bi2) {
							tStPos = 0;
							tEdPos = se.getElementIndex(ep);
						} else {
							tStPos = 0;
							tEdPos = se.getElementCount() - 1;
						}

						for (int j = tStPos; j <= tEdPos; j++) {
							AttributeMap attribute = se.getElement(j).getAttributes();
							if (boldMatches != ModelProperties.isBold(attribute)) {
								// ON << 1 is 2, the mixed marker that refreshControls shows as an
								// indeterminate box and isStateChanged never treats as a change.
								boldState = ON << 1;
							}

							if (italicMatches != ModelProperties.isItalic(attribute)) {
								italicState = ON << 1;
							}
							if (underlineMatches != ModelProperties.isUnderline(attribute)) {
								underlineState = ON << 1;
							}

							if (strikethroughMatches != ModelProperties.isStrikethrough(attribute)) {
								strikethroughState = ON << 1;
							}

							if (doubleStrikethroughMatches != ModelProperties.isDoubleStrikethrough(attribute)) {
								doubleStrikethroughState = ON << 1;
							}
							if (shadowMatches != ModelProperties.isShadow(attribute)) {
								shadowState = ON << 1;
							}
							if (outlineMatches != ModelProperties.isOutline(attribute)) {
								outlineState = ON << 1;
							}
							if (embossMatches != ModelProperties.isEmboss(attribute)) {
								embossState = ON << 1;
							}
							if (engraveMatches != ModelProperties.isEngrave(attribute)) {
								engraveState = ON << 1;
							}
							if (smallCapsMatches != ModelProperties.isSmallCaps(attribute)) {
								smallCapsState = ON << 1;
							}
							if (allCapsMatches != ModelProperties.isAllCaps(attribute)) {
								allCapsState = ON << 1;
							}
							if (hiddenMatches != ModelProperties.isHidden(attribute)) {
								hiddenState = ON << 1;
							}

							// Font names compare case-insensitively, a run with none set as the document's default,
							// as loadFromModel reads it. A null name means the runs disagree, and refreshControls then
							// resolves a name from null.
							String first = ModelProperties.getFirstFontName(attribute), second = ModelProperties.getSecondFontName(attribute);
							if (firstFontName != null && !firstFontName.equalsIgnoreCase(first != null ? first : FontUtils.getDocumentDefaultFont(document, 0))) {
								firstFontName = null;
							}
							if (secondFontName != null && !secondFontName.equalsIgnoreCase(second != null ? second : FontUtils.getDocumentDefaultFont(document, 1))) {
								secondFontName = null;
							}
							// Integer.MIN_VALUE marks mixed sizes; refreshControls then leaves the
							// size box empty.
							if (fontSize != ModelProperties.getFontSize(attribute)) {
								fontSize = Integer.MIN_VALUE;
							}
							// Colors are compared by reference, and a differing run sets the color
							// to null, which refreshControls leaves unselected.
							if (fontColor != ModelProperties.getColor(attribute)) {
								fontColor = null;
							}

							if (scriptMode != ModelProperties.getScriptPosition(attribute)) {
								scriptMode = NO_VALUE;
							}

							if (lineStyle != ModelProperties.getUnderlineStyle(attribute)) {
								lineStyle = NO_VALUE;
							}

							if (lineColor != ModelProperties.getUnderlineColor(attribute)) {
								lineColor = null;
							}

							if (scale != ModelProperties.getScale(attribute)) {
								scale = Integer.MIN_VALUE;
							}

							// A difference marks both the mode and the value as mixed, so
							// refreshControls clears the spacing controls.
							if (Double.compare(spacing, ModelProperties.getSpacing(attribute)) != 0) {
								spacingMode = Integer.MIN_VALUE;
								spacing = Integer.MIN_VALUE;
							}

							if (Double.compare(location, ModelProperties.getPosition(attribute)) != 0) {
								locationMode = Integer.MIN_VALUE;
								location = Integer.MIN_VALUE;
							}

							// Mode 2 makes refreshControls clear the kerning spin.
							if (cunning != ModelProperties.getKerning(attribute)) {
								cunningMode = ON << 1;
								cunning = Integer.MIN_VALUE;
							}

							if (pageSetupMatches != ModelProperties.isPageSetup(attribute)) {
								pageSetup = ON << 1;
							}
						}
					}
				}
			}
		}

		// Controls are filled only after all fields are final, and unsupported options are
		// disabled last so refreshControls can still set their states.
		updateLineColorEnabled();
		refreshControls();
		hideOptionsForDefaults();
		return true;
	}

	/**
	 * Disables the effect boxes and emphasis controls and removes the letter-spacing tab from its
	 * tabbed pane. The boxes keep the states refreshControls gave them, so isStateChanged reports
	 * no change for them and their attributes are not written.
	 */
	private void hideOptionsForDefaults() {
		setControlEnabled("IDC_EFT_SHADOW_CHKBOX", false);
		setControlEnabled("IDC_EFT_OUTLINE_CHKBOX", false);
		setControlEnabled("IDC_EFT_EMBOSS_CHKBOX", false);
		setControlEnabled("IDC_EFT_ENGRAVE_CHKBOX", false);
		setControlEnabled("IDC_EFT_SMALL_CAPS_CHKBOX", false);
		setControlEnabled("IDC_EFT_ALL_CAPS_CHKBOX", false);
		setControlEnabled("IDC_EFT_HIDDEN_CHKBOX", false);
		((JComboBox) findComponent("IDC_EMPHASIS_MARK_COMBO")).setEnabled(false);
		setControlEnabled("IDC_EMPHASIS_MARK_LABEL", false);
		setControlEnabled("IDC_PAGE_DEFAULT", false);

		JPanel letterspace = (JPanel) findComponent("IDC_LETTER_SPACE");
		letterspace.setVisible(false);
		letterspace.setEnabled(false);
		((JTabbedPane) letterspace.getParent()).remove(letterspace);

		((JPanel) findComponent("IDC_CHA_SPACE_PANEL")).setVisible(false);
		((JPanel) findComponent("IDC_IMPACT_PANEL2")).setVisible(false);
		((JPanel) findComponent("IDC_IMPACT_PANEL3")).setVisible(false);

		((JButton) findComponent("IDC_PAGE_DEFAULT")).setVisible(false);

		((JPanel) findComponent("IDC_EMPHASIS_PANEL")).setVisible(false);
	}

	/**
	 * Returns the index of the first item that matches the specified text in a combo box.
	 * 
	 * @param componentName
	 *            combo box name
	 * @param target
	 *            text to be found
	 * @return index
	 */
	public int indexOfItem(String componentName, String target) {
		// Case-insensitive search that returns the first match, or NO_VALUE for a null target or
		// no match.
		if (target != null) {
			JComboBox comboBox = (JComboBox) findComponent(componentName);
			for (int i = 0; i < comboBox.getItemCount(); i++) {
				String item = (String) comboBox.getItemAt(i);
				if (item != null && item.equalsIgnoreCase(target)) {
					return i;
				}
			}
		}
		return NO_VALUE;
	}

	/**
	 * Returns selected item in combo box.
	 * 
	 * @param componentName
	 *            combo box name
	 * @return string
	 */
	public String getSelectedItem2(String componentName) {
		// Returns the combo's selected item as a String, which for an editable combo may be typed
		// text.
		return (String) ((JComboBox) findComponent(componentName)).getSelectedItem();
	}

	/**
	 * Loads dialog from model information.
	 * 
	 * @param attributes
	 */
	private void loadFromModel(AttributeMap attributes) {
		// fill data
		boldState = ModelProperties.isBold(attributes) ? ON : 0;
		// Sets each on/off state to ON or 0 from the attributes, replacing missing font names with
		// the document default font (index 0 for the first, 1 for the second).
		italicState = ModelProperties.isItalic(attributes) ? ON : 0;
		underlineState = ModelProperties.isUnderline(attributes) ? ON : 0;
		strikethroughState = ModelProperties.isStrikethrough(attributes) ? ON : 0;
		doubleStrikethroughState = ModelProperties.isDoubleStrikethrough(attributes) ? ON : 0;

		shadowState = ModelProperties.isShadow(attributes) ? ON : 0;
		outlineState = ModelProperties.isOutline(attributes) ? ON : 0;
		embossState = ModelProperties.isEmboss(attributes) ? ON : 0;
		engraveState = ModelProperties.isEngrave(attributes) ? ON : 0;
		smallCapsState = ModelProperties.isSmallCaps(attributes) ? ON : 0;
		allCapsState = ModelProperties.isAllCaps(attributes) ? ON : 0;
		hiddenState = ModelProperties.isHidden(attributes) ? ON : 0;

		// fontName
		firstFontName = ModelProperties.getFirstFontNameAttribute(attributes);
		if (firstFontName == null) {
			// getView must return a document here even on the Style path.
			XMLDocument doc = (XMLDocument) getView().getDocument();
			firstFontName = FontUtils.getDocumentDefaultFont(doc, 0);
		}
		secondFontName = ModelProperties.getSecondFontNameAttribute(attributes);
		if (secondFontName == null) {
			XMLDocument doc = (XMLDocument) getView().getDocument();
			secondFontName = FontUtils.getDocumentDefaultFont(doc, 1);
		}
		// fontSize
		fontSize = ModelProperties.getFontSize(attributes);

		// color
		fontColor = ModelProperties.getColor(attributes);

		// script
		scriptMode = ModelProperties.getScriptPosition(attributes);

		// line style
		lineStyle = ModelProperties.getUnderlineStyle(attributes);
		lineColor = ModelProperties.getUnderlineColor(attributes);

		// scale
		scale = ModelProperties.getScale(attributes);

		// 글자사이 --> SPACE_NONE(0), SPACE_EXPANDED(1), SPACE_CONDENSED(2)
		spacing = ModelProperties.getSpacing(attributes);
		// The sign picks the mode: 30 gives expanded, -30 condensed, 0 none.
		if (spacing > 0)
			spacingMode = SPACE_EXPANDED;
		else if (spacing < 0)
			spacingMode = SPACE_CONDENSED;
		else if (spacing == 0)
			spacingMode = SPACE_NONE;

		// 글자위 첨자 처리 부분
		location = ModelProperties.getPosition(attributes);
		// A positive position means raised text, a negative one lowered text.
		if (location > 0)
			locationMode = POS_SUPERSCRIPT;
		else if (location < 0)
			locationMode = POS_SUBSCRIPT;
		else if (location == 0)
			locationMode = POS_NONE;

		// 커닝 부분
		cunning = ModelProperties.getKerning(attributes);
		// Any positive kerning gives mode 1; zero or below gives mode 0.
		if (cunning > 0) {
			cunningMode = CUNNING_UP;
		} else {
			cunningMode = CUNNING_NONE;
		}

		pageSetup = ModelProperties.isPageSetup(attributes) ? ON : 0;

		// Every load also resets the preview to the loaded values.
		updatePreview();
	}

	/**
	 * 미리보기 창을 만든다.
	 */
	private void createPreviews() {
		// Two panes in different panels share one preview model, so one setter call shows in both
		// after repaint.
		JPanel previewPanel = (JPanel) findComponent("IDC_PREVIEW_PANE");
		previewModel = new AttrMap(this);
		previewPane = new FontPreviewPanel(this, previewModel);
		previewPane.setPreferredSize(new Dimension(380, 60));
		previewPanel.add(previewPane);
		previewPanel = (JPanel) findComponent("IDC_PREVIEW_PANE2");
		previewPane2 = new FontPreviewPanel(this, previewModel);
		previewPane2.setPreferredSize(new Dimension(380, 60));
		previewPanel.add(previewPane2);
	}

	/**
	 * Copies the stored fields to the preview; a mixed script mode shows neither superscript nor
	 * subscript.
	 */
	private void updatePreview() {
		if (previewModel != null) {
			previewModel.setBold(isStateChangedValue(boldState));
			previewModel.setItalic(isStateChangedValue(italicState));
			previewModel.setStrikethrough(isStateChangedValue(strikethroughState));
			previewModel.setDoubleStrikethrough(isStateChangedValue(doubleStrikethroughState));

			previewModel.setShadow(isStateChangedValue(shadowState));
			previewModel.setOutline(isStateChangedValue(outlineState));
			previewModel.setEmboss(isStateChangedValue(embossState));
			previewModel.setEngrave(isStateChangedValue(engraveState));
			previewModel.setSmallCaps(isStateChangedValue(smallCapsState));
			previewModel.setAllCaps(isStateChangedValue(allCapsState));
			previewModel.setHidden(isStateChangedValue(hiddenState));

			previewModel.setFirstFontName(firstFontName);
			previewModel.setSecondFontName(secondFontName);

			switch (scriptMode) {
			case POS_NONE:
				previewModel.setSuperscript(false);
				previewModel.setSubscript(false);
				break;
			case POS_SUPERSCRIPT:
				previewModel.setSuperscript(true);
				break;
			case POS_SUBSCRIPT:
				previewModel.setSubscript(true);
				break;
			default:
				previewModel.setSuperscript(false);
				previewModel.setSubscript(false);
				break;
			}

			// 글자 크기는 반 포인트 단위로 저장된다.
			previewModel.setFontSize(fontSize / 2);
			previewModel.setColor(fontColor);
			previewModel.setUnderlineStyle(lineStyle);
			previewModel.setUnderlineColor(lineColor);
		}
	}

	/**
	 * setupFontCombos
	 */
	private void setupFontCombos() {
		((JComboBox) findComponent("IDC_FONT_FIRST")).setEditable(true);
		((JComboBox) findComponent("IDC_FONT_SECOND")).setEditable(true);

		// The first combo gets font names; the second gets family names only when any exist, and
		// is hidden with its label otherwise.
		FontUtils.fillFontNameCombo((JComboBox) findComponent("IDC_FONT_FIRST"));
		if (FontUtils.getFamilyCount() > 0) {
			FontUtils.fillFontFamilyCombo((JComboBox) findComponent("IDC_FONT_SECOND"));
		} else {
			// 두번째 글꼴 목록이 없으면 관련 컨트롤을 숨긴다.
			((Component) findComponent("IDC_LBL_FONT_SECOND")).setVisible(false);
			((JComboBox) findComponent("IDC_FONT_SECOND")).setVisible(false);
		}

	}

	/**
	 * Models for zoom and character spacing.
	 */
	public void setupScaleAndSpacing() {
		// Sets starting selections (scale index 2, spacing and location index 0, kerning and page
		// setup checked) that refreshControls later overwrites from the loaded values.
		JComboBox comboBox = null;

		comboBox = (JComboBox) findComponent("IDC_FONT_EXTEND");
		comboBox.setEditable(true);
		fillChoices("IDC_FONT_EXTEND", "ID_FONT_SCALE");
		setSelectedIndex(comboBox, 2);

		// spacing
		JComboBox combobox = (JComboBox) findComponent("IDC_FONT_SPACE");
		fillChoices("IDC_FONT_SPACE", "ID_FONT_SPACING");
		setSelectedIndex("IDC_FONT_SPACE", 0);

		// initialize location
		combobox = (JComboBox) findComponent("IDC_LOCATION");
		fillChoices("IDC_LOCATION", "ID_FONT_LOCATION");
		setSelectedIndex("IDC_LOCATION", 0);

		setChecked("IDC_FONT_CUNNING", true);

		// initialize pagesetup
		setChecked("IDC_FONT_PAGE_SETUP", true);
	}

	/**
	 * 스핀 컨트롤 값이 바뀌었을 때
	 */
	public void onSpinChanged(com.tf.common.event.SpinChangeEvent me) {
		// Consumes the spin event so nothing further handles it.
		me.consume();
		WSpinControl spin = (WSpinControl) me.getSource();
	}

	/**
	 * 현재 값으로 컨트롤을 채운다.
	 */
	private void refreshControls() {
		// -- STYLE --
		JList styleList = (JList) findComponent("IDC_FONT_STYLE_LIST");

		// Mixed bold or italic leaves the style list without a selection; otherwise the index
		// follows the order applyChanges expects.
		if (boldState == 2 || italicState == 2) {
			styleList.clearSelection();
		} else if (boldState == ON && italicState == ON) {
			setSelectedIndex("IDC_FONT_STYLE_LIST", 3);
			styleList.ensureIndexIsVisible(3);
			setComponentText("IDC_FONT_STYLE_LIST", getComponentText("IDC_FONT_STYLE_LIST"));
		} else if (boldState == ON) {
			setSelectedIndex("IDC_FONT_STYLE_LIST", 2);
		} else if (italicState == ON) {
			setSelectedIndex("IDC_FONT_STYLE_LIST", 1);
		} else {
			setSelectedIndex("IDC_FONT_STYLE_LIST", 0);
		}

		// The style edit box always mirrors the list text after selection.
		setComponentText("IDC_FONT_STYLE_EDIT", (String) getComponentText("IDC_FONT_STYLE_LIST"));
		setState("IDC_EFT_STRIKETHROUGH_CHKBOX", strikethroughState);
		setState("IDC_EFT_D_STRIKETHROUGH_CHKBOX", doubleStrikethroughState);
		setState("IDC_EFT_SHADOW_CHKBOX", shadowState);
		setState("IDC_EFT_OUTLINE_CHKBOX", outlineState);
		setState("IDC_EFT_EMBOSS_CHKBOX", embossState);
		setState("IDC_EFT_ENGRAVE_CHKBOX", engraveState);
		setState("IDC_EFT_SMALL_CAPS_CHKBOX", smallCapsState);
		setState("IDC_EFT_ALL_CAPS_CHKBOX", allCapsState);
		setState("IDC_EFT_HIDDEN_CHKBOX", hiddenState);

		// -- FONT --
		ComboBoxUtils.selectItemSilently((JComboBox) findComponent("IDC_FONT_FIRST"), FontUtils.resolveFontName(firstFontName));
		// A second font not found in the family combo is looked up as a style named with the
		// "\FONT\" prefix, and that style's FONT_NAME is selected when present.
		String letterFontName = FontUtils.resolveFontName(secondFontName);
		JComboBox comboBox = (JComboBox) findComponent("IDC_FONT_SECOND");
		boolean isExtendFonts = false;
		for (int i = 0; i < comboBox.getModel().getSize(); i++) {
			if (comboBox.getModel().getElementAt(i).equals(letterFontName)) {
				isExtendFonts = true;
				break;
			}
		}
		if (isExtendFonts)
			ComboBoxUtils.selectItemSilently(comboBox, letterFontName);
		else {
			Style style = ((XMLDocument) getView().getDocument()).getStyleProvider().findStyleByAnyName("\\FONT\\" + letterFontName);
			if (style != null) {
				String letter = (String) style.getAttribute(XML.Tag.FONT_NAME);
				if (letter != null)
					ComboBoxUtils.selectItemSilently(comboBox, letter);
				else
					ComboBoxUtils.selectItemSilently(comboBox, letterFontName);
			} else
				ComboBoxUtils.selectItemSilently(comboBox, letterFontName);
		}

		// -- FONT SIZE --
		((JList) findComponent("IDC_STYLE_FONT_SIZE_LIST")).clearSelection();
		// Mixed sizes leave the box empty; otherwise half points are shown as points, so 24 shows
		// "12".
		if (fontSize == Integer.MIN_VALUE) {
			setComponentText("IDC_STYLE_FONT_SIZE_EDIT", "");
		} else {
			setComponentText("IDC_STYLE_FONT_SIZE_EDIT", String.valueOf(fontSize / 2));
			setComponentText("IDC_STYLE_FONT_SIZE_LIST", getComponentText("IDC_STYLE_FONT_SIZE_EDIT"));
		}

		// -- COLOR --
		if (fontColor == null) {
			TFColorChooser comboBox2 = (TFColorChooser) findComponent("IDC_COLOR");
			comboBox2.setPaletteColumns(12);
			comboBox2.setPaletteRows(3);
		} else {
			setControlColor("IDC_COLOR", fontColor);
		}

		// Mixed script puts both boxes in state 2.
		switch (scriptMode) {
		case POS_NONE:
			setChecked("IDC_EFT_SUPERSCRIPT_CHKBOX", false);
			setChecked("IDC_EFT_SUBSCRIPT_CHKBOX", false);
			break;
		case POS_SUPERSCRIPT:
			setChecked("IDC_EFT_SUPERSCRIPT_CHKBOX", true);
			break;
		case POS_SUBSCRIPT:
			setChecked("IDC_EFT_SUBSCRIPT_CHKBOX", true);
			break;
		default:
			setState("IDC_EFT_SUPERSCRIPT_CHKBOX", 2);
			setState("IDC_EFT_SUBSCRIPT_CHKBOX", 2);
			break;
		}

		// Set only after the script boxes are filled, so isScriptChanged treats the loaded script
		// as unchanged until the user toggles a box.
		initialized = true;

		// line style
		if (previousIndex(lineStyle) == NO_VALUE)
			undefinedUnderline = true;
		else
			setSelectedIndex("IDC_FONT_LINE_STYLE", previousIndex(lineStyle));

		// line color
		if (lineColor == null) {
			TFColorChooser comboBox2 = (TFColorChooser) findComponent("IDC_LINE_COLOR");
			comboBox2.setPaletteColumns(12);
			comboBox2.setPaletteRows(3);
		} else {
			setControlColor("IDC_LINE_COLOR", lineColor);
		}

		// scale
		if (scale == Integer.MIN_VALUE) {
			((JComboBox) findComponent("IDC_FONT_EXTEND")).setSelectedIndex(-1);
		} else
			((JComboBox) findComponent("IDC_FONT_EXTEND")).getEditor().setItem(String.valueOf(scale + "%"));

		// spacing
		if (spacingMode == Integer.MIN_VALUE) {
			setSelectedIndex("IDC_FONT_SPACE", -1);
			clearValue("IDC_SPACE_VALUE");

		} else if (spacing > 0) {
			setValue("IDC_SPACE_VALUE", spacing / 20d);
			setSelectedIndex("IDC_FONT_SPACE", SPACE_EXPANDED);
		} else if (spacing < 0) {
			setValue("IDC_SPACE_VALUE", (spacing / 20d) * -1);
			setSelectedIndex("IDC_FONT_SPACE", SPACE_CONDENSED);
		} else if (spacing == 0) {
			setValue("IDC_SPACE_VALUE", (double) spacing);
			clearValue("IDC_SPACE_VALUE");
			setSelectedIndex("IDC_FONT_SPACE", SPACE_NONE);
		}

		// location
		if (locationMode == Integer.MIN_VALUE) {
			setSelectedIndex("IDC_LOCATION", -1);
			clearValue("IDC_VALUE_LOCATION");
		} else if (location > 0) {
			// The model keeps twice the shown value, so location 6 shows 3 raised and -6 shows 3
			// lowered.
			setSpinValue("IDC_VALUE_LOCATION", location / 2);
			setSelectedIndex("IDC_LOCATION", 1);
		} else if (location < 0) {
			setSpinValue("IDC_VALUE_LOCATION", location / -2);
			setSelectedIndex("IDC_LOCATION", 2);
		} else if (locationMode == 0) {
			setSpinValue("IDC_VALUE_LOCATION", location);
			clearValue("IDC_VALUE_LOCATION");
			setSelectedIndex("IDC_LOCATION", 0);
		}

		// cunning
		setState("IDC_FONT_CUNNING", cunningMode);
		// Mode 2 (mixed) clears the spin; a positive kerning of 24 shows 12 with the box set to
		// mode 1.
		if (cunningMode == 2) {
			clearValue("IDC_FONT_CUNNING_OVER");
		} else if (cunning > 0) {
			setState("IDC_FONT_CUNNING", CUNNING_UP);
			setSpinValue("IDC_FONT_CUNNING_OVER", cunning / 2);
		} else {
			setState("IDC_FONT_CUNNING", CUNNING_NONE);
			clearValue("IDC_FONT_CUNNING_OVER");
		}

		// page setup
		setState("IDC_FONT_PAGE_SETUP", pageSetup);
		((TFCheckBox) findComponent("IDC_FONT_PAGE_SETUP")).setState(pageSetup);
	}

	/**
	 * Maps a style value to a combo index: 3 becomes 2, 0 stays 0 and NO_VALUE passes through.
	 */
	private int previousIndex(int index) {
		return index != NO_VALUE ? (index == 0 ? 0 : index - 1) : NO_VALUE;
	}

	/**
	 * Maps a combo index to a style value: 2 becomes 3, 0 stays 0 and NO_VALUE passes through.
	 */
	private int nextIndex(int index) {
		return index != NO_VALUE ? (index == 0 ? 0 : index + 1) : NO_VALUE;
	}

	/**
	 * setupSizeList
	 */
	private void setupFontSizeList() {
		// Fills the size list from FontSizes.SIZES, shows three rows, and selects the default size
		// before refreshControls overwrites it.
		JList listView = (JList) findComponent("IDC_STYLE_FONT_SIZE_LIST");
		listView.setVisibleRowCount(3);
		listView.setFixedCellHeight(15);
		listView.addMouseListener(new FontSizeMouseListener(this));

		for (int i = 0; i < com.tf.write.FontSizes.SIZES.length; i++) {
			((DefaultListModel) listView.getModel()).addElement(Integer.toString(com.tf.write.FontSizes.SIZES[i]));
		}

		setSelectedIndex(listView, com.tf.write.AppSettings.defaultFontSizeIndex);
		listView.ensureIndexIsVisible(com.tf.write.AppSettings.defaultFontSizeIndex);

		// The selected list entry and sizeListIndex both come from AppSettings.defaultFontSizeIndex, which
		// must be a valid index into FontSizes.SIZES.
		sizeListIndex = com.tf.write.FontSizes.SIZES[com.tf.write.AppSettings.defaultFontSizeIndex];
		setComponentText("IDC_STYLE_FONT_SIZE_EDIT", getComponentText("IDC_STYLE_FONT_SIZE_LIST"));
	}

	/**
	 * setupStyleList
	 */
	private void setupStyleList() {
		// Fills the bold/italic list from the "ID_FONT_STYLE_LIST" resource and selects index 0,
		// mirrored into the edit box.
		JList listView = (JList) findComponent("IDC_FONT_STYLE_LIST");
		listView.addListSelectionListener(new FontStyleSelectionListener(this));
		listView.setFixedCellHeight(15);
		fillChoices("IDC_FONT_STYLE_LIST", "ID_FONT_STYLE_LIST");
		listView.setVisibleRowCount(3);
		setSelectedIndex("IDC_FONT_STYLE_LIST", 0);
		setComponentText("IDC_FONT_STYLE_EDIT", getComponentText("IDC_FONT_STYLE_LIST"));
	}

	/**
	 * updateLineColorEnabled.
	 */
	public void updateLineColorEnabled() {
		// Enable/disable lineColor control
		boolean enable = (getSelectedIndex("IDC_FONT_LINE_STYLE") == 0 ? false : true);

		((JLabel) findComponent("IDC_LINE_COLOR_LABEL")).setEnabled(enable);
		((TFColorChooser) findComponent("IDC_LINE_COLOR")).setEnabled(enable);
	}

	//====== apply change methods

	private boolean isStateChanged(String chkbox, int prevState) {
		// An unchanged box and a box left in the mixed state 2 both count as unchanged.
		int state = getState(chkbox);
		if (state == prevState) {
			return false;
		} else if (state == 2) {
			return false;
		}

		return true;
	}

	private boolean isFontChanged(String key, String prevValue) {
		// Strings are compared by reference, so the same name held in another String object counts
		// as a change.
		String value = getSelectedItem2(key);

		if (value == prevValue) {
			return false;
		} else if (value == null) {
			return false;
		}

		return true;
	}

	/**
	 * 글자 크기를 구한다.
	 */
	private boolean readFontSize() {
		// Expects text that validateFontSize has accepted, since a non-number here would throw.
		// For mixed sizes fontSize / 2 is a large negative number, so any entry counts as a
		// change.
		String sizeString = (String) getComponentText("IDC_STYLE_FONT_SIZE_EDIT");
		if (sizeString == null || sizeString.equals("")) {
			return false;
		} else {
			int newSize = Integer.parseInt(sizeString);
			if (newSize == fontSize / 2) {
				return false;
			}

			fontSize = newSize * 2;
			return true;
		}
	}

	/**
	 * 글자크기값을 검증한다.
	 * 
	 * @return 검증 결과
	 */
	public boolean validateFontSize() {
		// An empty box passes and keeps the current sizes; otherwise only whole numbers from 1 to
		// 1638 pass, and each failure shows a message.
		String fontSize = getComponentText("IDC_STYLE_FONT_SIZE_EDIT");
		if (fontSize.equals("")) {
			return true;
		} else if (!NumberUtils.isNumeric(fontSize)) {
			MessageDialog.showMessage(this, "IDMS_MSG_INVALID_FONT_SIZE", 0);
			return false;
		} else {
			try {
				int fontSizeVal = Integer.parseInt(fontSize);
				if (fontSizeVal < 1 || fontSizeVal > 1638) {
					MessageDialog.showMessage(this, "IDMS_MSG_OUTOFLIMIT_FONT_SIZE", new Object[] { new Integer(1), new Integer(1638) }, 0);
					return false;
				} else {
					return true;
				}
			} catch (NumberFormatException e) {
				MessageDialog.showMessage(this, "IDMS_MSG_INVALID_FONT_SIZE", 0);
			}
		}
		return false;
	}

	/**
	 * 확장/축소 설정 값을 검증한다.
	 * 
	 * @return 검증 결과
	 */
	public boolean validateScale() {
		// Only scales from 2 to 599 pass; 1 and 600 are both rejected.
		String fontScale = getComponentText("IDC_FONT_EXTEND");
		if (!NumberUtils.isValidScale(fontScale)) {
			MessageDialog.showMessage(this, "IDMS_MSG_INVALID_SCALE", 0);
			return false;
		} else {
			int fontScaleVal = NumberUtils.parseScale(fontScale);
			if (fontScaleVal >= MAX_SCALE || fontScaleVal <= 1) {
				MessageDialog.showMessage(this, "IDMS_MSG_OUTOFLIMIT_SCALE", new Object[] { new Integer(1), new Integer(MAX_SCALE) }, 0);
				return false;
			}
			return true;
		}
	}

	/**
	 * A null choice and the same Color object both count as unchanged.
	 */
	private boolean isColorChanged(String op, Color prevColor) {
		Color newColor = getColor(op);

		if (newColor == null) {
			return false;
		} else if (newColor == prevColor) {
			return false;
		}

		return true;
	}

	/**
	 * Returns true only after a script box was toggled since the last refresh and the checked mode
	 * differs; it stores that mode in scriptMode for applyChanges.
	 */
	private boolean isScriptChanged() {

		// 사용자가 첨자를 바꾸지 않았으면 적용하지 않는다.
		if (initialized) {
			return false;
		}

		int mode = readScriptMode();

		if (mode == NO_VALUE) {
			return false;
		} else if (mode == scriptMode) {
			return false;
		}

		scriptMode = mode;

		return true;
	}

	// returns POS_NONE(0), POS_SUPERSCRIPT(1), POS_SUBSCRIPT(2)
	private int readScriptMode() {
		// Superscript wins when both boxes read as checked.
		if (isChecked("IDC_EFT_SUPERSCRIPT_CHKBOX")) {
			return POS_SUPERSCRIPT;
		} else if (isChecked("IDC_EFT_SUBSCRIPT_CHKBOX")) {
			return POS_SUBSCRIPT;
		}

		return POS_NONE;
	}

	/**
	 * Stores the new style value in lineStyle so applyChanges writes it.
	 */
	private boolean isLineStyleChanged() {
		int value = nextIndex(getSelectedIndex("IDC_FONT_LINE_STYLE"));

		if (value == lineStyle) {
			return false;
		}

		lineStyle = value;

		return true;
	}

	private String getSelectedItemText(String componentName) {
		return (String) ((JComboBox) findComponent(componentName)).getSelectedItem();
	}

	/**
	 * Mixed scale (Integer.MIN_VALUE) never equals a parsed value, so any entry counts as a
	 * change.
	 */
	private boolean isScaleChanged() {
		String scaleVal = getComponentText("IDC_FONT_EXTEND");
		int newScale = NumberUtils.parseScale(scaleVal);
		if (newScale == scale) {
			return false;
		}

		scale = NumberUtils.parseScale(scaleVal);

		return true;
	}

	/**
	 * Compares the combo mode and the shown spin value with the stored mode and model spacing
	 * divided by 20. A NaN spin reading counts as 0. On change both fields take the shown values,
	 * which applyChanges scales by 20.
	 */
	private boolean isSpacingChanged() {
		int newSpacingMode = getSelectedIndex("IDC_FONT_SPACE");
		double newSpacing = getDoubleValue("IDC_SPACE_VALUE");
		if (Double.compare(newSpacing, Double.NaN) == 0) {
			newSpacing = 0;
		}

		if ((newSpacingMode == spacingMode) && (Double.compare(newSpacing, spacing / 20d) == 0)) {
			return false;
		}

		spacing = newSpacing;
		spacingMode = newSpacingMode;

		return true;
	}

	/**
	 * Compares the shown value with half the stored position, so a stored 6 matches a spin of 3;
	 * on change both fields take the shown values, which applyChanges doubles with the proper
	 * sign.
	 */
	private boolean isLocationChanged() {
		int newLocationMode = getSelectedIndex("IDC_LOCATION");
		int newLocation = (int) getDoubleValue("IDC_VALUE_LOCATION");

		if (newLocationMode == locationMode && newLocation == Math.abs(location) / 2) {
			return false;
		}

		locationMode = newLocationMode;
		location = newLocation;

		return true;
	}

	/**
	 * The first test compares the spin value with the raw stored kerning; the second treats a
	 * stored 2 with spin 1 in mode 1 as unchanged. On change the shown value is kept, which
	 * applyChanges doubles.
	 */
	private boolean isCunningChanged() {
		int state = getState("IDC_FONT_CUNNING");
		int newCunning = (int) getDoubleValue("IDC_FONT_CUNNING_OVER");

		if ((state == cunningMode) && (newCunning == cunning)) {
			return false;
		} else if ((state == ON) && (newCunning == ON) && (cunningMode == ON) && (cunning / 2 == ON)) {
			return false;
		} else {
			cunningMode = state;
			cunning = newCunning;
		}

		return true;
	}

	/**
	 * Compares the raw checkbox state, the mixed state 2 included, with the loaded page-setup
	 * state.
	 */
	private boolean isPageSetupChanged() {

		if (getState("IDC_FONT_PAGE_SETUP") == pageSetup) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Both panes redraw from the same preview model.
	 */
	private void repaintPreviews() {
		previewPane.repaint();
		previewPane2.repaint();
	}

	/**
	 * Static access points that let other classes in this package redraw the previews and read
	 * combo selections.
	 */
	static void repaint(FontDialog d) {
		d.repaintPreviews();
	}

	static String selectedItemOf(FontDialog d, String key) {
		return d.getSelectedItemText(key);
	}
}
