/*
 * Shows RequireParamInfo entries as label and value pairs, two text views per row. The views are
 * cached in a ViewHolder stored as the row's tag. setInfos swaps in a new list and refreshes, and
 * a null list gives zero rows.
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
import net.telvonix.gdhbsz.ui.deviceledger.model.RequireParamInfo;

/**
 * @description: 设备要求参数适配
 */
public class ElcRequireAdapter extends BaseAdapter {

    private Context context;
    private List<RequireParamInfo> infos = new ArrayList<>();

    public ElcRequireAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setInfos(List<RequireParamInfo> infos) {
        // Keeps the caller's list itself; null is accepted and shows an empty list.
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos == null ? null : infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the adapter does not provide stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated only for a fresh row; a recycled row takes its holder from the tag instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.require_item_layout, null);
            holder.label_textView = (TextView) convertView.findViewById(R.id.require_label_textview);
            holder.value_textView = (TextView) convertView.findViewById(R.id.require_value_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, so a recycled row never shows the previous entry's
        // label or value.
        RequireParamInfo info = infos.get(position);
        holder.label_textView.setText(info.label);
        holder.value_textView.setText(info.value);
        return convertView;
    }

    class ViewHolder {
        TextView label_textView;//参数名
        TextView value_textView;//参数值
    }

}
