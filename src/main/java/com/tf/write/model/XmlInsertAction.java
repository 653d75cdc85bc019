package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.io.StringReader;

import javax.swing.UIManager;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Inserts a fragment of the document's XML format into the target editor's document. The part
 * between the <code>&lt;?StartFragment?&gt;</code> and <code>&lt;?EndFragment?&gt;</code>
 * markers is read by the document's {@link XMLReader} at the insert offset. A fragment of runs
 * goes into the paragraph at the offset; one of paragraphs or tables goes between the two halves
 * of that paragraph; one with a section boundary splits the section there.
 */
public class XmlInsertAction extends XmlEditorAction {
    public static final String START_FRAGMENT = "<?StartFragment?>";
    public static final String END_FRAGMENT = "<?EndFragment?>";
    /** How insertXml reads: blocks for block tags, else runs; always blocks; always joined. */
    public static final int READ_AUTO = 0, READ_BLOCKS = 1, READ_JOINED = 2;
    /** Insert mode that leaves the caret where it was. */
    public static final int INSERT_EXCLUSIVE = 2;

    protected byte[] content;
    protected XML.Tag[] parentTags;
    protected XML.Tag addTag;
    /** The offset set by setOffset or locateElement for the next insert, or -1. */
    protected int insertOffset = -1;
    protected int insertMode;
    protected boolean insertAsBlock;
    protected boolean selectAfterInsert;
    /**
     * With 0 or more, the fragment's paragraphs go outside the paragraph at the offset: into the
     * element level+1 above the text that ends at the offset (at offset 0, the text there).
     */
    protected int level = -1;

    public XmlInsertAction(String name) {
        super(name);
        position = -1;
    }

    public XmlInsertAction(String name, XML.Tag[] parentTags, XML.Tag addTag) {
        this(name, null, parentTags, addTag);
    }

