/*
 * Feeds a grid of defect photos from a list of ThumbnailBean. An entry with a doc_ID is loaded
 * from the server's DownloadFile URL, and one without is loaded from its local path. Each
 * notifyDataSetChanged also shows the caller's add button only while the count is below
 * allowMaxPhotos. Tapping a photo opens ImageReviewActivity with either the file URI or the
 * doc_ID. Only local entries show a delete control, which removes them from the list.
 */
package net.telvonix.gdhbsz.ui.defectmanager;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.http.entity.response.ThumbnailBean;
import net.telvonix.gdhbsz.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos of a defect: stored ones (with doc_ID) and newly picked local ones (path only). A tap
 * shows the photo full screen; a new photo can be removed again.
 */
public class DefectPhotoGridAdapter extends BaseAdapter {

    /**
     * Button owned by the caller; only its visibility is changed here.
     */
    private ImageView addButton;
    /**
     * Defaults to 4; a new value takes effect at the next notifyDataSetChanged.
     */
    private int allowMaxPhotos = 4;
    private List<ThumbnailBean> pathList = new ArrayList<>();

    public DefectPhotoGridAdapter(ImageView addButton) {
        this.addButton = addButton;
    }

    public void setAllowMaxPhotos(int allowMaxPhotos) {
        this.allowMaxPhotos = allowMaxPhotos;
    }

    public void addPathList(List<ThumbnailBean> list) {
        pathList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so the caller sees later deletions and its changes reach the
     * grid after notifyDataSetChanged.
     */
    public List<ThumbnailBean> getPathList() {
        return pathList;
    }

    @Override
    public void notifyDataSetChanged() {
        // Example: with a maximum of 4, three photos show the button, a fourth hides it, and
        // deleting one shows it again.
        addButton.setVisibility(pathList.size() < allowMaxPhotos ? View.VISIBLE : View.GONE);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pathList.size();
    }

    @Override
    public Object getItem(int position) {
        return pathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.defect_photo_item, null);
        }
        final ThumbnailBean bean = pathList.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.photo_image);
        Utils.displayImageView(bean.getDoc_ID() == null ? "file://" + bean.getPath()
                : App.ctx.getUrl("DownloadFile") + "?docId=" + bean.getDoc_ID() + "&assettype=1", imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parent.getContext(), ImageReviewActivity.class);
                if (bean.getDoc_ID() == null) {
                    intent.putExtra("URI", "file://" + bean.getPath());
                } else {
                    intent.putExtra("doc_ID", bean.getDoc_ID());
                }
                parent.getContext().startActivity(intent);
            }
        });
        View delete = convertView.findViewById(R.id.photo_delete);
        // Stored photos (with a doc_ID) cannot be removed from this grid.
        delete.setVisibility(bean.getDoc_ID() == null ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound; notifyDataSetChanged rebinds
                // every row, so later deletions use the shifted positions.
                pathList.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
