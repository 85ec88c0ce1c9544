/*
 * Shows monitoring readings as list rows, each with a checkpoint description, a value and a unit.
 * setCheckInfos swaps in a new list and refreshes the view. getView reuses rows through a
 * ViewHolder tag and colours the value red when the record is flagged as an exception and blue
 * otherwise.
 */
package net.telvonix.gdhbsz.ui.deviceledger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcCheckInfo;

/**
 * @description: 实时监测数据适配
 */
public class ElcRealPointAdapter extends BaseAdapter {

    private Context context;
    private List<ElcCheckInfo> checkInfos = new ArrayList<>();

    public ElcRealPointAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setCheckInfos(List<ElcCheckInfo> checkInfos) {
        // The list is kept by reference and every redraw reads from it.
        this.checkInfos = checkInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, and an empty list gives its own size, which is also zero.
        return checkInfos == null||checkInfos.size()==0 ? 0 : checkInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives null when there is no list or it is empty, and otherwise the record at position,
        // which must lie within the list.
        return checkInfos == null||checkInfos.size()==0 ? null : checkInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.check_point_item_layout, null);
            holder.check_point_textView = (TextView) convertView.findViewById(R.id.check_point_textview);
            holder.check_value_textView = (TextView) convertView.findViewById(R.id.check_value_textview);
            holder.check_unit_textView = (TextView) convertView.findViewById(R.id.check_unit_textview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ElcCheckInfo info = checkInfos.get(position);
        // Only the exact string "true" in isexception turns the value red; null, "TRUE" or any
        // other text gives blue. The colour is set on every bind because a recycled row still
        // carries the colour of the row it showed before.
        holder.check_value_textView.setTextColor("true".equals(info.isexception) ? context.getResources().getColor(R.color.text_red)
                : context.getResources().getColor(R.color.text_blue));
        holder.check_point_textView.setText(info.checkPointDesc);
        holder.check_value_textView.setText(info.checkpointvalue);
        holder.check_unit_textView.setText(info.checkPointUnit);
        return convertView;
    }

    class ViewHolder {
        TextView check_point_textView;//监测指标
        TextView check_value_textView;//监测值
        TextView check_unit_textView;//监测值单位

    }

}
