/*
 * Binds TrainBillListBean rows to list items that show the description, status name, address,
 * person name and planned end time. The five text views are looked up once per inflated row and
 * cached in a ViewHolder kept in the row's tag, so recycled rows skip findViewById. The fragment
 * fills the items through setObjects and addObjects.
 */
package net.telvonix.gdhbsz.ui.workbill.trainbill;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.IBaseAdapter;
import net.telvonix.gdhbsz.ui.workbill.trainbill.bean.TrainBillListBean;

public class TrainBillListAdapter extends IBaseAdapter<TrainBillListBean> {
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating against parent with attachToRoot set to false applies the parent's layout
            // params without adding the row; the list adds the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.train_bill_list_item, parent, false);
            viewHolder.firDscTxt = (TextView) convertView.findViewById(R.id.fir_dsc_text);
            viewHolder.firStaTxt = (TextView) convertView.findViewById(R.id.fir_sta_txt);
            viewHolder.firAdrTxt = (TextView) convertView.findViewById(R.id.fir_adr_txt);
            viewHolder.firPerTxt = (TextView) convertView.findViewById(R.id.firper_nam_txt);
            viewHolder.planEndDtmTxt = (TextView) convertView.findViewById(R.id.planend_dtm_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // All five fields are set on every bind, so a recycled row never keeps text from its
        // previous item.
        TrainBillListBean bean = getItem(position);
        viewHolder.firDscTxt.setText(bean.FIR_DSC);
        viewHolder.firStaTxt.setText(bean.FIR_STANAM);
        viewHolder.firAdrTxt.setText(bean.FIR_ADR);
        viewHolder.firPerTxt.setText(bean.FIRPER_NAM);
        viewHolder.planEndDtmTxt.setText(bean.PLANEND_DTM);

        return convertView;
    }

    class ViewHolder {
        TextView firDscTxt;
        TextView firStaTxt;
        TextView firAdrTxt;
        TextView firPerTxt;
        TextView planEndDtmTxt;
    }
}
