/*
 * Handles the picture toolbar closing in the same way, reached through a ViewerFrameHolder. The
 * frame's settings flag for the active layout is cleared, and the window's ShowHideToolBarPicture
 * action is unchecked when that window exists.
 */
package com.tf.write;

import com.tf.write.viewer.ui.UiUtil;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ViewerToolBarPictureCloseListener extends WindowAdapter {
	private final ViewerFrameHolder viewer;
	
	ViewerToolBarPictureCloseListener(ViewerFrameHolder viewer) {
		this.viewer = viewer;
	}

	public void windowClosed(WindowEvent e) {
		// When picture toolbar is closed, it is hidden.
		AppSettings preferenceRead = ViewerFrameHolder.getFrame(viewer).getSettings();
		// Only the flag of the layout in use is cleared; the other flag keeps its value.
		if(AppSettings.useSecondaryLayout){
			preferenceRead.showPictureToolBarSecondary = false;
		}else{
			preferenceRead.showPictureToolBar = false;
		}
	
		if ((ViewerFrameHolder.getFrame(viewer)).getWindow() != null) {
			UiUtil.setActionSelected((WriteFrameApi) ViewerFrameHolder.getFrame(viewer).getWindow(), "ShowHideToolBarPicture", false);
		}
	}

}
