package net.telvonix.gdhbsz.ui.task;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.AttachEntity;
import net.telvonix.gdhbsz.entity.FileEntity;
import net.telvonix.gdhbsz.util.FileParseUtil;

import org.json.JSONObject;

/**
 * 选择云文件：从 folderno 开始浏览文档管理的文件夹，勾选文件后以 "AttachEntity" 返回
 */
public class NetFileChooseSurveyActivity extends LocalFileChooseSurveyActivity {

    @Override
    protected void open(String folder, String name, String path) {
        if (folder == null) {
            folder = getIntent().getStringExtra("folderno");
            name = getIntent().getStringExtra("foldername");
        }
        headerLayout.showTitle(name);
        filepath = path;
        pathView.setText(path);
        rows.clear();
        showRows();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("folderno", folder);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("mobileFileListService"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    rows.addAll(FileParseUtil.parseJsonToFileList(new JSONObject(responseInfo.result)));
                } catch (Exception e) {
                    toast("数据解析失败");
                }
                showRows();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                toast("网络不稳定");
            }
        });
    }

    @Override
    protected AttachEntity toAttach(FileEntity row) {
        AttachEntity entity = new AttachEntity();
        entity.fileno = row.fileno;
        entity.filename = row.filename;
        entity.filetype = row.filetype;
        entity.fileext = row.fileext;
        entity.filesize = row.filesize;
        entity.modifytime = row.modifytime;
        entity.filepath = filepath + row.filename;
        return entity;
    }
}
