/*
 * Shows a list of LeaveDetail entries as read-only rows: each row fills its text views from one
 * entry through a ViewHolder cached in the view's tag, and nothing is written back.
 */
package net.telvonix.gdhbsz.ui.hr_vaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.hr_vaction.bean.LeaveDetail;

public class LeaveDetailAdapter extends BaseAdapter {
    private List<LeaveDetail> leaves = new ArrayList<LeaveDetail>();
    private Context context;

    public LeaveDetailAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Keeps the caller's list and redraws; null gives an empty list through getCount.
     */
    public void setLeaves(List<LeaveDetail> leaves) {
        this.leaves = leaves;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return leaves == null ? 0 : leaves.size();
    }

    @Override
    public Object getItem(int position) {
        return leaves == null ? null : leaves.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hr_leave_detail_item, null);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.title_text);
            holder.startTextView = (TextView) convertView.findViewById(R.id.start_time);
            holder.endTextView = (TextView) convertView.findViewById(R.id.end_time);
            holder.dayTextView = (TextView) convertView.findViewById(R.id.off_days);
            holder.reasonTextView = (TextView) convertView.findViewById(R.id.leaven_reason);
            holder.exchangerTextView = (TextView) convertView.findViewById(R.id.job_exchanger);
            holder.phoneTextView = (TextView) convertView.findViewById(R.id.phone_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LeaveDetail detail = leaves.get(position);
        // Numbers entries from 1, so position 0 shows as (1).
        holder.titleTextView.setText("休假明细(" + (position + 1) + ")");
        holder.startTextView.setText(detail.leavestarttime);
        holder.endTextView.setText(detail.leaveendtime);
        holder.dayTextView.setText(detail.leavedays);
        holder.reasonTextView.setText(detail.leavereason);
        // The handover field shows the entry's workerNam.
        holder.exchangerTextView.setText(detail.workerNam);
        holder.phoneTextView.setText(detail.phonenum);
        return convertView;
    }

    class ViewHolder {
        public TextView titleTextView;
        public TextView startTextView;
        public TextView endTextView;
        public TextView dayTextView;
        public TextView reasonTextView;
        public TextView exchangerTextView;
        public TextView phoneTextView;
    }

}
