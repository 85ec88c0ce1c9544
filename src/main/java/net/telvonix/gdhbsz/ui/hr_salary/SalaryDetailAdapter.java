/*
 * Feeds SalaryDetailItem rows into a ListView and shows each row as a name, a colon and a value.
 * setList swaps the backing list and asks the view to refresh. getCount then chooses between the
 * real rows and a single placeholder row, and records that choice in isEmpty. getView reads
 * isEmpty to build either a centered placeholder TextView or an inflated row cached with a
 * ViewHolder. For a given data set, getCount must run before getView, and ListView does this on
 * each refresh.
 */
package net.telvonix.gdhbsz.ui.hr_salary;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;

public class SalaryDetailAdapter extends BaseAdapter {
    private List<SalaryDetailItem> list = new ArrayList<>();
    /**
     * Written by getCount and read by getView; true means the list had no items and one
     * placeholder row is reported.
     */
    private boolean isEmpty = false;

    public void setList(List<SalaryDetailItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so the placeholder can show; for example, setList
        // with zero items gives a count of 1 and sets isEmpty to true.
        if (list.size() == 0) {
            list = new ArrayList<>();
            isEmpty = true;
            return 1;
        } else {
            isEmpty = false;
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if(isEmpty) {
            TextView textView = new TextView(parent.getContext());
            view = textView;
            textView.setGravity(Gravity.CENTER);
            textView.setText("暂无数据");
            // The placeholder gets a fixed height of 600 pixels; AbsListView params are used
            // because the parent is a list.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600);
            textView.setLayoutParams(param);
        }else {
            SalaryDetailItem item = list.get(position);
            ViewHolder viewHolder;
            // A recycled placeholder TextView carries no ViewHolder tag, so only non-TextView
            // convert views are reused; any other case inflates a fresh row.
            if (convertView != null && !(convertView instanceof TextView)) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_salary_detail_content, null);
                viewHolder = new ViewHolder();
                viewHolder.name = convertView.findViewById(R.id.item_name);
                viewHolder.value = convertView.findViewById(R.id.item_value);
                convertView.setTag(viewHolder);
            }
            // The name gets a trailing colon; for example, the name "Base" displays as "Base:".
            viewHolder.name.setText(item.name+":");
            viewHolder.value.setText(item.value);
            view = convertView;
        }

        return view;
    }


    class ViewHolder {
        TextView name;
        TextView value;
    }
}
