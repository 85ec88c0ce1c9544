/*
 * Base for device screens that use a TitleView header. Back, whether from the hardware key or the
 * title's back button, goes through onBackClick, and the refresh button goes through
 * onRefreshClick. dealData runs only when the activity is actually finishing. It also owns a
 * spinner progress dialog that is rebuilt after each close.
 */
package net.telvonix.gdhbsz.ui.base_activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.view.TitleView;

public class DeviceBaseActivity extends FragmentActivity {

    public View mDialogView;

    public Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * 页面停止
     */
    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing separates leaving for good from being covered by another activity, so
        // subclass cleanup in dealData does not run on a simple pause.
        if(isFinishing()){
            dealData();
        }
    }

    protected void dealData() {
    }

    /**
     * Set by initTitleView, which needs the current layout to contain R.id.titleview, so it must
     * be called after setContentView.
     */
    protected TitleView mTitleView;

    protected void initTitleView(int resId){
        initTitleView(getResources().getString(resId));
    }

    protected void initTitleView(String title){
        mTitleView = (TitleView) findViewById(R.id.titleview);
        mTitleView.setTitle(title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.showBackButton();
        mTitleView.setBackButtonClickListener(new TitleView.OnBackClickListener() {
            @Override
            public void onClick(View backbutton) {
                onBackClick();
            }
        });
        mTitleView.setRefreshButtonClickListener(new TitleView.OnRefreshButtonClickListener() {
            @Override
            public void onClick(View refreshbutton) {
                onRefreshClick(refreshbutton);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to onBackClick, so overriding that one method
        // changes both the key and the title's back button; the default just finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onBackClick() {
        finish();
    }

    protected void onRefreshClick(View refreshbutton){

    }


    protected void showProgressDialog(int resId) {
        showProgressDialog(getResources().getString(resId));
    }

    protected void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // Style and cancel options are reapplied on each call; if the dialog is already showing,
        // only its message changes.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    protected void setProgressDialogMessage(String msg) {
        if (progressDialog != null) {
            progressDialog.setMessage(msg);
        }
    }

    //必须配对使用
    protected void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field means the next showProgressDialog builds a fresh dialog.
            progressDialog = null;
        }
    }

    protected ProgressDialog progressDialog = null;

}
