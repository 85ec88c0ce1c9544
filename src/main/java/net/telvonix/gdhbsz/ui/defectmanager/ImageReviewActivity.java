/*
 * Displays one image in a gesture-zoomable view. With a doc_ID extra the image is read from a
 * local file named after that id, and only when the file is missing is it first downloaded from
 * the server on a background thread; without doc_ID the URI extra is shown directly. Both file
 * paths end in the handler, which shows the file on the main thread.
 */
package net.telvonix.gdhbsz.ui.defectmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.photoselector.polites.GestureImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.FileUtil;
import net.telvonix.gdhbsz.util.PhotoUtil;
import net.telvonix.gdhbsz.util.Utils;

public class ImageReviewActivity extends BaseActivity{
	private HeaderLayout headerLayout;
	private String doc_ID=null;
	private File file=null;
	GestureImageView codeImage=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_review);
		String uri=getIntent().getStringExtra("URI");
		doc_ID=getIntent().getStringExtra("doc_ID");
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showLeftBackButton();
		headerLayout.showTitle("图片");
		codeImage= (GestureImageView) findViewById(R.id.image_review);
		if(doc_ID!=null)
		{
			file=new File(PhotoUtil.getUserPicPath()+doc_ID+".jpg");
			System.out.println("filepath:="+file.getAbsolutePath());
			if (file.exists())
			{
				handler.sendEmptyMessage(1);
			}else
			{
				getImageFromService();
			}

		}else {
			Utils.displayImageView(uri,codeImage);
		}
	}
	/**
	 * Created during construction on the main thread, so handleMessage runs there; it ignores the
	 * message and always shows whatever is at file's path.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Utils.displayImageView("file://"+file.getAbsolutePath(),codeImage);

		}
	};


	private void getImageFromService()
	{

		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpURLConnection connection=null;
				InputStream inputStream=null;
				FileOutputStream out=null;
				try
				{
					// The document id and asset type 1 are added as query parameters to the
					// configured DownloadFile address.
					String url= App.ctx.getUrl("DownloadFile")+ "?docId=" + doc_ID+"&assettype=1";
					Log.d("url", url);
					URL urls=new URL(url);
					connection=(HttpURLConnection) urls.openConnection();
					connection.setReadTimeout(8000);
					inputStream=connection.getInputStream();

					out=new FileOutputStream(file);
					// The body is copied into the file 100 bytes at a time until read returns -1.
					byte[] buffer=new byte[100];
					int readLen=0;
					while ((readLen=inputStream.read(buffer,0,100))!=-1)
					{
						out.write(buffer,0,readLen);
					}
					out.flush();
					out.close();
					inputStream.close();
				}catch (Exception e)
				{
					e.printStackTrace();
					// On any failure the partly written file is closed and deleted, so a later
					// open finds no file and downloads again.
					FileUtil.closeQuietly(out);
					file.delete();
				}finally
				{
					FileUtil.closeQuietly(out);
					FileUtil.closeQuietly(inputStream);
					if(connection!=null)
					{
						connection.disconnect();
					}
				}
				// Posted whether or not the download succeeded, once the streams and connection
				// are closed.
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
}
