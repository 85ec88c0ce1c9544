/*
 * Shows the signed-in user's profile and handles its actions. The avatar, the name and the
 * department-position line are reloaded on every resume. The rows open notification settings,
 * version history, the about screen, a help page, an update check, logout and a QR share popup.
 * Changing the avatar is a chain of activity results: a camera or album result launches a 200x200
 * square crop into a temp file. The crop result is then rounded, saved and uploaded, after which
 * the cached icon is dropped and refresh runs again. The fields cameraPath and outputPath carry
 * file paths between these separate calls.
 */
package net.telvonix.gdhbsz.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.leancloud.chatkit.kit.KitUtil;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.appupdate.AppUpdate;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.config.AppConfig;
import net.telvonix.gdhbsz.entity.LoginUser;
import net.telvonix.gdhbsz.push.PushManager;
import net.telvonix.gdhbsz.ui.base_activity.BaseFragment;
import net.telvonix.gdhbsz.ui.entry.EntryLoginActivity;
import net.telvonix.gdhbsz.util.FileUtil;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.PathUtils;
import net.telvonix.gdhbsz.util.PhotoUtils;
import net.telvonix.gdhbsz.util.QRCodeUtil;
import net.telvonix.gdhbsz.util.UploadDownloadUtil;
import net.telvonix.gdhbsz.util.Utils;

import org.json.JSONObject;

public class ProfileFragment extends BaseFragment {
    @InjectView(R.id.profile_avatar_view)
    ImageView avatarView;    //用户头像
    @InjectView(R.id.profile_username_view)
    TextView userNameView;    //用户名
    @InjectView(R.id.profile_position_view)
    TextView userPosition;  //用户岗位
    @InjectView(R.id.msg_tongzhi)
    RelativeLayout msg;
    @InjectView(R.id.version_history)
    RelativeLayout version_history;
    @InjectView(R.id.app_update)
    RelativeLayout appUpdate;
    @InjectView(R.id.app_help)
    RelativeLayout app_help;
    @InjectView(R.id.tv_version)
    TextView tvVersion;
    @InjectView(R.id.about_telvonix)
    RelativeLayout telvonix;
    @InjectView(R.id.chageHeadPic)
    View chageHeadPic;
    @InjectView(R.id.shareunify_encode)
    TextView shareunify;
    /**
     * Avatar-source chooser, created on first use and then reused with fresh content each time it
     * is shown.
     */
    private PopupWindow popupWindow;
    /**
     * Read once in onActivityCreated; refresh takes the name, department and position from it.
     */
    private  LoginUser loginUser;
    /**
     * Host activity, captured in onActivityCreated and used by the click handlers, the popups and
     * getVersion.
     */
    private Activity mActivity;
    /**
     * Chat kit instance; logout signs it out only when it reports a current id.
     */
    private KitUtil kitUtil = KitUtil.getInstance();
    /**
     * Crop output file. startImageCrop sets it and saveCropAvatar decodes it when the crop result
     * returns; it stays null until a crop has started.
     */
    private String outputPath = null;
    private String cameraPath; //相机拍照路径
    /**
     * Root of the inflated layout. It anchors the avatar popup, and config searches it for the
     * tongzhi row.
     */
    private View view;

