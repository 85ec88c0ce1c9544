/*
 * Shows overtime applications from HROverWorkListBean in the leave-list row layout. Each row shows
 * the type, name, date and workflow status, with an icon that depends on that status. setBeans
 * replaces the list and refreshes, and a null list gives zero rows.
 */
package net.telvonix.gdhbsz.ui.hr_overwork;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.hr_overwork.bean.HROverWorkListBean;

public class HROverWorkListAdapter extends BaseAdapter {
    private List<HROverWorkListBean> beans;

    public void setBeans(List<HROverWorkListBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Does not guard against a list that has not been set, unlike getCount.
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hr_leave_list_item, null);
        }
        HROverWorkListBean bean = beans.get(position);
        TextView icon = (TextView) convertView.findViewById(R.id.leave_icon);
        icon.setText(bean.typ_no);
        // Every row uses the same background behind the type text.
        icon.setBackgroundResource(R.drawable.exchange_off);
        ((TextView) convertView.findViewById(R.id.leave_name)).setText(bean.work_name);
        ((TextView) convertView.findViewById(R.id.leave_dtm)).setText(bean.app_dtm);
        TextView node = (TextView) convertView.findViewById(R.id.leave_node);
        node.setText(bean.wf_sta);
        // Example: a wf_sta of "结束" puts flow_over to the left of the text; any other status,
        // including null, gets flow_going.
        node.setCompoundDrawablesWithIntrinsicBounds("结束".equals(bean.wf_sta) ? R.drawable.flow_over : R.drawable.flow_going, 0, 0, 0);
        return convertView;
    }
}
