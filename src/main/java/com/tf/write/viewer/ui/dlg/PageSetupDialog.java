/*
 * Lets the user view and change the page layout of a document's sections: paper size, orientation,
 * margins, header and footer distances, gutter, section start, first-page and odd/even settings,
 * vertical alignment and the line grid. initialize reads the settings of the sections under the
 * caret or selection into fields, marking any that differ between sections, and
 * populateFromPageSetup copies those fields into the controls. Item, action and spin events keep
 * dependent controls in step, such as the paper-size combo with width and height, and each grid
 * pitch with its count per line or page. applyChanges validates the controls, then writes section
 * attributes to the chosen range and document-wide flags to the default style, all inside one
 * document edit.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.common.control.OptionDialog;
import com.tf.common.control.TFSpinControl;
import com.tf.common.event.SourceEvent;
import com.tf.common.manager.AppInfo;
import com.tf.write.AppSettings;
import com.tf.write.FontSizes;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.ModelBase;
import com.tf.write.model.AttributeKeys;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.AttributeSet;
import com.tf.write.model.AttributeSetImpl;
import com.tf.write.model.Element;
import com.tf.write.model.ElementState;
import com.tf.write.model.InsertSectionBreakAction2;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.PageSetup;
import com.tf.write.model.Style;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.resource.MessageResources;
import com.tf.write.util.MessageDialog;
import com.tf.write.util.UnitConverter;
import com.tf.writefilter.xmlmodel.w.PaperSizes;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Page Setup dialog
 */
public class PageSetupDialog extends BaseDialog implements DialogEventHandler {
  /**
   * Resource keys for the apply-range choices; the combos show their localized labels, and
   * selectedRangeKey maps a label back to one of these keys.
   */
  public static final String RANGE_ALL = "IDS_RANGE_ALL";
  public static final String RANGE_FROM = "IDS_RANGE_FROM";
  public static final String RANGE_THIS = "IDS_RANGE_THIS";
  public static final String RANGE_TEXT = "IDS_RANGE_TEXT";
  public static final String RANGE_BLOCK = "IDS_RANGE_BLOCK";

  /**
   * Grid kinds, matched to the four grid radio buttons in populateFromPageSetup and applyChanges.
   */
  private static final int GRID_NONE = 0;
  private static final int GRID_LINE_CHAR = 1;
  private static final int GRID_LINE = 2;
  private static final int GRID_CHAR = 3;
  private static final int GRID_OTHER = 4;

  /**
   * The nine distance spins that get display-unit setup, a 0.1 step and a focus listener, and
   * whose edits repaint the preview.
   */
  public static final String[] SPIN_IDS = {
    "IDC_MARGIN_TOP", "IDC_MARGIN_BOTTOM", "IDC_MARGIN_LEFT", "IDC_MARGIN_RIGHT",
    "IDC_HEADER", "IDC_FOOTER", "IDC_WIDTH", "IDC_HEIGHT", "IDC_GUTTER_SPIN"
  };

  /**
   * Every spin checked by validateSpinRanges, in the same order as the rows of SPIN_RANGES, so
   * entry i is checked against SPIN_RANGES[i].
   */
  public static final String[] ALL_SPIN_IDS = {
    "IDC_MARGIN_TOP", "IDC_MARGIN_BOTTOM", "IDC_MARGIN_LEFT", "IDC_MARGIN_RIGHT",
    "IDC_HEADER", "IDC_FOOTER", "IDC_WIDTH", "IDC_HEIGHT", "IDC_GUTTER_SPIN",
    "IDC_PER_PAGE", "IDC_PITCH_PAGE"
  };

  /**
   * Bounds in model units for each entry of ALL_SPIN_IDS; all rows except IDC_PER_PAGE are
   * converted to display units before comparing. The upper bound of the IDC_PER_PAGE row is
   * rewritten by updatePerPageInterval, and because the array is static that value carries over to
   * later dialogs.
   */
  public static final int[][] SPIN_RANGES = {
    { PageSetup.HEADER_OFFSET_0, PageSetup.HEADER_OFFSET_22 },
    { PageSetup.HEADER_OFFSET_0, PageSetup.HEADER_OFFSET_22 },
    { PageSetup.FOOTER_OFFSET_0, PageSetup.FOOTER_OFFSET_22 },
    { PageSetup.FOOTER_OFFSET_0, PageSetup.FOOTER_OFFSET_22 }, 
    { PageSetup.GUTTER_0, PageSetup.GUTTER_22 },
    { PageSetup.GUTTER_0, PageSetup.GUTTER_22 }, 
    { PageSetup.MIN_BORDER_WIDTH, PageSetup.BORDER_WIDTH_22 },
    { PageSetup.MIN_BORDER_WIDTH, PageSetup.BORDER_WIDTH_22 }, 
    { PageSetup.FOOTER_OFFSET_0, PageSetup.FOOTER_OFFSET_22 },
    { 1, PageSetup.DEFAULT_SIZE }, { 272, 31680 }
  };

  /**
   * Pitch bounds in model units for the pitch spins; the minimums also set the largest
   * lines-per-page and characters-per-line counts.
   */
  public static final int MIN_PAGE_PITCH = 272;
  public static final int MIN_LINE_PITCH = 180;
  public static final int MAX_LINE_PITCH = 31680;
  public static final int MAX_PAGE_PITCH = 31680;
  public static final int ONE_COUNT = 1;
  public static final int ZERO_COUNT = 0;
  /**
   * Marks a pitch that differs between the selected sections; its fields are then disabled.
   */
  public static final int UNSET_PITCH = Integer.MIN_VALUE;

  /**
   * Page settings of the first section in scope, replaced by a copy with Integer.MIN_VALUE margins
   * where sections differ; the default button restores the controls from it.
   */
  private PageSetup pageSetup;
  /**
   * 0 caret in a one-section document, 1 selection in the last section, 2 caret with several
   * sections, 3 selection inside one section with more after it, 4 selection crossing sections; it
   * picks the range choices in populateComboBoxes.
   */
  private int rangeMode;
  /**
   * One RangeEntry per section in scope, holding its attributes and start offset, used for column
   * checks and column-width updates.
   */
  private Vector ranges;
  /**
   * Section start type read from the document, or 2 when sections in scope differ.
   */
  private int sectionStart;
  private boolean differOddEven;
  /**
   * 0 no different first page, 1 different first page, 2 mixed; applyChanges leaves the setting
   * alone while the combo shows 2.
   */
  private int differFirst = 0;
  /**
   * Grid type read from the document, or -1 when sections differ, so any choice then counts as a
   * change.
   */
  private int gridType;
  private int pitchPage;
  private int pitchLine;
  private boolean gutterRight;
  /**
   * Vertical alignment read from the document, or -1 when sections differ.
   */
  private int verticalAlign;
  private OrientationIcon orientationIcon;
  /**
   * Tab that last passed validateSpinRanges; on a failure the tab pane is switched back to it.
   */
  private int lastTabIndex = 0;

