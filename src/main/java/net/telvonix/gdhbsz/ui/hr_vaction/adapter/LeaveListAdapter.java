/*
 * Binds leave-application summaries to list rows that show the applicant name, date and workflow
 * status. Each row also gets a one-character type badge and a status icon. The badge is picked by
 * scanning the leave-type string for keywords in a fixed order, and the icon depends on whether
 * the status equals the finished value. Every branch sets the text and the drawables, so a reused
 * row view keeps nothing from the entry it showed before.
 */
package net.telvonix.gdhbsz.ui.hr_vaction.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.hr_vaction.bean.HRVactionListBean;

public class LeaveListAdapter extends BaseAdapter {
    private List<HRVactionListBean> beans = new ArrayList<HRVactionListBean>();
    private Context context;

    public LeaveListAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Keeps the given list itself and redraws; null yields zero rows.
     */
    public void setBeans(List<HRVactionListBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans == null ? null : beans.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.hr_leave_list_item, null);
            holder.typImageView = (TextView) convertView.findViewById(R.id.leave_icon);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.leave_name);
            holder.dtmTextView = (TextView) convertView.findViewById(R.id.leave_dtm);
            holder.nodeTextView = (TextView) convertView.findViewById(R.id.leave_node);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HRVactionListBean bean = beans.get(position);
        holder.nameTextView.setText(bean.getApp_name());
        holder.dtmTextView.setText(bean.getApp_date());
        holder.nodeTextView.setText(bean.getWf_sta());
        // Branches are tried in order and the first keyword found wins: a type holding both the
        // year keyword and a later one gets the year badge.
        if (!TextUtils.isEmpty(bean.getVac_typ()) && bean.getVac_typ().contains("年")) {//根据请假类型显示图标
            holder.typImageView.setText("年");
            holder.typImageView.setBackgroundResource(R.drawable.year_off);
        } else if (!TextUtils.isEmpty(bean.getVac_typ()) && bean.getVac_typ().contains("婚")) {
            holder.typImageView.setText("婚");
            holder.typImageView.setBackgroundResource(R.drawable.wedding_off);
        } else if (!TextUtils.isEmpty(bean.getVac_typ()) && bean.getVac_typ().contains("产") && !bean.getVac_typ().contains("陪")) {
            holder.typImageView.setText("产");
            holder.typImageView.setBackgroundResource(R.drawable.pregnant_off);
        } else if (!TextUtils.isEmpty(bean.getVac_typ()) && bean.getVac_typ().contains("调")) {
            holder.typImageView.setText("调");
            holder.typImageView.setBackgroundResource(R.drawable.exchange_off);
        } else if (!TextUtils.isEmpty(bean.getVac_typ()) && bean.getVac_typ().contains("陪")) {
            holder.typImageView.setText("陪");
            holder.typImageView.setBackgroundResource(R.drawable.company_off);
        } else if (!TextUtils.isEmpty(bean.getVac_typ()) && bean.getVac_typ().contains("哺")) {
            holder.typImageView.setText("哺");
            holder.typImageView.setBackgroundResource(R.drawable.raise_off);
        } else if (!TextUtils.isEmpty(bean.getVac_typ()) && bean.getVac_typ().contains("丧")) {
            holder.typImageView.setText("丧");
            holder.typImageView.setBackgroundResource(R.drawable.death_off);
        } else if (!TextUtils.isEmpty(bean.getVac_typ()) && bean.getVac_typ().contains("事")) {
            holder.typImageView.setText("事");
            holder.typImageView.setBackgroundResource(R.drawable.staff_off);
        } else if (!TextUtils.isEmpty(bean.getVac_typ()) && bean.getVac_typ().contains("病")) {
            holder.typImageView.setText("病");
            holder.typImageView.setBackgroundResource(R.drawable.sick_off);
        } else {
            holder.typImageView.setText("其他");
            holder.typImageView.setBackgroundResource(R.drawable.death_off);
        }
        // Only an exact match of the status with the finished value gets the finished icon; any
        // other status, null included, gets the in-progress icon, always on the left side.
        if ("结束".equals(bean.getWf_sta())) {
            holder.nodeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flow_over, 0, 0, 0);
        } else {
            holder.nodeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flow_going, 0, 0, 0);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView typImageView;
        public TextView nameTextView;
        public TextView dtmTextView;
        public TextView nodeTextView;
    }

}