    /**
     * Request codes that tell onActivityResult which step of the avatar chain returned: album
     * pick, crop or camera capture.
     */
    private static final int IMAGE_PICK_REQUEST = 1;
    private static final int CROP_REQUEST = 2;
    private static final int IMAGE_CAMERA = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.profile_fragment, container, false);
        // Injection must follow inflation so every field is set before onActivityCreated uses
        // tvVersion and chageHeadPic.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        loginUser = App.ctx.getLoginUser();
        headerLayout.showTitle("我的");
        // getVersion reads the package manager through mActivity, so it runs only after mActivity
        // is assigned above.
        tvVersion.setText(getVersion());
        // config also relies on mActivity to decide whether the back button shows.
        config();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume picks up name or avatar changes made while another screen was
        // in front.
        refresh();
    }

    private void refresh() {
        // The avatar is keyed by App.ctx.getUserId_2(). A successful upload clears the cached icon
        // under the same key, so the next load here shows the new image.
        UploadDownloadUtil.loadAvatar(getActivity(),avatarView, App.ctx.getUserId_2());
        String name = loginUser.getUserName();
        // An empty or null user name is replaced by a fixed fallback label.
        if (TextUtils.isEmpty(name)) {
            name = "未登录";
        }
        userNameView.setText(name);
        // Department and position are joined with a hyphen, e.g. Sales and Clerk gives
        // Sales-Clerk.
        String positionstr = loginUser.getDeptName() + "-" + loginUser.getPosition();
        userPosition.setText(positionstr);
    }

    @OnClick(R.id.app_update)
    public void onCheckUpdateClick() {
        // A new AppUpdate is built on every click and given the host activity.
        AppUpdate mAppUpdate = new AppUpdate(mActivity, false);
        mAppUpdate.update();
    }

    @OnClick(R.id.app_help)
    public void onHelpClick() {
        // The help URL is built from the ip and port saved in the address preferences and inserted
        // between the scheme and the fixed help path. When nothing is saved, both default to empty
        // strings.
        SharedPreferences sp = mActivity.getSharedPreferences("address", Context.MODE_PRIVATE);
        String tempIp = sp.getString("ip", "");
        String tempPort = sp.getString("port", "");
        String tempUrl = "http://" + tempIp + ":" + tempPort + "/Liems/xslt/saas/m/help/helpindex.jsp";
        Uri uri = Uri.parse(tempUrl);
        // The page opens in whichever activity handles ACTION_VIEW for that URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    @OnClick(R.id.msg_tongzhi)
    public void onNotifySettingClick() {
        Intent intent = new Intent(ctx, ProfileNotifySettingActivity.class);
        ctx.startActivity(intent);
    }

    @OnClick(R.id.version_history)
    public void onVersionHistoryClick() {
        Intent intent = new Intent(ctx, VersionHistoryActivity.class);
        ctx.startActivity(intent);
    }

    @OnClick(R.id.about_telvonix)
    public void aboutLu() {
        Intent intent = new Intent(mActivity,TelvonixActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.login_out)
    public void onLogoutClick() {
        App.firstLogin = true;
        // The chat kit is signed out only when it has a current id; otherwise this step is
        // skipped.
        if (null != kitUtil.getCurrentId()) {
            kitUtil.loginOut(getActivity(), null);
        }
        // Push sign-out always runs. intent2Main then clears the stored login flag and moves to
        // the login screen.
        PushManager.getInstance(mActivity).sign_out();
        intent2Main();
    }

    @OnClick(R.id.shareunify_encode)
    public void onshareClick(){
        // Passes shareunify as the anchor to the two-argument showPopupWindow, which builds the
        // share popup. The no-argument overload is the avatar chooser.
        showPopupWindow(getActivity(),shareunify);
    }


    private void intent2Main() {
        // Writing login=false to the LoginUser preferences marks the session ended. commit writes
        // it synchronously before the activity finishes.
        SharedPreferences preferences = mActivity.getSharedPreferences("LoginUser", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();  //获取编辑器
        editor.putBoolean("login", false);
        editor.commit();

        // The HTTP helper is unregistered and the host activity finished before the login screen
        // starts, so back from the login screen does not return here.
        HttpUtils.unregisterSafeHttpUtils();
        mActivity.finish();
        Intent intent = new Intent(ctx, EntryLoginActivity.class);
        ctx.startActivity(intent);
    }

    @OnClick(R.id.profile_avatar_layout)
    public void onAvatarClick() {
        showPopupWindow();
    }

    private void cacheDatabases() {
        File file;
        // getFilesDir().getParent() is the app's data directory, so dbpath is its databases
        // subfolder.
        String dbpath = mActivity.getFilesDir().getParent() + "/databases";
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/crash/";
        file = new File(dbpath);
        if (file.exists()) {
            File[] files = file.listFiles();
            // Each file keeps its own name under the crash folder of external storage.
            for (int i = 0; i < files.length; i++) {
                copyFile(files[i].getAbsolutePath(), filePath + files[i].getName());
            }
        }
    }

    /**
     * Copies one file byte by byte, creating the destination when it is absent. The output stream
     * opens without append, so an existing destination is overwritten. An IOException is printed
     * and ends the copy, and both streams are closed quietly in finally.
     */
    public static void copyFile(String from, String to) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(from);
            File f = new File(to);
            if (!f.exists()) {
                f.createNewFile();
            }
            fos = new FileOutputStream(f);
            int i = fis.read();
            while (i != -1) {
                fos.write(i);
                i = fis.read();
            }
        } catch (IOException e) {
            System.out.println(e);
        } finally {
            FileUtil.closeQuietly(fis);
            FileUtil.closeQuietly(fos);
        }
    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Cancelled or failed results stop here, so every branch below can assume RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (reqCode == IMAGE_PICK_REQUEST) {
            // The album returns a content Uri in data, which goes straight to the crop step.
            Uri uri = data.getData();
            startImageCrop(uri, 200, 200, CROP_REQUEST);
        } else if (reqCode == IMAGE_CAMERA) {
            // The camera writes to the file it was given and its result carries no Uri. So the
            // path stored by getImageFromCamera is turned into one here.
            Uri uri = Uri.fromFile(new File(cameraPath));
            startImageCrop(uri, 200, 200, CROP_REQUEST);
        } else if (reqCode == CROP_REQUEST) {
            // saveCropAvatar returns null when the crop output file does not decode.
            String path = saveCropAvatar(data);
            if (path == null) {
                return;
            }
            // The saved crop is uploaded. The callback runs later, after this method has returned.
            UploadDownloadUtil.uploadAvatar(new File(path), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.d("abc", "uploadAvatar==" + responseInfo.result);
                    try {
                        // Only the exact value success in the result field counts. A missing field
                        // yields an empty string and shows the failure toast, and unparsable JSON
                        // falls into the catch.
                        String success = new JSONObject(responseInfo.result).optString("result");
                        if (success.equals("success")) {
                            Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
                            // The cached icon for this user is dropped before refresh, so
                            // loadAvatar fetches the uploaded image rather than the old copy.
                            UploadDownloadUtil.clearHeadIcon(App.ctx.getUserId_2());
                            refresh();
                        } else {
                            Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Any transport failure shows a network-error toast; the cropped file stays on
                    // disk.
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Launches the crop intent for a square crop (aspectX and aspectY of 1) scaled to outputX by
     * outputY, which both callers pass as 200 by 200. The result goes to a fresh temp file rather
     * than coming back as bitmap data.
     */
    public Uri startImageCrop(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // The path is kept in a field because the crop result is not read from the returned
        // Intent; saveCropAvatar decodes this file instead.
        outputPath = PathUtils.getAvatarTmpPath();
        Uri outputUri = Uri.fromFile(new File(outputPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // return-data false keeps the bitmap out of the result Intent, so only the file at
        // EXTRA_OUTPUT holds the crop.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);
        startActivityForResult(intent, requestCode);
        return outputUri;
    }


    /**
     * Decodes the crop file, rounds its corners with radius 10, saves it to the crop path and
     * recycles the bitmap, then returns that path. It returns null when no crop has started. The
     * data argument is not read.
     */
    private String saveCropAvatar(Intent data) {
        String path = null;
        if (outputPath != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(outputPath);
            if (bitmap != null) {
                bitmap = PhotoUtils.toRoundCorner(bitmap, 10);
                path = PathUtils.getAvatarCropPath();
                PhotoUtils.saveBitmap(path, bitmap);

                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        return path;
    }

    /**
     * Builds the camera/album chooser. The content view is inflated anew on each call, while the
     * PopupWindow is created once and given the new view. The button listeners are then bound to
     * the fresh view's buttons.
     */
    private void showPopupWindow() {
        View pView = View.inflate(mActivity, R.layout.popup_camera, null);
        RelativeLayout paizhao = (RelativeLayout) pView.findViewById(R.id.paizhao);
        RelativeLayout album = (RelativeLayout) pView.findViewById(R.id.xiangce);
        Button btnCancle = (Button) pView.findViewById(R.id.bt_cancle);
        pView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.fade_in));
        LinearLayout ll_popup = (LinearLayout) pView.findViewById(R.id.parent_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in));
        if (popupWindow == null) {
            popupWindow = new PopupWindow(pView);
            popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // A background drawable, together with focusable and outside-touchable, lets outside
            // touches and back dismiss the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.setContentView(pView);
        // Shown over the fragment root at the bottom; the MATCH_PARENT size makes it fill the
        // window.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each choice dismisses the popup before starting its activity.
                popupWindow.dismiss();
                getImageFromCamera();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                getImageFromAlbum();
            }
        });
    }

    /**
     * Returns the installed versionName, or an empty string when the package lookup fails.
     */
    private String getVersion() {
        String version = "";
        PackageManager packageManager = mActivity.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 从相册取照片
     */
    private void getImageFromAlbum() {
        // ACTION_PICK on the external images collection lets the user choose a photo, which comes
        // back under IMAGE_PICK_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, IMAGE_PICK_REQUEST);
    }

    /**
     * 从相机获取
     */
    private void getImageFromCamera() {
        // The camera is launched only when external storage is mounted, since the photo is written
        // under its root; otherwise a toast reports that the card is missing.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            String temppath = Environment.getExternalStorageDirectory() + "/fhdl/photo/";
            File file = new File(temppath);
            if (!file.exists()){
                file.mkdirs();
            }
            // The millisecond timestamp gives each capture its own file, e.g. a time of 123 gives
            // 123.jpg in the photo folder.
            cameraPath = temppath +System.currentTimeMillis()+".jpg";
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
            startActivityForResult(getImageByCamera, IMAGE_CAMERA);
        } else {
            Toast.makeText(mActivity,"SD卡不存在",Toast.LENGTH_SHORT).show();
        }
    }




    private void config() {
        // The back button shows only when the host is ProfileActivity.
        if (mActivity instanceof ProfileActivity) {
            headerLayout.showLeftBackButton();
        }
        // With AppConfig.leancloud off, the head-picture view is hidden but keeps its space, while
        // the tongzhi row is removed from the layout.
        if (!AppConfig.leancloud) {
            chageHeadPic.setVisibility(View.INVISIBLE);
            view.findViewById(R.id.tongzhi).setVisibility(View.GONE);
        }

    }

    /**
     * Opens a full-screen share popup at the window origin of parentView. It first shows the
     * Android QR code and swaps the image when the radio selection changes; tapping
     * sharepop_layout dismisses it.
     */
    public void showPopupWindow(final Activity context, final View parentView) {
            /* 设置弹窗的布局界面   */
        View view = context.getLayoutInflater().inflate(R.layout.shareunifypopwindow2, null);
        // A new PopupWindow is made on each call and, unlike the avatar chooser, is not kept in a
        // field.
        final PopupWindow pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        String filePathAndroid = Utils.getAvailableCacheDir(getActivity())
                + File.separator + "qr_sharegdhb_android.jpg";
        final RadioGroup group = (RadioGroup) view.findViewById(R.id.version_group);

        /* 设置弹窗的背景 */
        ColorDrawable cd = new ColorDrawable();
        // An empty ColorDrawable background lets the focusable popup close on outside touches.
        pop.setBackgroundDrawable(cd);

        /* 设置弹窗外可点击 */
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        /* 弹窗铺满整个屏幕 */
        WindowManager wm = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Width and height are replaced with the full display size taken from DisplayMetrics,
        // overriding the sizes given to the constructor.
        pop.setWidth(outMetrics.widthPixels);
        pop.setHeight(outMetrics.heightPixels);
        pop.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        final ImageView sharepop_img = (ImageView) view.findViewById(R.id.sharepop_img);
        RelativeLayout sharepop_layout = (RelativeLayout) view.findViewById(R.id.sharepop_layout);
        sharepop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        String pathAndroid = "https://app-share.example/android";

        // The Android code is drawn at once, so the image has content before any radio choice is
        // made.
        showMatrixCode(pathAndroid, filePathAndroid,sharepop_img);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each platform writes to its own cache file name, and every switch regenerates
                // its image; any other id changes nothing.
                switch (checkedId) {
                    case R.id.version_android:
                        String pathAndroid = "https://app-share.example/android";
                        String filePathAndroid = Utils.getAvailableCacheDir(getActivity())
                                + File.separator + "qr_sharegdhb_android.jpg";
                        showMatrixCode(pathAndroid, filePathAndroid,sharepop_img);
                        break;
                    case R.id.version_ios:
                        String pathIOS = "https://app-share.example/ios";
                        String filePathIOS = Utils.getAvailableCacheDir(getActivity())
                                + File.separator + "qr_sharegdhb_ios.jpg";

                        showMatrixCode(pathIOS, filePathIOS,sharepop_img);
                        break;
                    default:
                        break;
                }
            }
        });

        }
    /**
     * Generates an 800x800 QR image of path, with the app icon, into filePath on a new thread. It
     * then decodes that file on the UI thread into the ImageView; when generation fails, the image
     * is left unchanged. The activity is captured on the calling thread before the thread starts.
     */
    private void showMatrixCode(final String path, final String filePath,final ImageView sharepop_img) {
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = QRCodeUtil.createQRImage(path, 800, 800, BitmapFactory
                        .decodeResource(activity.getResources(), R.drawable.gdhb_icon),filePath);
                if(success){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sharepop_img.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }


            }
        }).start();
    }

}
