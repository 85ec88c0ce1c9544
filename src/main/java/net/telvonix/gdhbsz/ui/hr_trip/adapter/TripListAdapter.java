/*
 * Feeds a list of trip records to a ListView. setList swaps in the backing list and asks the view
 * to redraw. getView binds one record's date, name, address and workflow state into a recycled
 * row, and picks a finished or in-progress icon from that state.
 */
package net.telvonix.gdhbsz.ui.hr_trip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.hr_trip.bean.HRTripListBean;

public class TripListAdapter extends BaseAdapter {
    private List<HRTripListBean> list;

    public void setList(List<HRTripListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before the first setList call, shows zero rows.
        return list == null ? 0 : list.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hr_trip_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HRTripListBean bean = list.get(position);
        holder.date.setText(bean.getApp_date());
        holder.name.setText(bean.getTrip_name());
        holder.address.setText(bean.getTrip_address());
        holder.state.setText(bean.getWf_sta());
        // Only a state equal to "结束" picks flow_over; any other value, null included, picks
        // flow_going.
        holder.imageType.setImageResource("结束".equals(bean.getWf_sta()) ? R.drawable.flow_over : R.drawable.flow_going);
        return convertView;
    }
}
