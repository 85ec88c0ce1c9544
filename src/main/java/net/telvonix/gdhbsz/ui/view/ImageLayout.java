/*
 * Wraps an inflated image_layout in a custom view that collects image file paths, shows them in a
 * grid and uploads them. Tapping take_photo opens PhotoSelectorActivity through the host activity
 * given to init. The host must pass its onActivityResult call to this view so the chosen paths
 * reach the shared paths list. setDocs switches the grid to an AttachmentThumbnailAdapter that
 * shows existing attachments along with the same paths list. upLoadImage posts every path in that
 * list, plus user and record fields, as one multipart request and gives the server's reply text to
 * a listener.
 */
package net.telvonix.gdhbsz.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.AttachEntity;
import net.telvonix.gdhbsz.ui.view.evnet.AttachmentThumbnailAdapter;
import net.telvonix.gdhbsz.util.ActionUtil.NetRequestUtil;
import net.telvonix.gdhbsz.util.FileExtUtil;
import net.telvonix.gdhbsz.util.PhotoUtil;

public class ImageLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout rootView;
    private ImageView take_photo;
    private GridView grid_photo;
    private Activity activity;
    private ImageLayoutAdapter adapter;
    /**
     * Request code checked in onActivityResult, so results from other launches by the same
     * activity are ignored.
     */
    private final int REQUEST_IMAGE = 0xffff;
    /**
     * The same list object is passed to both grid adapters and returned by getImagePaths.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private ArrayList<AttachEntity> docs = new ArrayList<>();
    private AttachmentThumbnailAdapter eventCreateSurveyAdapter;
    /**
     * Total number of images allowed; the selector is sent this limit minus the number of paths
     * already held.
     */
    private int limit = 8;
    private static final String TAG = "ImageLayout";

    public ImageLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Skipped in the layout editor preview, where the view fields stay null.
        if (!isInEditMode()) {
            // Inflated without a parent and then added as this layout's only child.
            rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.image_layout, null);
            take_photo = (ImageView) rootView.findViewById(R.id.take_photo);
            take_photo.setOnClickListener(this);
            grid_photo = (GridView) rootView.findViewById(R.id.grid_photo);
            adapter = new ImageLayoutAdapter(context, paths, docs);
            grid_photo.setAdapter(adapter);
            addView(rootView);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, PhotoSelectorActivity.class);
        // Remaining slots: for example, a limit of 8 with 3 paths already chosen sends 5. The
        // value can be zero or negative if addPicturePath or setImageLimit has pushed the count
        // past the limit.
        intent.putExtra("limit", limit - paths.size());
        // Without init nothing opens, because the result must come back to an Activity that
        // forwards it to onActivityResult.
        if (activity != null) activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    public interface UploadResultListener {
        void onResult(String result);
    }

    /**
     * Must be called before the user taps take_photo.
     */
    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setImageLimit(int limit) {
        this.limit = limit;
    }


    /**
     * 获取图片的路径
     *
     * @return
     */
    public ArrayList<String> getImagePaths() {
        return paths;
    }

    /**
     * 单张图片插入
     *
     * @param fileName
     */
    public void addPicturePath(String fileName) {
        // Null names are ignored, and duplicates are not checked here, unlike in onActivityResult.
        if (fileName != null) {
            paths.add(fileName);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置图片路径。回显用的方法
     *
     * @param docs
     */

    public void setDocs(List<AttachEntity> docs) {
        // Appends rather than replaces, so each call adds its items to docs again.
        if (docs != null)
            this.docs.addAll(docs);
        eventCreateSurveyAdapter = new AttachmentThumbnailAdapter(context, grid_photo);
        eventCreateSurveyAdapter.setList(this.docs);
        for (int i = 0; docs != null && i < docs.size(); i++) {
            Log.i(TAG, "--图片下载setDocs: doc.fileName" + docs.get(i).getFilename());
        }
        Log.i(TAG, "--图片下载setDocs: paths = " + paths);
        eventCreateSurveyAdapter.setPaths(paths);
        // From here on the grid shows this adapter, and onActivityResult checks for that to decide
        // which adapter to notify.
        grid_photo.setAdapter(eventCreateSurveyAdapter);
    }


    public void setEditable(boolean editable) {
        if (editable)
            take_photo.setVisibility(VISIBLE);
        else
            take_photo.setVisibility(GONE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: data = " + data);
        // All three checks must pass, so a cancelled pick or a different request code leaves paths
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE && data != null) {
            ArrayList<PhotoModel> returnedPhotos = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
            for (PhotoModel picUrl : returnedPhotos) {
                // Compared by original path, so picking an image that is already listed adds
                // nothing.
                if (!paths.contains(picUrl.getOriginalPath())) {   //避免重复添加
                    paths.add(picUrl.getOriginalPath());
                }
            }
            Log.i(TAG, "--图片上传onActivityResult: paths = " + paths);
            // Notifies whichever adapter the grid is showing at the moment.
            if (grid_photo.getAdapter() instanceof ImageLayoutAdapter)
                adapter.notifyDataSetChanged();
            else
                eventCreateSurveyAdapter.notifyDataSetChanged();
        }
    }

    //多张照片上传
    public void upLoadImage(String userId, String pkValue, String tabNam, final UploadResultListener listener) {
        ArrayList<String> compressPaths =paths;
        RequestParams params = new RequestParams();
        for (int i = 0; i < compressPaths.size(); i++) {
            params.addBodyParameter("file" + i, new File(compressPaths.get(i)));
        }
        MultipartEntity multipartEntity = new MultipartEntity();

        for (String path : compressPaths) {
            File file = new File(path);
            // Files that can be compressed are replaced by the file PhotoUtil returns; all others
            // are sent as the original file.
            if (FileExtUtil.isCanCompressPhotoFile(path)) {
                file = PhotoUtil.reviseAndCopyBitmap(path);
            }
            // Every image uses the same part name, "upfile".
            multipartEntity.addPart("upfile", new FileBody(file));
        }
        // If encoding a value throws, the stack trace is printed and the request is still sent
        // with the parts added so far.
        try {
            multipartEntity.addPart("userid", new StringBody(userId));
            multipartEntity.addPart("orgno", new StringBody(App.ctx.getOrgNo()));
            multipartEntity.addPart("tabNam", new StringBody(tabNam));
            multipartEntity.addPart("keyNo", new StringBody(pkValue));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.setBodyEntity(multipartEntity);
        // The anonymous subclass passes the server's response string to the caller's listener.
        new NetRequestUtil() {
            @Override
            public void rendView(String result) {
                listener.onResult(result);
            }
        }.postServlet("mobileUploadFileServlet?type=2", params, true);
    }
}
