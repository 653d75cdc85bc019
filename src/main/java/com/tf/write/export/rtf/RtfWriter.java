package com.tf.write.export.rtf;

import java.awt.Color;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import com.tf.write.model.AttributeMap;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.WriteExporter;
import com.tf.write.model.XML;
import com.tf.write.model.uc;
import com.tf.write.model.vb;
import com.tf.write.viewer.ui.control.m;

/**
 * Writes a document as RTF: paragraphs with their alignment and line spacing, runs with font, size,
 * colour, bold, italic, underline, strikethrough and superscript or subscript, table rows as
 * paragraphs of tab-separated cells. The body is collected first, so that the font and colour
 * tables of the header list what it uses.
 */
public class RtfWriter extends WriteExporter {
    private static final String[] ALIGN = {"\\ql", "\\qc", "\\qr", "\\qj"};

    private final StringBuilder body = new StringBuilder();
    private final List<String> fonts = new ArrayList<String>();
    private final List<Color> colors = new ArrayList<Color>();
    /** Whether the last text written ended with its paragraph's mark, which a selection may leave out. */
    private boolean marked;

    public RtfWriter(Writer out, uc document, m statusBar) {
        super(out, document, statusBar);
    }

    public RtfWriter(Writer out, uc document, vb[] selection) {
        super(out, document, selection);
    }

    public RtfWriter(Writer out, uc document) {
        super(out, document, (m) null);
    }

    public RtfWriter(Writer out, uc document, int start, int end) {
        super(out, document, start, end);
    }

    public RtfWriter(Writer out, Element element) {
        super(out, element);
    }

    public RtfWriter(Writer out, Element element, int start, int end) {
        super(out, element, start, end);
    }

    protected void endDocument() throws IOException {
        out.write("{\\rtf1\\ansi\\deff0{\\fonttbl");
        if (fonts.isEmpty()) {
            fonts.add("Times New Roman");
        }
        for (int i = 0; i < fonts.size(); i++) {
            out.write("{\\f" + i + "\\fnil " + fonts.get(i) + ";}");
        }
        out.write("}\n{\\colortbl;");
        for (Color c : colors) {
            out.write("\\red" + c.getRed() + "\\green" + c.getGreen() + "\\blue" + c.getBlue() + ";");
        }
        out.write("}\n");
        out.write(body.toString());
        out.write("}\n");
    }

    protected void startElement(Element e) {
        marked = false;
        if (tagOf(e) == XML.Tag.ROW) {
            body.append("\\pard\\plain\\ql ");
        } else if (isParagraph(e) && enclosing(e, XML.Tag.ROW) == null) {
            int align = ModelProperties.getAlignment(e.getAttributes());
            body.append("\\pard\\plain").append(ALIGN[align >= 0 && align < ALIGN.length ? align : 0]);
            // a multiple of a line in 240ths (\slmult1), exact (negative) or at least, in twips
            int line = ModelProperties.getLineSpacingValue(e.getAttributes()), rule = ModelProperties.getLineSpacingRule(e.getAttributes());
            if (line > 0) {
                body.append("\\sl").append(rule == 1 ? -line : line).append("\\slmult").append(rule == 0 ? 1 : 0);
            }
            // indents and the space before and after, in twips
            AttributeMap a = e.getAttributes();
            body.append("\\li").append(ModelProperties.getLeftIndent(a)).append("\\ri").append(ModelProperties.getRightIndent(a))
                    .append("\\fi").append(ModelProperties.getFirstLineIndent(a)).append("\\sb").append(ModelProperties.getSpaceBefore(a))
                    .append("\\sa").append(ModelProperties.getSpaceAfter(a));
            body.append(' ');
        }
    }

    /**
     * A row is a paragraph with its cells separated by tabs, the paragraphs of a cell by line breaks.
     * A paragraph or row ends with \par, and a cell's paragraph with its line break or tab, where its
     * mark is written: a selection's last one may go on.
     */
    protected void endElement(Element e) {
        Element cell = e.getParentElement();
        if ((tagOf(e) == XML.Tag.ROW || isParagraph(e) && enclosing(e, XML.Tag.ROW) == null) && marked) {
            body.append("\\par\n");
        } else if (isParagraph(e) && tagOf(cell) == XML.Tag.CELL && marked) {
            if (e.getIndex() < cell.getElementCount() - 1) {
                body.append("\\line ");
            } else if (cell.getIndex() < cell.getParentElement().getElementCount() - 1) {
                body.append("\\tab ");
            }
        }
    }

    protected void text(Element run, String text) {
        AttributeMap a = run.getAttributes();
        String font = ModelProperties.getFontName(a);
        body.append("{\\f").append(index(fonts, font != null ? font : "Times New Roman"));
        body.append("\\fs").append(ModelProperties.getFontSize(a));
        Color c = ModelProperties.getColor(a);
        if (c != null) {
            body.append("\\cf").append(index(colors, new Color(c.getRGB() & 0xffffff)) + 1);
        }
        if (ModelProperties.isBold(a)) {
            body.append("\\b");
        }
        if (ModelProperties.isItalic(a)) {
            body.append("\\i");
        }
        if (ModelProperties.isUnderline(a)) {
            body.append("\\ul");
        }
        if (ModelProperties.isStrikethrough(a)) {
            body.append("\\strike");
        }
        int script = ModelProperties.getScriptPosition(a);
        if (script == 1 || script == 2) {
            body.append(script == 1 ? "\\super" : "\\sub");
        }
        body.append(' ');
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '\\' || ch == '{' || ch == '}') {
                body.append('\\').append(ch);
            } else if (ch == '\t') {
                body.append("\\tab ");
            } else if (ch == '\u000B') {
                body.append("\\line ");
            } else if (ch == '\f' || ch == '\u000E') {
                body.append(ch == '\f' ? "\\page " : "\\column ");
            } else if (ch > 127 && ch != '\uFFFC') {
                body.append("\\u").append((int) (short) ch).append('?');
            } else if (ch >= ' ' && ch < 127) {
                body.append(ch);
            }
        }
        body.append('}');
        marked = text.endsWith("\n");
    }

    private static <T> int index(List<T> list, T item) {
        int i = list.indexOf(item);
        if (i < 0) {
            list.add(item);
            i = list.size() - 1;
        }
        return i;
    }
}
