// Stand-in for the photo selector's PhotoSelectorActivity: a grid of the device's pictures; returns the chosen ones as "photos".
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhotoSelectorActivity extends Activity {

    private final ArrayList<PhotoModel> photos = new ArrayList<>();
    private int limit;
    private Button confirm;

    static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, size));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collect(file, out);
            } else if (file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                out.add(file);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limit = getIntent().getIntExtra("limit", 0);
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            photos.add(new PhotoModel(file.getAbsolutePath(), false));
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        confirm = new Button(this);
        confirm.setId(android.R.id.button1);
        confirm.setOnClickListener(v -> {
            ArrayList<PhotoModel> chosen = new ArrayList<>();
            for (PhotoModel photo : photos) {
                if (photo.isChecked()) {
                    chosen.add(photo);
                }
            }
            setResult(RESULT_OK, new Intent().putExtra("photos", chosen));
            finish();
        });
        root.addView(confirm);
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        root.addView(empty);
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setId(android.R.id.list);
        grid.setNumColumns(3);
        grid.setEmptyView(empty);
        final BaseAdapter adapter = new BaseAdapter() {
            public int getCount() {
                return photos.size();
            }

            public Object getItem(int position) {
                return photos.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(PhotoSelectorActivity.this);
                    image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setBackgroundColor(0xFF1E88E5);
                }
                PhotoModel photo = photos.get(position);
                int frame = photo.isChecked() ? size / 12 : 0;
                image.setPadding(frame, frame, frame, frame);
                image.setImageBitmap(decode(photo.getOriginalPath(), size));
                return image;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            PhotoModel photo = photos.get(position);
            if (!photo.isChecked() && chosenCount() >= limit) {
                Toast.makeText(this, "最多选择" + limit + "张", Toast.LENGTH_SHORT).show();
                return;
            }
            photo.setChecked(!photo.isChecked());
            adapter.notifyDataSetChanged();
            showCount();
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        showCount();
        setContentView(root);
    }

    private int chosenCount() {
        int count = 0;
        for (PhotoModel photo : photos) {
            if (photo.isChecked()) {
                count++;
            }
        }
        return count;
    }

    private void showCount() {
        confirm.setText("确定(" + chosenCount() + "/" + limit + ")");
    }
}
