/*
 * Table editor for building lists of ElementSpec entries and applying them to the document of an
 * attached DocumentContext. Each row holds an index, a type name, text, an offset, a length, a
 * direction name and an attribute-set name. createSpec turns one row into an ElementSpec, and
 * getSpecs collects every row or only a row range. The insertSpec button inserts those specs at
 * the selection start or at a typed offset, and the remove button deletes a range or a single
 * section element. A popup menu edits rows and saves or loads the table through object streams,
 * and every new model passes through setTableModel so its listener and column editors are
 * attached.
 */
package com.tf.write.model.view5.debug;

import com.tf.write.model.AttributeMap;
import com.tf.write.model.AttributeSet;
import com.tf.write.model.AttributeSetImpl;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.ElementSpec;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class SpecPanel extends JPanel
    implements TableModelListener, ActionListener
{

    /**
     * Starts with a one-row table built from defaultRow. The JTable must exist before
     * setTableModel runs, because that method configures the table's columns.
     */
    public SpecPanel()
    {
        tableModel = new DefaultTableModel(columnNames, 0);
        setLayout(new BorderLayout());
        table = new JTable();
        setTableModel(tableModel);
        tableModel.addRow(defaultRow);
        // BorderLayout constraint names: the table fills the centre and the tool row sits at the
        // bottom.
        add(new JScrollPane(table), "Center");
        JPanel tool = new JPanel();
        tool.add(new JLabel("start:"));
        tool.add(startField);
        startField.setToolTipText("\ub123\uc744 spec \uc758 \uc2dc\uc791 \ubc88\ud638");
        tool.add(new JLabel("end:"));
        tool.add(endField);
        endField.setToolTipText("\ub123\uc744  spec \uc758 \ub9c8\uc9c0\ub9c9 \ubc88\ud638");
        tool.add(new JLabel("start off:"));
        tool.add(startOffsetField);
        startOffsetField.setToolTipText("\uc9c0\uc6b0\uae30 \uc2dc\uc791 \ubaa8\ub378 offset");
        tool.add(new JLabel("end off:"));
        tool.add(endOffsetField);
        endOffsetField.setToolTipText("\uc9c0\uc6b0\uae30 \ub05d\ub098\ub294 \ubaa8\ub378 offset");
        tool.add(rangeCheckBox);
        rangeCheckBox.setToolTipText("\uc77c\ubd80\ubd84\uc758 spec \ub9cc \ub123\uace0 \uc2f6\uc744\ub54c \uccb4\ud06c\ud55c\ub2e4.");
        tool.add(specialCheckBox);
        specialCheckBox.setToolTipText("sectPr \ub9cc \uc9c0\uc6b8\ub54c \uc0ac\uc6a9\ud55c\ub2e4.");
        tool.add(insertSpecButton);
        tool.add(removeButton);
        add(tool, "South");
        insertMenuItem.addActionListener(this);
        addMenuItem.addActionListener(this);
        removeMenuItem.addActionListener(this);
        openMenuItem.addActionListener(this);
        saveMenuItem.addActionListener(this);
        newMenuItem.addActionListener(this);
        insertSpecButton.addActionListener(this);
        removeButton.addActionListener(this);
        popupMenu.add(insertMenuItem);
        popupMenu.add(addMenuItem);
        popupMenu.add(removeMenuItem);
        popupMenu.add(new JSeparator());
        popupMenu.add(openMenuItem);
        popupMenu.add(saveMenuItem);
        popupMenu.add(new JSeparator());
        popupMenu.add(newMenuItem);
        // Mouse events on the table go to a SpecPopupListener built with this panel.
        table.addMouseListener(new SpecPopupListener(this));
    }

    public void setEditorPane(DocumentContext ep)
    {
        // Must be called before insertSpec or remove are used; until then both buttons print an
        // error and return.
        editorPane = ep;
    }

    /**
     * Every model shown in the table comes through here, so tableChanged hears its edits and
     * columns 1, 5 and 6 get their combo-box editors. The model must be a DefaultTableModel, or
     * the cast throws.
     */
    public void setTableModel(TableModel model)
    {
        tableModel = (DefaultTableModel)model;
        table.setModel(model);
        model.addTableModelListener(this);
        configureColumns(table.getColumnModel());
    }

    /**
     * The combo boxes limit Type (column 1), Direction (column 5) and AttributeSet (column 6) to
     * the names that toTypeCode, toDirectionCode and applyAttributes recognise. The model needs at
     * least seven columns.
     */
    private void configureColumns(TableColumnModel cm)
    {
        JComboBox box1 = new JComboBox();
        box1.addItem("EndTagType");
        box1.addItem("StartTagType");
        box1.addItem("ContentType");
        cm.getColumn(1).setCellEditor(new DefaultCellEditor(box1));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        cm.getColumn(1).setCellRenderer(renderer);
        JComboBox box2 = new JComboBox();
        box2.addItem("JoinPrevious");
        box2.addItem("JoinNext");
        box2.addItem("Originate");
        box2.addItem("JoinFracture");
        cm.getColumn(5).setCellEditor(new DefaultCellEditor(box2));
        DefaultTableCellRenderer directionRenderer = new DefaultTableCellRenderer();
        cm.getColumn(5).setCellRenderer(directionRenderer);
        JComboBox box3 = new JComboBox();
        box3.addItem("NULL");
        box3.addItem("CONTENT");
        box3.addItem("PARAGRPH");
        box3.addItem("TABLECEL");
        box3.addItem("TABLEROW");
        box3.addItem("TABLE");
        box3.addItem("SECTION");
        box3.addItem("DOCUMENT");
        cm.getColumn(6).setCellEditor(new DefaultCellEditor(box3));
        DefaultTableCellRenderer attribRenderer = new DefaultTableCellRenderer();
        cm.getColumn(6).setCellRenderer(attribRenderer);
    }

    /**
     * Keeps related cells consistent after an edit. The setValueAt calls here re-enter this method
     * for columns 4, 6, 1 and 0. Only the column 1 re-entry acts, and it sets AttributeSet to
     * CONTENT, which does not trigger any further change, so the recursion ends.
     */
    public void tableChanged(TableModelEvent e)
    {
        int row = e.getFirstRow();
        int column = e.getColumn();
        // Choosing EndTagType sets AttributeSet to NULL, and choosing ContentType sets it to
        // CONTENT; StartTagType leaves the cell unchanged.
        if(column == 1)
        {
            String val = (String)tableModel.getValueAt(row, 1);
            if(val.equals("EndTagType"))
                tableModel.setValueAt("NULL", row, 6);
            if(val.equals("ContentType"))
                tableModel.setValueAt("CONTENT", row, 6);
        }
        if(column == 2)
        {
            String val = (String)tableModel.getValueAt(row, 2);
            Integer pos = null;
            pos = tableModel.getValueAt(row, 3).getClass() != (cachedIntegerClass == null ? (cachedIntegerClass = loadClass("java.lang.Integer")) : cachedIntegerClass) ? new Integer(Integer.parseInt((String)tableModel.getValueAt(row, 3))) : (Integer)tableModel.getValueAt(row, 3);
            // Length follows the text, so typing "abc" sets Length to 3, and the row is switched
            // to a content row.
            tableModel.setValueAt(new Integer(val.length()), row, 4);
            tableModel.setValueAt("CONTENT", row, 6);
            tableModel.setValueAt("ContentType", row, 1);
            updateRowIndices();
        }
    }

    /**
     * Renumbers column 0 so each row's index is the previous row's index plus one. Row 0 keeps its
     * own value, so starting from 0 gives 0, 1, 2 and so on. Each of these edits fires
     * tableChanged with column 0, which makes no further change.
     */
    private void updateRowIndices()
    {
        int size = tableModel.getRowCount();
        for(int i = 1; i < size; i++)
        {
            Integer index = (Integer)tableModel.getValueAt(i - 1, 0);
            Integer pos = null;
            pos = tableModel.getValueAt(i - 1, 3).getClass() != (cachedIntegerClass == null ? (cachedIntegerClass = loadClass("java.lang.Integer")) : cachedIntegerClass) ? new Integer(Integer.parseInt((String)tableModel.getValueAt(i - 1, 3))) : (Integer)tableModel.getValueAt(i - 1, 3);
            tableModel.setValueAt(new Integer(index.intValue() + 1), i, 0);
        }

    }

    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == insertSpecButton)
        {
            if(editorPane == null)
            {
                System.err.println("SpecPanel.actionPerformed : editorPane is null");
                return;
            }
            // The insert position defaults to the selection start. A non-empty start-offset field
            // overrides it, and text that is not a number throws NumberFormatException out of the
            // handler.
            int startOff = editorPane.getSelectionStart();
            if(startOffsetField.getText().length() != 0)
                startOff = Integer.parseInt(startOffsetField.getText());
            XMLDocument _doc = (XMLDocument)editorPane.getDocument();
            try
            {
                // getSpecs reads the table and the range fields at click time. Failures reported
                // as ErrorCodeException are only printed.
                _doc.insert(startOff, getSpecs(), true);
            }
            catch(ErrorCodeException ex)
            {
                ex.printStackTrace();
            }
        }
        if(e.getSource() == removeButton)
        {
            if(editorPane == null)
            {
                System.err.println("SpecPanel.actionPerformed : editorPane is null");
                return;
            }
            // The removal range defaults to the current selection, and either end can be
            // overridden by the offset fields. For example, start off 5 and end off 12 remove 7
            // characters.
            int start = editorPane.getSelectionStart();
            int end = editorPane.getSelectionEnd();
            if(startOffsetField.getText().length() != 0)
                start = Integer.parseInt(startOffsetField.getText());
            if(endOffsetField.getText().length() != 0)
                end = Integer.parseInt(endOffsetField.getText());
            XMLDocument _doc = (XMLDocument)editorPane.getDocument();
            // "Special" removes only the section properties element at the start.
            com.tf.write.model.Element sectPr = specialCheckBox.isSelected() ? _doc.getBcElement(start) : null;
            try
            {
                // When Special is checked and an element is found at start, only that element is
                // removed from its parent, located by its child index. Otherwise the range of end
                // minus start is removed.
                if(sectPr != null) _doc.removeElements(sectPr.getParentElement(), sectPr.getParentElement().getElementIndex(sectPr.getStartOffset()), 1); else
                _doc.remove(start, end - start, true);
            }
            catch(ErrorCodeException ex)
            {
                ex.printStackTrace();
            }
        }
        if(e.getSource() == insertMenuItem)
        {
            // Inserts a row with the defaultRow values above the selected row, then renumbers;
            // without a selection nothing happens.
            int row = table.getSelectedRow();
            if(row < 0)
                return;
            tableModel.insertRow(row, defaultRow);
            updateRowIndices();
        }
        if(e.getSource() == addMenuItem)
        {
            // Copies the values of the last row (rowCount - 1) into a new row at the end, and
            // renumbering then gives it the next index.
            int row = tableModel.getRowCount();
            Object rowData[] = {
                tableModel.getValueAt(row - 1, 0), tableModel.getValueAt(row - 1, 1), tableModel.getValueAt(row - 1, 2), tableModel.getValueAt(row - 1, 3), tableModel.getValueAt(row - 1, 4), tableModel.getValueAt(row - 1, 5), tableModel.getValueAt(row - 1, 6)
            };
            tableModel.addRow(rowData);
            updateRowIndices();
        }
        if(e.getSource() == removeMenuItem)
        {
            // Removes the selected row and renumbers the rest; without a selection nothing
            // happens.
            int row = table.getSelectedRow();
            if(row < 0)
                return;
            tableModel.removeRow(row);
            updateRowIndices();
        }
        if(e.getSource() == openMenuItem)
        {
            // loadSpecs replaces the rows only after a file has been read, so a cancelled or
            // failed load keeps the current table.
            loadSpecs();
        }
        if(e.getSource() == saveMenuItem)
            saveSpecs();
        if(e.getSource() == newMenuItem)
            resetTable();
    }

    public ElementSpec[] getSpecs()
    {
        // With Range Create checked, rows are kept when their zero-based table position lies
        // between Start and End, inclusive. For example, Start 1 and End 2 on a four-row table
        // give the specs of rows 1 and 2. The fields are parsed for each row, so text that is not
        // a number throws NumberFormatException.
        int count = tableModel.getRowCount();
        Vector vSpecs = new Vector();
        for(int i = 0; i < count; i++)
            if(rangeCheckBox.isSelected())
            {
                int startRow = Integer.parseInt(startField.getText());
                int endRow = Integer.parseInt(endField.getText());
                if(i >= startRow && i <= endRow)
                    vSpecs.addElement(createSpec(i));
            } else
            {
                vSpecs.addElement(createSpec(i));
            }

        ElementSpec specs[] = new ElementSpec[vSpecs.size()];
        vSpecs.copyInto(specs);
        return specs;
    }

    /**
     * Builds one ElementSpec from a row. The type name becomes the type code, the text becomes the
     * character buffer together with the row's offset and length, the AttributeSet name becomes a
     * name attribute, and the direction name becomes the spec's flags.
     */
    private ElementSpec createSpec(int row)
    {
        String type = (String)tableModel.getValueAt(row, 1);
        String text = (String)tableModel.getValueAt(row, 2);
        Integer off = null;
        // The class check uses Integer cells directly and parses any other cell as a String,
        // because cells entered through the table editor may hold text.
        off = tableModel.getValueAt(row, 3).getClass() != (cachedIntegerClass == null ? (cachedIntegerClass = loadClass("java.lang.Integer")) : cachedIntegerClass) ? new Integer(Integer.parseInt((String)tableModel.getValueAt(row, 3))) : (Integer)tableModel.getValueAt(row, 3);
        Integer len = null;
        len = tableModel.getValueAt(row, 4).getClass() != (cachedIntegerClass == null ? (cachedIntegerClass = loadClass("java.lang.Integer")) : cachedIntegerClass) ? new Integer(Integer.parseInt((String)tableModel.getValueAt(row, 4))) : (Integer)tableModel.getValueAt(row, 4);
        String direction = (String)tableModel.getValueAt(row, 5);
        String attributeSet = (String)tableModel.getValueAt(row, 6);
        int typeCode = toTypeCode(type);
        char cbuf[] = text.toCharArray();
        int offset = off.intValue();
        int length = len.intValue();
        AttributeSetImpl aset = new AttributeSetImpl();
        applyAttributes(aset, attributeSet);
        ElementSpec spec = new ElementSpec(aset, (short)typeCode, cbuf, offset, length);
        spec.setFlags((short)toDirectionCode(direction));
        return spec;
    }

    /**
     * Sets only the name attribute, mapping each AttributeSet name to an XML.Tag constant; for
     * example, PARAGRPH becomes XML.Tag.PARAGRAPH. NULL, or any name not listed, leaves the set
     * empty.
     */
    private void applyAttributes(AttributeMap aset, String typeName)
    {
        if(typeName == "NULL")
            return;
        if(typeName.equalsIgnoreCase("CONTENT"))
            ((AttributeSet)aset).addAttribute(ModelProperties.nameKey, XML.Tag.CONTENT);
        if(typeName.equalsIgnoreCase("PARAGRPH"))
            ((AttributeSet)aset).addAttribute(ModelProperties.nameKey, XML.Tag.PARAGRAPH);
        if(typeName.equalsIgnoreCase("TABLECEL"))
            ((AttributeSet)aset).addAttribute(ModelProperties.nameKey, XML.Tag.TABLE_CELL);
        if(typeName.equalsIgnoreCase("TABLEROW"))
            ((AttributeSet)aset).addAttribute(ModelProperties.nameKey, XML.Tag.TABLE_ROW);
        if(typeName.equalsIgnoreCase("TABLE"))
            ((AttributeSet)aset).addAttribute(ModelProperties.nameKey, XML.Tag.TABLE);
        if(typeName.equalsIgnoreCase("SECTION"))
            ((AttributeSet)aset).addAttribute(ModelProperties.nameKey, XML.Tag.SECTION);
        if(typeName.equalsIgnoreCase("DOCUMENT"))
            ((AttributeSet)aset).addAttribute(ModelProperties.nameKey, XML.Tag.DOCUMENT);
    }

    /**
     * Maps the Type combo names to the numeric type codes passed to ElementSpec; an unknown name
     * gives -1.
     */
    private int toTypeCode(String typeName)
    {
        if(typeName.equals("EndTagType"))
            return 2;
        if(typeName.equals("StartTagType"))
            return 1;
        if(typeName.equals("ContentType"))
            return 3;
        else
            return -1;
    }

    /**
     * Maps the Direction combo names to the flag values set on the spec; an unknown name gives -1.
     */
    private int toDirectionCode(String directionName)
    {
        if(directionName.equals("JoinPrevious"))
            return 4;
        if(directionName.equals("JoinNext"))
            return 5;
        if(directionName.equals("Originate"))
            return 6;
        if(directionName.equals("JoinFracture"))
            return 7;
        else
            return -1;
    }

    /**
     * Reads the layout written by saveSpecs: the row count, the column count, the column names,
     * and then every cell row by row.
     */
    private void loadSpecs()
    {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(new File("c:\\specData\\"));
        int choice = fileChooser.showOpenDialog(this);
        // 0 is JFileChooser.APPROVE_OPTION; cancelling or an error returns without reading.
        if(choice != 0)
            return;
        File file = fileChooser.getSelectedFile();
        Object data = null;
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            Integer irow = (Integer)ois.readObject();
            Integer icol = (Integer)ois.readObject();
            int rowCount = irow.intValue();
            int colCount = icol.intValue();
            Object colName[] = new Object[colCount];
            for(int i = 0; i < colCount; i++)
                colName[i] = ois.readObject();

            Object rowData[][] = new Object[rowCount][colCount];
            for(int i = 0; i < rowCount; i++)
            {
                for(int j = 0; j < colCount; j++)
                    rowData[i][j] = ois.readObject();

            }

            // The new model goes through setTableModel so loaded data gets the listener and the
            // combo editors; the file must therefore hold at least seven columns.
            setTableModel(new DefaultTableModel(rowData, colName));
            fis.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if(fis != null)
                try
                {
                    fis.close();
                }
                catch(java.io.IOException ignored)
                {
                }
        }
    }

    /**
     * Writes the row and column counts as Integer objects, then each column name, then each cell
     * in row-major order, matching what loadSpecs reads. A failure while writing is only printed.
     */
    private void saveSpecs()
    {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(new File("c:\\specData\\"));
        int choice = fileChooser.showSaveDialog(this);
        if(choice != 0)
            return;
        File file = fileChooser.getSelectedFile();
        Object rowData = null;
        try
        {
            FileOutputStream fis = new FileOutputStream(file);
            ObjectOutputStream ois = new ObjectOutputStream(fis);
            ois.writeObject(new Integer(tableModel.getRowCount()));
            ois.writeObject(new Integer(tableModel.getColumnCount()));
            for(int i = 0; i < tableModel.getColumnCount(); i++)
                ois.writeObject(tableModel.getColumnName(i));

            for(int i = 0; i < tableModel.getRowCount(); i++)
            {
                for(int j = 0; j < tableModel.getColumnCount(); j++)
                    ois.writeObject(tableModel.getValueAt(i, j));

            }

            fis.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Discards all rows and installs a fresh model holding a single default row.
     */
    private void resetTable()
    {
        tableModel = new DefaultTableModel(columnNames, 0);
        setTableModel(tableModel);
        tableModel.addRow(defaultRow);
    }

    /**
     * Standalone entry point for trying the panel without a document. insertSpec and remove only
     * print an error here, because no editor pane is set.
     */
    public static void main(String args[])
    {
        JFrame frame = new JFrame("test");
        frame.setSize(640, 480);
        frame.getContentPane().add(new SpecPanel());
        frame.setVisible(true);
        // 3 is JFrame.EXIT_ON_CLOSE, so closing this window ends the JVM.
        frame.setDefaultCloseOperation(3);
    }

    /**
     * Looks up a class by name and turns a missing class into NoClassDefFoundError; the
     * cell-parsing code uses it to fill cachedIntegerClass once.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Column positions in the model; the code itself indexes cells with the same literal numbers.
     */
    static final int COLUMN_INDEX = 0;
    static final int COLUMN_TYPE = 1;
    static final int COLUMN_TEXT = 2;
    static final int COLUMN_OFFSET = 3;
    static final int COLUMN_LENGTH = 4;
    static final int COLUMN_DIRECTION = 5;
    static final int COLUMN_ATTRIBUTES = 6;
    /**
     * Equal to the literal strings used by the combo boxes and the name-to-code converters.
     */
    static final String TYPE_END_TAG = "EndTagType";
    static final String TYPE_START_TAG = "StartTagType";
    static final String TYPE_CONTENT = "ContentType";
    static final String DIRECTION_JOIN_PREVIOUS = "JoinPrevious";
    static final String DIRECTION_JOIN_NEXT = "JoinNext";
    static final String DIRECTION_ORIGINATE = "Originate";
    static final String DIRECTION_JOIN_FRACTURE = "JoinFracture";
    static final String NULL_TYPE = "NULL";
    static final String PARAGRAPH_CONTENT = "CONTENT";
    static final String PARAGRAPH_TYPE = "PARAGRPH";
    static final String TABLE_CELL_TYPE = "TABLECEL";
    static final String TABLE_ROW_TYPE = "TABLEROW";
    static final String TABLE_TYPE = "TABLE";
    static final String SECTION_TYPE = "SECTION";
    static final String DOCUMENT_TYPE = "DOCUMENT";
    static boolean ENABLED = true;
    JTable table;
    /**
     * Template for new rows: index 0, end tag, empty text, offset and length 0, Originate, and no
     * attributes.
     */
    Object defaultRow[] = {
        new Integer(0), "EndTagType", "", new Integer(0), new Integer(0), "Originate", "NULL"
    };
    DefaultTableModel tableModel;
    /**
     * Seven header names, which fix the column indices used throughout.
     */
    final String columnNames[] = {
        "#", "Type", "Text", "Offset", "Length", "Direction", "AttributeSet"
    };
    JMenuItem insertMenuItem = new JMenuItem("insert");
    JMenuItem addMenuItem = new JMenuItem("add");
    JMenuItem removeMenuItem = new JMenuItem("remove");
    JMenuItem openMenuItem = new JMenuItem("open");
    JMenuItem saveMenuItem = new JMenuItem("save");
    JMenuItem newMenuItem = new JMenuItem("new");
    JPopupMenu popupMenu = new JPopupMenu();
    /**
     * When checked, getSpecs keeps only the rows between the Start and End fields.
     */
    JCheckBox rangeCheckBox = new JCheckBox("Range Create");
    /**
     * When checked, remove deletes the single element found at the start offset instead of a
     * range.
     */
    JCheckBox specialCheckBox = new JCheckBox("Special");
    JTextField startField = new JTextField(2);
    JTextField endField = new JTextField(2);
    JTextField startOffsetField = new JTextField(3);
    JTextField endOffsetField = new JTextField(3);
    JButton insertSpecButton = new JButton("insertSpec");
    JButton removeButton = new JButton("remove");
    /**
     * Target document context, set by setEditorPane; it stays null until then.
     */
    DocumentContext editorPane;
    /**
     * Integer's Class object, filled lazily on the first cell comparison.
     */
    static Class cachedIntegerClass;


}