  /**
   * Formats the range bounds shown in out-of-range messages, to at most two decimals.
   */
  private static final DecimalFormat decimalFormat = new DecimalFormat("#,###.##");

  public PageSetupDialog(WriteFrameApi parent) {
    super(parent, true, "com/tf/write/viewer/ui/dlg/template/DlgPageSetup.ui", MessageResources.getInstance());
    // A false result, for example with no document view, stops show from making the dialog
    // visible.
    ready = initialize();
  }

  public static void show(WriteFrameApi parent) {
    PageSetupDialog dlg = new PageSetupDialog(parent);
    // Reads the ready flag set by the constructor just above.
    if (ready) {
      dlg.setVisible(true);
    } else {
      dlg = null;
    }
  }

  public void applyChanges() {
    // Without a document view there is nothing to apply, so the dialog just closes.
    DocumentContext context = super.getView();
    if (context == null) {
      super.closeDialog();
      return;
    }

    // validate data
    if (!validateSpinRanges(false)) {
      return;
    }  

    XMLDocument doc = (XMLDocument) context.getDocument();
    PageSetup pgnew = new PageSetup();

    // orientation
    pgnew.setOrientation(isChecked("IDC_LANDSCAPE") ? 1 : 0);

    // page size
    int sizeidx = getSelectedIndex("IDC_PAPER_SIZE");
    // The index that PageSetup gives for the no-match size is the Custom entry, whose width and
    // height come from the spins; any other entry takes its size from PaperSizes, swapping columns
    // for landscape.
    if (sizeidx == PageSetup.indexOfSize(32767)) {
      pgnew.setSize(getIntValue("IDC_WIDTH"), getIntValue("IDC_HEIGHT"));
    } else {
      pgnew.setSize(
          PaperSizes.SIZES[sizeidx][isChecked("IDC_LANDSCAPE") ? 1 : 0],
          PaperSizes.SIZES[sizeidx][isChecked("IDC_LANDSCAPE") ? 0 : 1]);
    }

    // margins
    pgnew.setMargins(
        valueOrDefault("IDC_MARGIN_TOP", 1985),
        valueOrDefault("IDC_MARGIN_LEFT", 1701),
        valueOrDefault("IDC_MARGIN_BOTTOM", 1701),
        valueOrDefault("IDC_MARGIN_RIGHT", 1701)
    );

    pgnew.setHeaderDistance(valueOrDefault("IDC_HEADER", 851));
    pgnew.setFooterDistance(valueOrDefault("IDC_FOOTER", 992));

    pgnew.setGutter(valueOrDefault("IDC_GUTTER_SPIN", 0));

    // validate page contents
    boolean gutterTop = getSelectedIndex("IDC_GUTTER_POS_COMBO") == 0;

    // Fails when top and bottom margins, plus the gutter if it is not at index 0, leave no room on
    // the page.
    if (pgnew.getHeight() < pgnew.getMargins().top + pgnew.getMargins().bottom + (gutterTop ? 0 : valueOrDefault("IDC_GUTTER_SPIN", 0))) {
      MessageDialog.showMessage(this, "IDMS_PAGE_SETUP_FAIL_HEIGHT", 1);

      return;
    }

    int gutterWidth = 0;

    if (gutterTop) {
      gutterWidth = valueOrDefault("IDC_GUTTER_SPIN", 0);
    }

    // Text width for the column checks below, with the gutter taken off only for gutter position
    // index 0.
    int contentWidth = pgnew.getWidth() - pgnew.getMargins().left - pgnew.getMargins().right - gutterWidth;

    // The page must also hold both side margins plus the gutter, whatever its position.
    if (pgnew.getSize().width < pgnew.getMargins().left + pgnew.getMargins().right + pgnew.getGutter()) {
      MessageDialog.showMessage(this, "IDMS_ERROR_OUTRANGE_PAGESIZE", 1);

      return;
    }

    // Entry i stays null unless section i's explicit column widths must change for new side
    // margins, so only those sections are rewritten later.
    int[][] columnWidths = new int[ranges.size()][];

    for (int i = 0; i < ranges.size(); ++i) {
      columnWidths[i] = null;

      AttributeMap attrstmp = ((RangeEntry) ranges.get(i)).getAttributes();
      PageSetup pg = ModelProperties.getPageSetup(attrstmp);

      if (ModelProperties.getColumnWidths(attrstmp) == null) {
        // Equal-width columns: each column, after the spacing between columns, must stay at least
        // 720 model units wide.
        int cnt = ModelProperties.getColumnCount(attrstmp);

        // Example: a content width of 9000, two columns and spacing 425 give (9000 - 425) / 2 =
        // 4287, which passes; the message shows 720 in the user's unit.
        if (((contentWidth - (ModelProperties.getColumnSpacing(attrstmp) * (cnt - 1))) / cnt) < 720) {
          MessageDialog.showMessage(this, "IDMS_PAGE_SETUP_FAIL_MIN_WIDTH",
                  new Object[] {
                    toUnit(720) + " " + UnitConverter.UNIT_NAMES[AppSettings.UNIT_TYPE]
                  }, 1);

          return;
        }
      } else {
        int[] columns = ModelProperties.getColumnWidths(attrstmp);

        // validate column widths
        if (pgnew.getWidth() < pg.getWidth()) {
          int sum = 0;

          for (int j = 0; j < columns.length; ++j) {
            sum += columns[j];
          }

          if (contentWidth < sum) {
            MessageDialog.showMessage(this, "IDMS_PAGE_SETUP_FAIL_WIDTH", 1);

            return;
          }
        }

        int idx = 0;

        // A changed left margin moves its difference into the first column: an old margin of 1800
        // and a new one of 1440 widen it by 360, and a result under 720 is refused.
        if (pgnew.getMargins().left != pg.getMargins().left) {
          if ((columns[idx] + pg.getMargins().left - pgnew.getMargins().left) < 720) {
            MessageDialog.showMessage(this, "IDMS_PAGE_SETUP_FAIL_FIRST", 1);

            return;
          } else {
            columns[idx] = columns[idx] + pg.getMargins().left - pgnew.getMargins().left;
            columnWidths[i] = columns;
          }
        }

        // Index of the column that absorbs a right-margin change, count * 2 - 2, for example 4 for
        // three columns.
        idx = ModelProperties.getColumnCount(attrstmp) * 2 - 2;

        if (pgnew.getMargins().right != pg.getMargins().right) {
          if ((columns[idx] + pg.getMargins().right - pgnew.getMargins().right) < 720) {
            MessageDialog.showMessage(this, "IDMS_PAGE_SETUP_FAIL_FINAL", 1);

            return;
          } else {
            columns[idx] = columns[idx] + pg.getMargins().right - pgnew.getMargins().right;
            columnWidths[i] = columns;
          }
        }
      }
    }

    // Everything from here to endEdit is one edit on the document; finally ends it even if a step
    // throws.
    try {
      doc.beginEdit(context.getSelectionStart());

      // Column changes are written first, one section at each stored start offset.
      for (int i = 0; i < columnWidths.length; ++i) {
        if (columnWidths[i] != null) {
          AttributeSetImpl attrs = new AttributeSetImpl();
          ModelProperties.setColumnWidths(attrs, columnWidths[i]);
          applyToSections(doc, ((RangeEntry) ranges.get(i)).getPosition(), 1, attrs);
        }
      }

      int newGrid = GRID_NONE;

      if (isChecked("IDC_LINE_CHAR_GRID")) {
        newGrid = GRID_LINE_CHAR;
      } else if (isChecked("IDC_LINE_GRID")) {
        newGrid = GRID_LINE;
      } else if (isChecked("IDC_CHAR_GRID")) {
        newGrid = GRID_CHAR;
      }

      // Line pitch from the spin, or 200 when the default-pitch box is enabled and ticked.
      int newLine = getIntValue("IDC_PITCH_LINE");

      JCheckBox defaultPitch = (JCheckBox) findComponent("IDC_DEFAULT_PITCH");

      if (defaultPitch.isEnabled()) {
        if (defaultPitch.isSelected()) {
          newLine = 200;
        }
      }

      int newPage = getIntValue("IDC_PITCH_PAGE");

      AttributeSetImpl attrs = new AttributeSetImpl();
      ModelProperties.setPageSetup(attrs, pgnew);

      // Each setting is added only when it differs from what initialize read, so unchanged or
      // mixed values on other sections are kept.
      if (gridType != newGrid) {
        ModelProperties.setGridType(attrs, newGrid);
      }

      // a pitch is kept unless both of its fields are disabled (no grid of that kind, or sections that differ)
      if ((pitchLine != newLine) && (isEnabledControl("IDC_PITCH_LINE") || isEnabledControl("IDC_PER_LINE"))) {
        ModelProperties.setLinePitch(attrs, newLine);
      }

      if ((pitchPage != newPage) && (isEnabledControl("IDC_PITCH_PAGE") || isEnabledControl("IDC_PER_PAGE"))) {
        ModelProperties.setPagePitch(attrs, newPage);
      }

      if (sectionStart != getSelectedIndex("IDC_SECTION_START")) {
        ModelProperties.setSectionStartType(attrs, getSelectedIndex("IDC_SECTION_START"));
      }

      int curFirst = getSelectedIndex("IDC_DIFFER_FIRST");

      // Index 2 is the mixed state from initialize, which leaves each section's own setting
      // unchanged.
      if ((curFirst != 2) && (curFirst != differFirst)) {
        ModelProperties.setDifferentFirstPage(attrs, (curFirst == 1));
      }

      // -1 means no item is selected, as when sections differ, so alignment is left as it is.
      if (getSelectedIndex("IDC_VERTICAL_ALIGN_COMBO") != -1) {
        ModelProperties.setVerticalAlign(attrs, getSelectedIndex("IDC_VERTICAL_ALIGN_COMBO"));
      }

      // Sections are only touched when at least one section attribute was set.
      if (!attrs.equals(new AttributeSetImpl())) {
        int astart = context.getSelectionStart();
        int aend = context.getSelectionEnd();

        // With no selection the caret stands for both ends, as in initialize.
        if (context.getSelectionStart() == context.getSelectionEnd()) {
          astart = context.getCaretPosition();
          aend = astart;
        }

        int start = Math.min(astart, aend);
        int end = Math.max(astart, aend);
        String range = selectedRangeKey();

        if (range.equals(RANGE_ALL)) {
          // Length + 1 reaches the section holding the final position.
          applyToSections(doc, 0, doc.getLength() + 1, attrs);
        } else if (range.equals(RANGE_FROM)) {
          // Past the start of the document, a section break is inserted first so the settings
          // apply from a new section onward, beginning at the end of the section that holds start.
          if (start != 0) {
            ((ModelBase) context.getModel()).getAction("insertSectionBreak").actionPerformed(
                new ActionEvent(context, ActionEvent.ACTION_PERFORMED, "SectionAction"));
          }

          applyToSections(doc, start == 0 ? 0 : doc.findTagAt(start, XML.Tag.SECTION).getEndOffset(), doc.getLength(), attrs);
        } else if (range.equals(RANGE_THIS)) {
          // Length 1 makes applyToSections touch only the section holding start.
          applyToSections(doc, start, 1, attrs);
        } else if (range.equals(RANGE_TEXT)) {
          // break after the range
          Action action = new InsertSectionBreakAction2();
          ((InsertSectionBreakAction2) action).setPosition(end);
          ((InsertSectionBreakAction2) action).setBreakType(0);
          ((InsertSectionBreakAction2) action).setKeepNext(true);
          action.actionPerformed(new ActionEvent(context, ActionEvent.ACTION_PERFORMED, "SectionAction"));

          // break before the range
          action = new InsertSectionBreakAction2();
          ((InsertSectionBreakAction2) action).setPosition(start);
          ((InsertSectionBreakAction2) action).setBreakType(1);
          ((InsertSectionBreakAction2) action).setKeepNext(true);
          action.actionPerformed(new ActionEvent(context, ActionEvent.ACTION_PERFORMED, "SectionAction"));
          // Applies to the section at the selection start after both breaks have been inserted.
          applyToSections(doc, context.getSelectionStart(), 1, attrs);
        } else if (range.equals(RANGE_BLOCK)) {
          // Covers each section that overlaps start to end.
          applyToSections(doc, start, end - start, attrs);
        }
      }

      // Gutter side and odd/even headers belong to the whole document, not to sections, so they
      // are gathered separately.
      AttributeSetImpl docAttrs = new AttributeSetImpl();

      doc.refresh();

      // Combo index 0 is the non-right gutter position and index 1 the right one; each is written
      // only when it differs from the value read at startup.
      if (getSelectedIndex("IDC_GUTTER_POS_COMBO") == 0) {
        if (gutterRight) {
          ModelProperties.setGutterRight(docAttrs, false);
        }
      } else if (getSelectedIndex("IDC_GUTTER_POS_COMBO") == 1) {
        if (!gutterRight) {
          ModelProperties.setGutterRight(docAttrs, true);
        }
      }

      if (differOddEven != isChecked("IDC_DIFFER_OE")) {
        ModelProperties.setDifferentOddEven(docAttrs, isChecked("IDC_DIFFER_OE"));
      }

      // Document-wide flags are added to the default style, which is passed with the section
      // attributes to copyInto before attrs is stored as the document attributes.
      if (!docAttrs.isEmpty()) {
        AttributeSet defaultAttrs = (AttributeSet) doc.getStyleProvider().getDefaultStyle();
        defaultAttrs.addAttributes(docAttrs);
        ModelProperties.copyInto(attrs, defaultAttrs);
        doc.setDocumentAttributes(attrs, false);
      }
    } finally {
      doc.endEdit();
    }
    // Called after the edit has ended and before the dialog closes.
    context.leaveHiddenHeaderFooter();

    super.closeDialog();
  }

