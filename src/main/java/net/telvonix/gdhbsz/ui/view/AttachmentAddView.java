/*
 * Lets the user collect attachments in a grid and then upload them to a server. The add icon opens
 * a photo, local-document or cloud-file picker for the allowed types, each limited to the
 * remaining capacity. The hosting Activity must forward its onActivityResult here, where returned
 * files are appended to the grid adapter's list. uploadFiles sends entries with a file number as a
 * JSON list of cloud references, then uploads the entries without one as local files.
 * uploadStatus, localFileList, successNum and the listener carry state between these asynchronous
 * steps.
 */
package net.telvonix.gdhbsz.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.AttachEntity;
import net.telvonix.gdhbsz.entity.FileBean;
import net.telvonix.gdhbsz.ui.photo.PhotoViewerActivity;
import net.telvonix.gdhbsz.ui.task.LocalFileChooseSurveyActivity;
import net.telvonix.gdhbsz.ui.task.NetFileChooseSurveyActivity;
import net.telvonix.gdhbsz.util.FileExtUtil;
import net.telvonix.gdhbsz.util.UploadDownloadUtil;
import net.telvonix.gdhbsz.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加附件界面组件
 */

public class AttachmentAddView extends LinearLayout {
    private ImageView addIcon;
    private ExpandGridView expandGridView;
    private AttachAddGridAdapter gridAdapter;
    /**
     * The order matters: the chooser dialog maps the tapped row index straight back into this
     * array. If it is null or empty, the add icon does nothing.
     */
    private FileBean.FileType[] fileTypeArray;

    /**
     * Request codes are how onActivityResult tells the three pickers apart, so the host must pass
     * them through unchanged.
     */
    private static final int REQUEST_IMAGE = 100;
    private static final int REQUEST_DOC = 101;
    private static final int REQUEST_CLOUD = 102;

    /**
     * Total capacity, not per pick: each picker receives limit minus the current count. For
     * example, limit 8 with 3 files attached lets the picker return at most 5.
     */
    private int limit = 8;//默认一个最多8个

