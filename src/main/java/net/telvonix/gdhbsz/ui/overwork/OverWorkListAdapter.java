/*
 * Feeds overtime records to a ListView by reusing the leave list row layout. setBeans swaps the
 * backing list and redraws. getView puts the hours into the icon and the reason into the name
 * field. It fills the time field with the begin and end times joined by 至, and the node field with
 * the workflow state.
 */
package net.telvonix.gdhbsz.ui.overwork;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.util.responseBean.OverWorkItemBean;

public class OverWorkListAdapter extends BaseAdapter {
    private Context context;
    private List<OverWorkItemBean> beans;

    public OverWorkListAdapter(Context context) {
        this.context = context;
    }

    public void setBeans(List<OverWorkItemBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setBeans is called, gives zero rows.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.leave_list_item, null);
        }
        OverWorkItemBean bean = beans.get(position);
        TextView icon = (TextView) convertView.findViewById(R.id.leave_icon);
        // ovwamt is shown with an h suffix, so a value of 2 reads 2h.
        icon.setText(bean.ovwamt + "h");
        // The background is set on every bind, so a recycled row always carries the same badge.
        icon.setBackgroundResource(R.drawable.exchange_off);
        ((TextView) convertView.findViewById(R.id.leave_name)).setText(bean.over_reason);
        ((TextView) convertView.findViewById(R.id.leave_dtm)).setText(bean.begindtm + " 至 " + bean.enddtm);
        ((TextView) convertView.findViewById(R.id.leave_node)).setText(bean.wfsta);
        return convertView;
    }
}