  public void actionPerformed(ActionEvent event) {
    String control = getComponentName(event.getSource());

    if (control.equals("IDC_PAGE_DEFAULT")) {
      // Restores the controls from the values read when the dialog opened, dropping unapplied
      // edits.
      populateFromPageSetup();
    } else if (control.equals("IDC_FONT_BTN")) {
      XMLDocument doc = (XMLDocument) getView().getDocument();
      // The font button edits the Normal style, falling back to the default paragraph style.
      Style normal = doc.getStyleProvider().getStyle("Normal");
      if (normal == null) {
        normal = doc.getStyleProvider().getDefaultParagraphStyle();
      }
      if (normal == null) {
        // a document without a default paragraph style gets the Normal style of a new document,
        // which its paragraphs without a style take as the reader gives it them
        normal = doc.getStyleProvider().createStyle("Normal", null);
        normal.addAttribute(AttributeKeys.STYLE_TYPE, "paragraph");
        normal.addAttribute(AttributeKeys.DEFAULT, "on");
        normal.addAttribute(XML.Tag.STYLE_NAME, "Normal");
        // Each paragraph without a resolver of its own gets the new style as resolve parent; the
        // step of at least one keeps the loop moving over empty elements.
        for (int pos = 0; pos <= doc.getLength();) {
          Element p = doc.getParagraphElement(pos);
          if (!p.getAttributes().isDefined(ModelProperties.resolverKey)) {
            ((AttributeSet) p.getAttributes()).setResolveParent(normal);
          }
          pos = Math.max(pos + 1, p.getEndOffset());
        }
      }
      FontDialog.show(this, normal);
    } else if (control.equals("IDC_BORDER_BTN")) {
      OutlineAndShadeDialog.showDialog(this);
    }

    super.actionPerformed(event);
  }