    /**
     * Only affects pickers opened afterwards. Files already in the grid are not trimmed.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setFileTypeArray(FileBean.FileType[] fileTypeArray) {
        this.fileTypeArray = fileTypeArray;
    }

    public AttachmentAddView(Context context) {
        this(context, null);
    }

    public AttachmentAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initEvent because the listeners are attached to views that initView
     * creates.
     */
    public AttachmentAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initEvent();
    }

    private void initView() {
        View v = inflate(getContext(), R.layout.view_attachment_add, null);
        addIcon = (ImageView) v.findViewById(R.id.view_attachment_add_add);
        expandGridView = (ExpandGridView) v.findViewById(R.id.view_attachment_add_gridView);
        gridAdapter = new AttachAddGridAdapter(getContext());
        expandGridView.setAdapter(gridAdapter);
        addView(v);
    }

    private void initEvent() {
        addIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With exactly one type, the add icon opens that picker directly. With two or more
                // types, it shows a chooser first.
                if (fileTypeArray != null) {
                    if (fileTypeArray.length == 0) {
                        return;
                    } else if (fileTypeArray.length == 1) {
                        addFile(fileTypeArray[0]);
                    } else {
                        List<String> typeStrList = new ArrayList<String>();
                        for (FileBean.FileType fileType : fileTypeArray) {
                            String s = null;
                            switch (fileType) {
                                case IMAGE:
                                    s = "图片";
                                    break;
                                case DOC:
                                    s = "文档";
                                    break;
                                case CLOUD:
                                    s = "云文件";
                                    break;
                                default:
                                    break;
                            }
                            // A label is added even when it is null, so the list stays the same
                            // length as fileTypeArray and the dialog's index points at the
                            // matching type.
                            typeStrList.add(s);
                        }
                        if (typeStrList.size() != 0) {
                            // Passing -1 leaves nothing preselected, and a tap acts at once and
                            // closes the dialog without a confirm button.
                            new AlertDialog.Builder(getContext()).setSingleChoiceItems(typeStrList.toArray(new String[typeStrList.size()]), -1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    addFile(fileTypeArray[which]);
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                }
            }
        });
        expandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only image entries react to a tap: one path opens the viewer at index 0.
                // Document and cloud entries do nothing.
                FileBean.FileType fileType = gridAdapter.attachList.get(position).getFileType();
                switch (fileType) {
                    case IMAGE:
                        Intent intent = new Intent(getContext(), PhotoViewerActivity.class);
                        ArrayList<String> list = new ArrayList<>();
                        list.add(gridAdapter.attachList.get(position).getFilePath());
                        intent.putStringArrayListExtra("paths", list);
                        intent.putExtra("index", 0);
                        getContext().startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        expandGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position != gridAdapter.attachList.size()) {
                    // Removal waits for confirmation and uses the position captured at the long
                    // press.
                    new AlertDialog.Builder(getContext()).setMessage("是否删除" + gridAdapter.attachList.get(position).getFileName() + "?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gridAdapter.attachList.remove(position);
                            gridAdapter.notifyDataSetChanged();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                }
                // Returning true consumes the long press, so the same touch does not also fire the
                // item click.
                return true;
            }
        });
    }

    /**
     * Each branch starts the picker through the host Activity, so the view must sit in an Activity
     * context or the cast fails.
     */
    private void addFile(FileBean.FileType fileType) {
        switch (fileType) {
            case IMAGE:
                Intent intent1 = new Intent(getContext(), PhotoSelectorActivity.class);
                //默认一个最多8个
                intent1.putExtra("limit", limit - gridAdapter.attachList.size());
                ((Activity) getContext()).startActivityForResult(intent1, REQUEST_IMAGE);
                break;
            case DOC:
                // Stops only when storage is both unmounted and removable. Non-removable storage
                // continues even when it is not reported as mounted.
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
                    Utils.toast("不存在sd卡！请确认。");
                    return;
                }
                // The storage root is passed as the starting folder of the local file chooser.
                String localfilepath = Environment.getExternalStorageDirectory().toString();
                Intent intent2 = new Intent(getContext(), LocalFileChooseSurveyActivity.class);
                intent2.putExtra("entry", "EventCreateActivity");
                //default 8 file
                intent2.putExtra("limit", limit - gridAdapter.attachList.size());
                intent2.putExtra("localfilepath", localfilepath);
                ((Activity) getContext()).startActivityForResult(intent2, REQUEST_DOC);
                break;
            case CLOUD:
                Intent intent3 = new Intent(getContext(), NetFileChooseSurveyActivity.class);
                intent3.putExtra("entry", "EventCreateActivity");
                //default 8 file
                intent3.putExtra("limit", limit - gridAdapter.attachList.size());
                intent3.putExtra("folderno", "-1");
                intent3.putExtra("foldername", "我的文件");
                intent3.putExtra("filepath", File.separator);
                ((Activity) getContext()).startActivityForResult(intent3, REQUEST_CLOUD);
                break;
            default:
                break;
        }
    }

    /**
     * The last dot anywhere in the path counts, so a dotted folder with a dotless file name, such
     * as "/a.b/file", gives ".b/file".
     */
    private static String getExt(String path) {
        int dot = path.lastIndexOf(".");
        return dot < 0 ? "" : path.substring(dot);
    }

    /**
     * Results that are not RESULT_OK are ignored. The extension is the text from the last dot, so
     * "/x/pic.jpg" gives ".jpg". A path without a dot gets an empty extension.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                ArrayList<PhotoModel> chooseList = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
                for (PhotoModel photoModel : chooseList) {
                    // Photos get a null file number and an empty name. getLocalFileList treats an
                    // empty number as local, so photos are always uploaded as files and show no
                    // name in the grid.
                    FileBean fileBean = new FileBean(null, "", getExt(photoModel.getOriginalPath()), FileBean.FileType.IMAGE, photoModel.getOriginalPath());
                    // Duplicates are skipped according to FileBean's equals, so picking the same
                    // file twice adds it once.
                    if (!gridAdapter.attachList.contains(fileBean)) {
                        gridAdapter.attachList.add(fileBean);
                    }
                }
                gridAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_DOC) {
                if (data != null) {
                    ArrayList<AttachEntity> entityArrayList = data.getExtras()
                            .getParcelableArrayList("AttachEntity");
                    for (AttachEntity attachEntity : entityArrayList) {
                        // The file number from the chooser decides later whether an entry is sent
                        // as a cloud reference or uploaded as a file, whatever its type here.
                        FileBean fileBean = new FileBean(attachEntity.fileno, attachEntity.filename, getExt(attachEntity.filepath), FileBean.FileType.DOC, attachEntity.filepath);
                        if (!gridAdapter.attachList.contains(fileBean)) {
                            gridAdapter.attachList.add(fileBean);
                        }
                    }
                    gridAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CLOUD) {
                if (data != null) {
                    ArrayList<AttachEntity> entityArrayList = data.getExtras()
                            .getParcelableArrayList("AttachEntity");
                    for (AttachEntity attachEntity : entityArrayList) {
                        FileBean fileBean = new FileBean(attachEntity.fileno, attachEntity.filename, getExt(attachEntity.filepath), FileBean.FileType.CLOUD, attachEntity.filepath);
                        if (!gridAdapter.attachList.contains(fileBean)) {
                            gridAdapter.attachList.add(fileBean);
                        }
                    }
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The grid's data source. Its public attachList is read and changed directly by the outer
     * view, and each change is followed by notifyDataSetChanged.
     */
    static class AttachAddGridAdapter extends BaseAdapter {
        public List<FileBean> attachList = new ArrayList<FileBean>();
        private Context context;

        public AttachAddGridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return attachList == null ? 0 : attachList.size();
        }

        @Override
        public FileBean getItem(int position) {
            return attachList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call. The icon is picked from the file
            // extension through FileExtUtil.
            View view = LayoutInflater.from(context).inflate(R.layout.view_attachment_add_grid_item, null);
            ImageView icon = (ImageView) view.findViewById(R.id.view_attachment_add_grid_item_icon);
            TextView name = (TextView) view.findViewById(R.id.view_attachment_add_grid_item_text);
            icon.setImageDrawable(context.getResources().getDrawable(FileExtUtil.getExtIcon(attachList.get(position).getFileExt())));
            name.setText(attachList.get(position).getFileName());
            return view;
        }
    }

    /**
     * uploadFiles acts only while the value is 0 or 1. Moving to 1 means the cloud step is done or
     * was not needed, so later calls retry just the local part.
     */
    private int uploadStatus = 0;//0:cloud 1：local 2：finish
    /**
     * Captured when the local step starts. A retry at status 1 reuses this list and does not
     * recompute it from the grid.
     */
    private List<FileBean> localFileList;//客户端上列表，可继续操作
    /**
     * Holds indices into localFileList, not into the grid list.
     */
    private HashSet<Integer> failLocalFileSet;//客户端上传失败的文件
    private OnUploadListener uploadListener;
    /**
     * Set as a side effect of getNetFileListJson. It later becomes the starting value of
     * successNum.
     */
    private int cloudFileNum;
    private int successNum = 0;

    /**
     * Does nothing, and keeps the old listener, while the grid is empty. At status 0 it runs the
     * cloud step first when any entry has a file number, and that step continues into the local
     * upload on success. Otherwise it goes straight to the local upload. Example: two cloud
     * entries and three local ones send one JSON list of 2, then one request carrying 3 files.
     */
    public void uploadFiles(String table, String pkvalue, OnUploadListener listener) {
        if (gridAdapter.getCount() != 0) {
            uploadListener = listener;
            if (uploadStatus == 0) {
                String netFileListJson = getNetFileListJson();
                if (TextUtils.isEmpty(netFileListJson)) {
                    uploadStatus = 1;
                    localFileList = getLocalFileList();
                    failLocalFileSet = new HashSet<>();
                    uploadLocalFileList(table, pkvalue, localFileList);
                } else {
                    uploadCloud(table, pkvalue);
                }
            } else if (uploadStatus == 1) {
                uploadLocalFileList(table, pkvalue, localFileList);
            }
        }
    }

    /**
     * 上传云文件
     */
    private void uploadCloud(final String table, final String pkvalue) {
        // Uses a 60-second timeout and takes the server address from the ip and port saved in the
        // "address" preferences.
        HttpUtils httpUtils = new HttpUtils(60 * 1000);
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("table", table);// 表
        params.addBodyParameter("pkvalue", pkvalue);// 记录
        // The JSON is rebuilt here, which also refreshes cloudFileNum to match the list actually
        // sent.
        params.addBodyParameter("filenos", getNetFileListJson()); // cloud文件列表
        params.addBodyParameter("type", "1");
        SharedPreferences sp = App.ctx.getSharedPreferences("address", 0);
        String tempIp = sp.getString("ip", null);
        String tempPort = sp.getString("port", null);
        String tempUrl = "http://" + tempIp + ":" + tempPort
                + "/Liems/mobileUploadFileServlet";
        httpUtils.send(HttpRequest.HttpMethod.POST, tempUrl, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Success here is a substring match on the raw response, unlike the local
                        // uploads, which parse a JSON "result" field.
                        if (responseInfo.result.contains("success")) {
                            uploadStatus = 1;
                            successNum = cloudFileNum;
                            localFileList = getLocalFileList();
                            failLocalFileSet = new HashSet<>();
                            // With no local files left, the cloud count is the whole set, so the
                            // listener gets success with successNum equal to the grid count and
                            // then finish.
                            if (localFileList.size() == 0) {
                                if (uploadListener != null) {
                                    uploadListener.onSuccess(successNum, gridAdapter.getCount());
                                    uploadListener.onFinish();
                                }
                            } else {
                                uploadLocalFileList(table, pkvalue, localFileList);
                            }
                        } else {
                            if (uploadListener != null) {
                                uploadListener.onFailed();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (uploadListener != null) {
                            uploadListener.onFailed();
                        }
                    }
                });
    }


    /**
     * 上传单个文件
     */
    private void uploadLocalFile(String table, String pkvalue, final int index) {
        // Uploads one entry of localFileList by index. Each success adds to successNum, and status
        // becomes 2 with onFinish once it reaches the grid count.
        final File file = new File(localFileList.get(index).getFilePath());
        UploadDownloadUtil.uploadAttach_normal(table, pkvalue, file, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The index is cleared first so that a retry which now succeeds no longer counts
                // as failed. A non-success result adds it back.
                failLocalFileSet.remove(index);
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result);
                    String result = jsonObj.optString("result");
                    if (result.equals("success")) {
                        successNum++;
                        if (uploadListener != null) {
                            uploadListener.onSuccess(successNum, gridAdapter.getCount());
                        }
                        if (successNum == gridAdapter.getCount()) {
                            uploadStatus = 2;
                            if (uploadListener != null) {
                                uploadListener.onFinish();
                            }
                        }
                    } else {
                        failLocalFileSet.add(index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                failLocalFileSet.add(index);
            }
        });
    }

    /**
     * Sends all local files in one request. Only a parsed "success" result reaches the listener,
     * as onFinish. A transport failure reports onFailed.
     */
    private void uploadLocalFileList(String table, String pkvalue, List<FileBean> list) {
        List<File> list2 = new ArrayList<>();
        for (FileBean fileBean : list) {
            list2.add(new File(fileBean.getFilePath()));
        }
        UploadDownloadUtil.uploadAttach_normal(table, pkvalue, list2, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result);
                    String result = jsonObj.optString("result");
                    if (result.equals("success")) {
                        if (uploadListener != null) {
                            uploadListener.onFinish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (uploadListener != null) {
                    uploadListener.onFailed();
                }
            }
        });
    }

    /**
     * 获取列表的json说明哪些云文件要发送服务器
     */
    private  String getNetFileListJson() {
        // Entries with a non-empty file number are treated as cloud files. Each becomes an object
        // with "fileno" and a fixed "status" of "1", for example [{"fileno":"A","status":"1"}].
        ArrayList<FileBean> netFileList = new ArrayList<>();
        for (int i = 0; i < gridAdapter.attachList.size(); i++) {
            if (!TextUtils.isEmpty(gridAdapter.attachList.get(i).getFileNo())) {
                netFileList.add(gridAdapter.attachList.get(i));
            }
        }
        cloudFileNum = netFileList.size();
        String s = null;
        if (netFileList.size() != 0) {
            JSONArray jsonArray = new JSONArray();
            try {
                for (int i = 0; i < netFileList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("fileno", netFileList.get(i).getFileNo());
                    jsonObject.put("status", "1");
                    jsonArray.put(jsonObject);
                }
                s = jsonArray.toString();
            } catch (Exception e) {
            }
        }
        // Returns null when no entry has a file number, or if building the JSON throws.
        // uploadFiles reads an empty result as "skip the cloud step".
        return s;
    }

    /**
     * The complement of getNetFileListJson's selection: entries whose file number is null or
     * empty, kept in grid order.
     */
    private ArrayList<FileBean> getLocalFileList() {
        ArrayList<FileBean> temp = new ArrayList<>();
        for (int i = 0; i < gridAdapter.attachList.size(); i++) {
            if (TextUtils.isEmpty(gridAdapter.attachList.get(i).getFileNo())) {
                temp.add(gridAdapter.attachList.get(i));
            }
        }
        return temp;
    }


    public interface OnUploadListener {
        void onFailed();

        void onFinish();

        /**
         * Receives the running success count and the grid's total entry count.
         */
        void onSuccess(int local, int total);
    }

}
