/*
 * Renders each pick-request summary as one list row: getItemView inflates common_pick_list_item
 * only when no row can be reused, caches its six text views in a ViewHolder kept as the view's
 * tag, and on every call fills them from the PickListBean at that position. The items come from
 * IBaseAdapter's getItem.
 */
package net.telvonix.gdhbsz.ui.pick.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.IBaseAdapter;
import net.telvonix.gdhbsz.ui.pick.bean.PickListBean;

/**
 * 领料主页 adapter
 *
 */

public class PickListAdapter extends IBaseAdapter<PickListBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no row can be recycled, so the layout is inflated with the
        // parent for layout params but not attached; otherwise the holder stored in the tag is
        // reused, so findViewById is not repeated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_pick_list_item, parent, false);
            holder.pickIdTxt = convertView.findViewById(R.id.item_pick_id);
            holder.flowStaTxt = convertView.findViewById(R.id.item_flow_stanam);
            holder.pickUsrTxt = convertView.findViewById(R.id.item_pick_user);
            holder.pickDtmTxt = convertView.findViewById(R.id.item_pick_dtm);
            holder.pickTypTxt = convertView.findViewById(R.id.item_pick_type);
            holder.pickDscTxt = convertView.findViewById(R.id.item_pick_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PickListBean bean = getItem(position);
        holder.pickIdTxt.setText(bean.pickid);
        holder.flowStaTxt.setText(bean.flowstanam);
        holder.pickUsrTxt.setText(bean.usernam);
        holder.pickDtmTxt.setText(bean.picktime);
        holder.pickTypTxt.setText(bean.picktypnam);
        holder.pickDscTxt.setText(bean.pickdesc);
        return convertView;
    }


    class ViewHolder {
        TextView pickIdTxt, flowStaTxt, pickUsrTxt, pickDtmTxt, pickTypTxt, pickDscTxt;
    }
}
