/*
 * Renders work ticket rows from ElcTicketInfo records, showing ticket id, status, ttkadr text and
 * the planned time span. setInfos replaces the list and refreshes the view. getView reuses rows
 * through a ViewHolder tag and passes each field through Utils.getSafeString before showing it.
 */
package net.telvonix.gdhbsz.ui.deviceledger.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcTicketInfo;
import net.telvonix.gdhbsz.util.Utils;

/**
 * @description: 设备工作票列表adapter
 */
public class ElcTicketAdapter extends BaseAdapter {

    private Context context;
    private List<ElcTicketInfo> infos = new ArrayList<>();

    public ElcTicketAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setInfos(List<ElcTicketInfo> infos) {
        // The list is kept by reference, so later redraws read the caller's own list.
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return infos == null ? 0 : infos.size();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ticket_item_layout, null);
            holder.ticket_sta = (TextView) convertView.findViewById(R.id.ticket_sta);
            holder.ticket_id = (TextView) convertView.findViewById(R.id.ticket_id);
            holder.ticket_sht = (TextView) convertView.findViewById(R.id.ticket_sht);
            holder.ticket_dtm = (TextView) convertView.findViewById(R.id.ticket_dtm);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ElcTicketInfo info = infos.get(position);
        holder.ticket_id.setText(Utils.getSafeString(info.ttkid));
        holder.ticket_sta.setText(Utils.getSafeString(info.ttksta));
        // A status that contains 终结 is drawn green (#85c080) and any other status orange
        // (#ff6703). The colour is reset on every bind so a recycled row does not keep the
        // previous row's colour.
        holder.ticket_sta.setTextColor(Utils.getSafeString(info.ttksta).contains("终结")?Color.parseColor("#85c080"):Color.parseColor("#ff6703"));
        holder.ticket_sht.setText(Utils.getSafeString(info.ttkadr));
        // With plabegdtm A and plaenddtm B this shows 计划时间:A至B, the two ends joined by 至.
        holder.ticket_dtm.setText("计划时间:" + Utils.getSafeString(info.plabegdtm) + "至" + Utils.getSafeString(info.plaenddtm));
        return convertView;
    }

    class ViewHolder {
        TextView ticket_id;
        TextView ticket_sta;
        TextView ticket_sht;
        TextView ticket_dtm;
    }
}
