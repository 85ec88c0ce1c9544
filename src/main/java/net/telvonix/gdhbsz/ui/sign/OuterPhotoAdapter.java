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

public class OuterPhotoAdapter extends BaseAdapter {

    public interface OnItemClick{
        void onClick(List<String> pathList,int position);
        void onAddPhoto(int count);
    }

    private List<String> pathList = new ArrayList<>();
    /**
     * Upper bound on the grid's cells. setMaxCount does not notify, so it should be set before the
     * grid is shown.
     */
    private int maxCount = 6;
    private OnItemClick onItemClick;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
    /**
     * Returns the live list, so callers see later deletions and additions.
     */
    public List<String> getPathList() {
        return pathList;
    }

    /**
     * Null or empty input is ignored.
     */
    public void addPathList(List<String> pathList) {
        if (pathList != null &&
                pathList.size() > 0){
            this.pathList.addAll(pathList);
            notifyDataSetChanged();
        }
    }

    /**
     * Adopts the caller's list by reference. Null or empty input keeps the current list.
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
        // With maxCount 6, three paths give 4 cells (three photos plus the add tile), and six
        // paths give 6 cells with no add tile.
        return pathList.size() == maxCount ? maxCount : pathList.size() + 1;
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
                    .inflate(R.layout.photo_add_item, viewGroup, false);
            holder.thumbImg = (ImageView) view.findViewById(R.id.thumb_image);
            holder.clearImg = (ImageView) view.findViewById(R.id.thumb_clear);
            // The holder is stored under the R.id.glide_tag key and read back with the same key
            // when the view is recycled.
            view.setTag(R.id.glide_tag, holder);
        } else {
            holder = (ViewHolder) view.getTag(R.id.glide_tag);
        }
        // The cell just past the last path is the add tile, which exists only while fewer than
        // maxCount paths are held.
        if (position == pathList.size()){
            holder.clearImg.setVisibility(View.GONE);
            Glide.with(viewGroup.getContext())
                    .fromResource()
                    .fitCenter()
                    .clone()
                    .dontAnimate()
                    .load(R.drawable.out_scan)
                    .into(holder.thumbImg);

        }else {
            Glide.with(viewGroup.getContext())
                    .fromString()
                    .centerCrop()
                    .clone()
                    .thumbnail(0.1f)
                    .load("file://" + pathList.get(position))
                    .into(holder.thumbImg);

            holder.clearImg.setVisibility(View.VISIBLE);
        }

        // Listeners are reattached on every bind, so a recycled view acts on the position it now
        // shows.
        holder.clearImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing a path shifts the later positions down. notifyDataSetChanged rebinds,
                // so each listener captures its new position.
                pathList.remove(position);
                notifyDataSetChanged();
            }
        });

        holder.thumbImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null) {
                    if (position != pathList.size()) {
                        onItemClick.onClick(getViewPaths(), position);
                    } else {
                        // Remaining room. For example, maxCount 6 with 2 paths gives 4.
                        onItemClick.onAddPhoto(maxCount - pathList.size());
                    }
                }
            }
        });
        return view;
    }

    private List<String> getViewPaths(){
      List<String> tempList = new ArrayList<>();
        for (String p:pathList){
            tempList.add("file://" + p);
        }
        return tempList;
    }

    static class ViewHolder{
        ImageView thumbImg;
        ImageView clearImg;
    }
}
