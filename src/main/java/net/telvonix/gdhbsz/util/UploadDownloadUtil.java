/*
 * Uploads attachment files and avatars to the server and builds download URLs for attachments and
 * avatar images. Uploads go through xUtils HttpUtils with caller-supplied callbacks. Download URLs
 * combine a service name with the logged-in user's orgno and userid taken from App.ctx. Avatars
 * are displayed and cached through Universal Image Loader, keyed by those URLs, and a second
 * avatar loader fetches the image on its own thread and returns it through AvatarLoadListener.
 */
package net.telvonix.gdhbsz.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.netfilemanager.ParamPairs;

/**
 * Description:
 * 	上传文件
 */
public class UploadDownloadUtil {

	/**
	 * 上传文件
	 * @param table  上传标识
	 * @param pkValue  上传标识值
	 * @param file  要上传的文件
	 * @param requestCallBack  回调
	 */
	public static void uploadAttach_normal(String table, String pkValue, File file,
										   RequestCallBack<String> requestCallBack){
		List<File> fileList = new ArrayList<File>();
		fileList.add(file);
		// Wraps the single file in a list so it goes through the same multipart upload.
		uploadAttach_normal(table,pkValue,fileList,requestCallBack);
	}

	/**
	 * 上传文件
	 * @param table  上传标识
	 * @param pkValue  上传标识值
	 * @param fileList  要上传的多个文件
	 * @param requestCallBack  回调
	 */
	public static void uploadAttach_normal(String table, String pkValue, List<File> fileList,
										   RequestCallBack<String> requestCallBack){
		// Timeout of 180 seconds, given in milliseconds.
		HttpUtils httpUtils=new HttpUtils(180*1000);
		RequestParams params=new RequestParams();
		MultipartEntity multipartEntity=new MultipartEntity();
		for (File file : fileList) {
			if(FileExtUtil.isCanCompressPhotoFile(file.getAbsolutePath())){
				// Compressible photos are swapped for the File returned by
				// PhotoUtil.reviseAndCopyBitmap, so that file is what gets sent.
				file= PhotoUtil.reviseAndCopyBitmap(file.getAbsolutePath());
			}
			// Every file becomes a part with the same name, upfile, so several files travel in one
			// request.
			multipartEntity.addPart("upfile", new FileBody(file));
		}
		try {
			multipartEntity.addPart("userid",new StringBody(App.ctx.getUserId_2()));
			multipartEntity.addPart("orgno",new StringBody(App.ctx.getOrgNo()));
			multipartEntity.addPart("tabNam", new StringBody( table));
			multipartEntity.addPart("keyNo",new StringBody(pkValue));
		} catch (UnsupportedEncodingException e) {
			// If a text part cannot be encoded, the remaining text parts are skipped but the
			// request still goes out.
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);

		// 上传地址取自保存的服务器ip和端口
		SharedPreferences sp = App.ctx.getSharedPreferences("address", 0);
		// The upload address is built from the ip and port stored in the address preferences
		// rather than from App.ctx's URL, so both must be saved before calling.
		String tempIp = sp.getString("ip", null);
		String tempPort = sp.getString("port", null);
		String tempUrl = "http://" + tempIp + ":" + tempPort + "/Liems/mobileUploadFileServlet?type=2";
		httpUtils.send(HttpRequest.HttpMethod.POST, tempUrl, params, requestCallBack);
	}

