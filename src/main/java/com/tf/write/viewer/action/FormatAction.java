package com.tf.write.viewer.action;

import com.tf.common.control.TFColorChooser;
import com.tf.write.BaseAction;
import com.tf.write.CharacterFormat;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.BulletedListAction;
import com.tf.write.model.DemoteAction;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.EditSession;
import com.tf.write.model.FontSizeAction;
import com.tf.write.model.IndentDecreaseAction;
import com.tf.write.model.InsertPageNumberAction;
import com.tf.write.model.LineSpacingAction;
import com.tf.write.model.ListToggleAction;
import com.tf.write.model.NamedStyleAction;
import com.tf.write.model.NumberedListAction;
import com.tf.write.model.PromoteHeading1Action;
import com.tf.write.model.SetColorAction;
import com.tf.write.model.SetValueAction;
import com.tf.write.model.ToggleBoldAction;
import com.tf.write.model.UnderlineFontAction;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * The formatting and selection keys and Insert > Page Numbers (a PAGE field at the caret), each run
 * by the document model's action for it with the document as the event source. FontNameSelect
 * takes the font name, FontSizeSelect the size and CharColor the colour (or a colour chooser) from
 * the event. Bold, underline and the alignments show their state at the caret. SelectAll runs the
 * editor kit's "select-all". IncreaseIndent and DecreaseIndent move a list paragraph a level down
 * or up and another paragraph's left indent. ListNumbered and ListBullet put the selection in a
 * numbered or bulleted list, and take it out of the list when it is already one of that kind.
 */
public class FormatAction extends BaseAction {
    private static final String[] KEYS = {"CharBold", "CharUnderline", "FontNameSelect", "FontSizeSelect", "CharColor",
            "AlignLeft", "AlignCenter", "AlignRight", "SingleLineSpacing", "OneAndHalfLineSpacing", "DoubleLineSpacing",
            "ListNumbered", "PromoteHeading1", "Demote", "SelectAll", "IncreaseIndent", "DecreaseIndent",
            "InsertPageNumberFrame", "ListBullet"};

    private final String key;
    private final Action modelAction;

    public FormatAction(String key) {
        this.key = key;
        modelAction = createModelAction(key);
        int i = indexOf(key);
        if (i == 0 || i == 1 || (i >= 5 && i <= 7)) {
            setSelected(false);
        }
    }

    private static Action createModelAction(String key) {
        switch (indexOf(key)) {
        case 0: return new ToggleBoldAction();
        case 1: return new UnderlineFontAction();
        case 3: return new FontSizeAction(key, 0);
        case 4: return new SetColorAction(key, null);
        case 5: return new SetValueAction("left-justify", CharacterFormat.ALIGN_LEFT);
        case 6: return new SetValueAction("center-justify", CharacterFormat.ALIGN_CENTER);
        case 7: return new SetValueAction("right-justify", CharacterFormat.ALIGN_RIGHT);
        case 8: return new LineSpacingAction(key, 100);
        case 9: return new LineSpacingAction(key, 150);
        case 10: return new LineSpacingAction(key, 200);
        case 11: return new NumberedListAction();
        case 12: return new PromoteHeading1Action();
        case 13: return new DemoteAction();
        case 15: return new IndentDecreaseAction("indent-increase", 1);
        case 16: return new IndentDecreaseAction();
        case 17: return new InsertPageNumberAction();
        case 18: return new BulletedListAction();
        default: return null;
        }
    }

    private static int indexOf(String key) {
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext context = getDocument(e);
        if (!isBitOneSet(getAvailability(getWriteView(e))) || context == null) {
            return;
        }
        String command = e.getActionCommand();
        if (e.getSource() instanceof TFColorChooser) {
            Color c = ((TFColorChooser) e.getSource()).getColor();
            command = c == null ? null : String.format("#%06X", c.getRGB() & 0xFFFFFF);
        }
        Action action = key.equals("FontNameSelect") ? new NamedStyleAction(key, command) : modelAction;
        if (modelAction instanceof NumberedListAction || modelAction instanceof BulletedListAction) {
            int kind = modelAction instanceof NumberedListAction ? EditSession.LIST_KIND_NUMBERED : EditSession.LIST_KIND_BULLETED;
            if (EditSession.create(context, false).getListKind(context.getSelectedRanges()) == kind) {
                action = new ListToggleAction();
            }
        }
        Action[] kit = context.getEditorKit().getActions();
        for (int i = 0; action == null && i < kit.length; i++) {
            if ("select-all".equals(kit[i].getValue(Action.NAME))) {
                action = kit[i];
            }
        }
        if (action != null) {
            action.actionPerformed(new ActionEvent(context, ActionEvent.ACTION_PERFORMED, command));
        }
    }

    /** Enabled while an editable document is shown; the toggles are selected as the caret's text is. */
    public int getAvailability(WriteFrameApi view) {
        int state = super.getAvailability(view);
        if (!isBitOneSet(state) || !view.getEditor().getDocumentContext().isEditable()) {
            return 0;
        }
        CharacterFormat format = view.getActionManager().getFormatHandler();
        if (format != null) {
            int i = indexOf(key);
            boolean selected = i == 0 ? format.isBold() : i == 1 ? format.isUnderline()
                    : i >= 5 && i <= 7 && format.getAlignment() == i - 5;
            return selected ? 3 : 1;
        }
        return state;
    }
}
