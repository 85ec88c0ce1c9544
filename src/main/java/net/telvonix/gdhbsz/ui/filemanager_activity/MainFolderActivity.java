/*
 * Browses a folder tree with one activity instance per folder; the folder number, name and path
 * text come from Intent extras. Folder "0" lists the fixed set from FileParseUtil.getMainFolder.
 * Any other folder is fetched by a POST to mobileFileListService with the organisation, user and
 * folder numbers. Tapping a folder starts a new instance for it that carries the current extras
 * and a longer path. Tapping a file hands it to FileOpenUtil. The files list backs both the
 * adapter and the click handler.
 */
package net.telvonix.gdhbsz.ui.filemanager_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.FileEntity;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.ListEmptyFiller;
import net.telvonix.gdhbsz.util.FileExtUtil;
import net.telvonix.gdhbsz.util.FileParseUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档管理：文件夹 "0" 显示五个根目录，其他文件夹向服务器查询内容；点文件夹进入，点文件下载打开
 */
public class MainFolderActivity extends BaseActivity {

    /**
     * Folder number whose contents are shown; "0" selects the root set.
     */
    private String folderno;
    /**
     * Path shown above the list, ending in "/" for every nested folder.
     */
    private String filepath;
    private List<FileEntity> files = new ArrayList<>();
    private FolderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_folder_layout);
        folderno = getIntent().getStringExtra("folderno");
        filepath = getIntent().getStringExtra("filepath");
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(getIntent().getStringExtra("foldername"));
        ((TextView) findViewById(R.id.folder_path)).setText(filepath);
        ListView listView = (ListView) findViewById(R.id.folder_list);
        adapter = new FolderAdapter();
        listView.setAdapter(adapter);
        // Gives the list an empty view with the text 暂无数据, shown while there are no files.
        ListEmptyFiller.fill(this, listView, "暂无数据");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain ListView without header rows, so the position indexes files directly.
                FileEntity entity = files.get(position);
                if ("folder".equals(entity.filetype)) {
                    Intent intent = new Intent(MainFolderActivity.this, MainFolderActivity.class);
                    // Copies every extra of this intent first, so any other values carried along
                    // survive; the next three lines override the folder-specific ones.
                    intent.putExtras(getIntent());
                    intent.putExtra("folderno", entity.fileno);
                    intent.putExtra("foldername", entity.filename);
                    // Example: filepath "docs/" and folder name "plans" give "docs/plans/".
                    intent.putExtra("filepath", filepath + entity.filename + "/");
                    startActivity(intent);
                } else {
                    FileOpenUtil.openFileDialog(MainFolderActivity.this, entity, "filemanager", position);
                }
            }
        });
        // Written with the constant first, so a missing folderno extra falls to the server request
        // instead of throwing.
        if ("0".equals(folderno)) {
            files.addAll(FileParseUtil.getMainFolder());
            adapter.notifyDataSetChanged();
        } else {
            loadFiles();
        }
    }

    private void loadFiles() {
        // The dialog is closed in both the success and the failure callbacks.
        showProgressDialog("正在加载数据...");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("folderno", folderno);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("mobileFileListService"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    // If parsing throws, addAll is never reached and the list stays as it was.
                    files.addAll(FileParseUtil.parseJsonToFileList(new JSONObject(responseInfo.result)));
                } catch (Exception e) {
                    toast("数据解析失败");
                }
                // Refreshes even after a parse failure, so the list and its empty view stay
                // consistent.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                // On network failure the list is left unchanged and shows its empty view.
                toast("网络不稳定");
            }
        });
    }

    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MainFolderActivity.this).inflate(R.layout.folder_item, null);
            }
            FileEntity entity = files.get(position);
            // Folders get the folder icon and no time; files get an icon chosen by extension and
            // show their modifytime.
            boolean folder = "folder".equals(entity.filetype);
            ((ImageView) convertView.findViewById(R.id.folder_item_icon)).setImageResource(folder
                    ? R.drawable.folder_icon : FileExtUtil.getExtIcon(entity.fileext == null ? "" : entity.fileext));
            ((TextView) convertView.findViewById(R.id.folder_item_name)).setText(entity.filename);
            ((TextView) convertView.findViewById(R.id.folder_item_time)).setText(folder ? "" : entity.modifytime);
            return convertView;
        }
    }
}
