/*
 * Implements the DocumentControl API over one editor context, its frame and its content. Editing,
 * undo, printing and closing are handed to EditActions, which runs the frame's Swing actions.
 * Selection goes straight to the context, and items are found by walking the content's element
 * tree. An embedded document is inserted by writing it out to bytes and reading those bytes back
 * at the caret. The properties field is a plain holder that starts as null.
 */
package com.tf.write.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.Action;

import org.xml.sax.SAXException;

import com.tf.common.api.DocumentControl;
import com.tf.common.api.DocumentItem;
import com.tf.write.WriteFrameApi;
import com.tf.write.api.EditActions;
import com.tf.write.viewer.action.Save$SaveWorker;

/**
 * Carries out the document API calls on an editor pane and its frame.
 */
class ViewActionHandler implements DocumentControl {
    
    // === Member variables. ===
    
    /** The editor context. */
    private final DocumentContext context;
    
    /** The properties. */
    private Properties properties;
    
    /** The target frame */
    private final WriteFrameApi frame;
    
    /** The content host */
    private final ContentHost content;
    
    
    // === Constructor. ===
    
    protected ViewActionHandler( DocumentContext ctx, WriteFrameApi frame, ContentHost content) {
        context = ctx;
        properties = null;
        this.frame = frame;
        this.content = content;
    }
    
    
    // === Implementation of DocumentControl. ===
    
    public void appendItem(DocumentItem item) {
        Action a = context.getActionMap().get("caret-end");
        // Moving the caret to the end first makes insertContent, which reads at the caret, append
        // the item. The event source is this handler, not the frame.
        EditActions.performAction( a, this, "caret-end");
        insertContent( item);
    }
    
    public DocumentItem getItem( int pos) {
        
        // Items are counted in order over the root's first child and its children only; deeper
        // elements are never examined. For body children P (an item) and T (not an item), where
        // T's children are X (an item) and Y, position 0 is P and position 1 is X. Position 2, or
        // a negative one, gives null.
        Element body = content.getRootElement().getElement(0);
        int size = body.getElementCount();
        int count = 0;
        
        for (int i = 0; i < size; i++) {
            Element child = body.getElement(i);
            if (child instanceof DocumentItem) {
                if (pos == count) {
                    return (DocumentItem)child;
                }
                count++;
            }
            else {
                int size2 = child.getElementCount();
                for (int j = 0; j < size2; j++) {
                    Element child2 = child.getElement(j);
                    if (child2 instanceof DocumentItem) {
                        if (pos == count) {
                            return (DocumentItem)child2;
                        }
                        count++;
                    }
                }
            }
            
        }
        return null;
    }
    
    public void insertContent(DocumentItem layout) {
        // Only EmbeddedDocument items are handled; any other item inserts nothing.
        if (layout instanceof EmbeddedDocument) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PrintStream p = new PrintStream( out);
            
            ((DocumentController) layout).writeTo( p);
            p.flush();
            p.close();
            try {
                
                out.flush();
                
                // Reads the bytes just written into this handler's content at the caret position.
                // Read and parse errors are printed and not rethrown.
                EmbeddedDocument.read( new ByteArrayInputStream( out.toByteArray()), content, context.getCaretPosition());
                
                out.close();
                
            } catch( ErrorCodeException e) {
            	e.printStackTrace();
            }catch(SAXException e2){
            	e2.printStackTrace();
            }catch(IOException e3){
            	e3.printStackTrace();
            }
        }
    }
    /**
     * The saveOption argument is not read; closing runs OptionalClose on the frame.
     */
    public void close(int saveOption) throws IOException {
    	EditActions.closeOptionally( frame);
    }
    public void save(int saveOption) throws IOException {
    	EditActions.save( frame);
    }

    public void saveAs(String myFileName, int saveOption) throws IOException { //for save as
    	// written to the name given, as Save As writes to the name picked in its dialog
    	frame.prepareForSave();
    	// prepareForSave runs on the frame before the worker is built, and saveFile then writes to
    	// myFileName.
    	new Save$SaveWorker( myFileName, frame, true).saveFile();
    }
    
    public boolean canUndo() {
    	// Without an editor there is nothing to undo, so the result is false; canRedo does the
    	// same.
    	if(EditActions.hasEditor( frame))
    		return frame.getWindow().getEditor().canUndo();
    	else
    		return false;
        
    }
    
    public boolean canRedo() {
    	if(EditActions.hasEditor( frame))
    		return frame.getWindow().getEditor().canRedo();
    	else
    		return false;
    }
    
    public void redo(int a) {
        // Runs the Redo action a times, each as its own event; a count of zero or less does
        // nothing, and undo works the same way.
        for(int i = 0; i<a; i++) {
        	EditActions.redo( frame);
        }
    }
    
    public void undo(int a) {
        for(int i=0; i<a; i++) {
        	EditActions.undo( frame);
        }
    }
    
    public void print() throws IOException {
      
        EditActions.printDirect( frame);
        
    }
    
    public void selectRange(String txt) {
        // Expects "start-end", so "10-25" selects 10 to 25. A single number selects nothing, and a
        // non-numeric part prints the exception and selects nothing.
        StringTokenizer strtok = new StringTokenizer( txt, "-");
        if( strtok.hasMoreTokens()) {
            try {
                int beginText = Integer.parseInt(strtok.nextToken());
                if( strtok.hasMoreTokens()) {
                    context.select( beginText, Integer.parseInt(strtok.nextToken()));
                }
            } catch( NumberFormatException nfe) {
            	nfe.printStackTrace();
            }
        }
    }
    
    public void selectItem(DocumentItem item) {
        // Items that are not Elements are ignored; an Element is selected from its start offset to
        // its end offset.
        if (item instanceof Element) {
            context.select( ((Element) item).getStartOffset(), ((Element) item).getEndOffset());            
        }
    }
    public void copy() {
    	EditActions.copy( frame);
    }
    public void cut() {
    	EditActions.cut( frame);
    }

    public void paste() {
    	EditActions.paste( frame);
    }
    
    public boolean isEditable() {
    	// Returns false without a document, and setEditable does nothing in that case.
    	return EditActions.hasDocument( frame) && frame.getWindow().getEditor().getEditorPane().isEditable();
    }
    public void setEditable(boolean mode) {
    	if(EditActions.hasDocument( frame))
    		frame.getWindow().getEditor().getEditorPane().setEditable( mode);
    }
    public Properties getProperties() {
    	return this.properties;
    }

	public void setProperties(Properties props) {
		this.properties = props;
	}
}
