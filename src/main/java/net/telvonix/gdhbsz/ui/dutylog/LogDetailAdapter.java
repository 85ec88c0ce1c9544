/*
 * List adapter that draws each LogInfo as one row with its time, type and content, reusing rows
 * through a ViewHolder kept in the view's tag. setLogInfos replaces the list and redraws; a null
 * list shows zero rows.
 */
package net.telvonix.gdhbsz.ui.dutylog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.http.entity.response.LogInfo;

public class LogDetailAdapter extends BaseAdapter {
    private List<LogInfo> logInfos;

    public void setLogInfos(List<LogInfo> logInfos) {
        this.logInfos = logInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return logInfos == null ? 0 : logInfos.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem always returns null and getItemId always 0, so entries cannot be read back
        // through the adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; its three text views are looked
        // up once and cached in the holder.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.log_detail_item, viewGroup, false);
            holder.timeTextView = (TextView) view.findViewById(R.id.detail_time_text);
            holder.typeTextView = (TextView) view.findViewById(R.id.log_type_text);
            holder.descTextView = (TextView) view.findViewById(R.id.log_desc_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // i is below getCount, which is non-zero only when logInfos is non-null, so this read is
        // in range.
        LogInfo log = logInfos.get(i);
        holder.timeTextView.setText(log.time);
        holder.typeTextView.setText(log.type);
        holder.descTextView.setText(log.content);
        return view;
    }

    static class ViewHolder {
        TextView timeTextView;
        TextView typeTextView;
        TextView descTextView;
    }

}
