/*
 * Lists saved DefectSearchParam quick queries, one text row each showing its quickName, and
 * supports removing an entry by position.
 */
package net.telvonix.gdhbsz.ui.defectmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of saved quick queries, shown by their names.
 */
public class DefectSearchAdapter extends BaseAdapter {

    private Context context;
    private List<DefectSearchParam> params = new ArrayList<>();

    public DefectSearchAdapter(Context context) {
        this.context = context;
    }

    public void setParams(List<DefectSearchParam> params) {
        // Keeps the caller's list itself rather than a copy, so deleteItem also removes from the
        // caller's list.
        this.params = params;
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        // The position must lie between 0 and getCount() - 1.
        params.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return params.size();
    }

    @Override
    public Object getItem(int position) {
        return params.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, and reused through convertView; only the text is rebound.
            convertView = View.inflate(context, R.layout.list_item_chose, null);
        }
        ((TextView) convertView.findViewById(R.id.textview)).setText(params.get(position).quickName);
        return convertView;
    }
}
