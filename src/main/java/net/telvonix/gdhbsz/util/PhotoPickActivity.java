/*
 * Activity that shows the images listed by PhotoUtil.getAllImageFile in a grid whose first cell
 * opens the camera. It lets the user tick up to the number given in the CANCHOOSE extra,
 * defaulting to 4. It returns the chosen file paths as the PHOTOES string list through setResult.
 * Each path becomes a PhotoEntity whose isSelected flag is the selection state. hasChose counts
 * the ticks and gates both ticking and the camera. selectedList is rebuilt from the flags only
 * when a result is sent.
 */
package net.telvonix.gdhbsz.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

/**
 * 拍照或从相册选取照片
 */
public class PhotoPickActivity extends Activity {

    private HeaderLayout headerLayout;
    private GridView photoGridView;
    private PhotoPickAdapter pickAdapter;
    private int screenWidth;
    /**
     * Stale while the user ticks, and valid only after countChosePicture runs.
     */
    private List<String> selectedList = new ArrayList<String>();
    private List<PhotoEntity> entities = new ArrayList<PhotoEntity>();
    private int canChoose = 4;// 限制最多可以选取的张数
    /**
     * Changed only by cell clicks, so it must equal the number of entities with isSelected set.
     */
    private int hasChose = 0;// 已选中的照片数量
    /**
     * Carries the camera target file from takePhoto to onActivityResult.
     */
    private String path = "";
    private Activity mActivity = this;