  public void itemStateChanged(ItemEvent event) {
    // Only the selecting half of each change is handled, so a radio switch or combo change runs
    // the logic once.
    if (event.getStateChange() == ItemEvent.DESELECTED) {
      return;
    }

    String control = getComponentName(event.getSource());

    if (control.equals("IDC_PAPER_SIZE")) {
      int sizeidx = getSelectedIndex("IDC_PAPER_SIZE");

      // Picking Custom keeps the current width and height in the spins.
      if (sizeidx == PageSetup.indexOfSize(32767)) {
        return;
      }

      // setValue takes model units from PaperSizes, with columns swapped when landscape is
      // checked; both counts then follow the new size.
      setValue("IDC_WIDTH", (double) PaperSizes.SIZES[sizeidx][isChecked("IDC_LANDSCAPE") ? 1 : 0]);
      setValue("IDC_HEIGHT", (double) PaperSizes.SIZES[sizeidx][isChecked("IDC_LANDSCAPE") ? 0 : 1]);

      updatePitchLine();
      updatePerPageInterval();

      getContentPane().repaint();
    } else if (control.equals("IDC_PORTRAIT") || control.equals("IDC_LANDSCAPE")) {
      // Switching orientation swaps the displayed width and height, which setSpinValue takes in
      // display units.
      double width = getDoubleValue("IDC_WIDTH");
      setSpinValue("IDC_WIDTH", getDoubleValue("IDC_HEIGHT"));
      setSpinValue("IDC_HEIGHT", width);

      getContentPane().repaint();
      orientationIcon.updateIcon();
    } else if (control.equals("IDC_APPLY_RANGE")) {
      // The two range combos hold the same items and are kept on the same index.
      setSelectedIndex("IDC_APPLY_RANGE2", getSelectedIndex("IDC_APPLY_RANGE"));
    } else if (control.equals("IDC_APPLY_RANGE2")) {
      setSelectedIndex("IDC_APPLY_RANGE", getSelectedIndex("IDC_APPLY_RANGE2"));
    } else if (control.equals("IDC_NO_GRID")) {
      setControlEnabled("IDC_PITCH_LINE", false);
      setControlEnabled("IDC_PER_LINE", false);
      setControlEnabled("IDC_DEFAULT_PITCH", false);
      setControlEnabled("IDC_PITCH_PAGE", false);
      setControlEnabled("IDC_PER_PAGE", false);
    } else if (control.equals("IDC_LINE_CHAR_GRID")) {
      setControlEnabled("IDC_PITCH_LINE", true);
      setControlEnabled("IDC_PER_LINE", true);
      setControlEnabled("IDC_DEFAULT_PITCH", true);
      setControlEnabled("IDC_PITCH_PAGE", true);
      setControlEnabled("IDC_PER_PAGE", true);
    } else if (control.equals("IDC_LINE_GRID")) {
      setControlEnabled("IDC_PITCH_LINE", false);
      setControlEnabled("IDC_PER_LINE", false);
      setControlEnabled("IDC_DEFAULT_PITCH", false);
      setControlEnabled("IDC_PITCH_PAGE", true);
      setControlEnabled("IDC_PER_PAGE", true);
    } else if (control.equals("IDC_CHAR_GRID")) {
      setControlEnabled("IDC_PITCH_LINE", false);
      setControlEnabled("IDC_PER_LINE", true);
      setControlEnabled("IDC_DEFAULT_PITCH", false);
      setControlEnabled("IDC_PITCH_PAGE", false);
      setControlEnabled("IDC_PER_PAGE", true);
    } else if (control.equals("IDC_GUTTER_POS_COMBO")) {
      getContentPane().repaint();
    }

    super.itemStateChanged(event);
  }

  /**
   * Spin edits arrive here; sources without a component name are skipped.
   */
  public void handleEvent(SourceEvent event) {
    String control = getComponentName(event.getSource());

    if (control == null) {
      return;
    }

    onFieldChanged(control);
    super.handleEvent(event);
  }

