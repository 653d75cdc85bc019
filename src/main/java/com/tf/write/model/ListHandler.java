/*
 * Exports list elements and writes list definitions on demand. handleElement adds a new
 * SectionProperties to the drawing context and makes it the section state backup. useList looks up
 * a definition in the style sheet and, for each id the first time it is seen, writes a w:listDef
 * with its levels and a matching w:list under a w:lists node built on first use.
 */
package com.tf.write.model;

import java.util.HashSet;
import java.util.Set;

import com.tf.writefilter.xmlmodel.w.SectionProperties;

/**
 * Exports a list element: its paragraphs go, in order, into a sub-section of the current
 * section. Writes the definitions (w:lists) of the lists the paragraphs use.
 */
class ListHandler extends ElementHandler {
    private final XmlExportWriter writer;
    /**
     * Ids already written; in useList the add call also serves as the duplicate test.
     */
    private final Set<Integer> used = new HashSet<Integer>();
    /**
     * Two unnamed containers under the one w:lists node, added in this order, so listDefs are
     * grouped ahead of lists.
     */
    private XmlExportNode definitions, lists;

    ListHandler(XmlExportWriter writer) {
        super(writer, null);
        this.writer = writer;
    }

    public void handleElement(Element element) {
        SectionProperties list = new SectionProperties();
        XmlExportWriter.getDrawingContext(writer).add(list);
        XmlExportWriter.setSectionStateBackup(writer, list);
    }

    /** Adds the definition of list id (w:listDef and w:list of the same id) once. */
    void useList(int id) {
        ListDefinition def = ListUtil.listDefinitionById(XmlExportWriter.getStyleSheet(writer), id);
        // An unknown id writes nothing and is not recorded, because the null check short-circuits
        // before the add; a later call can still write it.
        if (def == null || !used.add(Integer.valueOf(id))) {
            return;
        }
        if (definitions == null) {
            XmlExportNode all = new XmlExportNode("w:lists", null);
            all.add(definitions = new XmlExportNode(null, null));
            all.add(lists = new XmlExportNode(null, null));
            XmlExportWriter.getXmlModel(writer).setLists(all);
        }
        XmlExportNode listDef = new XmlExportNode("w:listDef", null, "w:listDefId", String.valueOf(id));
        if (def.getLsid() != null) {
            listDef.add(new XmlExportNode("w:lsid", null, "w:val", def.getLsid()));
        }
        for (int i = 0; i < ListDefinition.LEVEL_COUNT; i++) {
            ListLevel l = def.getLevel(i);
            // Missing levels are skipped, so the w:ilvl values may have gaps.
            if (l == null) {
                continue;
            }
            XmlExportNode lvl = new XmlExportNode("w:lvl", null, "w:ilvl", String.valueOf(i));
            lvl.add(new XmlExportNode("w:start", null, "w:val", String.valueOf(l.getStartAt())));
            lvl.add(new XmlExportNode("w:nfc", null, "w:val", String.valueOf(l.getNumberFormat())));
            lvl.add(new XmlExportNode("w:lvlText", null, "w:val", l.getLevelText()));
            XmlExportNode pPr = new XmlExportNode("w:pPr", null);
            // A hanging indent is stored as a negative first indent, so negating it gives
            // w:hanging: a firstIndent of -360 writes 360.
            pPr.add(new XmlExportNode("w:ind", null, "w:left", String.valueOf(l.getIndent()),
                    "w:hanging", String.valueOf(-l.getFirstIndent())));
            lvl.add(pPr);
            listDef.add(lvl);
        }
        definitions.add(listDef);
        // The same id is used for w:ilfo and w:ilst, pairing each list with its definition.
        XmlExportNode list = new XmlExportNode("w:list", null, "w:ilfo", String.valueOf(id));
        list.add(new XmlExportNode("w:ilst", null, "w:val", String.valueOf(id)));
        lists.add(list);
    }
}
