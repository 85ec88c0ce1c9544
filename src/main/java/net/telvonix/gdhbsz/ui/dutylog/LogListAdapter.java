/*
 * Shows one row per LogOrgItem with its ORG_NAM. The list is replaced as a whole through
 * setLogOrgItems, which also refreshes the view.
 */
package net.telvonix.gdhbsz.ui.dutylog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.http.entity.response.LogOrgItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per organisation whose duty log the user may read. getItem gives null for a position
 * without an item (the list's header and footer).
 */
public class LogListAdapter extends BaseAdapter {
    private List<LogOrgItem> logOrgItems = new ArrayList<>();

    public void setLogOrgItems(List<LogOrgItem> logOrgItems) {
        // The list must not be null, because getCount reads its size directly.
        this.logOrgItems = logOrgItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return logOrgItems.size();
    }

    @Override
    public Object getItem(int i) {
        // Example: with 3 items, positions -1 and 3 return null instead of throwing.
        return i >= 0 && i < logOrgItems.size() ? logOrgItems.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated with the parent for layout params but not attached; a recycled row only
            // gets its text replaced.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.log_org_item, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.org_name_text)).setText(logOrgItems.get(i).ORG_NAM);
        return view;
    }
}
