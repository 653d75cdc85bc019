/*
 * Applies index, editor-item and item-list changes to a JComboBox later on the event thread,
 * guarded by the "SILENT_MODE" client property. Each method returns false and changes nothing when
 * the box is null, is already silent, or needs no change. Otherwise it queues two tasks and
 * returns true. The change task sets the flag true before acting, and the clear task, queued
 * second, runs after it and sets it false, so isSilent reports true while the change is applied.
 */
package com.tf.write.viewer.ui.util;

import com.tf.write.viewer.ui.control.StyleComboBox;

import java.awt.EventQueue;

import javax.swing.JComboBox;

public final class ComboBoxUtils {
							
	public static boolean selectIndexSilently(final JComboBox box,int index) {
		
		if(box==null) return false;
		
		Boolean silentObj = (Boolean) box.getClientProperty("SILENT_MODE");
		if (silentObj != null && silentObj.booleanValue()==true) {
			return false;
		} else {
			int selectedIndex = 0;
			boolean matches = false;
			// A StyleComboBox decides the match itself through matchesStyle, so selectedIndex
			// stays 0 and is never read for it.
			if(box instanceof StyleComboBox) {
				matches = ((StyleComboBox)box).matchesStyle(index);
			} else {
				selectedIndex = box.getSelectedIndex();
				
				if(selectedIndex==index) matches = true;
			}

			if(matches) {
				box.putClientProperty("SILENT_MODE",Boolean.FALSE);
				return false;
			} else {
				// An index past the end, for example 5 in a box of 5 items, queues nothing and
				// only resets the flag; a negative index passes this check and is handled by
				// SelectIndexTask.
				if(box.getItemCount()<=index) {
					box.putClientProperty("SILENT_MODE",Boolean.FALSE);
					return false;
				} else {
					EventQueue.invokeLater(new SelectIndexTask(box,index));

					EventQueue.invokeLater(new ClearSilentIndexTask(box,index));

					return true;
				}
			}
		}
	}

	public static boolean selectItemSilently(final JComboBox box,Object item) {
		
		if(box==null) return false;

		// Only editable boxes take an editor item; any other box returns false with the flag
		// untouched.
		if(!box.isEditable()) {
			return false;
		} else {
			Boolean silentObj = (Boolean) box.getClientProperty("SILENT_MODE");
			if (silentObj != null && silentObj.booleanValue()==true) {
				return false;
			} else {
				Object selectedObj = box.getSelectedItem();
				// Two nulls count as already selected; otherwise equals on the current selection
				// decides.
				boolean selected = selectedObj==null ? item==null : selectedObj.equals(item);
				if(selected) {
					box.putClientProperty("SILENT_MODE",Boolean.FALSE);
					return false;
				} else {
					
					EventQueue.invokeLater(new SetEditorItemTask(box,item));
					
					EventQueue.invokeLater(new ClearSilentItemTask(box,item));

					return true;
				}
			}
		}
	}

	public final static boolean setItemsSilently(final JComboBox box, final Object[] items) {
		
		if(box==null) return false;
		
		Boolean silentObj = (Boolean) box.getClientProperty("SILENT_MODE");
		if (silentObj != null && silentObj.booleanValue()==true) {
			return false;
		} else {
			// A null array only resets the flag, while an empty array still queues a replacement
			// that empties the box.
			if(items==null) {
				box.putClientProperty("SILENT_MODE",Boolean.FALSE);
				return false;
			} else {

				EventQueue.invokeLater(new ReplaceItemsTask(box, items));
				
				EventQueue.invokeLater(new ClearSilentItemsTask(box, items));

				return true;
			}
		}
	}

	/**
	 * Unlike the other methods this has no null check, so box must not be null.
	 */
	public static boolean isSilent(JComboBox box) {
		Boolean silentObj = (Boolean) box.getClientProperty("SILENT_MODE");

		return (silentObj != null && silentObj.booleanValue()==true);
	}
}