  private void onFieldChanged(String control) {
    // A typed width or height reselects the matching paper size, or the final Custom entry when
    // none matches.
    if (control.equals("IDC_WIDTH")) {
      int found = findPaperSizeIndex(getDoubleValue("IDC_WIDTH"), getDoubleValue("IDC_HEIGHT"));

      if (found == 32767) {
        setSelectedIndex("IDC_PAPER_SIZE", PaperSizes.NAMES.length - 1);
      } else if (getSelectedIndex("IDC_PAPER_SIZE") != found) {
        setSelectedIndex("IDC_PAPER_SIZE", found);
      }

      // Width changes the characters-per-line count; a height change updates the lines-per-page
      // count.
      updatePitchLine();
    } else if (control.equals("IDC_HEIGHT")) {
      int found = findPaperSizeIndex(getDoubleValue("IDC_WIDTH"), getDoubleValue("IDC_HEIGHT"));

      if (found == 32767) {
        setSelectedIndex("IDC_PAPER_SIZE", PaperSizes.NAMES.length - 1);
      } else if (getSelectedIndex("IDC_PAPER_SIZE") != found) {
        setSelectedIndex("IDC_PAPER_SIZE", found);
      }

      updatePerPageInterval();
    } else if (control.equals("IDC_PITCH_LINE") || control.equals("IDC_MARGIN_LEFT") || control.equals("IDC_MARGIN_RIGHT")) {
      updatePitchLine();
    } else if (control.equals("IDC_PER_LINE")) {
      // A typed count sets the pitch instead, the inverse of updatePitchLine.
      updatePitchLineFromPerLine();
    } else if (control.equals("IDC_PITCH_PAGE") || control.equals("IDC_MARGIN_TOP") || control.equals("IDC_MARGIN_BOTTOM")) {
      updatePerPageInterval();
    } else if (control.equals("IDC_PER_PAGE")) {
      updatePitchPage();
    }

    // Any of the nine distance spins also repaints the preview.
    for (int i = 0; i < SPIN_IDS.length; ++i) {
      if (control.equals(SPIN_IDS[i])) {
        getContentPane().repaint();
        break;
      }
    }
  }

  /**
   * Maps the label selected in the first range combo back to its RANGE_ key by case-insensitive
   * comparison with the localized strings, or returns null when none matches.
   */
  public String selectedRangeKey() {
    JComboBox combo = (JComboBox) findComponent("IDC_APPLY_RANGE");
    String key = (String) combo.getSelectedItem();

    if (key.equalsIgnoreCase(MessageResources.getString(RANGE_ALL))) {
      return RANGE_ALL;
    } else if (key.equalsIgnoreCase(MessageResources.getString(RANGE_FROM))) {
      return RANGE_FROM;
    } else if (key.equalsIgnoreCase(MessageResources.getString(RANGE_THIS))) {
      return RANGE_THIS;
    } else if (key.equalsIgnoreCase(MessageResources.getString(RANGE_TEXT))) {
      return RANGE_TEXT;
    } else if (key.equalsIgnoreCase(MessageResources.getString(RANGE_BLOCK))) {
      return RANGE_BLOCK;
    }

    return null;
  }

  private boolean initialize() {
    // Runs before the context check, so the unsupported controls are hidden even when initialize
    // fails.
    hideUnsupportedControls();

    DocumentContext context = super.getView();

    if (context == null) {
      return false;
    }

    // initialize range mode
    ranges = new Vector();
    int astart = context.getSelectionStart();
    int aend = context.getSelectionEnd();

    // With no selection the caret position is used as both ends.
    if (context.getSelectionStart() == context.getSelectionEnd()) {
      astart = context.getCaretPosition();
      aend = astart;
    }

    XMLDocument zcdoc = (XMLDocument) context.getDocument();
    // Cursor over the document's sections, advanced with next until it is no longer valid.
    ElementState sectionEls = zcdoc.createTagCursor(XML.Tag.SECTION);

    if (astart != aend) {
      // range mode
      rangeMode = 1;

      if (sectionEls.isValid()) {
        int start = astart;
        int end = aend;
        int total = 0;
        boolean first = true;
        boolean copied = false;

        while (sectionEls.isValid()) {
          // Only sections ending after the selection start are counted; the first of them supplies
          // the base values.
          if (sectionEls.getEndOffset() > start) {
            AttributeMap attrstmp = sectionEls.getAttributes();

            if (first) {
              rangeMode = 1;
              pageSetup = ModelProperties.getPageSetup(attrstmp);
              sectionStart = ModelProperties.getSectionStartType(attrstmp);

              if (ModelProperties.isDifferentFirstPage(attrstmp)) {
                differFirst = 1;
              }

              first = false;
              ranges.add(new RangeEntry(attrstmp, sectionEls.getStartOffset()));

              verticalAlign = ModelProperties.getVerticalAlign(attrstmp);
              gridType = ModelProperties.getGridType(attrstmp);
              pitchPage = ModelProperties.getPagePitch(attrstmp);
              pitchLine = ModelProperties.getLinePitch(attrstmp);
            } else {
              // A later section starting before the selection end is part of the selection, which
              // makes this range mode 4 and merges its values.
              if (sectionEls.getStartOffset() < end) {
                rangeMode = 4;

                PageSetup ps = ModelProperties.getPageSetup(attrstmp);

                // Before the first merge the page settings are copied, so the Integer.MIN_VALUE
                // markers go into a separate PageSetup and not the one read from the first
                // section.
                if (!copied) {
                  PageSetup copy = new PageSetup();
                  copy.setOrientation(pageSetup.getOrientation());
                  copy.setSize(pageSetup.getWidth(), pageSetup.getHeight());
                  Insets m = pageSetup.getMargins();
                  copy.setMargins(m.top, m.left, m.bottom, m.right);
                  copy.setHeaderDistance(pageSetup.getHeaderDistance());
                  copy.setFooterDistance(pageSetup.getFooterDistance());
                  copy.setGutter(pageSetup.getGutter());
                  pageSetup = copy;
                  copied = true;
                }

                // Each value that differs from the new section becomes a marker: Integer.MIN_VALUE
                // for margins and pitches, -1 for grid and alignment, 2 for section start and
                // first page.
                if (pageSetup.getMargins().bottom != ps.getMargins().bottom) {
                  pageSetup.getMargins().bottom = Integer.MIN_VALUE;
                }

                if (pageSetup.getMargins().top != ps.getMargins().top) {
                  pageSetup.getMargins().top = Integer.MIN_VALUE;
                }

                if (pageSetup.getMargins().left != ps.getMargins().left) {
                  pageSetup.getMargins().left = Integer.MIN_VALUE;
                }

                if (pageSetup.getMargins().right != ps.getMargins().right) {
                  pageSetup.getMargins().right = Integer.MIN_VALUE;
                }

                if (gridType != ModelProperties.getGridType(attrstmp)) {
                  gridType = -1;
                }

                if (pitchPage != ModelProperties.getPagePitch(attrstmp)) {
                  pitchPage = Integer.MIN_VALUE;
                }

                if (pitchLine != ModelProperties.getLinePitch(attrstmp)) {
                  pitchLine = Integer.MIN_VALUE;
                }

                if (sectionStart != ModelProperties.getSectionStartType(attrstmp)) {
                  sectionStart = 2;
                }

                if ((ModelProperties.isDifferentFirstPage(attrstmp) ? 1 : 0) != differFirst) {
                  differFirst = 2;
                }

                ranges.add(new RangeEntry(attrstmp, sectionEls.getStartOffset()));

                if (verticalAlign != ModelProperties.getVerticalAlign(attrstmp)) {
                  verticalAlign = -1;
                }
              }
            }

            // total counts every section ending after the start, including ones after the
            // selection end.
            ++total;
          }

          sectionEls.next();
        }

        // A selection inside one section with further sections after it is mode 3, giving block,
        // text and all choices; with none after it stays 1.
        if ((rangeMode == 1) && (total > 1)) {
          rangeMode = 3;
        }
      }
    } else { // no selection
      rangeMode = 0;

      if (sectionEls.isValid()) {
        // Skips the first section; a valid cursor after that means the document has several.
        sectionEls.next();

        if (sectionEls.isValid()) { // multiple sections
          rangeMode = 2;
        }
      }

      // With only a caret, the values come from the paragraph at the caret.
      Element el = zcdoc.getParagraphElement(astart);
      AttributeMap attrs = el.getAttributes();
      pageSetup = ModelProperties.getPageSetup(attrs);
      gridType = ModelProperties.getGridType(attrs);
      pitchPage = ModelProperties.getPagePitch(attrs);
      pitchLine = ModelProperties.getLinePitch(attrs);
      sectionStart = ModelProperties.getSectionStartType(attrs);

      if (ModelProperties.isDifferentFirstPage(attrs)) {
        differFirst = 1;
      }

      ranges.add(new RangeEntry(attrs, el.getStartOffset()));

      verticalAlign = ModelProperties.getVerticalAlign(attrs);
    }

    // A section without a document grid has no pitch (0); the fields start from one line of 18 pt.
    if (pitchPage == 0) {
      pitchPage = 360;
    }

    // Gutter side and odd/even flags are read from the document's character styles, not from a
    // section.
    gutterRight = ModelProperties.isGutterRight(zcdoc.getCharStyles());
    differOddEven = ModelProperties.isDifferentOddEven(zcdoc.getCharStyles());

    // button group
    ButtonGroup grp = new ButtonGroup();
    grp.add((JRadioButton) findComponent("IDC_NO_GRID"));
    grp.add((JRadioButton) findComponent("IDC_LINE_CHAR_GRID"));
    grp.add((JRadioButton) findComponent("IDC_LINE_GRID"));
    grp.add((JRadioButton) findComponent("IDC_CHAR_GRID"));

    // spin controls
    initSpinControl("IDC_PITCH_LINE", 0, (double) MIN_LINE_PITCH, (double) MAX_LINE_PITCH, AppSettings.UNIT_TYPE);
    initSpinControl("IDC_PITCH_PAGE", 0, (double) MIN_PAGE_PITCH, (double) MAX_PAGE_PITCH, AppSettings.UNIT_TYPE);
    initSpinRange("IDC_PER_LINE", 0, ONE_COUNT, 100);
    initSpinRange("IDC_PER_PAGE", 0, ONE_COUNT, 100);
    initSpinControls();

    // initialize combos
    populateComboBoxes();

    // setup preview
    createPreviews();

    // initialize controls with default values
    populateFromPageSetup();

    return true;
  }

