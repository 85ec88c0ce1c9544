/*
 * Grid adapter over the report entries. Each cell shows the entry's rpdsc and an image that Glide
 * loads from a URL built from the app's base path. Views are recycled through a ViewHolder stored
 * as each view's tag, and every cell's divider is sized from the screen width captured in the
 * constructor.
 */
package net.telvonix.gdhbsz.ui.jsmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;

public class JsModuleGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<InfoBean> list;

    class ViewHolder {
        private ImageView iconImageView;
        private TextView tips;
        private TextView tagTextView;
        private View diverView;

    }

    /**
     * Holds one third of the display width in pixels, not the full width; for example, 1080 gives
     * 360.
     */
    private int screenWidth;

    public JsModuleGridAdapter(Context context, ArrayList<InfoBean> list) {
        this.context = context;
        this.list = list;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A new view is inflated only when there is none to recycle; otherwise the holder cached
        // in the tag is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.js_module_item, null);
            holder.iconImageView = (ImageView) view
                    .findViewById(R.id.function_icon);
            holder.tagTextView = (TextView) view.findViewById(R.id.function_tag);
            holder.diverView = view.findViewById(R.id.item_diver);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        InfoBean info = list.get(position);
        // String.replace substitutes imgurl for every "/Liems/" in the base URL path.
        String imageUrl = App.ctx.getUrlPath().replace("/Liems/",info.imgurl);
        holder.tagTextView.setText(info.rpdsc);
        System.out.println("abc imageUrl "+imageUrl);
        Glide.with(context).load(imageUrl).into(holder.iconImageView);
        ViewGroup.LayoutParams params = holder.diverView.getLayoutParams();
        // Each cell's diverView height is set to that third of the screen width, giving every cell
        // the same height.
        params.height = screenWidth;
        holder.diverView.setLayoutParams(params);

        return view;
    }


}
