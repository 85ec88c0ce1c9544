/*
 * List adapter that shows one row per SafeOptBean: its description, plus an item count when the
 * bean has an item list. Until a list is supplied, getCount returns 0, so getView is never called
 * with a null list. getItem returns null and getItemId returns 0, so a click handler must look up
 * the bean by position in the caller's own list.
 */
package net.telvonix.gdhbsz.ui.workbill.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.telvonix.gdhbsz.R;

public class SafeOptAdapter extends BaseAdapter {
    private Context context;
    private List<SafeOptBean> SAFE_OPT;
    private String ttkTyp;

    public SafeOptAdapter(Context context, List<SafeOptBean> SAFE_OPT) {
        this.context = context;
        this.SAFE_OPT = SAFE_OPT;
    }

    /**
     * Leaves the list null until setSAFE_OPT is called.
     */
    public SafeOptAdapter(Context context) {
        this.context = context;
    }

    public void setTtkTyp(String ttkTyp) {
        this.ttkTyp = ttkTyp;
    }

    public void setSAFE_OPT(List<SafeOptBean> SAFE_OPT) {
        this.SAFE_OPT = SAFE_OPT;
        // Tells the attached list to redraw with the new data.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return SAFE_OPT == null ? 0 : SAFE_OPT.size();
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
        ViewHolder viewHolder;

        // Rows are inflated only when there is no recycled view; a recycled view brings its
        // ViewHolder along in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.safe_opt_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.safe_opt_item_desc = (TextView) convertView.findViewById(R.id.safe_opt_item_desc);
            viewHolder.safe_opt_item_count = (TextView) convertView.findViewById(R.id.safe_opt_item_count);
            viewHolder.rightImage = (ImageView) convertView.findViewById(R.id.arrow_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SafeOptBean bean = SAFE_OPT.get(position);
        viewHolder.safe_opt_item_desc.setText(bean.TTK_SHT);
        // A bean without an item list shows no count.
        if (SAFE_OPT.get(position).safeOptItems != null) {
            int count = SAFE_OPT.get(position).safeOptItems.size();
            // Three items, for example, display "(3项)".
            viewHolder.safe_opt_item_count.setText("(" + count + "项)");
        } else {
            // Clearing is required, because a recycled row could still show the previous bean's
            // count.
            viewHolder.safe_opt_item_count.setText("");
        }

        viewHolder.rightImage.setVisibility(View.VISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView safe_opt_item_desc;
        TextView safe_opt_item_count;
        ImageView rightImage;
    }
}
