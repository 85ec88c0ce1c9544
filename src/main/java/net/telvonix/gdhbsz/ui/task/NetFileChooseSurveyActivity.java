/*
 * Replaces the local folder walk with the server's file list. load posts a folder number and
 * refills the inherited files list, so the inherited click handler, limit and return logic work
 * unchanged.
 */
package net.telvonix.gdhbsz.ui.task;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.AttachEntity;
import net.telvonix.gdhbsz.entity.FileEntity;
import net.telvonix.gdhbsz.util.FileParseUtil;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;

import org.json.JSONObject;

/**
 * Chooses up to "limit" files of the user's cloud folders, starting at "folderno".
 */
public class NetFileChooseSurveyActivity extends LocalFileChooseSurveyActivity {

    @Override
    protected void load(String folderno) {
        showProgressDialog("正在加载数据...");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("folderno", folderno);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("mobileFileListService"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                // Cleared before parsing, so a parse error leaves the rows read so far, and show
                // still lists them.
                files.clear();
                try {
                    for (FileEntity entity : FileParseUtil.parseJsonToFileList(new JSONObject(responseInfo.result))) {
                        AttachEntity file = new AttachEntity();
                        file.fileno = entity.fileno;
                        file.filename = entity.filename;
                        file.filetype = entity.filetype;
                        file.fileext = entity.fileext;
                        // A folder keeps its number in filepath, so tapping it calls load with
                        // that number again. A file keeps its name there instead.
                        file.filepath = "folder".equals(entity.filetype) ? entity.fileno : entity.filename;
                        files.add(file);
                    }
                } catch (Exception e) {
                    toast("数据解析失败");
                }
                show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure files is untouched and the previous folder stays listed.
                closeProgressDialog();
                toast("网络不稳定");
            }
        });
    }
}
