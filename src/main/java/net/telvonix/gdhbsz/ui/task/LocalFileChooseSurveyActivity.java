package net.telvonix.gdhbsz.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.AttachEntity;
import net.telvonix.gdhbsz.entity.FileEntity;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.DateFormatUtil;
import net.telvonix.gdhbsz.util.FileParseUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 选择本地文件（最多 limit 个）：点文件夹进入，点文件勾选，确定后以 "AttachEntity" 返回
 */
public class LocalFileChooseSurveyActivity extends BaseActivity {

    protected List<FileEntity> rows = new ArrayList<>();
    protected ArrayList<AttachEntity> chosen = new ArrayList<>();
    protected HeaderLayout headerLayout;
    protected TextView pathView;
    protected String filepath;
    private int limit;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_folder_layout);
        limit = getIntent().getIntExtra("limit", 8);
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.setRightText("确定");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("AttachEntity", chosen);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        });
        pathView = (TextView) findViewById(R.id.folder_path);
        ListView listView = (ListView) findViewById(R.id.folder_list);
        adapter = new BaseAdapter() {
            public int getCount() {
                return rows.size();
            }

            public Object getItem(int position) {
                return rows.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(LocalFileChooseSurveyActivity.this).inflate(R.layout.select_adapter_item2, null);
                }
                FileEntity row = rows.get(position);
                boolean folder = "folder".equals(row.filetype);
                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.select_item_ck);
                checkBox.setVisibility(folder ? View.INVISIBLE : View.VISIBLE);
                checkBox.setChecked(indexOf(row) >= 0);
                convertView.findViewById(R.id.select_item_arrow).setVisibility(folder ? View.VISIBLE : View.GONE);
                ((TextView) convertView.findViewById(R.id.select_item_name)).setText(row.filename);
                ((TextView) convertView.findViewById(R.id.select_item_position)).setText(folder ? "" : row.modifytime);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileEntity row = rows.get(position);
                if ("folder".equals(row.filetype)) {
                    open(row.fileno, row.filename, filepath + row.filename + "/");
                } else if (indexOf(row) >= 0) {
                    chosen.remove(indexOf(row));
                } else if (chosen.size() >= limit) {
                    toast("最多选择" + limit + "个文件");
                } else {
                    chosen.add(toAttach(row));
                }
                adapter.notifyDataSetChanged();
            }
        });
        open(getIntent().getStringExtra("localfilepath"), "本地文件", "/");
    }

    private int indexOf(FileEntity row) {
        for (int i = 0; i < chosen.size(); i++) {
            if (row.fileno.equals(chosen.get(i).fileno) || row.fileno.equals(chosen.get(i).filepath)) {
                return i;
            }
        }
        return -1;
    }

    protected void open(String folder, String name, String path) {
        headerLayout.showTitle(name);
        filepath = path;
        pathView.setText(path);
        rows.clear();
        File[] files = new File(folder).listFiles();
        Arrays.sort(files == null ? new File[0] : files);
        for (File file : files == null ? new File[0] : files) {
            if (!file.getName().startsWith(".")) {
                FileEntity row = new FileEntity();
                row.fileno = file.getAbsolutePath();
                row.filename = file.getName();
                row.filetype = file.isDirectory() ? "folder" : "file";
                row.modifytime = DateFormatUtil.formath24.format(new Date(file.lastModified()));
                rows.add(row);
            }
        }
        showRows();
    }

    protected void showRows() {
        adapter.notifyDataSetChanged();
    }

    protected AttachEntity toAttach(FileEntity row) {
        return FileParseUtil.toEventSurveyEntity(new PhotoModel(row.fileno, true));
    }
}
