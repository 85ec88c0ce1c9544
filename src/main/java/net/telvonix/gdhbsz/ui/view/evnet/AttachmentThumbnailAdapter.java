/*
 * Feeds a GridView with two kinds of cells: first the attachments held in data, then the local
 * image file paths held in paths, so any position from data.size() onward is re-based into paths.
 * Document cells show an extension icon and file name, and load a thumbnail when the extension is
 * an image type. Tapping a document cell opens either a fullscreen image dialog or the FileCheck
 * activity. Path cells show the local file with a delete button, and tapping one opens
 * PhotoPreviewActivity over the whole path list. A single onClick serves every cell and tells them
 * apart by view id and by values stored in view tags.
 */
package net.telvonix.gdhbsz.ui.view.evnet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.AttachEntity;
import net.telvonix.gdhbsz.util.FileCheck;
import net.telvonix.gdhbsz.util.FileExtUtil;
import net.telvonix.gdhbsz.util.UploadDownloadUtil;

public class AttachmentThumbnailAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = "AttachmentThumbnailAdap";
    /**
     * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
     * 1, because the list recycler uses them as indexes to keep document and path views apart.
     */
    private static final int ITEM_TYPE_DOC_VIEW = 0;
    private static final int ITEM_TYPE_PATH_VIEW = 1;
    private Context context;
    private AbsListView.LayoutParams itemLayoutParams;
    private List<AttachEntity> data = new ArrayList<>();
    private List<String> paths = new ArrayList<>();
    private GridView listView;
    /**
     * A quarter of the screen width in pixels, used as the height of each document cell's line
     * view; a 1080 px wide screen gives 270.
     */
    private int itemWidth = 0;
    private App app;
    private DisplayImageOptions options;

    public AttachmentThumbnailAdapter(Context context,GridView listView) {
        this.context = context;
        this.listView = listView;
        app = (App) context.getApplicationContext();
        itemWidth = app.getResources().getDisplayMetrics().widthPixels / 4;
        // These options are shared by document thumbnails and the fullscreen dialog: they show a
        // placeholder while loading and cache images in memory and on disk.
        options=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.chat_add_picture_normal)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // init reads display metrics through context, so it must run after context is assigned.
        init();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes to it
     * show up on the next notify.
     */
    public void setList(ArrayList<AttachEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * The same list object is kept, so removeImage deletes entries from the caller's list as well.
     */
    public void setPaths(List<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null data list counts as zero documents, so every position then maps to a path cell.
        int docSize = data == null ? 0 : data.size();
        return position >= docSize ? ITEM_TYPE_PATH_VIEW : ITEM_TYPE_DOC_VIEW;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return data.size() + paths.size();
    }

    @Override
    public AttachEntity getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int docSize = data == null ? 0 : data.size();
        // Path positions are shifted past the documents: with 3 documents and 2 paths, position 4
        // becomes paths index 1.
        return getItemViewType(position) == ITEM_TYPE_DOC_VIEW ? getDocView(position, convertView, parent) :
                getItemViewType(position) == ITEM_TYPE_PATH_VIEW ? getPathView(position - docSize, convertView, parent) : null;
    }

    /**
     * Reuses convertView when one is given. The holder, its listeners and its tags are attached
     * only once, while bindData refreshes the holder's position on every call, so a click always
     * reads the current paths index.
     */
    public View getPathView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.image_item, null);
            viewHolder = new ViewHolder();
            viewHolder.rl_parent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.delete = (ImageView) convertView.findViewById(R.id.delete);
            // Gives the cell the square size computed in init.
            viewHolder.rl_parent.setLayoutParams(itemLayoutParams);
            viewHolder.image.setOnClickListener(this);
            viewHolder.delete.setOnClickListener(this);
            // Both clickable children carry the holder, so onClick can read which paths entry the
            // view currently shows.
            viewHolder.image.setTag(viewHolder);
            viewHolder.delete.setTag(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(viewHolder, position);
        return convertView;
    }

    public View getDocView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call and ignores convertView, so document cells are never
        // recycled.
        View view = LayoutInflater.from(context).inflate(R.layout.eventcreate_survey_item_layout2, null);
        ImageView iconImageView = (ImageView) view.findViewById(R.id.eventsurvey_item_icon);
        TextView iconTextView = (TextView) view.findViewById(R.id.eventsurvey_item_name);
        View line = view.findViewById(R.id.line);
        iconImageView.setOnClickListener(this);
        // Three tags are set on the icon: the untagged slot holds the download URL, the key
        // eventsurvey_item_icon holds the data index, and the key line is set only for images.
        // onClick reads all three.
        String url = UploadDownloadUtil.getDownloadFileUrl_breakPoint(data.get(position).fileno);
        iconImageView.setTag(url);
        iconImageView.setTag(R.id.eventsurvey_item_icon, position);
        String ext = data.get(position).fileext;
        if (ext != null) {
            iconImageView.setImageDrawable(context.getResources().getDrawable(FileExtUtil.getExtIcon(ext)));
        }

        // Attachments named exactly card.jpg get an empty caption.
        if (!"card.jpg".equals(data.get(position).filename)) {
            iconTextView.setText(data.get(position).filename);
        } else {
            iconTextView.setText(null);
        }
        // The match is exact and case-sensitive: jpg and .jpg both pass, but JPG does not, and png
        // is the only extension with uppercase forms listed. Matching files are flagged as images
        // and load a thumbnail from the download URL, while other files keep the extension icon.
        if ("jpg".equals(ext) || ".jpg".equals(ext) || "png".equals(ext) || ".png".equals(ext) || "jpeg".equals(ext) || ".jpeg".equals(ext)
                || "bmp".equals(ext) || ".bmp".equals(ext) || "tif".equals(ext) || ".tif".equals(ext) || ".PNG".equals(ext)
                || "PNG".equals(ext)) {
            iconImageView.setTag(R.id.line, "p");
            ImageLoader.getInstance().displayImage(url, iconImageView, options, null);
        }
		line.getLayoutParams().height = itemWidth;
        return view;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id: image and delete come from path cells, and
        // eventsurvey_item_icon comes from document cells.
        switch (v.getId()) {
            case R.id.image:
                jump2PreImageView(v);
                break;
            case R.id.eventsurvey_item_icon:
                String url = (String) v.getTag();
                int position = (int) v.getTag(R.id.eventsurvey_item_icon);
                Object isImage = v.getTag(R.id.line);
                // A non-null tag under the key line means getDocView saw an image extension, so
                // the file is shown in the dialog. Any other file opens FileCheck with its fileno
                // and filename.
                if (isImage != null) {
                    showImageDialog(url);
                } else {
                    Intent intent = new Intent(context, FileCheck.class);
                    intent.putExtra("serviceStr", "ShowFileContent");
                    intent.putExtra("docStr", data.get(position).fileno);
                    intent.putExtra("filename", data.get(position).filename);
                    context.startActivity(intent);
                }

                break;
            case R.id.delete:
                removeImage(v);
                break;
        }
    }

    private void removeImage(View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // paths.remove(int) removes by index, and holder.position is the paths index, not the grid
        // position.
        paths.remove(viewHolder.position);
        notifyDataSetChanged();
    }

    private void jump2PreImageView(View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The preview list holds every path in the same order as paths, so holder.position points
        // to the tapped image inside the preview.
        ArrayList<PhotoModel> list = new ArrayList<>();
        for (String path : paths) {
            PhotoModel model = new PhotoModel(path, false);
            list.add(model);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("photos", list);
        bundle.putInt("position", viewHolder.position);
        CommonUtils.launchActivity(context, PhotoPreviewActivity.class, bundle);
    }

    private void showImageDialog(String url) {
        final Dialog d = new Dialog(context, R.style.Dialog_Fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_news_image_view1, null);
        d.setContentView(view);
        ImageView dialogImageView = (ImageView) view.findViewById(R.id.imageView);

        // Any touch on the dialog's root layout dismisses it, and returning true consumes the
        // touch.
        view.findViewById(R.id.imageParent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println("abc ontouchlistener");
                d.dismiss();
                return true;
            }
        });

        ImageLoader.getInstance().displayImage(url, dialogImageView, options, null);
        d.show();
    }

    private void bindData(ViewHolder viewHolder, int position) {
        viewHolder.position = position;
        ImageLoader.getInstance().displayImage("file://" + paths.get(position), viewHolder.image);
        viewHolder.delete.setVisibility(View.VISIBLE);
    }

    private void init() {
        final float density = context.getResources().getDisplayMetrics().density;
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Takes 34 dp off the screen width for spacing and splits the rest into four; a 1080 px
        // screen at density 3 gives (1080 - 102) / 4 = 244. This local shadows the itemWidth
        // field, so the field keeps widthPixels / 4.
        final int itemWidth = (int) ((screenWidth - 34.0f * density) / 4.0f);
        itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
    }

    /**
     * Views of one path cell, plus the paths index that the cell currently displays.
     */
    class ViewHolder {
        RelativeLayout rl_parent;
        ImageView image;
        ImageView delete;
        int position;
    }
}
