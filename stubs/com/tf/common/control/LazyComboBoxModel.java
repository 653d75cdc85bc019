package com.tf.common.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Stands in for the outside combo-box model that fills its items on first use: a subclass sets
 * items and itemsLoaded in loadItems().
 */
public abstract class LazyComboBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object> {

	protected List<Object> items = new ArrayList<>();
	protected boolean itemsLoaded;
	private Object selectedItem;

	protected abstract void loadItems();

	private void ensureItems() {
		if (!itemsLoaded) {
			loadItems();
			itemsLoaded = true;
		}
	}

	public int getSize() {
		ensureItems();
		return items.size();
	}

	public Object getElementAt(int index) {
		ensureItems();
		return items.get(index);
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Object item) {
		if (!Objects.equals(selectedItem, item)) {
			selectedItem = item;
			fireContentsChanged(this, -1, -1);
		}
	}
}
