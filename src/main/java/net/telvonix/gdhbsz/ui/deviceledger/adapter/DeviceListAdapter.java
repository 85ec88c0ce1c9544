/*
 * Turns a list of ElcListInfo records into list rows, one row per record with its name, code, 专业,
 * 检修部门 and 检修班组. setElcList swaps in the new list and triggers a redraw. getView inflates
 * device_item_layout only when no recycled view is given and keeps the row's text views in a
 * ViewHolder stored as the view's tag.
 */
package net.telvonix.gdhbsz.ui.deviceledger.adapter;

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
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcListInfo;

/**
 * @description: 选择设备界面设备列表数据适配器
 */
public class DeviceListAdapter extends BaseAdapter {

    private Context context;
    private List<ElcListInfo> elcList = new ArrayList<>();

    public DeviceListAdapter(Context context) {
        super();
        this.context = context;
    }

    //刷新数据
    public void setElcList(List<ElcListInfo> elcList) {
        // The caller's list is kept by reference, so rows are read from that same list object on
        // each redraw.
        this.elcList = elcList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so setElcList(null) shows no rows and getView is not asked
        // for any.
        return elcList == null ? 0 : elcList.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives null for every position; getView reads records straight from elcList instead.
        return null;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.device_item_layout, null);
            holder.uniTextView = (TextView) convertView.findViewById(R.id.unit_textview);
            holder.elcTextView = (TextView) convertView.findViewById(R.id.elc_textview);
            holder.sklTextView = (TextView) convertView.findViewById(R.id.skl_textview);
            holder.plaTextView = (TextView) convertView.findViewById(R.id.pla_textview);
            holder.crwTextView = (TextView) convertView.findViewById(R.id.crw_textview);

            // Storing the holder as the tag lets a recycled row skip the five findViewById lookups
            // on later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ElcListInfo info = elcList.get(position);
        // The name is shown as is, while the other four fields pass through format, so a missing
        // value reads 无 after its label.
        holder.uniTextView.setText(info.elcname);
        holder.elcTextView.setText("编码:" + format(info.elcid));
        holder.sklTextView.setText("专业:" + format(info.sklname));
        holder.plaTextView.setText("检修部门:" + format(info.planame));
        holder.crwTextView.setText("检修班组:" + format(info.crwname));
        return convertView;
    }

    /**
     * Gives 无 for a null or empty string and otherwise the string unchanged; format("") gives 无
     * and format("A1") gives A1.
     */
    private String format(String temp) {
        return TextUtils.isEmpty(temp) ? "无" : temp;
    }

    class ViewHolder {
        public TextView uniTextView;
        public TextView elcTextView;
        public TextView sklTextView;
        public TextView plaTextView;
        public TextView crwTextView;

    }

}