  private void initSpinControls() {
    for (int i = 0; i < SPIN_IDS.length; ++i) {
      initSpinUnit(SPIN_IDS[i], 0.0, AppSettings.UNIT_TYPE);
      // Spins step by 0.1 in display units.
      setSpinStep(SPIN_IDS[i], 0.10000000149011612D);
      registerSpin(SPIN_IDS[i]);

      String id = SPIN_IDS[i];
      TFSpinControl spin = (TFSpinControl) findComponent(SPIN_IDS[i]);
      // Focus on a spin's editor is reported with the spin's id.
      spin.editor.addFocusListener(new FieldFocusListener(this, id));
    }

    // The page pitch spin is registered here too, beyond the nine distance spins.
    registerSpin("IDC_PITCH_PAGE");
    JTabbedPane tab = (JTabbedPane) findComponent("IDC_TABBED_PANE");
    // Tab changes are sent to a listener that takes this dialog.
    tab.addChangeListener(new DialogChangeListener(this));
  }

  private boolean validateSpinRanges(boolean checkTab) {
    // Tab in view now, compared with lastTabIndex when checkTab is set.
    int currentTabIndex = ((JTabbedPane) findComponent("IDC_TABBED_PANE")).getSelectedIndex();
    boolean invalid = false;

    for (int i = 0; i < PageSetupDialog.ALL_SPIN_IDS.length; ++i) {
      TFSpinControl spin = (TFSpinControl) findComponent(PageSetupDialog.ALL_SPIN_IDS[i]);
      // Model-unit bounds are converted to the display unit at six decimals to match the spin
      // values.
      double min = UnitConverter.toUnit(SPIN_RANGES[i][0], AppSettings.UNIT_TYPE, 6);
      double max = UnitConverter.toUnit(SPIN_RANGES[i][1], AppSettings.UNIT_TYPE, 6);

      // Lines per page is a count, so its bounds are used unchanged.
      if (ALL_SPIN_IDS[i].equals("IDC_PER_PAGE")) {
        min = SPIN_RANGES[i][0];
        max = SPIN_RANGES[i][1];
      }

      double value = getSpinValue(spin);

      if ((value < min) || (value > max)) {
        // With checkTab, an out-of-range value is skipped while the tab in view is still the last
        // one that passed.
        if ((checkTab) && (lastTabIndex == currentTabIndex)) {
          continue;
        }

        String title = AppInfo.getValue("@@TFWRITE@@");
        String msgTemplate = MessageResources.getString("IDMS_DC_DISTANCE_OUT_OF_BOUNDS");
        String msg;

        if (ALL_SPIN_IDS[i].equals("IDC_PER_PAGE")) {
          // Counts get their own message, without a unit.
          msg = MessageResources.getString("IDMS_DC_LINES_OUT_OF_BOUNDS").replaceAll("@@MIN@@", decimalFormat.format(min)).replaceAll("@@MAX@@",
                  decimalFormat.format(max));
        } else {
          msg = msgTemplate
              .replaceAll("@@UNIT@@", unitName(spin))
              .replaceAll("@@MIN@@", decimalFormat.format(min))
              .replaceAll("@@MAX@@", decimalFormat.format(max));
        }

        OptionDialog.showOptions(this, msg, title, 2);
        ((JTabbedPane) findComponent("IDC_TABBED_PANE")).setSelectedIndex(lastTabIndex);

        SwingUtilities.invokeLater(new SpinFocusTask3(this, spin));
        invalid = true;

        // Only the first out-of-range spin is reported.
        break;
      }
    }

    // The current tab becomes the fallback only after every spin passes.
    if (!invalid) {
      lastTabIndex = currentTabIndex;
    }

    return !invalid;
  }

