/*
 * Lists the goods already chosen, showing id, name and stock for each row, with a delete icon per
 * row. A delete calls the base adapter's removeObject and then tells the registered
 * OnGoodChangedListener which GoodItemBean was removed, so the owner can update its own state.
 */
package net.telvonix.gdhbsz.ui.pick.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.IBaseAdapter;
import net.telvonix.gdhbsz.ui.pick.bean.GoodItemBean;

public class SelectedGoodAdapter extends IBaseAdapter<GoodItemBean> {

    /**
     * Optional; when it is unset, a delete still removes the row but nothing is notified.
     */
    private OnGoodChangedListener changedListener;

    public void setChangedListener(OnGoodChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_good_item, parent, false);
            holder = new ViewHolder();
            holder.goodIdTxt = convertView.findViewById(R.id.good_id_text);
            holder.goodNamTxt = convertView.findViewById(R.id.good_name_text);
            holder.goodStockTxt = convertView.findViewById(R.id.good_stock_text);
            holder.goodDeleteImg = convertView.findViewById(R.id.good_delete_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GoodItemBean bean = getItem(position);
        holder.goodIdTxt.setText(bean.goodsid);
        holder.goodNamTxt.setText(bean.goodsnam);
        holder.goodStockTxt.setText(bean.stock);

        // A new listener is set on every bind because recycled rows move between positions; it
        // captures this call's position and bean, so the click acts on the item this row is
        // showing.
        holder.goodDeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal runs before the callback, so the listener is called only after
                // removeObject has run.
                removeObject(position);
                if (changedListener != null)
                    changedListener.onGoodDeleted(bean);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView goodIdTxt, goodNamTxt, goodStockTxt;
        ImageView goodDeleteImg;
    }

    public interface OnGoodChangedListener {
        void onGoodDeleted(GoodItemBean bean);
    }
}
