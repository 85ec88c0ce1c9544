/*
 * Screen that downloads one attachment into a fixed folder on external storage and then opens it.
 * The file name from the Intent decides the local path, and an existing file there skips the
 * download. downState drives one button through download, cancel, open and retry. Data goes to a
 * ".tmp" file first and is renamed to the final name only on success.
 */
package net.telvonix.gdhbsz.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

public class FileCheck extends Activity {

    /**
     * 0 = not downloaded, 1 = downloading, 2 = file present and ready to open, 3 = last download
     * failed. ButtonListener switches on these values.
     */
    private int downState = 0;

    private HeaderLayout title;

    private ImageView fileImage;
    private ProgressBar progressBar;
    private Button btnDown;
    private TextView fileName;

    private HttpUtils httpUtils;
    private HttpHandler<File> httpHandler;
    /**
     * Final local path. getFileName sets it before any download, and the ".tmp" name is derived
     * from it.
     */
    private String FilePath;
    private File file;

    /**
     * Starts the screen with the service name "ShowFileContent" and the document id. getUrl later
     * builds the download address from these extras, because no "url" extra is set here.
     */
    public static void openFujian(Activity context, String fileNo, String fileName)
    {
        Intent intent = new Intent(context, FileCheck.class);
        intent.putExtra("serviceStr", "ShowFileContent");
        intent.putExtra("docStr", fileNo);
        intent.putExtra("filename", fileName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filecheck_layout);
        initTitle();
        initView();
        // Must run after initView, because it writes into fileName, btnDown and progressBar.
        getFileName();
    }

    private void initTitle() {
        title = (HeaderLayout) findViewById(R.id.headerLayout);
        title.showTitle("文件下载");
        title.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileCheck.this.finish();
            }
        });
    }

    private void initView() {
        fileImage = (ImageView) findViewById(R.id.file_icon);
        progressBar = (ProgressBar) findViewById(R.id.file_progress);
        btnDown = (Button) findViewById(R.id.file_download);
        btnDown.setOnClickListener(new ButtonListener());
        fileName = (TextView) findViewById(R.id.tv_file_name);
    }

    private void getFileName() {
        String name = getIntent().getStringExtra("filename");
        fileName.setText(name);
        File baseDir = new File(Environment.getExternalStorageDirectory() + "/fhdl/File/");
        FilePath = Environment.getExternalStorageDirectory() + "/fhdl/File/" + name;
        // If the name leads outside the base folder (for example "../a.pdf"), only its last part
        // is kept, giving baseDir/a.pdf. If even that lands outside, the screen closes.
        if (!isInside(baseDir, new File(FilePath))) {
            File candidate = new File(baseDir, new File(FilePath).getName());
            if (!isInside(baseDir, candidate)) {
                finish();
                return;
            }
            FilePath = candidate.getPath();
        }
        file = new File(FilePath);
        isExist(file);
    }

    private static boolean isInside(File baseDir, File target) {
        try {
            // The trailing separator stops a sibling folder that shares the prefix, such as
            // ".../FileX", from counting as inside. An IOException while resolving the path counts
            // as outside.
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private String getUrl() {
        String serviceStr = getIntent().getStringExtra("serviceStr");
        String docStr = getIntent().getStringExtra("docStr");
        SharedPreferences sharedPreferences = getSharedPreferences("address", MODE_PRIVATE);
        String tempIp = sharedPreferences.getString("ip", null);
        String tempPort = sharedPreferences.getString("port", null);
        // The address comes from the "address" preferences. If ip or port was never saved, the
        // text "null" is put into the URL.
        return "http://" + tempIp + ":" + tempPort + "/Liems/" + serviceStr + "?docId=" + docStr;
    }

    private void download() {
        httpUtils = new HttpUtils();
        // A non-empty "url" extra, as sent from the web page bridge, takes priority over the
        // address built from preferences.
        String url = getIntent().getStringExtra("url");
        if(url == null || url.equals("")){
            url = getUrl();
        }
        // Writes into FilePath + ".tmp". The flags ask xUtils to resume a partial file and not to
        // rename the file from the response.
        httpHandler = httpUtils.download(
                url,
                FilePath + ".tmp",
                true,
                false,
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        downState = 1;
                        btnDown.setText("取消");
                        progressBar.setProgress(0);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // Skips updates while the total size is unknown (0). Otherwise, for
                        // example, current 512 of total 2048 gives 25.
                        if (total != 0) {
                            int progress = (int) ((current * 100) / total);
                            progressBar.setProgress(progress);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // Moves the finished temporary file to the final name, so a partly loaded
                        // file is never taken for a complete one by isExist.
                        new File(FilePath + ".tmp").renameTo(file);
                        btnDown.setText("打开");
                        downState = 2;
                        progressBar.setProgress(100);
                        Log.d("onSuccess", file.getPath());
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        downState = 3;
                        btnDown.setText("重试");
                    }
                });
    }

    /**
     * Only switches to the "open" state. When the file is missing, the state stays 0.
     */
    private void isExist(File file) {
        if (file.exists()) {
            downState = 2;
            btnDown.setText("打开");
            progressBar.setProgress(100);
        }
    }

    class ButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // States 0 and 3 both start a fresh download. In state 1, cancel returns to 0 and the
            // ".tmp" file is left in place for resume.
            switch (downState) {
                case 0:
                    download();
                    break;
                case 1:
                    httpHandler.cancel();
                    btnDown.setText("下载");
                    downState = 0;
                    break;
                case 2:
                    OpenFileHelper.openFile(file, FileCheck.this);
                    break;
                case 3:
                    download();
                    break;
                default:
                    break;
            }
        }

    }
}
