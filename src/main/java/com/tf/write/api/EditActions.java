/*
 * Static helpers that drive a writer frame's editing from outside its UI. Each command builds a
 * Swing action (Close, Undo, Copy and so on) and runs it at once through performAction.
 * performAction wraps the call in an ACTION_PERFORMED event whose source is the frame and whose
 * command is a fixed name. Save and Save As skip that path: they call Save methods directly and
 * return their result. hasEditor and hasDocument test the window, editor and pane chain for null,
 * so callers can check before reaching into it, while getContext assumes a non-null frame.
 */
package com.tf.write.api;

import com.tf.common.api.ApiContext;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.DocumentContext;
import com.tf.write.viewer.action.Close;
import com.tf.write.viewer.action.Copy;
import com.tf.write.viewer.action.Cut;
import com.tf.write.viewer.action.OptionalClose;
import com.tf.write.viewer.action.Paste;
import com.tf.write.viewer.action.PrintDirect;
import com.tf.write.viewer.action.Redo;
import com.tf.write.viewer.action.Save;
import com.tf.write.viewer.action.Undo;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * EditActions runs the common document actions (close, save, undo, redo,
 * copy, cut, paste and print) on a frame.
 */
public class EditActions {
    
    /**
     * The frame must not be null, since it is dereferenced unchecked. Returns the pane's
     * ApiContext only when the window, editor and pane all exist and the pane is a
     * DocumentContext; otherwise it returns null.
     */
    public static final ApiContext getContext( WriteFrameApi frame) {
        if(frame.getWindow() != null 
                && frame.getWindow().getEditor() != null 
                && frame.getWindow().getEditor().getEditorPane() != null 
                && frame.getWindow().getEditor().getEditorPane() instanceof DocumentContext) {
            return frame.getWindow().getEditor().getEditorPane().getApiContext();
        } else {
            return null;
        }
    }
    
    /**
     * Returns false only when the Close action reports that it was cancelled after running, and
     * true otherwise. The action is created locally so that its cancelled state can be read back.
     */
    public static final boolean tryClose( WriteFrameApi frame) {
        Close action = new Close();
        performAction( action, frame, "close");
        return !action.isCancelled();
    }
    
    public static final void closeOptionally( WriteFrameApi frame) {
        performAction( new OptionalClose(), frame, "close");
    }
    
    /**
     * Returns whatever Save.save2 gives for the frame; saveAs goes through saveIfUnlocked instead.
     */
    public static final boolean save( WriteFrameApi frame) {
        return new Save().save2( frame);
    }
    
    public static final boolean saveAs( WriteFrameApi frame) {
        return new Save().saveIfUnlocked( frame);
    }
    
    public static final void undo(WriteFrameApi frame){
    	 performAction( new Undo(), frame, "undo");
    }
    
    public static final void redo(WriteFrameApi frame){
    	 performAction( new Redo(), frame, "redo");
    }
    
    public static final void copy(WriteFrameApi frame){
   	     performAction( new Copy(), frame, "copy");
    }
    
    public static final void cut(WriteFrameApi frame){
    	 performAction( new Cut(), frame, "cut");
    }
    
    public static final void paste(WriteFrameApi frame){
    	 performAction( new Paste(), frame, "paste");
    }
    
    public static final void printDirect(WriteFrameApi frame){
    	 performAction( new PrintDirect(), frame, "print");
    }
    
    /**
     * Runs the action synchronously on the calling thread. The source may be any object, so a
     * caller other than a frame can pass itself.
     */
    public static final void performAction(Action action , Object frame, String commandName){
    	action.actionPerformed( new ActionEvent( frame, ActionEvent.ACTION_PERFORMED, commandName));
    }
    
    public static final boolean hasEditor(WriteFrameApi frame) {
    	return frame!=null && frame.getWindow()!=null && frame.getWindow().getEditor()!=null;
    }
    
    /**
     * Like hasEditor, but also requires the editor pane. Unlike getContext, it returns false for a
     * null frame instead of dereferencing it.
     */
    public static final boolean hasDocument(WriteFrameApi frame){
    	return frame!=null && frame.getWindow()!=null && frame.getWindow().getEditor()!=null && frame.getWindow().getEditor().getEditorPane()!=null;
    }
    
}