  private void populateComboBoxes() {
    // paper size
    JComboBox sizes = (JComboBox) findComponent("IDC_PAPER_SIZE");

    // The paper-size combo lists PaperSizes.NAMES in order, so a combo index is also a row of
    // PaperSizes.SIZES, with Custom as the final name.
    for (int i = 0; i < PaperSizes.NAMES.length; ++i) {
      sizes.addItem(PaperSizes.NAMES[i]);
    }

    fillChoices("IDC_SECTION_START", "ID_SECTION_START");

    // range
    JComboBox range = (JComboBox) findComponent("IDC_APPLY_RANGE");

    // The choices depend on rangeMode, and index 0 of each list is the default selected in
    // populateFromPageSetup.
    switch (rangeMode) {
      case 0:
        range.addItem(MessageResources.getString(RANGE_ALL));
        range.addItem(MessageResources.getString(RANGE_FROM));

        break;

      case 1:
        range.addItem(MessageResources.getString(RANGE_ALL));
        range.addItem(MessageResources.getString(RANGE_TEXT));

        break;

      case 2:
        range.addItem(MessageResources.getString(RANGE_THIS));
        range.addItem(MessageResources.getString(RANGE_FROM));
        range.addItem(MessageResources.getString(RANGE_ALL));

        break;

      case 3:
        range.addItem(MessageResources.getString(RANGE_BLOCK));
        range.addItem(MessageResources.getString(RANGE_TEXT));
        range.addItem(MessageResources.getString(RANGE_ALL));

        break;

      case 4:
        range.addItem(MessageResources.getString(RANGE_BLOCK));
        range.addItem(MessageResources.getString(RANGE_ALL));

        break;

      default:
        break;
    }

    JComboBox range2 = (JComboBox) findComponent("IDC_APPLY_RANGE2");

    // The second range combo gets the same items, kept in sync by itemStateChanged.
    for (int i = 0; i < range.getItemCount(); ++i) {
      range2.addItem(range.getItemAt(i));
    }

    // gutter position
    fillChoices("IDC_GUTTER_POS_COMBO", "ID_GUTTER_POS_ITEM");

    // vertical align
    fillChoices("IDC_VERTICAL_ALIGN_COMBO", "ID_VERTICAL_ALIGN_ITEMS");
  }

  private void createPreviews() {
    JPanel previewPortrait = (JPanel) findComponent("IDC_PAGE_PREVIEW1");
    JPanel previewLandscape = (JPanel) findComponent("IDC_PAGE_PREVIEW2");
    JPanel iconPane = (JPanel) findComponent("IDC_ORIENTATION_PANEL");

    // Portrait and landscape previews and the orientation icon each take this dialog and are
    // placed with null layouts.
    PagePreview prev1 = new PagePreview(this);
    prev1.setLayout(null);
    previewPortrait.add(prev1);

    PagePreview prev2 = new PagePreview(this);
    prev2.setLayout(null);
    previewLandscape.add(prev2);

    orientationIcon = new OrientationIcon(this);
    orientationIcon.setLayout(null);
    iconPane.add(orientationIcon);
  }

  private void populateFromPageSetup() {
    // orientation
    setChecked(pageSetup.getOrientation() == 1 ? "IDC_LANDSCAPE" : "IDC_PORTRAIT", true);

    // page size
    double pageWidth = toUnit(pageSetup.getWidth());
    double pageHeight = toUnit(pageSetup.getHeight());
    // Width and height are given in display units, as findPaperSizeIndex compares them.
    int stdIdx = findPaperSizeIndex(pageWidth, pageHeight);
    // the list has no entry for "no match" (a custom size), which selects Custom below
    setSelectedIndex("IDC_PAPER_SIZE", stdIdx == 32767 ? PaperSizes.NAMES.length - 1 : stdIdx);
    setSelectedIndex("IDC_SECTION_START", sectionStart);

    if (differOddEven) {
      ((JCheckBox) findComponent("IDC_DIFFER_OE")).setSelected(true);
    }

    setSelectedIndex("IDC_DIFFER_FIRST", differFirst);

    if (stdIdx == 32767) {
      setSpinValue("IDC_WIDTH", pageWidth);
      setSpinValue("IDC_HEIGHT", pageHeight);
      setSelectedIndex("IDC_PAPER_SIZE", PaperSizes.NAMES.length - 1);
    } else {
      setSpinValue("IDC_WIDTH", pageWidth);
      setSpinValue("IDC_HEIGHT", pageHeight);
    }

    // margins
    Insets margins = pageSetup.getMargins();
    // Margins and distances go to setValue in model units; markers for differing sections are
    // passed through as they are.
    setValue("IDC_MARGIN_TOP", (double) margins.top);
    setValue("IDC_MARGIN_LEFT", (double) margins.left);
    setValue("IDC_MARGIN_BOTTOM", (double) margins.bottom);
    setValue("IDC_MARGIN_RIGHT", (double) margins.right);
    setValue("IDC_HEADER", (double) pageSetup.getHeaderDistance());
    setValue("IDC_FOOTER", (double) pageSetup.getFooterDistance());
    setValue("IDC_GUTTER_SPIN", (double) pageSetup.getGutter());

    // Gutter combo: 1 for right, 0 otherwise, as applyChanges reads it back.
    if (gutterRight) {
      setSelectedIndex("IDC_GUTTER_POS_COMBO", 1);
    } else {
      setSelectedIndex("IDC_GUTTER_POS_COMBO", 0);
    }

    // grid
    String grid = null;

    // Any other grid type, including -1 for mixed sections, checks the no-grid radio.
    if (gridType == GRID_LINE_CHAR) {
      grid = "IDC_LINE_CHAR_GRID";
    } else if (gridType == GRID_LINE) {
      grid = "IDC_LINE_GRID";
    } else if (gridType == GRID_CHAR) {
      grid = "IDC_CHAR_GRID";
    } else {
      grid = "IDC_NO_GRID";
    }

    setChecked(grid, true);

    // A pitch that differs between sections disables both of its fields, so applyChanges keeps
    // each section's own pitch.
    if (pitchLine == UNSET_PITCH) {
      setControlEnabled("IDC_PITCH_LINE", false);
      setControlEnabled("IDC_PER_LINE", false);
    } else {
      setValue("IDC_PITCH_LINE", (double) pitchLine);
      updatePitchLine();
    }

    if (pitchPage == UNSET_PITCH) {
      setControlEnabled("IDC_PITCH_PAGE", false);
      setControlEnabled("IDC_PER_PAGE", false);
    } else {
      setValue("IDC_PITCH_PAGE", (double) pitchPage);
      updatePerPageInterval();
    }

    setSelectedIndex("IDC_VERTICAL_ALIGN_COMBO", verticalAlign);
    // Both range combos start at their first choice.
    setSelectedIndex("IDC_APPLY_RANGE", 0);
    setSelectedIndex("IDC_APPLY_RANGE2", 0);

    getContentPane().repaint();
  }

