/*
 * Holds a generic in-memory list of items for an Android list widget and reports its row count,
 * with one extra row when showBanner is set. setItems swaps in the caller's list and ignores null,
 * while the add, remove and clear methods change whichever list is current.
 */
package org.zalbevik.suzhouculture.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter<T> extends BaseAdapter {
    public boolean showBanner = false;
    protected ArrayList<T> items = new ArrayList<>(0);

    public void setItems(ArrayList<T> items) {
        if (items != null) {
            // The caller's list is kept by reference, so later changes made through this adapter
            // also change that list.
            this.items = items;
        }
    }

    public void clearItems() {
        items.clear();
    }

    public T removeItem(int index) {
        return items.remove(index);
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        // one extra row for the banner when it is shown
        return showBanner ? (items.size() + 1) : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}
