/*
 * Screen for submitting a field sign-in with a remark and photos. initData reads the sign number,
 * place, time, coordinates, distance and title from the launching intent, and initView fills the
 * header and photo grid. Submit runs a chain: signConfirm posts the sign-in, and on a "success"
 * result it sets isSigned and uploads any photos under signno, ending in successFinish. Because
 * isSigned stays set, pressing submit again after a failed upload skips the sign-in post and only
 * re-uploads. Camera photos are stamped with the time before joining the grid, and the paths
 * survive instance-state saving.
 */
package net.telvonix.gdhbsz.ui.sign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.photo.PhotoViewerActivity;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.ImageRemarkUtil;
import net.telvonix.gdhbsz.util.PhotoUtil;
import net.telvonix.gdhbsz.util.UploadDownloadUtil;
import net.telvonix.gdhbsz.util.Utils;

import org.json.JSONObject;

public class OuterSignActivity extends BaseActivity {
    private static final String TAG = "OuterSignActivity";
    private static final String TABLE = "OAKQDAILYLIN"; // 附件表名
    /**
     * Bundle keys for the camera output path and the grid's path list.
     */
    private static final String IMG_PATH = "imgPath";
    private static final String PATH_LIST = "pathList";

    private CustomProgressDialog progressDialog;
    private HeaderLayout headerLayout;

    private GridView gridView;
    private OuterPhotoAdapter photoAdapter;
    private EditText notEditText;

