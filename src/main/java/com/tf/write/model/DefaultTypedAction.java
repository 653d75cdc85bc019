/*
 * Inserts typed text into the target document in place of the selection when the target is
 * editable and enabled and the event carries printable text.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * EditorKit에 의해 수정되는 액션
 */
public class DefaultTypedAction extends DocAction {

	/**
	 *  생성자
	 */
	public DefaultTypedAction() {
		super("default-typed");
	}

	/**
	 *  액션 실행
	 */
	public void actionPerformed(ActionEvent e) {
		DocumentContext target = getTargetFrom(e);
		if ((target == null) || (e == null)) {
			return;
		}

		if (!target.isEditable() || !target.isEnabled()) {
			return;
		}

		String content = e.getActionCommand();
		int mod = e.getModifiers();
		// Alt and Ctrl must be both held or both released: Ctrl alone gives CTRL_MASK on one side
		// and 0 on the other and is rejected, while Alt plus Ctrl passes.
		if ((content != null) && (content.length() > 0)
				&& ((mod & ActionEvent.ALT_MASK) == (mod & ActionEvent.CTRL_MASK))) {
			// Only the first character is tested, so control characters below 0x20 are ignored as
			// well.
			char c = content.charAt(0);
			// 0x7F는 delete key
			if ((c >= 0x20) && (c != 0x7F)) {
				target.replaceSelection(content);
			}
		}
	}
}
