/*
 * Lists the danger point details of a device, one row per ElcRiskDetailInfo, with nine fields
 * placed into the views for name, level, value, type, description, possibility, exposure, result
 * and control solution. setInfos replaces the list by reference and refreshes the view. getView
 * inflates elc_risk_item_layout for new rows and reuses cached views for recycled ones. It shows a
 * divider under every row except the last.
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
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcRiskDetailInfo;

/**
 * @description:   设备危险点详情adapter
 */
public class ElcRiskAdapter extends BaseAdapter {

    private Context context;
    private List<ElcRiskDetailInfo> infos = new ArrayList<>();

    public ElcRiskAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setInfos(List<ElcRiskDetailInfo> infos) {
        // Later redraws read from this same list object, so it is not copied.
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView never runs against a null list.
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives null for every position; getView reads records straight from infos instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds or recovers the holder, sets the divider from the row's position, then copies nine
     * fields of the record into their text views.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.elc_risk_item_layout, null);
            holder.risk_name_textView = (TextView) convertView.findViewById(R.id.risk_name_textview);
            holder.risk_level_textView = (TextView) convertView.findViewById(R.id.risk_level_textview);
            holder.risk_value_textView = (TextView) convertView.findViewById(R.id.risk_value_textview);
            holder.risk_type_textView = (TextView) convertView.findViewById(R.id.risk_type_textview);
            holder.risk_desc_textView = (TextView) convertView.findViewById(R.id.risk_desc_textview);
            holder.risk_possible_textView = (TextView) convertView.findViewById(R.id.risk_posibility_textview);
            holder.risk_expose_textView = (TextView) convertView.findViewById(R.id.risk_expose_textview);
            holder.risk_result_textView = (TextView) convertView.findViewById(R.id.risk_result_textview);
            holder.control_solu_textView = (TextView) convertView.findViewById(R.id.control_solution_textview);
            // The divider is cached as well because its visibility has to be set again on every
            // bind: a recycled view may have been the last row and still have the divider hidden.
            holder.diverView = convertView.findViewById(R.id.view_diver);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //为了界面美观，最后一项item的divider隐藏
        holder.diverView.setVisibility(position == infos.size()-1 ? View.GONE : View.VISIBLE);
        // Only positions below getCount reach here, so the list is non-null. The divider check
        // above uses the same size: with three items, only position 2 hides its divider.
        ElcRiskDetailInfo info = infos.get(position);
        holder.risk_name_textView.setText(info.dptname);
        holder.risk_level_textView.setText(info.dptleval);
        holder.risk_value_textView.setText(info.dngval);
        holder.risk_type_textView.setText(info.dngtypname);
        holder.risk_desc_textView.setText(info.dptdsc);
        holder.risk_possible_textView.setText(info.maydsc);
        holder.risk_expose_textView.setText(info.expdsc);
        holder.risk_result_textView.setText(info.rstdsc);
        holder.control_solu_textView.setText(info.stepsht);
        return convertView;
    }

    /**
     * Holds the nine text views and the divider of one row. It is attached as the row's tag, so
     * recycled rows skip the lookups.
     */
    class ViewHolder{
        TextView risk_name_textView;
        TextView risk_level_textView;
        TextView risk_value_textView;
        TextView risk_type_textView;
        TextView risk_desc_textView;
        TextView risk_possible_textView;
        TextView risk_expose_textView;
        TextView risk_result_textView;
        TextView control_solu_textView;
        View diverView;
    }
}
