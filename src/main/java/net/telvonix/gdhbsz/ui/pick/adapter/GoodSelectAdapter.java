/*
 * Lists goods types and goods items mixed in one raw list, choosing each row's layout by the class
 * of its element. Item rows show how many of that goods are already selected, read from
 * GoodSelectManager by goods number. Add and remove buttons step that count up or down, and each
 * step is reported to the OnGoodSelectListener. A text watcher on the count field enables the
 * remove button and shows the remove layout only while the count is above zero. Type rows report a
 * tap on their label.
 */
package net.telvonix.gdhbsz.ui.pick.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.IBaseAdapter;
import net.telvonix.gdhbsz.ui.pick.GoodSelectManager;
import net.telvonix.gdhbsz.ui.pick.bean.GoodItemBean;
import net.telvonix.gdhbsz.ui.pick.bean.GoodTypeBean;
import net.telvonix.gdhbsz.util.SimpleTextWatcher;

public class GoodSelectAdapter extends IBaseAdapter {
    private static final int GOOD_TYPE=1;
    private static final int GOOD_ITEM=2;

    private OnGoodSelectListener selectListener;

    public void setSelectListener(OnGoodSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item, or an object that is neither a GoodItemBean nor a GoodTypeBean, gets the
        // base class type and is shown as emptyView.
        Object object = getItem(position);
        return object == null ? super.getItemViewType(position) : object instanceof GoodItemBean ? GOOD_ITEM :
                object instanceof GoodTypeBean ? GOOD_TYPE : super.getItemViewType(position);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Object object = getItem(position);
        View itemView;
        switch (getItemViewType(position)) {
            case GOOD_TYPE:
                itemView = getGoodTypeView((GoodTypeBean) object, convertView, parent);
                break;
            case GOOD_ITEM:
                itemView = getGoodItemView((GoodItemBean) object, convertView, parent);
                break;
            default:
                itemView = emptyView;
                break;
        }
        return itemView;
    }

    private View getGoodItemView(final GoodItemBean bean, View convertView, ViewGroup parent) {
        final GoodItemVH itemVH;
        if (convertView == null) {
            itemVH = new GoodItemVH();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.good_select_item, parent, false);
            itemVH.goodIdTxt = (TextView) convertView.findViewById(R.id.good_id_text);
            itemVH.goodNamTxt = (TextView) convertView.findViewById(R.id.good_name_text);
            itemVH.goodStockTxt = (TextView) convertView.findViewById(R.id.good_stock_text);
            itemVH.removeLayout = (LinearLayout) convertView.findViewById(R.id.good_remove_layout);
            itemVH.countTxt = (TextView) convertView.findViewById(R.id.item_count_text);
            itemVH.deleteImage = (ImageView) convertView.findViewById(R.id.image_remove);
            itemVH.addImage = (ImageView) convertView.findViewById(R.id.image_add);
            convertView.setTag(itemVH);
        } else {
            itemVH = (GoodItemVH) convertView.getTag();
        }

        // The count is held in a one-element array so the click listeners, which can only capture
        // final variables, can change it. It starts at the number of entries GoodSelectManager
        // holds for this goods number and is read again on every bind.
        final int[] selected = new int[]{GoodSelectManager.getGoods(parent.getContext(), bean.goodsno).size()};
        itemVH.goodIdTxt.setText(bean.goodsid);
        itemVH.goodNamTxt.setText(bean.goodsnam);
        itemVH.goodStockTxt.setText(bean.stock);
        // Detaching the previous watcher keeps a recycled row from stacking watchers.
        if (itemVH.textWatcher != null) {
            itemVH.countTxt.removeTextChangedListener(itemVH.textWatcher);
        }
        final GoodItemVH vh=itemVH;
        itemVH.textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A count of zero disables the remove button and hides the remove layout; any
                // positive count shows the layout. Text that is not a number is caught and only
                // logged.
                try {
                    int editCount = Integer.valueOf(s.toString());
                    vh.deleteImage.setEnabled(editCount != 0);
                    vh.removeLayout.setVisibility(editCount > 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The watcher is attached before the count is set, so setting the text immediately applies
        // the state for the starting count.
        itemVH.countTxt.addTextChangedListener(itemVH.textWatcher);
        itemVH.countTxt.setText(String.valueOf(selected[0]));
        itemVH.addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local count and the text change first, then the listener is told; nothing
                // here writes the count back to GoodSelectManager.
                selected[0]++;
                vh.countTxt.setText(String.valueOf(selected[0]));
                if (selectListener != null) {
                    selectListener.onGoodSelect(bean);
                }
            }
        });
        itemVH.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps arrive only while the button is enabled, which the watcher allows only for
                // nonzero counts.
                selected[0]--;
                vh.countTxt.setText(String.valueOf(selected[0]));
                if (selectListener != null) {
                    selectListener.onGoodDelete(bean);
                }
            }
        });
        return convertView;
    }

    private View getGoodTypeView(final GoodTypeBean bean, View convertView, ViewGroup parent) {
        GoodTypeVH typeVH;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_select_type, parent, false);
            typeVH = new GoodTypeVH();
            typeVH.goodTypTxt = (TextView) convertView.findViewById(R.id.select_type_text);
            convertView.setTag(typeVH);
        } else {
            typeVH = (GoodTypeVH) convertView.getTag();
        }
        typeVH.goodTypTxt.setText(bean.typenam);
        // The tap is reported only from the label text, not from the whole row.
        typeVH.goodTypTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onTypeSelect(bean);
                }
            }
        });
        return convertView;
    }

    private class GoodTypeVH {
        TextView goodTypTxt;
    }

    private class GoodItemVH {
        TextWatcher textWatcher;
        TextView goodIdTxt;
        TextView goodNamTxt;
        TextView goodStockTxt;
        LinearLayout removeLayout;
        TextView countTxt;
        ImageView deleteImage;
        ImageView addImage;
    }

    public interface OnGoodSelectListener {
        void onGoodSelect(GoodItemBean good);

        void onGoodDelete(GoodItemBean good);

        void onTypeSelect(GoodTypeBean bean);
    }
}
