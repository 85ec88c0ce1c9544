/*
 * Reads the device number, id, name and org number from the launching intent and registers with
 * the presenter returned by getHomePrenster(). It then hands the id and number to the
 * FragmentAdapter behind the tab view. The title bar's refresh button shows a scan icon and opens
 * CaptureActivity for a result. setElcNo and setElcName let the presenter swap the displayed
 * device, and the registration is cleared in onPause once the activity is finishing.
 */
package net.telvonix.gdhbsz.ui.deviceledger.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.DeviceBaseActivity;
import net.telvonix.gdhbsz.ui.deviceledger.adapter.FragmentAdapter;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.DeviceDetailHomePrenster;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.IDeviceHomeView;
import net.telvonix.gdhbsz.ui.view.CustomTabView;
import net.telvonix.gdhbsz.zxing.activity.CaptureActivity;

/**
 * Hosts the basic info, defect history, work ticket, real-time and requirement tabs for one device. The shared presenter
 * reads and updates the device through this view.
 */
public class DeviceDetailHomeActivity extends DeviceBaseActivity implements IDeviceHomeView {
    private DeviceDetailHomePrenster prenster;
    /**
     * Titles handed to the tab view together with the fragment adapter in initView.
     */
    private String[] tabTitle = {"基本信息", "缺陷历史", "工作票", "实时监测", "设备要求"};
    /**
     * These defaults are replaced in initData by intent extras, which are null when absent. When
     * launched from DeviceListActivity, only elcno and title are set, so elcid and orgno become
     * null.
     */
    private String elcno = "";
    private String elcid = "";
    private String elcname = "";
    private String orgno = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("onactivity create");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail_layout);
        initData();
        initView();
    }

    private void initData() {
        prenster = DeviceDetailHomePrenster.getHomePrenster();
        elcno = getIntent().getStringExtra("elcno");
        elcid = getIntent().getStringExtra("elcid");
        elcname = getIntent().getStringExtra("title");
        orgno = getIntent().getStringExtra("orgno");

        // Registers this activity so the presenter can read and update the device fields through
        // the IDeviceHomeView methods.
        prenster.setiHomeView(this);
    }

    private void initView() {
        initTitleView(elcname);
        // The refresh button is shown with a scan icon, and onRefreshClick opens the scanner
        // instead of refreshing.
        mTitleView.setRefreshButtonDrawable(R.drawable.scan_title);
        CustomTabView tabView = (CustomTabView) findViewById(R.id.elc_tab_view);
        FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager());
        // The adapter receives the id and number as they are when the tabs are built. A later
        // setElcNo changes only this activity's field.
        mAdapter.setElcid(elcid);
        mAdapter.setElcno(elcno);
        tabView.setViews(tabTitle, mAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter keeps this view while the activity is merely paused and drops it only once
        // the activity is finishing.
        if (isFinishing() && prenster != null) {
            System.out.println("clear listener");
            prenster.setiHomeView(null);
        }
    }

    @Override
    protected void onRefreshClick(View view) {
        Intent scanIntent = new Intent(this, CaptureActivity.class);
        scanIntent.putExtra("from_activity", DeviceDetailHomeActivity.class.getSimpleName());
        // Request code 9 marks the scan result, and this class's simple name is passed under
        // from_activity.
        startActivityForResult(scanIntent, 9);
    }

    @Override
    public String getElcNo() {
        return elcno;
    }

    @Override
    public String getElcId() {
        return elcid;
    }

    @Override
    public void setElcNo(String elcno) {
        this.elcno = elcno;
    }

    @Override
    public String getElcName() {
        return elcname;
    }

    @Override
    public void setElcName(String elcname) {
        this.elcname = elcname;
        // Unlike setElcNo, this also updates the visible title bar.
        mTitleView.setTitle(elcname);
    }

    @Override
    public void noElcMatch() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage("没有找到匹配的设备")
                .setPositiveButton("确定", null);
        // No dialog is shown once the activity is finishing, because showing one on a finishing
        // activity can fail with a bad window token.
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    @Override
    public String getOrgNo() {
        return orgno;
    }
}
