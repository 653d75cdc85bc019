package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * Adds an empty header or footer of one kind (1 odd pages, 2 even pages, 4 first page) to a
 * section that has none of that kind; it goes into the section's page after its text.
 */
public class InsertHeaderFooterAction extends XmlEditorAction {
    private DocumentContext pane;
    private Element section;
    private XML.Tag tag = XML.Tag.HEADER;
    private int positionType = 1;

    public InsertHeaderFooterAction() {
        super("InsertHeaderFooter");
    }

    /** The section, the kind (HEADER or FOOTER) and the position type of the next insert. */
    public void setTarget(DocumentContext pane, Element section, XML.Tag tag, int positionType) {
        this.pane = pane;
        this.section = section;
        this.tag = tag;
        this.positionType = positionType;
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext context = pane != null ? pane : getTargetPane(e);
        Element target = section;
        pane = null;
        section = null;
        if (context == null) {
            return;
        }
        XMLDocument doc = getXmlDocument(context);
        Element sect = target != null ? target : doc.getTagElement(context.getSelectionStart());
        Element page = sect;
        while (page != null && page.getElementCount() > 0 && !EditSession.isTag(page, XML.Tag.page)) {
            page = page.getElement(0);
        }
        if (page == null || findExisting(page) != null) {
            return;
        }
        Element last = null;
        for (int i = page.getElementCount() - 1; i >= 0 && last == null; i--) {
            // (one that starts with its own text, not with a text box it holds)
            if (EditSession.isTag(page.getElement(i), XML.Tag.PARAGRAPH) && page.getElement(i).getElement(0).isLeaf()) {
                last = page.getElement(i);
            }
        }
        if (last == null) {
            return;
        }
        AttributeSetImpl hf = new AttributeSetImpl();
        hf.addAttribute(ModelProperties.nameKey, tag);
        ModelProperties.setConditionalType(hf, positionType);
        if (tag == XML.Tag.HEADER) {
            ModelProperties.setHeaderType(hf, positionType);
        } else {
            ModelProperties.setFooterType(hf, positionType);
        }
        AttributeMap paraAttrs = last.getAttributes().copyAttributes();
        AttributeSetImpl para = new AttributeSetImpl();
        para.addAttribute(ModelProperties.nameKey, XML.Tag.PARAGRAPH);
        AttributeSetImpl run = new AttributeSetImpl();
        run.addAttribute(ModelProperties.nameKey, XML.Tag.RUN);
        ElementSpec join = new ElementSpec(paraAttrs, ElementSpec.START_TAG);
        join.setFlags(ElementSpec.JOIN_NEXT);
        // before the section's last paragraph: end it, add the header or footer, start it again
        ElementSpec[] specs = {new ElementSpec(null, ElementSpec.END_TAG), new ElementSpec(hf, ElementSpec.START_TAG),
                new ElementSpec(para, ElementSpec.START_TAG), new ElementSpec(run, ElementSpec.CONTENT, new char[] {'\n'}, 0, 1),
                new ElementSpec(null, ElementSpec.END_TAG), new ElementSpec(null, ElementSpec.END_TAG), join};
        doc.beginEdit(context.getSelectionStart());
        try {
            doc.insert(last.getStartOffset(), specs);
        } catch (ErrorCodeException ex) {
            throw new DocException(ex.getMessage(), last.getStartOffset());
        } finally {
            doc.endEdit();
        }
        pane = null;
        section = null;
    }

    /** The header or footer of this kind and position type in the page, or null. */
    private Element findExisting(Element page) {
        for (int i = 0; i < page.getElementCount(); i++) {
            Element child = page.getElement(i);
            int type = tag == XML.Tag.HEADER ? ModelProperties.getHeaderType(child.getAttributes())
                    : ModelProperties.getFooterType(child.getAttributes());
            if (EditSession.isTag(child, tag) && type == positionType) {
                return child;
            }
        }
        return null;
    }
}