	/**
	 * 上传头像
	 * @param file
	 * @param requestCallBack
	 */
	public static void uploadAvatar(File file, RequestCallBack<String> requestCallBack) {

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("userid",App.ctx.getUserId_2());
		params.addBodyParameter("orgno",App.ctx.getOrgNo());
		params.addBodyParameter("type","3");
		params.addBodyParameter("pgmid","B1CMD00750");
		// The avatar is sent as the File returned by PhotoUtil.reviseAndCopyBitmap, under the
		// field name file.
		params.addBodyParameter("file", PhotoUtil.reviseAndCopyBitmap(file.getAbsolutePath()));
		// Unlike attachment uploads, this one builds its address from App.ctx.getUrlPath and uses
		// the default HttpUtils timeout.
		httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrlPath()+"mobileUploadFileServlet?type=3", params, requestCallBack);

	}

	/**
	 * 获取文件断点下载URL
	 * @param fileno
	 * @return
	 */
	public static String getDownloadFileUrl_breakPoint(String fileno){
		// This URL sends type 1 with fileno, while getDownloadFileUrl_normal sends type 2 with
		// docId.
		ParamPairs paramPairs =new ParamPairs(App.ctx,"mobileDownloadFileService");
		paramPairs.addParam("orgno",App.ctx.getOrgNo());
		paramPairs.addParam("userid",App.ctx.getUserId_2());
		paramPairs.addParam("assettype","1");
		paramPairs.addParam("fileno",fileno);
		paramPairs.addParam("type","1");
		return paramPairs.toUrl();
	}

	/**
	 * 获取文件下载URL
	 * @param fileno
	 * @return
	 */
	public static String getDownloadFileUrl_normal(String fileno) {
		return getDownloadFileUrl_normal(fileno,null);
	}

	/**
	 * 获取文件下载URL
	 * @param fileno
	 * @param action
	 * @return
	 */
	public static String getDownloadFileUrl_normal(String fileno, String action) {
		// A null action falls back to the default download service.
		if(action==null){
			action = "mobileDownloadFileService";
		}
		ParamPairs paramPairs =new ParamPairs(App.ctx,action);
		paramPairs.addParam("orgno",App.ctx.getOrgNo());
		paramPairs.addParam("userid",App.ctx.getUserId_2());
		paramPairs.addParam("type", "2");
		paramPairs.addParam("docId",fileno);
		return paramPairs.toUrl();
	}

	/**
	 *
	 * @param context
	 * @param avatarView
	 * @param headid
     */
	public static void loadAvatar(Context context, ImageView avatarView, String headid) {

		String url = getHeadUrl( headid);
		// The image is displayed through Universal Image Loader, so this URL is also the cache key
		// that clearHeadIcon removes.
		ImageLoader.getInstance().displayImage(url, avatarView, PhotoUtils.avatarImageOptions);
	}

	public static String getHeadUrl(String headid){
		// The URL uses the current user's id and orgno, so the same headid maps to a different URL
		// and cache entry for another user.
		return App.ctx.getUrl("mobileDownloadFileService") + "?type=3&userid=" +App.ctx.getUserId_2() + "&orgno=" +App.ctx.getOrgNo() + "&headid=" + headid ;
	}

	/**
	 * 清除缓存头像
	 * @param headid
     */
	public static void clearHeadIcon(String headid) {
		String url = getHeadUrl(headid);
		// Removing the entry from both caches makes the next display fetch the image from the
		// server again.
		MemoryCacheUtils.removeFromCache(url,ImageLoader.getInstance().getMemoryCache());
		DiskCacheUtils.removeFromCache(url,ImageLoader.getInstance().getDiskCache());
	}


	/**
	 *
	 * @param activity  要处理的activity
	 * @param orgno  公司编码
	 * @param userid  登陆用户Id
	 * @param headid  要处理的头像Id
     */
	public static void loadAvatar(final Activity activity, final String orgno, final String userid, final String headid, final AvatarLoadListener listener) {

		new Thread(new Runnable() {
			// Held as a field of the Runnable so the finally block can close it after a failure.
			InputStream inputStream = null;
            @Override
            public void run() {
                try {
                    URL url = new URL(App.ctx.getUrl("mobileDownloadFileService")+"?type=3&userid="+userid+"&orgno="+orgno+"&headid="+headid);//服务器地址
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // The read timeout is 3 seconds; a longer stall throws an IOException and ends
                    // in onFailed.
                    conn.setReadTimeout(3000);
	                final Bitmap bitmap;
					inputStream = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    // If the body cannot be decoded, onFailed is called.
                    if(bitmap!=null){
                        // onSuccess is posted to the activity's UI thread, but onFailed runs on
                        // this worker thread, so listeners must not touch views directly in
                        // onFailed.
                        activity.runOnUiThread(new Runnable(){

                            @Override
                            public void run() {
                                listener.onSuccess(bitmap);
                            }
                        });
                    } else {
                        listener.onFailed();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onFailed();
                }finally {
					// The stream is closed whether or not decoding worked; a failure to close is
					// only logged.
					if(inputStream!=null){
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
            }
        }).start();
	}

	/**
	 * Receives the result of the threaded avatar load, either the decoded bitmap or a failure.
	 */
	public interface AvatarLoadListener{
		public void onSuccess(Bitmap bitmap);
		public void onFailed();
	}
}