    private String title;
    /**
     * Set only once the server accepts the sign-in. It decides whether submit posts again and
     * whether leaving returns RESULT_OK.
     */
    private boolean isSigned = false;
    private String signno;  //签到流水号
    private String placeNam;
    private String timeTag;
    private String lat, lon;
    private String distance;
    /**
     * Chosen before the camera starts and read back in onActivityResult. It is saved in instance
     * state so that a recreated activity still knows it.
     */
    private String potopath = ""; // 拍照的照片路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outer_sign);
        // initData must run first, because initView reads title, timeTag and placeNam.
        initData();
        initView();
    }

    private void initData() {
        signno = getIntent().getStringExtra("signno");
        placeNam = getIntent().getStringExtra("place");
        timeTag = getIntent().getStringExtra("time");
        lat = getIntent().getStringExtra("latitude");
        lon = getIntent().getStringExtra("longitude");
        distance = getIntent().getStringExtra("distance");
        title = nullToEmptyString(getIntent().getStringExtra("title"));
    }

    private void initView() {
        progressDialog = new CustomProgressDialog(this);
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("外勤" + title);
        headerLayout.setLeftText("取消");
        headerLayout.setRightText("提交");
        headerLayout.isShowLeftText(true);
        headerLayout.isShowRightText(true);
        headerLayout.setLeftTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the sign-in succeeded, cancelling reports RESULT_OK even if the photo
                // upload failed.
                setResult(isSigned ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        });
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling submit and showing the dialog blocks double submits. Each callback
                // outcome below ends in dismissDialog, directly or through successFinish, which
                // re-enables the button.
                headerLayout.setRightButtonEnable(false);
                progressDialog.show();
                if (!isSigned) {
                    signConfirm();
                } else if (photoAdapter.getPathList().size() > 0) {
                    progressDialog.updateText("图片上传中");
                    uploadFile(photoAdapter.getPathList());
                } else {
                    successFinish();
                }
            }
        });
        TextView signDtmTxt = (TextView) findViewById(R.id.outer_sign_dtm);
        TextView placeTxt = (TextView) findViewById(R.id.outer_sign_place);
        signDtmTxt.setText(timeTag);
        placeTxt.setText(placeNam);

        notEditText = (EditText) findViewById(R.id.sign_not_text);
        gridView = (GridView) findViewById(R.id.sign_photo_grid);
        photoAdapter = new OuterPhotoAdapter();
        photoAdapter.setOnItemClick(new OuterPhotoAdapter.OnItemClick() {
            @Override
            public void onClick(List<String> pathList, int position) {
                Intent intent = new Intent(OuterSignActivity.this, PhotoViewerActivity.class);
                // The cast relies on getViewPaths building an ArrayList.
                intent.putStringArrayListExtra("paths", (ArrayList<String>) pathList);
                intent.putExtra("index", position);
                startActivity(intent);
            }

            @Override
            public void onAddPhoto(int count) {
                try {
                    // The camera writes the full image to this file through EXTRA_OUTPUT. Request
                    // code 1 is matched in onActivityResult.
                    potopath = PhotoUtil.getUserPicPath() + PhotoUtil.getPhotoFileName();
                    File file = new File(potopath);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        gridView.setAdapter(photoAdapter);
    }

    private String nullToEmptyString(String info) {
        return info == null ? "" : info;
    }

    /**
     * Also re-enables submit, so every end of the submit chain calls it.
     */
    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        headerLayout.setRightButtonEnable(true);
    }

    /**
     * Posts the sign-in with isout "1" and the remark text. orgno and userid come from App.ctx,
     * and the rest come from the intent.
     */
    private void signConfirm() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("signno", signno);
        params.addBodyParameter("latitude", lat);
        params.addBodyParameter("longitude", lon);
        params.addBodyParameter("placenam", placeNam);
        params.addBodyParameter("distance", distance);
        params.addBodyParameter("isout", "1");
        params.addBodyParameter("signnot", notEditText.getText().toString());

        utils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("userSign"), params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dismissDialog();
                Utils.showCustomToast(OuterSignActivity.this.getApplicationContext(), R.string.request_failed);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    // Only a "result" field of exactly "success" counts. Any other value shows
                    // msginfo, or title + "失败" when msginfo is absent.
                    if ("success".equals(obj.optString("result"))) {
                        isSigned = true;
                        // Photos are uploaded only after the sign-in is accepted, because the
                        // attachments are sent keyed by signno.
                        if (photoAdapter.getPathList().size() > 0) {
                            progressDialog.updateText("图片上传中");
                            uploadFile(photoAdapter.getPathList());
                        } else {
                            successFinish();
                        }
                    } else {
                        Utils.showCustomToast(OuterSignActivity.this.getApplicationContext(),
                                obj.optString("msginfo", title + "失败"));
                        dismissDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissDialog();
                }
            }
        });
    }

    /**
     * Wraps each stored path in a File and sends them all in one attachment request under TABLE
     * and signno.
     */
    private void uploadFile(List<String> stringList) {
        List<File> fileList = new ArrayList<>();
        for (String s : stringList) {
            fileList.add(new File(s));
        }

        // 提交附件信息
        UploadDownloadUtil.uploadAttach_normal(TABLE, signno, fileList, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Success here is a substring test on the raw body, looser than the JSON check in
                // signConfirm.
                if (!TextUtils.isEmpty(responseInfo.result) && responseInfo.result.contains("success")) {
                    Utils.toast("图片上传成功");
                    successFinish();
                } else {
                    dismissDialog();
                    Utils.showCustomToast(OuterSignActivity.this, "图片上传失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissDialog();
                Utils.showCustomToast(OuterSignActivity.this, R.string.request_failed);
            }
        });
    }

    /**
     * The only exit that returns RESULT_OK through submit. It shows "已" + title, e.g. with title X
     * the toast reads 已X.
     */
    private void successFinish() {
        dismissDialog();
        Utils.showCustomToast(getApplicationContext(), "已" + title);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Mirrors the cancel button. Returning true stops the default back handling from running
        // as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(isSigned ? RESULT_OK : RESULT_CANCELED);
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    // 保存拍照路径和已选照片路径
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.e(TAG, "onSaveInstanceState " + potopath);
        // Saves the pending camera path and the chosen paths, so a recreated activity can still
        // add the returning photo.
        outState.putString(IMG_PATH, potopath);
        // The cast holds for the adapter's initial ArrayList and for the ArrayList restored from
        // the bundle.
        outState.putStringArrayList(PATH_LIST, (ArrayList<String>) photoAdapter.getPathList());
        super.onSaveInstanceState(outState);
    }

    // 从系统内存恢复活动时回调此方法
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Logs the value held before it is reassigned from the bundle.
        Log.e(TAG, "onRestoreInstanceState " + potopath);
        potopath = savedInstanceState.getString(IMG_PATH);
        // setPathList ignores a null or empty list, so an empty saved grid leaves the adapter as
        // it is.
        photoAdapter.setPathList(savedInstanceState.getStringArrayList(PATH_LIST));
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        // Runs on every destroy, including recreation, and passes PhotoUtil's thumbnail directory
        // to deleteAllFile.
        PhotoUtil.deleteAllFile(new File(PhotoUtil.getThumbPicPath()));
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照返回
        if (resultCode == RESULT_OK && requestCode == 1 && !TextUtils.isEmpty(potopath)) {
            // Runs only for request code 1 with a known path. The stamp is written first, so the
            // grid and the upload use the stamped file. A request code 0 result with data instead
            // adds its "medium" paths unstamped.
            addWaterMacker();
            Log.e(TAG, "result ok");
            List<String> stringList = new ArrayList<>();
            stringList.add(potopath);
            photoAdapter.addPathList(stringList);
        } else if (resultCode == RESULT_OK && requestCode == 0 && data != null) {
            // 从图片选择器返回
            photoAdapter.addPathList(data.getStringArrayListExtra("medium"));
        }
    }

    /**
     * Decodes the photo, has ImageRemarkUtil draw the current time in red at its bottom-left, and
     * overwrites the same file as a JPEG at quality 100.
     */
    private void addWaterMacker() {
        Bitmap bitmap = BitmapFactory.decodeFile(potopath);
        bitmap = ImageRemarkUtil.drawTextToLeftBottom(this, bitmap,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), 16, Color.RED, 10, 8);
        File file = new File(potopath);
        try {
            // Write errors are only printed, and the path is still added by the caller.
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
