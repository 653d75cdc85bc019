package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * 문서 editor action의 문서 변경 setAttribute 같은 경우 
 * {@link WriteContext} 을 지원하고 editor에 등록된 {@link DocumentModel} 을 
 * 사용한다.
 * <p> 
 * 조건들을 만족시키기 위해 {@link DocumentContext} 을 이용한다.
 */
public abstract class StyledEditorAction extends DocAction {

    /**
     * 액션 명령을 value 로 이용하는 생성자.
     *
     * @param nm 액션 명령의 이름.
     */
    public StyledEditorAction(String nm) {
        super(nm);
    }

    /**
     * 액션 이벤트의 대상이 {@link DocumentContext} 이면 그것을, 아니면 null 을 반환한다.
     * @param ae  
     * @return the target text component
     */
	protected final DocumentContext getTargetPane(ActionEvent ae) {
		final DocumentContext context = getTargetFrom(ae);

		// Returns null when the event target is not a DocumentContext.
		return context instanceof DocumentContext ?
				(DocumentContext) context : null;
	}

	protected final WriteContext getStyledDocument(final DocumentContext context) {
		final ContentHost document = context.getDocument();
		if (document instanceof WriteContext) {
			return (WriteContext) document;
		}

		throw new IllegalArgumentException("document must be StyledDocument");
	}

	protected final DocumentModel getStyledKit(final DocumentContext context) {
		ModelBase kit = context.getEditorKit();
		if (kit instanceof DocumentModel) {
			return (DocumentModel) kit;
		} else {
			throw new IllegalArgumentException("EditorKit must be StyledEditorKit");
		}
	}

	public void applyAttribute(final DocumentContext context, final AttributeMap attrs, boolean replace) {
		applyAttributeToSelection(context, attrs, replace);
	}

	protected final void applyAttributeToSelection(final DocumentContext context, final AttributeMap attrs, boolean replace) {
		applyAttributeInternal(context, attrs, replace, false);
	}

	/**
	 * Applies attrs to every selection range if there are any, otherwise to the plain selection,
	 * otherwise to the word around the caret or to the paragraph mark. In every case attrs are
	 * then merged into the kit's input attributes.
	 */
	protected final void applyAttributeInternal(final DocumentContext context, final AttributeMap attrs, boolean replace, boolean dontAddNotify) {
		// a selection in the text over headers and footers takes the text around them alone
		context.selectTextParts();
		final int start0 = context.getSelectionStart();
		final int end0 = context.getSelectionEnd();
		
		TextRange[] ranges = context.getSelectedRanges();
		XMLDocument doc = (XMLDocument) context.getDocument();

		((DocumentController)doc).startEdit(start0);
		
		if (ranges != null && ranges.length > 0) {
			int start = context.getSelectionStart();
			int end = context.getSelectionEnd();
			for (int i = 0; i < ranges.length; i++) {
				int rangeStart = ranges[i].getStart();
				int rangeEnd = ranges[i].getEnd();
				try {
					((XMLDocument)doc).startEdit(ranges[0].getStart());
					doc.setCharacterAttributes(rangeStart, rangeEnd - rangeStart, attrs, replace);
				} finally {
					((XMLDocument)doc).endEdit();
				}
			}
			
			// Restores the saved ranges if applying the attributes cleared the selection ranges.
			if (context.getSelectedRanges() == null || context.getSelectedRanges().length == 0) {
				try {
					context.setSelectedRanges(ranges);
				} catch (ErrorCodeException e) {
					e.printStackTrace();
				}
			}
			
		} else if (start0 != end0) {
			doc.setCharacterAttributes(start0, end0 - start0, attrs, replace);
		} else {
			// without a selection, apply to the word around the caret or to the paragraph mark
			Element paraElement = doc.getParagraphElement(start0);
			
			// The caret lies strictly inside the paragraph, neither at its start nor on its final
			// mark character.
			if (start0 != paraElement.getStartOffset() && start0 != paraElement.getEndOffset() - 1) {
				int start =  start0;
				int end = end0;
				try {
					start = CounterUtil.getWordStart(context, start0);
					end = CounterUtil.getWordEnd(context, end0);
				} catch (ErrorCodeException e) {
					e.printStackTrace();
				}
				
				// Applied only when the caret is inside the word rather than at one of its edges.
				// The length never falls below 1.
				if (start0 != start && start0 != end) {
					doc.setCharacterAttributes(start, Math.max(1, end - start), attrs, replace);
				}
			} else if (start0 == paraElement.getEndOffset() - 1) {
				doc.setCharacterAttributes(start0, 1, attrs, replace);
			}
		}
		
		((DocumentController)doc).endEdit();
		
		final DocumentModel editorKit = getStyledKit(context);
		// Input attributes are updated even when no text changed, so the next typed text uses
		// attrs.
		editorKit.getInputAttributes().addAttributes(attrs);
	}
	
	protected final void applyRunAttribute(DocumentContext context,
			AttributeMap attrs, boolean replace) {
		applyRunAttributeInternal(context, attrs, replace, false);
	}
	
	/**
	 * 문자의 속성을 적용합니다. 
	 * @param context : 정보를 가져올 수 있는 클래스
	 * @param attrs : 적용할 속성
	 * @param replace : 속성을 무시하고 재정의
	 */
	protected final void applyRunAttributeInternal(DocumentContext context,
			AttributeMap attrs, boolean replace, boolean dontAddNotify) {
		context.selectTextParts();
		TextRange[] ranges = context.getSelectedRanges();
		XMLDocument doc = (XMLDocument) context.getDocument();

		// Each range covers at least one character; a range from 5 to 5 is applied with length 1.
		if (ranges != null && ranges.length > 0) {
			try {

				((XMLDocument)doc).startEdit(ranges[0].getStart());
				for (int i = 0; i < ranges.length; i++) {
						int start = ranges[i].getStart();	
						doc.setParagraphAttributes(start, Math.max(1, ranges[i].getEnd()
								- start), attrs, replace);
				}
			} finally {
				((XMLDocument)doc).endEdit();
			}
			
			// Restores the saved ranges if applying the attributes cleared the selection ranges.
			if (context.getSelectedRanges() == null || context.getSelectedRanges().length == 0) {
				try {
					context.setSelectedRanges(ranges);
				} catch (ErrorCodeException e) {
					e.printStackTrace();
				}
			}
			
		} else {
			// length must not be below 1.
			int start = context.getSelectionStart();
			doc.setParagraphAttributes(start, Math.max(1, context.getSelectionEnd() - start),
					attrs, replace);

		}
	}
}
