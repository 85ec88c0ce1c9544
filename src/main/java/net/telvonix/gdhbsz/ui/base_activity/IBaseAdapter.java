/*
 * List adapter that holds its items in a list and reserves a single row for an empty view when
 * that list is empty or null. getCount, getItem and getView all branch on isObjectEmpty. When
 * empty, the row is either the subclass's getEmptyView or a cached default layout sized to fill
 * the list below its last child. Otherwise rows come from the subclass's getItemView.
 */
package net.telvonix.gdhbsz.ui.base_activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;

public abstract class IBaseAdapter<T> extends BaseAdapter {
    protected List<T> objects = new ArrayList<T>();
    protected View emptyView;
    /**
     * When false, the empty row still exists but is GONE with zero height.
     */
    protected boolean isForceShowEmpty = true;//当list为空的时候是否强制显示emptyview

    public List<T> getObjects() {
        return objects;
    }

    /**
     * A null list is ignored; otherwise the adapter holds the caller's list itself, so later
     * changes to it appear after the next notify.
     */
    public void setObjects(List<T> objects) {
        if (objects == null) return;
        this.objects = objects;
        this.notifyDataSetChanged();
    }

    public void setForceShowEmpty(boolean isForceShowEmpty) {
        this.isForceShowEmpty = isForceShowEmpty;
    }

    public void addObjects(List<T> objects) {
        if (objects == null || objects.size() == 0) return;
        this.objects.addAll(objects);
        this.notifyDataSetChanged();
    }

    /**
     * An index outside the list throws from List.remove.
     */
    public void removeObject(int index) {
        this.objects.remove(index);
        this.notifyDataSetChanged();
    }

    public void clearObjects() {
        if (objects != null) {
            this.objects.clear();
            this.notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        // Returns 1 when empty so the list still asks for one row, which becomes the empty view.
        return isObjectEmpty() ? 1 : objects.size();
    }

    @Override
    public T getItem(int i) {
        return isObjectEmpty() ? null : objects.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        if (isObjectEmpty()) {
            if (getEmptyView() == null) {
                if (this.emptyView == null) {
                    this.emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.iempty_view, null);
                }
            } else {
                this.emptyView = getEmptyView();
            }
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            // The height left for the empty view is the parent height minus the last child's
            // height; a 1000 px list whose last child is 200 px tall gives 800 px.
            int bottom = getHeaderHeight(parent);
            params.width = parent.getWidth();
            if (isForceShowEmpty) {
                params.height = parent.getHeight() - bottom;
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                params.height = 0;
                this.emptyView.setVisibility(View.GONE);
            }
            this.emptyView.setLayoutParams(params);
            view = this.emptyView;
        } else {
            // A recycled empty view is dropped here so getItemView never receives it as a row to
            // reuse.
            if (convertView != null && this.emptyView != null && convertView == this.emptyView) {
                convertView = null;
            }
            view = getItemView(position, convertView, parent);
        }

        return view;
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    public View getEmptyView() {
        return null;
    }

    private int getHeaderHeight(ViewGroup parent) {
        int bottom = 0;
        int childCount = parent.getChildCount();
        if (childCount > 0) {
            View lastChild = parent.getChildAt(childCount - 1);
            bottom = lastChild.getHeight();
        }
        return bottom;
    }

    public boolean isObjectEmpty() {
        return objects == null || objects.size() == 0;
    }
}