  private void updatePerPageInterval() {
    int pitch = getIntValue("IDC_PITCH_PAGE");

    // A zero pitch would divide by zero, so the count is left as it is.
    if (pitch == 0) {
      return;
    }

    TFSpinControl spin = (TFSpinControl) findComponent("IDC_PER_PAGE");
    // Lines per page, at least 1: a usable height of 13152 at a pitch of 360 gives 36, and the
    // maximum at the smallest pitch of 272 is 48.
    spin.setIntValue(Math.max(1, usableHeight() / pitch));
    int intervalMax = Math.max(1, usableHeight() / PageSetupDialog.MIN_PAGE_PITCH);
    spin.setMaximum((double) intervalMax);
    // Keeps validateSpinRanges checking lines per page against the same maximum the spin allows.
    SPIN_RANGES[9][1] = intervalMax;
    setComponentText("IDC_INTERVAL_PAGE", " (" + ONE_COUNT + " ~ " + intervalMax + ")");
  }

  private void updatePitchPage() {
    // Inverse of updatePerPageInterval: a usable height of 13000 over 40 lines gives a pitch of
    // 325, in whole twips that the count is read back from.
    setValue("IDC_PITCH_PAGE", Math.floor((1.0D * usableHeight()) / getDoubleValue("IDC_PER_PAGE")));
  }

  private void updatePitchLine() {
    int pitch = getIntValue("IDC_PITCH_LINE");

    // A zero pitch would divide by zero, so the count is left as it is.
    if (pitch == 0) {
      return;
    }

    TFSpinControl spin = (TFSpinControl) findComponent("IDC_PER_LINE");
    // Characters per line, at least 1: a usable width of 8504 at a pitch of 200 gives 42, and the
    // maximum at the smallest pitch of 180 is 47.
    spin.setIntValue(Math.max(1, usableWidth() / pitch));
    int intervalMax = Math.max(1, usableWidth() / PageSetupDialog.MIN_LINE_PITCH);
    spin.setMaximum((double) intervalMax);

    setComponentText("IDC_INTERVAL_LINE", " (" + ONE_COUNT + " ~ " + intervalMax + ")");
  }

  private void updatePitchLineFromPerLine() {
    // Unlike updatePitchPage, the pitch is not rounded down before it is set.
    setValue("IDC_PITCH_LINE", (1.0D * usableWidth()) / getDoubleValue("IDC_PER_LINE"));
  }

  private int usableWidth() {
    // Page width less both side margins, in the units getIntValue returns; the gutter is not
    // subtracted.
    return getIntValue("IDC_WIDTH") - getIntValue("IDC_MARGIN_LEFT") - getIntValue("IDC_MARGIN_RIGHT");
  }

  private int usableHeight() {
    // Page height less top and bottom margins, in the units getIntValue returns.
    return getIntValue("IDC_HEIGHT") - getIntValue("IDC_MARGIN_TOP") - getIntValue("IDC_MARGIN_BOTTOM");
  }

  /**
   * Returns the index of the paper size matching the given dimensions, or 32767 if none matches.
   */
  private int findPaperSizeIndex(double width, double height) {
    // Column of PaperSizes.SIZES holding the width, 1 in landscape and 0 in portrait; the height
    // uses the other.
    int w = isChecked("IDC_LANDSCAPE") ? 1 : 0;
    int h = isChecked("IDC_LANDSCAPE") ? 0 : 1;

    for (int i = 0; i < PaperSizes.SIZES.length; ++i) {
      // Compared as shown (to two decimals) in display units. Landscape swaps which column of
      // SIZES is the width.
      if (Math.round(width * 100) / 100.0 == toUnit(PaperSizes.SIZES[i][w]) && Math.round(height * 100) / 100.0 == toUnit(PaperSizes.SIZES[i][h])) {
        return i;
      }
    }

    // No paper size has these dimensions, which callers show as the Custom entry.
    return 32767;
  }

  private int valueOrDefault(String id, int defval) {
    // Exact comparison in display units; a match returns the default itself instead of the
    // converted-back spin value.
    if (getDoubleValue(id) == toUnit(defval)) {
      return defval;
    }

    return getIntValue(id);
  }

  /** Gives the sections of the range the settings: the page layout reads them from the section. */
  static void applyToSections(XMLDocument doc, int start, int length, AttributeMap attrs) {
    // Last position to visit: length 0 or 1 covers only start, and the end is capped at the
    // document length.
    int last = Math.min(doc.getLength(), start + Math.max(length, 1) - 1);
    for (int pos = start; pos <= last;) {
      Element section = doc.findTagAt(pos, XML.Tag.SECTION);
      if (section == null) {
        return;
      }
      // Applies to the whole section holding pos, then jumps to its end, so a section overlapping
      // the range is written once; a position with no section stops the walk.
      doc.applyToElement(section, attrs, false);
      pos = section.getEndOffset();
    }
  }

  private double toUnit(int a) {
    // Converts model units to the user's unit with two decimals, as used for display and for
    // paper-size matching.
    return UnitConverter.toUnit(a, AppSettings.UNIT_TYPE, 2);
  }

  /**
   * Hides and disables controls that this dialog does not support.
   */
  private void hideUnsupportedControls() {
    // Only the no-grid and line-grid radios remain visible after this.
    JRadioButton lcGridBtn = (JRadioButton) findComponent("IDC_LINE_CHAR_GRID");
    lcGridBtn.setEnabled(false);
    lcGridBtn.setVisible(false);

    JRadioButton cGridBtn = (JRadioButton) findComponent("IDC_CHAR_GRID");
    cGridBtn.setEnabled(false);
    cGridBtn.setVisible(false);

    JButton lnumBtn = (JButton) findComponent("IDC_LINE_NUMBER_BTN");
    lnumBtn.setEnabled(false);
    lnumBtn.setVisible(false);

    JButton gridBtn = (JButton) findComponent("IDC_GRID_BTN");
    gridBtn.setEnabled(false);
    gridBtn.setVisible(false);

    JButton borderBtn = (JButton) findComponent("IDC_BORDER_BTN");
    borderBtn.setEnabled(false);
    borderBtn.setVisible(false);

    ((JPanel) findComponent("IDC_PAGE")).setVisible(false);
    ((JPanel) findComponent("IDC_CH_COUNT_PANEL")).setVisible(false);
    ((JPanel) findComponent("IDC_CH_COUNT_CONTENT_PANEL")).setVisible(false);
    ((JPanel) findComponent("IDC_CH_COUNT_PITCH_PANEL")).setVisible(false);
  }

  // package accessors for the listener classes
  static void forwardFieldChange(PageSetupDialog dlg, String control) {
    dlg.onFieldChanged(control);
  }

  static boolean validateSpinRangesOf(PageSetupDialog dlg, boolean checkTab) {
    // Passes checkTab through to validateSpinRanges.
    return dlg.validateSpinRanges(checkTab);
  }
}
