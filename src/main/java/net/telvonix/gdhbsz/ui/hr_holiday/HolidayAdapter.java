/*
 * Shows one row per HolidayInfoBean.Item with its name and its total, used and unused values.
 * setList replaces the list and refreshes, and a null list gives zero rows.
 */
package net.telvonix.gdhbsz.ui.hr_holiday;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.gdhbsz.R;

public class HolidayAdapter extends BaseAdapter {
    private List<HolidayInfoBean.Item> list;

    public void setList(List<HolidayInfoBean.Item> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a list that has not been set.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is given; all four texts are rebound each time.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holiday_query, null);
        }
        HolidayInfoBean.Item item = list.get(position);
        ((TextView) convertView.findViewById(R.id.holiday_name)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.holiday_total)).setText(item.total);
        ((TextView) convertView.findViewById(R.id.holiday_used)).setText(item.used);
        ((TextView) convertView.findViewById(R.id.holiday_unused)).setText(item.unused);
        return convertView;
    }
}
