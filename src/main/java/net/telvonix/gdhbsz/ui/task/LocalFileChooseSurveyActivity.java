/*
 * Lists a folder's entries as plain text rows, lets the user open sub-folders and tick files into
 * chosen, and returns chosen on the header's right button. load fills files and show then rebuilds
 * the labels, so a list position always equals an index in files; the click handler relies on
 * that. load is protected so a subclass can fetch entries elsewhere while reusing the click, limit
 * and return logic.
 */
package net.telvonix.gdhbsz.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.AttachEntity;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.FileParseUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Chooses up to "limit" files below "localfilepath" (a tap on a folder opens it) and returns them as
 * the "AttachEntity" list.
 */
public class LocalFileChooseSurveyActivity extends BaseActivity {

    /**
     * Entries of the folder now shown. They are replaced on each load, while chosen survives
     * moving between folders.
     */
    protected List<AttachEntity> files = new ArrayList<>();
    /**
     * Ticked entries across all folders visited. contains and remove go by AttachEntity.equals,
     * because load builds new objects for the same file each time.
     */
    private ArrayList<AttachEntity> chosen = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private HeaderLayout headerLayout;
    private int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_choose);
        // At most 8 files when the caller gives no limit.
        limit = getIntent().getIntExtra("limit", 8);
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(getIntent().hasExtra("foldername") ? getIntent().getStringExtra("foldername") : "本地文件");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("AttachEntity", chosen);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.file_listview);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AttachEntity file = files.get(position);
                if ("folder".equals(file.filetype)) {
                    load(file.filepath);
                } else if (chosen.contains(file)) {
                    chosen.remove(file);
                } else if (chosen.size() < limit) {
                    chosen.add(file);
                } else {
                    toast("最多只能选" + limit + "个文件");
                }
                show();
            }
        });
        // folderno wins over localfilepath, which lets the network subclass start at a folder
        // number through this same onCreate.
        load(getIntent().hasExtra("folderno") ? getIntent().getStringExtra("folderno") : getIntent().getStringExtra("localfilepath"));
    }

    protected void load(String dir) {
        files.clear();
        File[] list = new File(dir).listFiles();
        // listFiles gives null for a missing, unreadable or non-directory path, which shows an
        // empty list. Entry order is whatever the file system returns.
        for (int i = 0; list != null && i < list.length; i++) {
            AttachEntity file = new AttachEntity();
            file.filename = list[i].getName();
            file.filetype = list[i].isDirectory() ? "folder" : "file";
            file.fileext = FileParseUtil.getfileext(file.filename);
            file.filepath = list[i].getAbsolutePath();
            files.add(file);
        }
        show();
    }

    protected void show() {
        adapter.clear();
        for (AttachEntity file : files) {
            // A ticked file is labelled "✓ a.doc" and a folder "img/". The header then shows the
            // count, e.g. 确定(2/8).
            adapter.add((chosen.contains(file) ? "✓ " : "") + file.filename + ("folder".equals(file.filetype) ? "/" : ""));
        }
        headerLayout.setRightText("确定(" + chosen.size() + "/" + limit + ")");
    }
}
