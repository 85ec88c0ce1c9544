/*
 * Binds WorkBillSurveyBean items to train_bill_list_item rows: the first line joins ticket id and
 * address with a space, then come status name, location, responsible person and planned end time.
 * Rows are reused through convertView, but each bind looks up every TextView again.
 */
package net.telvonix.gdhbsz.ui.workbill;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.IBaseAdapter;

/**
 * 工作票列表: 编号、状态、地点、负责人、计划结束时间
 */
public class WorkBillListAdapter extends IBaseAdapter<WorkBillSurveyBean> {
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching it, so the row gets layout params suited
            // to the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_bill_list_item, parent, false);
        }
        WorkBillSurveyBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.fir_dsc_text)).setText(bean.TTK_ID + " " + bean.TTK_ADR);
        ((TextView) convertView.findViewById(R.id.fir_sta_txt)).setText(bean.TTK_STANAM);
        ((TextView) convertView.findViewById(R.id.fir_adr_txt)).setText(bean.ADR_DSC);
        ((TextView) convertView.findViewById(R.id.firper_nam_txt)).setText(bean.TTKPER_NAM);
        ((TextView) convertView.findViewById(R.id.planend_dtm_txt)).setText(bean.PLAEND_DTM);
        return convertView;
    }
}
