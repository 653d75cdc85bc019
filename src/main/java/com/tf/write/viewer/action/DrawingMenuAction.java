package com.tf.write.viewer.action;

import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.SelectionState;
import com.tf.write.BaseAction;
import com.tf.write.WriteActionManager;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.Element;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.XmlInsertAction;
import com.tf.write.model.drawing.DrawingController;
import com.tf.write.model.drawing.ShapeStateEdit;
import com.tf.writefilter.drawing.DrawingPropertyKeys;
import com.tf.writefilter.drawing.WrapInfo;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * The drawing items of the shape context menu, on the selected shapes: Group and Ungroup (in the
 * Grouping menu), the order steps (in the Order menu) run by the drawing tool bar's actions, and
 * Bring in Front of Text and Send Behind Text, which float the shapes over or under the text; and
 * Text Box (the drawing tool bar's text box tool and Insert > Text Box), which inserts a text box.
 */
public class DrawingMenuAction extends BaseAction {
	private static final String[] KEYS = { "DrawingGroup", "DrawingUngroup", "DrawingToFront", "DrawingToBack",
			"DrawingForward", "DrawingBackward" };
	private static final String[] COMMANDS = { "GROUP", "UNGROUP", "BRINGTOFRONT", "SENDTOBACK", "BRINGFORWARD",
			"SENDBACKWARD" };

	private final String key;

	public DrawingMenuAction(String key) {
		this.key = key;
	}

	public void actionPerformed(ActionEvent e) {
		WriteFrameApi view = getWriteView(e);
		if (!isBitOneSet(getAvailability(view))) {
			return;
		}
		if (key.equals("TextBoxHorizontal")) {
			insertTextBox(getDocument(e));
			return;
		}
		DrawingContext context = view.getDrawingContext();
		for (int i = 0; i < KEYS.length; i++) {
			if (KEYS[i].equals(key)) {
				Action command = context.getDrawingActionMap().get(COMMANDS[i]);
				command.actionPerformed(new ActionEvent(e.getSource(), e.getID(), COMMANDS[i]));
				return;
			}
		}
		if (key.equals("DrawingFrontText") || key.equals("DrawingBehindText")) {
			// 3 behind the text, 4 in front of it (the wrap types of the layout page)
			int type = key.equals("DrawingBehindText") ? 3 : 4;
			ShapeStateEdit edit = ShapeStateEdit.begin(context);
			SelectionState shapes = context.getShapeContainer().getSelectionState();
			for (int i = 0; i < shapes.getCount(); i++) {
				DrawingShape s = shapes.getShape(i);
				WrapInfo old = (WrapInfo) s.getProperty(DrawingPropertyKeys.WRAP_INFO);
				s.setProperty(DrawingPropertyKeys.WRAP_INFO, new WrapInfo(type, type, true, type == 3,
						old != null && old.hasWrapBounds()));
			}
			edit.end();
			DrawingController.relayout(context);
		}
	}

	/**
	 * Inserts an empty text box, one inch square and in front of the text, at the caret (where the
	 * reader reads a text box: a v:shape holding the box's paragraphs), and puts the caret in it.
	 */
	private static void insertTextBox(DocumentContext editor) {
		XMLDocument doc = (XMLDocument) editor.getDocument();
		int pos = editor.getSelectionStart();
		String xml = "<w:r><w:pict><v:shape type=\"#_x0000_t202\" style=\"position:absolute;margin-left:0;margin-top:0;"
				+ "width:72pt;height:72pt;z-index:" + (doc.getShape(0).getShapeList().getCount() + 1)
				+ "\"><v:textbox><w:txbxContent><w:p/></w:txbxContent></v:textbox></v:shape></w:pict></w:r>";
		doc.beginEdit(pos);
		try {
			XmlInsertAction.insertXml(doc, pos, xml, XmlInsertAction.READ_JOINED);
		} finally {
			doc.endEdit();
		}
		Element box = doc.findTagAt(pos, XML.Tag.TEXTBOX);
		editor.setCaretPosition(box != null ? box.getStartOffset() : pos);
	}

	/** Enabled with a shape selected; Group with several, Ungroup with one group; Text Box while editable. */
	public int getAvailability(WriteFrameApi view) {
		if (!isBitOneSet(super.getAvailability(view))) {
			return 0;
		}
		if (key.equals("TextBoxHorizontal")) {
			return view.getEditor().getDocumentContext().isEditable() ? 1 : 0;
		}
		int flags = WriteActionManager.getSelectionFlags(view);
		boolean object = (flags & WriteActionManager.FLAG_HAS_OBJECT) != 0;
		boolean several = (flags & WriteActionManager.FLAG_SAME_TYPE) != 0;
		boolean group = (flags & WriteActionManager.FLAG_HAS_REFERENCE) != 0;
		boolean on = key.equals("DrawingGroup") ? object && several
				: key.equals("DrawingUngroup") ? object && !several && group : object;
		return on ? 1 : 0;
	}
}
