/*
 * When the picture toolbar's window closes, clears the show-picture-toolbar setting of the applet
 * behind the workspace. It clears the secondary-layout flag instead when
 * AppSettings.useSecondaryLayout is set. It then unchecks the ShowHideToolBarPicture action of the
 * applet's window, if one exists.
 */
package com.tf.write;

import com.tf.write.viewer.ui.UiUtil;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ToolBarPictureCloseListener extends WindowAdapter {
	private final DrawingHostAdapter workspace;
	

	ToolBarPictureCloseListener(DrawingHostAdapter workspace) {
		this.workspace = workspace;
	}
    
    public void windowClosed(WindowEvent e) {
    	//When picture toolbar is closed, it is hidden.
		AppSettings preferenceRead = DrawingHostAdapter.getApplet(workspace).getSettings();
		// Only the flag of the layout in use is cleared; the other flag keeps its value.
		if(AppSettings.useSecondaryLayout){
			preferenceRead.showPictureToolBarSecondary = false;
		}else{
			preferenceRead.showPictureToolBar = false;
		}
	
		if ((DrawingHostAdapter.getApplet(workspace)).getWindow() != null) {
			UiUtil.setActionSelected((WriteFrameApi) DrawingHostAdapter.getApplet(workspace).getWindow(), "ShowHideToolBarPicture", false);
		}
    } 
}
