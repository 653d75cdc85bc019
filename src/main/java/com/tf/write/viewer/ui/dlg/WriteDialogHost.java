package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.BorderInfo;
import com.tf.write.model.BorderSet;
import com.tf.write.model.BorderSet2;
import com.tf.write.model.ShadeSettings;

/**
 * Supplies and receives the values shown by a write dialog.
 */
public interface WriteDialogHost {

	/**
	 * Mode values for getMode are MODE_FIND 0, MODE_REPLACE 1, MODE_REPLACE_ALL 2 and MODE_SEARCH
	 * 3. Keep the four distinct.
	 */
	public static final int MODE_REPLACE_ALL = 2;

	public static final int MODE_REPLACE = 1;

	public static final int MODE_FIND = 0;

	public static final int MODE_SEARCH = 3;

	/**
	 * @return The mode of the dialog.
	 */
	public int getMode();

	public boolean isFindable();

	public int getCount();

	public int getIndex();

	/**
	 * @return The currently selected :BorderInfo object.
	 */
	public BorderInfo getCurrentSelection();

	public BorderSet2 getRange();

	public BorderSet getSearchOptions();

	public BorderInfo[] getItems();

	public BorderInfo[] getSecondaryItems();
	
	public ShadeSettings getFirstValue();
	
	public ShadeSettings getSecondValue();

	public ShadeSettings getThirdValue();
	
	public ShadeSettings getFourthValue();
	
	public void setItems(int idx, BorderInfo[] items);
	
	public void setSearchOptions(BorderSet selection);

	public void setValue(int idx, ShadeSettings values);
	
}
