/*
 * Lists defect history records as rows showing limsta, limid, limsht and the fumdtm value after a
 * 发现时间 label. setInfos swaps in the list by reference and refreshes the view. getView reuses rows
 * through a ViewHolder tag.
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
import net.telvonix.gdhbsz.ui.deviceledger.model.HisDefectInfo;

/**
 * @description:   缺陷历史列表数据适配器
 */
public class HistoryDefectListAdapter extends BaseAdapter {

    private Context context;
    private List<HisDefectInfo> infos = new ArrayList<>();

    public HistoryDefectListAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setInfos(List<HisDefectInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list never asks getView for a row in that case.
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the boxed Integer 0 instead of a record, and otherwise the
        // record at position, so a caller has to check the type before casting.
        return infos == null ? 0 : infos.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.defect_list_item1, null);
            holder.lim_sta = (TextView) convertView.findViewById(R.id.lim_sta);
            holder.lim_sht = (TextView) convertView.findViewById(R.id.lim_sht);
            holder.lim_id = (TextView) convertView.findViewById(R.id.lim_id);
            holder.lim_dtm = (TextView) convertView.findViewById(R.id.lim_dtm);
            // The holder is kept as the tag so recycled rows skip the four lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HisDefectInfo info = infos.get(position);
        holder.lim_sta.setText(info.limsta);
        holder.lim_id.setText(info.limid);
        holder.lim_sht.setText(info.limsht);
        // Fields are shown as they arrive; a null fumdtm is joined as the text null, giving
        // 发现时间:null.
        holder.lim_dtm.setText("发现时间:" + info.fumdtm);
        return convertView;
    }

    class ViewHolder {
        TextView lim_sta;
        TextView lim_id;
        TextView lim_sht;
        TextView lim_dtm;
    }

}
