/*
 * Fragment base for lazy loading. lazyLoad runs only when the host activity has been created and
 * the fragment is marked visible to the user, whichever of the two happens last. It runs again on
 * each later switch back to visible. noVisible runs when the fragment is hidden, dealData runs
 * when the host activity finishes, and the spinner progress dialog is shown only while the host
 * activity is alive.
 */
package net.telvonix.gdhbsz.ui.base_activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class DeviceBaseFragment extends Fragment {

    protected ProgressDialog progressDialog = null;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onActivityCreated; initPrepare then does nothing
        // because isPrepared is still false, and the load happens when onActivityCreated calls it.
        if (this.getUserVisibleHint()) {
            initPrepare();
        }else {
            noVisible();
        }
    }

    /**
     * 页面停止
     */
    @Override
    public void onPause() {
        super.onPause();
        if(getActivity().isFinishing()){   // 主要用于判断是否禁止掉了该页面，点击跳到下一个activity在按返回会重新显示该页
            dealData();
        }
    }

    /**
     * Never reset to false, so after the first onActivityCreated every visible hint triggers
     * lazyLoad again.
     */
    private boolean isPrepared = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        initPrepare();
    }

    protected void dealData() {
    }

    protected void noVisible(){
    }

    /**
     * 页面已创建且对用户可见时才加载
     */
    private void initPrepare() {
        if (isPrepared && this.getUserVisibleHint()) {
            lazyLoad();
        }
    }

    /**
     * 懒加载的地方
     */
    protected void lazyLoad() {
    }


    protected void showProgressDialog(int resId) {
        showProgressDialog(getResources().getString(resId));
    }

    protected void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMessage(msg);
        // The dialog is skipped while the activity is null, destroyed or finishing, and a failing
        // show is only printed, so callers never see an error.
        if (!progressDialog.isShowing()&&isWindowExist())
            try {
                progressDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    protected void setProgressDialogMessage(String msg) {
        if (progressDialog != null) {
            progressDialog.setMessage(msg);
        }
    }

    //必须配对使用
    protected void closeProgressDialog() {
        // The dialog is dismissed even while the host activity is finishing. Exceptions from
        // dismiss are only printed.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    @SuppressLint("NewApi")
    private boolean isWindowExist() {
        // Activity.isDestroyed exists only from API level 17, hence the NewApi suppression.
        return getActivity()!=null&&!getActivity().isDestroyed()&&!getActivity().isFinishing();
    }
}
