/*
 * Turns the list of maintenance rows into item views, showing plan time, number, unit, status and
 * work content for each row. setBeans keeps the caller's list reference itself and notifies the
 * view, so later changes to that list show up at the next notify. Item views are recycled through
 * a ViewHolder kept in each view's tag.
 */
package net.telvonix.gdhbsz.ui.maintainceexecute;

import android.content.Context;
import android.graphics.Color;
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
import net.telvonix.gdhbsz.util.PixelUtils;

/**
 * Description：预防性维护执行适配器
 */
public class MaintainExecuteListAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 before the first setBeans; if it is later set to null,
     * getCount and getItem treat that as no rows.
     */
    private List<MaintainExecuteResult.MaintainExecuteRows> beans = new ArrayList<MaintainExecuteResult.MaintainExecuteRows>();
    private Context mContext;

    public MaintainExecuteListAdapter(Context context) {
        this.mContext = context;
    }

    public void setBeans(List<MaintainExecuteResult.MaintainExecuteRows> beans) {
        // Keeps the caller's list itself rather than a copy, then asks the list view to rebind.
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null and empty both give 0.
        if (beans != null && beans.size() > 0)
            return beans.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        if (beans == null)
            return null;
        else
            return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no rows, a grey placeholder text 100 dp high is returned instead of an item view.
        if (beans == null || beans.size() == 0) {
            return getEmptyView();
        }
        ViewHolder holder;
        // The first use inflates the item layout and caches its five text views in a holder;
        // recycled views reuse the holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_maintainexecute, parent, false);
            holder.tvExecuteTime = (TextView) convertView.findViewById(R.id.tv_executetime_item_maintainexecute);
            holder.tvNo = (TextView) convertView.findViewById(R.id.tv_no_item_maintainexecute);
            holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit_item_maintainexecute);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status_item_maintainexecute);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content_item_maintainexecute);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Time and unit get label prefixes; the other fields are shown as they are.
        holder.tvExecuteTime.setText("计划执行时间：" + beans.get(position).getPladta());
        holder.tvNo.setText(beans.get(position).getPpaId());
        holder.tvUnit.setText("机组：" + beans.get(position).getUnitNam());
        holder.tvStatus.setText(beans.get(position).getStatusNam());
        holder.tvContent.setText(beans.get(position).getPpaNam());

        return convertView;
    }

    private View getEmptyView() {
        TextView tvEmpty = new TextView(mContext);
        // AbsListView.LayoutParams suits a list child; the height is 100 dp converted to pixels.
        tvEmpty.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtils.dp2px(100f)));
        tvEmpty.setText("暂无数据");
        tvEmpty.setTextColor(Color.GRAY);
        tvEmpty.setGravity(Gravity.CENTER);
        return tvEmpty;
    }

    /**
     * Caches one item's text views so rebinding skips findViewById.
     */
    public class ViewHolder {
        TextView tvExecuteTime;
        TextView tvNo;
        TextView tvUnit;
        TextView tvStatus;
        TextView tvContent;
    }

}
