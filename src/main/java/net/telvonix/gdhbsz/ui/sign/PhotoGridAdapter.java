/*
 * Read-only photo grid with one cell per path. Each cell loads through Glide with a placeholder,
 * and a tap forwards the whole list and the position to the listener. Unlike OuterPhotoAdapter, it
 * has no add tile and no delete button, and it passes paths to Glide unchanged, so callers supply
 * loadable strings.
 */
package net.telvonix.gdhbsz.ui.sign;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;

public class PhotoGridAdapter extends BaseAdapter {

    public interface OnItemClick{
        void onClick(List<String> pathList,int position);
    }

    private List<String> pathList = new ArrayList<>();
    private OnItemClick onItemClick;

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getPathList() {
        return pathList;
    }

    /**
     * Adopts the caller's list by reference. Null or empty input keeps the current list and does
     * not refresh the grid.
     */
    public void setPathList(List<String> pathList) {
        if(pathList != null &&
                pathList.size() > 0){
            this.pathList = pathList;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }

    @Override
    public int getCount() {
        return pathList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.photo_scan_item, viewGroup, false);
            holder.thumbImg = (ImageView) view.findViewById(R.id.image_item);
            // The holder is stored under the R.id.glide_tag key and read back with that same key
            // on recycle.
            view.setTag(R.id.glide_tag, holder);
        } else {
            holder = (ViewHolder) view.getTag(R.id.glide_tag);
        }
        // The placeholder fills the cell until the tenth-size thumbnail or the full image arrives.
        // dontAnimate skips Glide's fade-in.
        Glide.with(viewGroup.getContext())
                .fromString()
                .dontAnimate()
                .placeholder(R.drawable.empty_image)
                .centerCrop()
                .clone()
                .thumbnail(0.1f)
                .load(pathList.get(position))
                .into(holder.thumbImg);
        // Reattached on each bind so that a recycled cell reports its current position.
        holder.thumbImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null){
                    // Hands over the live list, so a listener that changes it changes the grid's
                    // data.
                    onItemClick.onClick(pathList,position);
                }
            }
        });
        return view;
    }

    static class ViewHolder{
        ImageView thumbImg;
    }
}
