/*
 * Builds a DrawingShape for a VML shape tag. The reader applies style and geometry from the tag's
 * attributes. The diagram layout, node kind, layout MRU and style numbers are then packed into
 * DiagramAttributes inside a DiagramInfo, which is attached to the shape. handleEnd does nothing.
 */
package com.tf.write.model;

import com.tf.drawing.DiagramAttributes;
import com.tf.drawing.DiagramInfo;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.vml.VmlValueParser;
import com.tf.write.model.XML.Tag;

public class VmlShapeHandler2 extends XmlTagHandler {

    private final XMLReader reader;

    public VmlShapeHandler2(XMLReader arg) {
        super(arg);
        reader = arg;
    }

    public void handleStart(Tag tag, AttributeSet atts) {
        // Precondition: atts holds an AttributeMap under attrListKey.
        AttributeMap attrList = (AttributeMap) atts.getAttribute(AttrOps.attrListKey);
        String type = (String) attrList.getAttribute(AttrNames.SHAPE_TYPE);
        String dgmLayout = (String) attrList.getAttribute(AttrNames.DGM_LAYOUT);
        String dgmNodeKind = (String) attrList.getAttribute(AttrNames.DGM_NODE_KIND);
        String dgmLayoutMru = (String) attrList.getAttribute(AttrNames.DGM_LAYOUT_MRU);
        String dgmStyle = (String) attrList.getAttribute(AttrNames.DGM_STYLE);
        String dgmScaleX = (String) attrList.getAttribute(AttrNames.DGM_SCALE_X);
        String dgmScaleY = (String) attrList.getAttribute(AttrNames.DGM_SCALE_Y);
        String dgmModelWidth = (String) attrList.getAttribute(AttrNames.DGM_MODEL_WIDTH);
        String dgmModelHeight = (String) attrList.getAttribute(AttrNames.DGM_MODEL_HEIGHT);
        String dgmUserWidth = (String) attrList.getAttribute(AttrNames.DGM_USER_WIDTH);
        String dgmUserHeight = (String) attrList.getAttribute(AttrNames.DGM_USER_HEIGHT);

        DrawingShape vmlShape = new DrawingShape(75);

        // Style is applied before geometry; both are static helpers on the reader that receive the
        // whole attribute map.
        XMLReader.applyShapeStyle(reader, vmlShape, attrList);
        XMLReader.applyShapeGeometry(reader, vmlShape, attrList);

        DiagramInfo dgmInfo = new DiagramInfo();
        DiagramAttributes dgmAttr = new DiagramAttributes();

        // Each diagram value is parsed with VmlValueParser.parseNumber only when its attribute is
        // present. A missing one leaves that DiagramAttributes field as the constructor set it.
        if (dgmLayout != null)
            dgmAttr.setLayout(VmlValueParser.parseNumber(dgmLayout));
        if (dgmNodeKind != null)
            dgmAttr.setNodeKind(VmlValueParser.parseNumber(dgmNodeKind));
        if (dgmLayoutMru != null)
            dgmAttr.setLayoutMru(VmlValueParser.parseNumber(dgmLayoutMru));
        if (dgmStyle != null)
            dgmAttr.setStyle(VmlValueParser.parseNumber(dgmStyle));

        // The attributes are attached to the info, and the info to the shape, only after all four
        // optional values have been applied.
        dgmInfo.setAttributes(dgmAttr);

        vmlShape.setDiagramInfo(dgmInfo);

    }

    public void handleEnd(Tag tag) {
    }
}