    protected ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_pick_activity);
        initScreen();
        initView();
        loadLocalImage();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();

        // The field default is overwritten here, so the extra decides the limit, for example
        // "确定(0/4)" when it is absent.
        canChoose = getIntent().getIntExtra("CANCHOOSE", 4);

        headerLayout.setRightText("确定(0/" + canChoose + ")");
        // Enabled again by the cell click handler once hasChose is above zero.
        headerLayout.getRightTxtVew().setEnabled(false);// 初始时禁用“确定”按钮
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Rebuilds the paths from the flags so the result matches the current ticks.
                countChosePicture();
                // The cast holds because selectedList is created as an ArrayList.
                intent.putStringArrayListExtra("PHOTOES", (ArrayList<String>) selectedList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        photoGridView = (GridView) findViewById(R.id.local_photo_grid);
        pickAdapter = new PhotoPickAdapter();
        photoGridView.setAdapter(pickAdapter);


    }

    private void initScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    /**
     * 加载本地图片列表
     */
    private void loadLocalImage() {
        // The scan runs on the main thread, so the dialog is shown and dismissed within this one
        // call.
        showProgressDialog("正在加载...");
        PhotoUtil.pathList.clear();
        List<String> pathList = PhotoUtil.getAllImageFile();
        for (String path : pathList) {
            PhotoEntity photoEntity = new PhotoEntity(path);
            entities.add(photoEntity);
        }
        pickAdapter.notifyDataSetChanged();
        closeProgressDialog();
        System.out.println("图片总数为：" + pathList.size());
    }

    // 调用相机
    private void takePhoto() {
        try {
            // The camera writes the full image to this file through EXTRA_OUTPUT, so
            // onActivityResult reads path instead of the returned Intent.
            path = PhotoUtil.getUserPicPath() + PhotoUtil.getPhotoFileName();
            File file = new File(path);
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(file));
            startActivityForResult(openCameraIntent, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.showCustomToast(mActivity, "无法打开相机");
        }
    }

    private void parseUriToPath(Uri uri) {
        ContentResolver mContentResolver = getContentResolver();
        Cursor cursor = mContentResolver.query(uri, null, null, null, null);
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex("_data"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 1 matches takePhoto. The camera cell only works while hasChose <
            // canChoose, so adding the capture keeps the total at canChoose or fewer. A cancelled
            // capture leaves the screen open.
            if (requestCode == 1) {
                // 从相机返回
                countChosePicture();
                selectedList.add(path);
                Intent intent = new Intent();
                intent.putStringArrayListExtra("PHOTOES", (ArrayList<String>) selectedList);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

    /**
     * 重新统计已选中的照片集合
     */
    private void countChosePicture() {
        selectedList.clear();
        for (PhotoEntity photoEntity : entities) {
            if (photoEntity.isSelected) {
                selectedList.add(photoEntity.path);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("activity destroyed");
        PhotoUtil.pathList.clear();
    }

    class PhotoEntity {
        public String path;
        public boolean isSelected;

        public PhotoEntity(String path) {
            this.path = path;
        }
    }

    class PhotoPickAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra slot is the camera cell at position 0, so entity i is shown at position i
            // + 1.
            return entities.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled views reuse their ViewHolder from the tag and skip inflating again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.photo_item_layout, null);
                holder.dotImg = (ImageView) convertView
                        .findViewById(R.id.photo_dot);
                holder.iconImg = (ImageView) convertView
                        .findViewById(R.id.photo_icon);
                holder.takeLayout = (LinearLayout) convertView
                        .findViewById(R.id.photo_take);
                holder.pictureLayout = (FrameLayout) convertView
                        .findViewById(R.id.photo_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ViewGroup.LayoutParams params = holder.takeLayout.getLayoutParams();
            // Cell height is a third of the screen width minus 10 px, for example 1080 / 3 - 10 =
            // 350. The camera and picture layouts share this params object.
            params.height = screenWidth / 3 - 10;
            holder.takeLayout.setLayoutParams(params);
            holder.pictureLayout.setLayoutParams(params);
            // Position 0 shows only the camera tile, and every other position shows only a
            // picture.
            holder.takeLayout.setVisibility(position == 0 ? View.VISIBLE
                    : View.GONE);
            holder.pictureLayout.setVisibility(position == 0 ? View.GONE
                    : View.VISIBLE);

            if (position != 0) {
                final PhotoEntity entity = entities.get(position - 1);
                // The listener is set again on each bind, so a recycled view always acts on the
                // entity it now shows.
                final ViewHolder clickHolder = holder;
                Utils.displayImageView("file://" + entity.path, clickHolder.iconImg);
                if (entity.isSelected) {
                    clickHolder.dotImg.setImageResource(R.drawable.ena);
                } else {
                    clickHolder.dotImg.setImageResource(R.drawable.enb);
                }
                holder.pictureLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unticking is always allowed, but ticking only while under the limit,
                        // which keeps hasChose between 0 and canChoose.
                        if (entity.isSelected) {
                            clickHolder.dotImg
                                    .setImageResource(R.drawable.enb);
                            entity.isSelected = !entity.isSelected;
                            hasChose--;
                        } else {
                            if (hasChose < canChoose) {
                                clickHolder.dotImg
                                        .setImageResource(R.drawable.ena);
                                entity.isSelected = !entity.isSelected;
                                hasChose++;
                            } else {
                                Utils.showCustomToast(mActivity,
                                        "最多只能选" + canChoose + "张图片");
                            }
                        }
                        // Example: two ticks with a limit of 4 show "确定(2/4)", and the button
                        // stays enabled while any tick remains.
                        headerLayout.setRightText("确定(" + hasChose + "/"
                                + canChoose + ")");
                        headerLayout.getRightTxtVew().setEnabled(hasChose > 0);
                    }
                });
            }

            // Set on every cell, but the camera layout is visible only at position 0.
            holder.takeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasChose < canChoose) {
                        takePhoto();
                    } else {
                        Utils.showCustomToast(mActivity, "最多只能选" + canChoose
                                + "张图片");
                    }

                }
            });
            return convertView;
        }

        class ViewHolder {

            public ImageView dotImg, iconImg;
            public LinearLayout takeLayout;
            public FrameLayout pictureLayout;
        }

    }

    protected void showProgressDialog(String msg) {
        // The dialog is created once and reused for each show call until closeProgressDialog
        // clears it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
        }

        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    protected void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the reference makes the next show call build a fresh dialog.
            progressDialog = null;
        }
    }
}
