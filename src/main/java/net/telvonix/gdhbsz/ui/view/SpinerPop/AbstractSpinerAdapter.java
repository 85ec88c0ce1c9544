/*
 * Backs a dropdown list. refreshData swaps in the items and the selected index, then getView fills
 * one row per position with String.valueOf of the item and marks the row at the selected index as
 * selected so it can be styled apart.
 */
package net.telvonix.gdhbsz.ui.view.SpinerPop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉框的选项，每项显示 String.valueOf(item)
 */
public class AbstractSpinerAdapter<T> extends BaseAdapter {

    public interface IOnItemSelectListener {
        void onItemClick(View anchor, int pos);
    }

    private Context mContext;
    private List<T> mObjects = new ArrayList<>();
    /**
     * Index of the row drawn as selected; 0 until refreshData sets it, and a value outside the
     * list marks no row.
     */
    private int mSelectItem;

    public AbstractSpinerAdapter(Context context) {
        mContext = context;
    }

    public void refreshData(List<T> objects, int selIndex) {
        // Keeps the caller's list object itself, so later changes to that list appear on the next
        // redraw.
        mObjects = objects;
        mSelectItem = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int pos) {
        return mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused through convertView; only a missing row is inflated, and it is
            // inflated without a parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spiner_item_layout, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        textView.setText(String.valueOf(getItem(pos)));
        textView.setSelected(pos == mSelectItem);
        return convertView;
    }
}
