/*
 * List adapter for a pick list of SelectInfo1 entries. Each row is a TextView showing the entry's
 * name, with the ena icon on the right when check is set and enb otherwise. Callers replace the
 * whole list through setList.
 */
package net.telvonix.gdhbsz.ui.approval;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.SelectInfo1;

public class SelectForeignAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount returns 0 until setList is called.
     */
    private List<SelectInfo1> list = new ArrayList<>();

    public SelectForeignAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and redraws. Changing check on its entries and calling
     * setList again refreshes the marks.
     */
    public void setList(List<SelectInfo1> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.selectforeign_item, null);
        }
        // The root of the row layout is itself the TextView, so the view, new or recycled, is cast
        // directly.
        TextView name = (TextView) convertView;
        name.setText(list.get(position).name);
        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, list.get(position).check ? R.drawable.ena : R.drawable.enb, 0);
        return convertView;
    }
}
