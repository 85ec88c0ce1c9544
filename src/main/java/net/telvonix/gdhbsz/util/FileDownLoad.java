/*
 * Downloads an update file to a given path, showing progress in a status-bar notification with id
 * 0. On success a dialog offers to install it. The constructor sets up the notification builder,
 * download() runs the transfer, and the success dialog's confirm button calls appInstall on the
 * same path. Both the success and the failure callback remove notification 0.
 */
package net.telvonix.gdhbsz.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import net.telvonix.gdhbsz.R;

public class FileDownLoad {

    private Context context;
    private String url;
    private NotificationManager manager;
    NotificationCompat.Builder mBuilder;
    private String FILE_PATH;


    /**
     * The context is used for the notification service, the dialogs and starting the installer, so
     * it must be one that can show an AlertDialog, such as an Activity.
     */
    public FileDownLoad(Context context,String url,String FILE_PATH){
        this.context=context;
        this.url=url;
        this.FILE_PATH=FILE_PATH;
        initNotify();
    }


    /**
     * Must run before download(), because every progress callback reuses manager and mBuilder. The
     * constructor guarantees this.
     */
    private void initNotify() {
        manager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_DEFAULT);
        mBuilder.setOngoing(true).setSmallIcon(R.drawable.icon);
        mBuilder.setTicker("光大环保更新开始...");//设置手机状态栏的提示
    }

    public void download(){
        // Deletes any existing file first, so the download starts from an empty target.
        File file= new File(FILE_PATH);
        if(file.exists()){
            file.delete();
        }
        HttpUtils httpUtils=new HttpUtils();
        // Downloads straight to FILE_PATH without a temporary name. The flags ask xUtils to resume
        // and not to rename from the response.
        httpUtils.download(url, FILE_PATH, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Removes the ongoing progress notification before the dialog is shown.
                manager.cancel(0);
                new AlertDialog.Builder(context)
                        .setTitle("光大环保")
                        .setMessage("更新完成，立即安装？")
                        .setNegativeButton("取消",null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                               appInstall();
                            }
                        }).show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                manager.cancel(0);
                new AlertDialog.Builder(context)
                        .setTitle("光大环保")
                        .setMessage("更新失败，请重试")
                        .setPositiveButton("确定", null).show();
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Whole percent of bytes received, for example current 3 MB of total 12 MB gives
                // 25. Each callback posts the notification again with the same id, replacing the
                // one before.
                int progress= (int) (current*100/total);
                mBuilder.setContentTitle("光大环保");
                mBuilder.setContentText("已下载"+progress+"%");
                mBuilder.setProgress(100, progress, false); //第一个参数是最大值 第二个是进度值 第三个参数true，表示情况不明，false 表示按照进度更新
                //频繁通知更新
                manager.notify(0,mBuilder.build());
            }
        });
    }

    /**
     * Does nothing if the file is gone. Otherwise it asks the system to view the file as an
     * Android package, which opens the installer.
     */
    private void appInstall() {
        File appFile = new File(FILE_PATH);
        if (appFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String type = "application/vnd.android.package-archive";
            String apkPath = "file://" + appFile.toString();
            Uri uri = Uri.parse(apkPath);
            intent.setDataAndType(uri, type);
            context.startActivity(intent);
        }
    }
}