    public XmlInsertAction(String name, byte[] content, XML.Tag[] parentTags, XML.Tag addTag) {
        this(name);
        this.content = content;
        this.parentTags = parentTags;
        this.addTag = addTag;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public void setFragment(byte[] fragment) {
        setContent(fragment);
    }

    public void setInsertMode(int mode) {
        insertMode = mode;
    }

    public void setOffset(int offset) {
        insertOffset = offset;
    }

    public void setInsertAsBlock(boolean block) {
        insertAsBlock = block;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSelectAfterInsert(boolean select) {
        selectAfterInsert = select;
    }

    protected DocumentContext getContext(ActionEvent e) {
        return getTargetPane(e);
    }

    protected DocumentContext getActionTarget(ActionEvent e) {
        return getTargetPane(e);
    }

    /** Makes offset the place of the next insert and returns the character element there. */
    protected Element locateElement(int offset) {
        insertOffset = offset;
        DocumentContext context = getTarget();
        return context == null ? null : getXmlDocument(context).getCharacterElement(offset);
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext context = getTargetPane(e);
        int offset = insertOffset != -1 ? insertOffset : position;
        insertOffset = -1;
        position = -1;
        if (context == null) {
            return;
        }
        String xml = getFragmentText();
        if (xml == null || !context.isEditable()) {
            UIManager.getLookAndFeel().provideErrorFeedback(context);
            return;
        }
        if (offset < 0) {
            offset = context.getSelectionStart();
        }
        XMLDocument doc = getXmlDocument(context);
        int length;
        doc.beginEdit(offset);
        try {
            length = level >= 0 ? insertBlocks(doc, offset, xml, level) : insertXml(doc, offset, xml, insertAsBlock ? READ_BLOCKS : READ_AUTO);
        } catch (DocException ex) {
            // no place for the fragment here (a section break in a note, say)
            UIManager.getLookAndFeel().provideErrorFeedback(context);
            return;
        } finally {
            level = -1;
            doc.endEdit();
        }
        if (selectAfterInsert) {
            context.select(offset, offset + length);
        } else if (insertMode != INSERT_EXCLUSIVE) {
            context.setCaretPosition(Math.min(offset + length, doc.getLength()));
        }
    }

    /** The XML between the fragment markers, or all of it when it has none. */
    protected String getFragmentText() {
        if (content == null) {
            return addTag == XML.Tag.PAGE_NUMBER ? "<w:fldSimple w:instr=\" PAGE \"><w:r><w:t>1</w:t></w:r></w:fldSimple>" : null;
        }
        String xml;
        try {
            xml = new String(content, "UTF-8");
        } catch (java.io.UnsupportedEncodingException ex) {
            throw new InternalError(ex.toString());
        }
        int start = xml.indexOf(START_FRAGMENT);
        int end = xml.indexOf(END_FRAGMENT);
        if (start >= 0 && end > start) {
            return xml.substring(start + START_FRAGMENT.length(), end);
        }
        if (xml.startsWith("<?xml")) {
            xml = xml.substring(xml.indexOf("?>") + 2);
        }
        return xml;
    }

    /**
     * Reads xml into doc at offset and returns the number of characters added. Read as blocks,
     * paragraphs go between the halves of the paragraph at offset; read joined, the first and last
     * of them join those halves. READ_AUTO reads runs joined and paragraphs and tables as blocks.
     */
    public static int insertXml(XMLDocument doc, int offset, String xml, int how) {
        int before = doc.getLength();
        if (xml.indexOf("wx:sect>") >= 0) {
            splitSection(doc, offset);
            return doc.getLength() - before;
        }
        java.util.regex.Matcher first = java.util.regex.Pattern.compile("<([\\w:]+)").matcher(xml);
        boolean runs = !first.find() || !first.group(1).matches("w:p|w:tbl|w:body|w:wordDocument|wx:sect|wx:sub-section");
        boolean join = how == READ_JOINED || how == READ_AUTO && runs;
        // at a paragraph start the read paragraphs go in before that paragraph
        Element para = doc.getParagraphElement(offset);
        boolean atStart = para.getStartOffset() == offset;
        AttributeMap paraAttributes = para.getAttributes().copyAttributes();
        String body = runs ? "<w:body><w:p>" + xml + "</w:p></w:body>" : xml.indexOf("<w:body") < 0 ? "<w:body>" + xml + "</w:body>" : xml;
        try {
            org.xml.sax.XMLReader parser = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // a pasted document's external DTD and entities are read as empty; nothing outside it is loaded
            parser.setEntityResolver(EmbeddedDocument.NO_EXTERNAL_ENTITIES);
            parser.setContentHandler((org.xml.sax.ContentHandler) doc.createReader(offset, 0, -1, XML.Tag.BODY, false,
                    null, null, false, false, false, null));
            parser.parse(new InputSource(new StringReader(body)));
            int added = doc.getLength() - before;
            if (join && added >= (atStart ? 1 : 2)) {
                // join the read paragraphs to the halves of the paragraph they were read into; at its
                // start, the last to that paragraph, whose properties the joined one keeps
                doc.remove(offset + added - 1, 1);
                if (atStart) {
                    doc.setParagraphAttributes(offset + added - 1, 0, paraAttributes, true);
                } else {
                    doc.remove(offset, 1);
                }
            }
        } catch (Exception ex) {
            throw new DocException(ex.toString(), offset);
        }
        return doc.getLength() - before;
    }

    /**
     * Reads the paragraphs of xml and puts them before the element that starts at offset in the
     * element level+1 above the text ending at offset; returns the number of characters added.
     */
    static int insertBlocks(XMLDocument doc, int offset, String xml, int level) {
        Element container = doc.getCharacterElement(offset > 0 ? offset - 1 : offset);
        for (int i = 0; i <= level && container.getParentElement() != null; i++) {
            container = container.getParentElement();
        }
        java.util.List<Element> path = new java.util.ArrayList<Element>();
        for (Element e = doc.getParagraphElement(offset); e != null && e != container; e = e.getParentElement()) {
            path.add(e);
        }
        XMLDocument read = new XMLDocument();
        try {
            org.xml.sax.XMLReader parser = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            parser.setContentHandler((org.xml.sax.ContentHandler) read.createReader(0));
            parser.parse(new InputSource(new StringReader("<w:body>" + xml + "</w:body>")));
        } catch (Exception ex) {
            throw new DocException(ex.toString(), offset);
        }
        java.util.List<ElementSpec> specs = new java.util.ArrayList<ElementSpec>();
        for (int i = 0; i < path.size(); i++) {
            specs.add(new ElementSpec(null, ElementSpec.END_TAG));
        }
        // the read blocks are in the first section's page; after a table read last comes the paragraph
        // of the document's final mark, which is not copied
        Element page = read.getDefaultRootElement().getElement(0).getElement(0);
        for (int i = 0; i < page.getElementCount() - (xml.trim().endsWith("</w:tbl>") ? 1 : 0); i++) {
            addSpecs(read, page.getElement(i), specs, doc.getStyleProvider().getDefaultParagraphStyle());
        }
        for (int i = path.size() - 1; i >= 0; i--) {
            ElementSpec start = new ElementSpec(path.get(i).getAttributes().copyAttributes(), ElementSpec.START_TAG);
            specs.add(start);
            if (i == 0) {
                start.setFlags(ElementSpec.JOIN_NEXT);
            }
        }
        int before = doc.getLength();
        try {
            doc.insert(offset, specs.toArray(new ElementSpec[specs.size()]));
        } catch (ErrorCodeException ex) {
            throw new DocException(ex.getMessage(), offset);
        }
        return doc.getLength() - before;
    }

    /**
     * Adds the specs of e, read into from, to specs; a paragraph without a style takes normal, the
     * default paragraph style of the document the specs go in, as the reader gives it one there.
     */
    static void addSpecs(XMLDocument from, Element e, java.util.List<ElementSpec> specs, Style normal) {
        if (e.isLeaf()) {
            int start = e.getStartOffset(), n = e.getEndOffset() - start;
            try {
                specs.add(new ElementSpec(e.getAttributes().copyAttributes(), ElementSpec.CONTENT, from.getText(start, n).toCharArray(), 0, n));
            } catch (ErrorCodeException ex) {
                throw new DocException(ex.getMessage(), start);
            }
            return;
        }
        AttributeMap a = e.getAttributes().copyAttributes();
        if (normal != null && "w:p".equals(e.getName()) && !a.isDefined(ModelProperties.resolverKey)) {
            ((AttributeSet) a).setResolveParent(normal);
        }
        specs.add(new ElementSpec(a, ElementSpec.START_TAG));
        for (int i = 0; i < e.getElementCount(); i++) {
            addSpecs(from, e.getElement(i), specs, normal);
        }
        specs.add(new ElementSpec(null, ElementSpec.END_TAG));
    }

    /**
     * Ends the paragraph and the section at offset; what follows goes on in a section like it. The
     * section's headers and footers after offset go on with what follows, and the section ended
     * takes copies of them; those before offset (before the document's last paragraph) stay, and
     * copies of them go before what follows. The ended paragraph's mark is a copy of its own mark.
     */
    static void splitSection(XMLDocument doc, int offset) {
        Element para = doc.getParagraphElement(offset);
        Element page = para.getParentElement();
        Element sect = page.getParentElement();
        while (sect != null && sect.getAttributes().getAttribute(ModelProperties.nameKey) != XML.Tag.SECTION) {
            page = sect;
            sect = sect.getParentElement();
        }
        if (sect == null || page.getParentElement() != sect || para.getParentElement() != page) {
            throw new DocException("no section to split", offset);
        }
        AttributeMap mark = doc.getCharacterElement(para.getEndOffset() - 1).getAttributes();
        java.util.List<ElementSpec> specs = new java.util.ArrayList<ElementSpec>();
        java.util.List<ElementSpec> before = new java.util.ArrayList<ElementSpec>();
        specs.add(new ElementSpec(mark.copyAttributes(), ElementSpec.CONTENT, new char[] {'\n'}, 0, 1));
        specs.add(new ElementSpec(null, ElementSpec.END_TAG));
        for (int i = 0; i < page.getElementCount(); i++) {
            if (EditSession.isTag(page.getElement(i), XML.Tag.HEADER) || EditSession.isTag(page.getElement(i), XML.Tag.FOOTER)) {
                addSpecs(doc, page.getElement(i), page.getElement(i).getStartOffset() >= offset ? specs : before, null);
            }
        }
        specs.add(new ElementSpec(null, ElementSpec.END_TAG));
        specs.add(new ElementSpec(null, ElementSpec.END_TAG));
        specs.add(new ElementSpec(sect.getAttributes().copyAttributes(), ElementSpec.START_TAG));
        specs.add(new ElementSpec(page.getAttributes().copyAttributes(), ElementSpec.START_TAG));
        specs.addAll(before);
        specs.add(new ElementSpec(para.getAttributes().copyAttributes(), ElementSpec.START_TAG));
        specs.get(specs.size() - 1).setFlags(ElementSpec.JOIN_NEXT);
        try {
            doc.insert(offset, specs.toArray(new ElementSpec[specs.size()]));
        } catch (ErrorCodeException ex) {
            throw new DocException(ex.getMessage(), offset);
        }
    }
}
