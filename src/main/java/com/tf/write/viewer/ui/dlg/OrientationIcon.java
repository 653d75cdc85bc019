/*
 * Shows a 32 by 32 portrait or landscape page image for the page setup dialog. updateIcon reads
 * the dialog's landscape check each time it is called and loads the matching image, so it must be
 * called after the orientation changes.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.common.swing.ImageLoader;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;

class OrientationIcon extends JLabel
{
    /**
     * Classpath resource paths, loaded relative to PageSetupDialog.
     */
    private static final String PORTRAIT_ICON_PATH = "com/tf/common/images/common_PsetupPortrait_32.png";
    private static final String LANDSCAPE_ICON_PATH = "com/tf/common/images/common_PsetupLandscape_32.png";

    private PageSetupDialog settings;

    public OrientationIcon(PageSetupDialog settings)
    {
        super();
        this.settings = settings;
    }

    public void updateIcon()
    {
        Icon orientationIcon = null;

        if (settings.isChecked("IDC_LANDSCAPE"))
        {
            orientationIcon = ImageLoader.loadIcon(LANDSCAPE_ICON_PATH, PageSetupDialog.class);
        }
        else
        {
            orientationIcon = ImageLoader.loadIcon(PORTRAIT_ICON_PATH, PageSetupDialog.class);
        }
        setIcon(orientationIcon);
    }

    public Dimension getPreferredSize()
    {
        // The size is fixed at the 32-pixel image size, whatever the icon.
        Dimension d = new Dimension(32, 32);
        return d;
    }
}
