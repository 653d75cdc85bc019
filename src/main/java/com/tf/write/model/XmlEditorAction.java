package com.tf.write.model;

import com.tf.write.model.XML.Tag;

/**
 * 스타일 기반의 문서 xml을 생성하는 StyledDocument에 사용될 
 * DocumentActionHandler 액션
 */
public abstract class XmlEditorAction extends StyledEditorAction {
    
	/** Field position. */
	protected int position;
	
	/**
	 * 생성자
	 */
	public XmlEditorAction(String name) {
		super(name);
	}

	/**
	 * 문서 객체를 가져온다 {@link XMLDocument}.
	 */
	protected XMLDocument getXmlDocument(DocumentContext context) {
		ContentHost doc = context.getDocument();
		if (doc instanceof XMLDocument) {
			return (XMLDocument)doc;
		} else {
			throw new IllegalArgumentException("document must be XMLDocument2");
		}
	}
	
	/**
	 * 에디터킷을 가져온다 {@link ActionProvider}.
	 */
	protected ModelBase getXmlKit(DocumentContext context) {
		ModelBase kit = context.getEditorKit();
		if (kit instanceof ModelBase) {
			return (ModelBase)kit;
		} else {
			throw new IllegalArgumentException("EditorKit must be XMLEditorKit");
		}
	}

	/**
	 * Element의 배열을 가져온다.     
	 */
	protected Element[] getElementPath(XMLDocument doc, int pPosition) {
		// Returns the path from the root element down to the leaf at pPosition, root first.
		return buildElementPath(doc.getDefaultRootElement(), pPosition, 0);
	}
	
	/**
	 * Recursive method for building Element array.
	 * @param root : Root element to start at
	 * @param pCursorPos : cursor position
	 * @param pPosOfArray : array position
	 * @return Element[] : array of element for found tags hierarchy
	 */
	private Element[] buildElementPath(Element root, int pCursorPos, int pPosOfArray) {
		// The array is sized at the leaf, where the depth is known, and filled on the way back up.
		// For root, paragraph and leaf the length is 3, with the root at index 0.
		if (root.isLeaf()) {
			Element[] leafArray = new Element[pPosOfArray+1];
			leafArray[pPosOfArray] = root;
			return leafArray;
		} 

		int level = root.getElementIndex(pCursorPos);
		Element child = root.getElement(level);

		Element[] returnArray;
		returnArray = buildElementPath(child, pCursorPos, pPosOfArray+1);
		returnArray[pPosOfArray] = root;
		return returnArray;
	}
	
	public int findDepthOfTag(XMLDocument doc, int pred, Tag tag) {
		int index = -1;
		// Walks up from the character element. index counts steps above the start, so a matching
		// parent gives 0 and a grandparent 1; -1 when no element matches.
		Element n = doc.getCharacterElement(pred);
		while (null != n) {
			AttributeSet as = (AttributeSet) n.getAttributes();
			if (as.getAttribute(AttrOps.nameKey) == tag) {
				break;
			}
			n = n.getParentElement();
			++index;
		}
		if (null == n) {
			return -1;
		}
	
		return index;
	}
	
	/**
	 * Walks down from the root along the children containing pred and keeps the deepest element
	 * named by one of tags. Returns null when none matches; the loop ends when no child is
	 * returned.
	 */
	protected Element findAncestorOfTags(XMLDocument doc, int pred, Tag[] tags) {
		Element t = doc.getDefaultRootElement();
	
		Element n = null;
		while (t != null) {
			for (int i = 0; i < tags.length; i++) {
				if (t.getAttributes().getAttribute(AttrOps.nameKey) == tags[i]) {
					n = t;
				}
			}
	
			// 현재 영역에 맞는 Element를 찾겠다 
			int index = t.getElementIndex(pred);
			
			t = t.getElement(index);
			
		}
	
		return n;
	
	}
	
	public void setPosition(int a)
	{
		this.position = a;
	}
}
