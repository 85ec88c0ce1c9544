/*
 * Shows one report page in a WebView. The InfoBean from the "infoBean" extra supplies the title
 * (rpdsc) and the page path (rpurl). initData builds the URL from the app's base path plus user
 * and organization parameters. Links open inside the same WebView, and the back key walks its
 * history before leaving the screen.
 */
package net.telvonix.gdhbsz.ui.jsmodule;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

public class ModuleActivity extends BaseActivity {
    private HeaderLayout headerLayout;
    private InfoBean infoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
        // Must be read before initView, which uses rpdsc as the title.
        infoBean = (InfoBean) getIntent().getSerializableExtra("infoBean");
        initView();
        initData();
    }

    private WebView webView1;

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(infoBean.rpdsc);
        webView1 = (WebView) findViewById(R.id.webView1);
        WebSettings webSettings = webView1.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView1.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    private void initData() {
        // rpurl replaces every "/Liems/" in the base path, and then userid (from getUserId_2) and
        // orgno are appended as query parameters.
        String url=App.ctx.getUrlPath().replace("/Liems/",infoBean.rpurl);
        url=url+"?userid="+App.ctx.getUserId_2()+"&orgno="+App.ctx.getOrgNo();
        webView1.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; only when none remains does the activity
        // handle the key normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView1.canGoBack()) {
            webView1.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
