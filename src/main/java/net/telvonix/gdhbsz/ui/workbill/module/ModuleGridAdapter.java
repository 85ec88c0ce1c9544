/*
 * Fills a grid with one cell per row of ModuleListData.modules, showing each module's label with
 * its icon drawn above the text. Cells are recycled through a ViewHolder kept in the view's tag.
 * Each cell's divider view gets a height of one third of the screen width, so cell height follows
 * the screen size.
 */
package net.telvonix.gdhbsz.ui.workbill.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;

public class ModuleGridAdapter extends BaseAdapter {

    private Context context;
    //一个Item的高度
    private int screenWidth;

    public ModuleGridAdapter(Context context) {
        this.context = context;
        // Computed once, at construction: a 1080-pixel-wide screen gives 360, which getView then
        // uses as the divider height.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels/3;
    }

    @Override
    public int getCount() {
        return ModuleListData.modules.length;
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
        // Only a fresh view is inflated and has its children looked up; a recycled view reuses the
        // holder stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.function_item_layout, null);
            viewHolder.tagTextView = (TextView) convertView.findViewById(R.id.function_tag);
            viewHolder.diverView = convertView.findViewById(R.id.item_diver);
            viewHolder.tips = (TextView) convertView.findViewById(R.id.dynamic_tip_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The tip counter is hidden on every bind, and nothing in this adapter ever shows it.
        viewHolder.tips.setVisibility(View.GONE);
        // Column 0 of the module row holds the string resource for the label, and column 1 the
        // drawable resource for the icon.
        viewHolder.tagTextView.setText(ModuleListData.modules[position][0]);
        Drawable top = context.getResources().getDrawable(ModuleListData.modules[position][1]);
        viewHolder.tagTextView.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        viewHolder.tagTextView.setCompoundDrawablePadding(10);
        // Reuses the divider's existing layout params and changes only the height, which fixes the
        // cell height to the stored third of the screen width.
        ViewGroup.LayoutParams params=viewHolder.diverView.getLayoutParams();
        params.height=this.screenWidth;
        viewHolder.diverView.setLayoutParams(params);
        return convertView;
    }

    class ViewHolder {
        private TextView tagTextView;
        private View diverView;
        private TextView tips;
    }
}
