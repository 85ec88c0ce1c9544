/*
 * Feeds ModuleItem entries into a grid of tiles, each tile showing a title with the item's icon
 * above it and an optional badge count. The constructor measures the screen width once. getView
 * then uses that width to size each tile, and it reuses recycled tile views through a ViewHolder
 * stored in the view's tag.
 */
package net.telvonix.gdhbsz.ui.selfhelp;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.ModuleItem;

/**
 * Keeps the item list it is given and reads it on each getView call, so changes to that list show
 * up on the next redraw.
 */
public class EmployeeGridAdapter extends BaseAdapter {
    private Context context;
    public List<ModuleItem> list;
    private int screenWidth;

    /**
     * The context must be an Activity, because the cast below is needed to reach its window
     * manager; any other Context type throws ClassCastException.
     */
    public EmployeeGridAdapter(Context context, List<ModuleItem> list) {
        this.context = context;
        this.list = list;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // The screen width is read once here in pixels, so tiles keep this size even if the
        // display changes afterward.
        screenWidth = dm.widthPixels;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no tiles and never calls getItem.
        return list == null ? 0 : list.size();
    }

    @Override
    public ModuleItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh view is inflated only when there is no recycled one, and its child views are
        // cached in the holder. A recycled view's holder is read back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.function_hr_item_layout, parent, false);
            holder.imageView = convertView
                    .findViewById(R.id.function_icon);
            holder.titleText = convertView
                    .findViewById(R.id.function_tag);
            holder.diverView = convertView.findViewById(R.id.item_diver);
            holder.tips = convertView.findViewById(R.id.function_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The separate ImageView is always hidden, because the icon is drawn as the title's top
        // compound drawable.
        holder.imageView.setVisibility(View.GONE);
        ModuleItem employItem = getItem(position);
        Drawable drawable = context.getResources().getDrawable(employItem.imageId);
        // setCompoundDrawables draws a drawable using its current bounds, so the bounds must be
        // set to its intrinsic minimum size first, or the icon may not show.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        holder.titleText.setText(employItem.nodeNam);
        holder.titleText.setCompoundDrawables(null,drawable,null,null);
        holder.titleText.setCompoundDrawablePadding(10);

        // A badge appears only for a positive count; zero or a negative count hides it. Because
        // the view may be recycled, the hide branch is needed to clear a badge left over from an
        // earlier item.
        if (employItem.badgeCount > 0) {
            holder.tips.setVisibility(View.VISIBLE);
            holder.tips.setText("" + employItem.badgeCount);
        } else {
            holder.tips.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params = holder.diverView.getLayoutParams();
        // Each tile's height is a third of the screen width. For example, a 1080-pixel-wide screen
        // gives tiles 360 pixels high.
        params.height = screenWidth / 3;
        holder.diverView.setLayoutParams(params);
        return convertView;
    }

    static class ViewHolder {
        private TextView titleText;
        private View diverView;
        private TextView tips;
        private ImageView imageView;
    }

}
