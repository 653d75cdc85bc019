package com.tf.write.export.html;

import java.awt.Color;
import java.io.IOException;
import java.io.Writer;
import java.util.BitSet;

import com.tf.write.model.AttributeMap;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.WriteExporter;
import com.tf.write.model.XML;
import com.tf.write.model.uc;
import com.tf.write.model.vb;
import com.tf.write.viewer.ui.control.m;

/**
 * Writes a document as HTML: paragraphs with their alignment, runs with font, size, colour, bold,
 * italic, underline, strikethrough and superscript or subscript, a hyperlink's as a link, tables as rows
 * of cells. Line and column breaks become br, a page break a br that starts a page.
 */
public class HtmlExporter extends WriteExporter {
    private static final String[] ALIGN = {"left", "center", "right", "justify"};

    private String title;
    /** Whether an element was written as a paragraph, by nesting depth. */
    private final BitSet open = new BitSet();
    private int depth;

    public HtmlExporter(Writer out, uc document, String fileName, m statusBar) {
        super(out, document, statusBar);
        if (fileName != null) {
            title = new java.io.File(fileName).getName();
        }
    }

    public HtmlExporter(Writer out, uc document, m statusBar) {
        super(out, document, statusBar);
    }

    public HtmlExporter(Writer out, uc document, vb[] selection) {
        super(out, document, selection);
    }

    public HtmlExporter(Writer out, uc document) {
        super(out, document, (m) null);
    }

    public HtmlExporter(Writer out, uc document, int start, int end) {
        super(out, document, start, end);
    }

    public HtmlExporter(Writer out, Element element) {
        super(out, element);
    }

    public HtmlExporter(Writer out, Element element, int start, int end) {
        super(out, element, start, end);
    }

    protected void startDocument() throws IOException {
        out.write("<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n");
        if (title != null) {
            out.write("<title>" + escape(title) + "</title>\n");
        }
        out.write("</head>\n<body>\n");
    }

    protected void endDocument() throws IOException {
        out.write("</body>\n</html>\n");
    }

    protected void startElement(Element e) throws IOException {
        depth++;
        XML.Tag tag = tagOf(e);
        String html = tag == XML.Tag.TABLE ? "<table border=\"1\" cellspacing=\"0\">\n"
            : tag == XML.Tag.ROW ? "<tr>\n" : tag == XML.Tag.CELL ? "<td>\n" : null;
        if (html != null) {
            out.write(html);
        } else if (isParagraph(e)) {
            open.set(depth);
            int align = ModelProperties.getAlignment(e.getAttributes());
            out.write(align > 0 && align < ALIGN.length ? "<p style=\"text-align:" + ALIGN[align] + "\">" : "<p>");
        }
    }

    protected void endElement(Element e) throws IOException {
        XML.Tag tag = tagOf(e);
        if (open.get(depth)) {
            out.write("</p>\n");
            open.clear(depth);
        } else if (tag == XML.Tag.TABLE || tag == XML.Tag.ROW || tag == XML.Tag.CELL) {
            out.write(tag == XML.Tag.TABLE ? "</table>\n" : tag == XML.Tag.ROW ? "</tr>\n" : "</td>\n");
        }
        depth--;
    }

    protected void text(Element run, String text) throws IOException {
        String s = escape(text);
        if (s.length() == 0) {
            return;
        }
        AttributeMap a = run.getAttributes();
        StringBuilder style = new StringBuilder();
        String font = ModelProperties.getFontName(a);
        if (font != null) {
            style.append("font-family:'").append(font.replaceAll("['\"<>&\\p{Cntrl}]", "")).append("';");
        }
        int size = ModelProperties.getFontSize(a);
        style.append("font-size:").append(size / 2).append(size % 2 == 0 ? "" : ".5").append("pt;");
        Color c = ModelProperties.getColor(a);
        if (c != null) {
            style.append(String.format("color:#%06x;", c.getRGB() & 0xffffff));
        }
        StringBuilder b = new StringBuilder("<span style=\"").append(style).append("\">");
        String end = "</span>";
        if (ModelProperties.isBold(a)) {
            b.append("<b>");
            end = "</b>" + end;
        }
        if (ModelProperties.isItalic(a)) {
            b.append("<i>");
            end = "</i>" + end;
        }
        if (ModelProperties.isUnderline(a)) {
            b.append("<u>");
            end = "</u>" + end;
        }
        if (ModelProperties.isStrikethrough(a)) {
            b.append("<s>");
            end = "</s>" + end;
        }
        String link = ModelProperties.getHyperlink(a);
        if (link != null) {
            b.insert(0, "<a href=\"" + escape(link) + "\">");
            end = end + "</a>";
        }
        int script = ModelProperties.getScriptPosition(a);
        if (script == 1 || script == 2) {
            String tag = script == 1 ? "sup" : "sub";
            b.append('<').append(tag).append('>');
            end = "</" + tag + ">" + end;
        }
        out.write(b.append(s).append(end).toString());
    }

    /** Escapes markup; a line break becomes br and a paragraph's final newline is dropped. */
    private static String escape(String text) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '<': b.append("&lt;"); break;
            case '>': b.append("&gt;"); break;
            case '&': b.append("&amp;"); break;
            case '"': b.append("&quot;"); break;
            case '\u000B': case '\u000E': b.append("<br>"); break;
            case '\f': b.append("<br style=\"page-break-before:always\">"); break;
            case '\t': b.append("&#9;"); break;
            case '\n': case '\r': case '\uFFFC': break;
            default:
                if (c >= ' ') {
                    b.append(c);
                }
            }
        }
        return b.toString();
    }
}
