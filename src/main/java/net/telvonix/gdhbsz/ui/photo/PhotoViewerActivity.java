/*
 * Reads a list of paths and a starting index from the intent. show puts the 1-based position in
 * the header and loads the current path through ImageLoader. Each tap on the image advances the
 * index and wraps to the first image after the last.
 */
package net.telvonix.gdhbsz.ui.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

import java.util.ArrayList;

/**
 * 查看图片：从 index 开始逐张显示 paths（本地路径或网址），点图片看下一张
 */
public class PhotoViewerActivity extends Activity {

    private ArrayList<String> paths;
    private int index;
    private HeaderLayout headerLayout;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_viewer_layout);
        paths = getIntent().getStringArrayListExtra("paths");
        index = getIntent().getIntExtra("index", 0);
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        imageView = (ImageView) findViewById(R.id.photo_viewer_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The modulo wraps the last image back to the first: with 3 paths, index 2 becomes
                // (2+1)%3 = 0.
                index = (index + 1) % paths.size();
                show();
            }
        });
        show();
    }

    private void show() {
        headerLayout.showTitle((index + 1) + "/" + paths.size());
        String path = paths.get(index);
        ImageLoader.getInstance().displayImage(path.startsWith("http") || path.startsWith("file://") ? path : "file://" + path, imageView);
    }
}
