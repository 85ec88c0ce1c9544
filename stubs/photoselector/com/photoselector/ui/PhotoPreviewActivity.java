// Stand-in for the photo selector's PhotoPreviewActivity: shows the "photos" one at a time from "position"; a tap goes to the next.
package com.photoselector.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;

import java.util.List;

public class PhotoPreviewActivity extends Activity {

    private List<PhotoModel> photos;
    private int position;
    private TextView counter;
    private ImageView image;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = (List<PhotoModel>) getIntent().getSerializableExtra("photos");
        position = getIntent().getIntExtra("position", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        counter = new TextView(this);
        counter.setId(android.R.id.title);
        counter.setGravity(Gravity.CENTER);
        root.addView(counter);
        image = new ImageView(this);
        image.setId(android.R.id.icon);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> {
            position = (position + 1) % photos.size();
            show();
        });
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        show();
    }

    private void show() {
        counter.setText((position + 1) + "/" + photos.size());
        image.setImageBitmap(PhotoSelectorActivity.decode(photos.get(position).getOriginalPath(),
                getResources().getDisplayMetrics().widthPixels));
    }
}
