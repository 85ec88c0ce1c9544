/*
 * Hosts a bridge-enabled web view that loads the URL passed in the launching intent and exchanges
 * data with the page's JavaScript. On create it configures the web view, registers a JavaScript
 * interface and a handler named submitFromWeb, and starts a location request. The first location
 * result stops further updates and is pushed to the page through the functionInJs handler,
 * together with a base server URL built from saved preferences. Back presses walk the page history
 * before leaving, and destroy stops location and clears the static instance reference.
 */
package net.telvonix.gdhbsz.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.jsbridge.BridgeHandler;
import net.telvonix.gdhbsz.jsbridge.BridgeWebView;
import net.telvonix.gdhbsz.jsbridge.CallBackFunction;
import net.telvonix.gdhbsz.util.JsCallJava;
import net.telvonix.gdhbsz.util.LocationManager;

import org.json.JSONObject;

/**
 * 供H5调用的WebViewActivity
 */
@SuppressLint("NewApi")
public class WebViewActivity extends Activity {
    BridgeWebView contentWebView;
    String urlStr;
    ProgressBar pb;
    private ProgressDialog progressBar;
    /**
     * Static reference to the live activity, set in onCreate and cleared in onDestroy only when it
     * still points to this activity.
     */
    static WebViewActivity instance;

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        instance = WebViewActivity.this;
        contentWebView = (BridgeWebView) findViewById(R.id.webView);
        contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        contentWebView.getSettings().setAllowFileAccess(true);
        contentWebView.requestFocus();// 请求该控件的焦点
        // 缩放功能
        // 设置是否支持缩放
        WebSettings websettings = contentWebView.getSettings();
        websettings.setSupportZoom(true);
        // 设置是否显示缩放按钮
        websettings.setBuiltInZoomControls(true);
        // Serves cached content whenever it exists, even if expired, and uses the network only
        // when nothing is cached.
        contentWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        contentWebView.getSettings().setDomStorageEnabled(true);//启用DOM存储
        contentWebView.getSettings().setDatabaseEnabled(true);//设置数据库缓存

        // 不从网络上加载图片
        contentWebView.getSettings().setBlockNetworkImage(true);

        contentWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        //js交互,交互的类
        contentWebView.addJavascriptInterface(new JsCallJava(instance), "myObj");
        contentWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            // Expects the launching intent to carry a bundle extra named param holding the page
            // address under url.
            Bundle bundle = getIntent().getBundleExtra("param");
            urlStr = bundle.getString("url");
            contentWebView.loadUrl(urlStr);

            // Page-initiated call: logs the data sent by the page and answers with a fixed text
            // reply.
            contentWebView.registerHandler("submitFromWeb", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    Log.i("submitFromWeb-", "handler = submitFromWeb, data from web = " + data);
                    function.onCallBack("submitFromWeb exe, response data from Java");
                }
            });

            // Requests location, and the listener runs once per result received.
            LocationManager.getmInstance().initLocation(WebViewActivity.this, new BDLocationListener() {

                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // Stays empty when no location object arrives; otherwise becomes
                    // province-city-district joined with hyphens.
                    String address = "";
                    if (bdLocation != null) {
                        address = bdLocation.getProvince() + "-" + bdLocation.getCity() + "-" + bdLocation.getDistrict();
                    }
                    // 停止定位
                    LocationManager.getmInstance().stopLocation();
                    // Location is stopped before this call, so normally only the first result
                    // reaches the page.
                    submitFromWeb(address);
                }
            });
    }



    private void submitFromWeb(String address) {
        JSONObject jobj = new JSONObject();
        // Any failure while filling the JSON is ignored, leaving the object with whatever keys
        // were added.
        try {
            jobj.put("location", address);
            jobj.put("url", getUrl());
        }catch (Exception e){}

        String resultData = "";
        // Pages whose URL contains dailylog receive a JSON string with location and url keys; all
        // others receive only the base server URL and no location.
        if(urlStr.contains("dailylog")) {
            resultData = jobj.toString();
        }else{
            resultData = getUrl();
        }
        // Sends the result to the page's functionInJs handler and logs whatever the page replies.
        contentWebView.callHandler("functionInJs", resultData, new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                Log.i("submitFromWeb-", "handler = submitFromWeb, data from web = " + data);
            }

        });
    }


    /**
     * 获取系统的ip和端口
     */
    private String getUrl() {
        //读写模式
        SharedPreferences sharedPreferences = getSharedPreferences("address", Context.MODE_PRIVATE);
        //获取IP地址地址
        String tempIp = sharedPreferences.getString("ip", null);
        //获取端口号
        String tempPort = sharedPreferences.getString("port", null);

        //拼接url
        String tempUrl = "http://" + tempIp + ":" + tempPort + "/Liems";

        return tempUrl;
    }


    /**
     * 设置回退
     * 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous web page while history exists; otherwise the default handling
        // closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && contentWebView.canGoBack()) {
            contentWebView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // 停止定位
        LocationManager.getmInstance().stopLocation();
        // Clears the static reference only if no newer instance has replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


}
