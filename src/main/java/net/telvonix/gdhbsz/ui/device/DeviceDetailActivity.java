/*
 * Shows every field of one device item passed in by DeviceActivity under the "DeviceItem" extra.
 * onCreate first reads the item, then looks up the header and text views, then fills them, because
 * filling needs both the item and the views. Platform and status are turned into labels by the
 * same rules the list adapter uses, and the two counters get a unit suffix.
 */
package net.telvonix.gdhbsz.ui.device;

import android.os.Bundle;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.DateUtil;

public class DeviceDetailActivity extends BaseActivity{
    HeaderLayout headerLayout ;
    DeviceItem currentItem = null;
    private TextView devicedetailplatform,devicedetailbdnum,devicedetailloginnum,
            devicedetaillogintime,devicedetailstatus,devicedetaildeviceid,
            devicedetailorgname,devicedetailusrname,devicedetailmbno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);

        // This order matters: initData writes into the views that initView looks up, so swapping
        // the last two calls would fail on null views.
        getIntentData();
        initHeaderView();
        initView();
        initData();
    }

    /**
     * 初始化HeaderView
     */
    private void initHeaderView(){
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("手机设备详情");

    }

    /**
     * description:接受传递过来的设备实体
     *
     */
    private void getIntentData() {
        // The key must match the one DeviceActivity uses when it starts this screen; without that
        // extra the item is null.
        currentItem = (DeviceItem) getIntent().getParcelableExtra("DeviceItem");
    }

    private void initView(){
        devicedetailplatform = (TextView) findViewById(R.id.devicedetail_platform);
        devicedetailbdnum = (TextView) findViewById(R.id.devicedetail_bdnum);
        devicedetailloginnum = (TextView) findViewById(R.id.devicedetail_loginnum);
        devicedetaillogintime = (TextView) findViewById(R.id.devicedetail_logintime);
        devicedetailstatus = (TextView) findViewById(R.id.devicedetail_status);
        devicedetaildeviceid = (TextView) findViewById(R.id.devicedetail_deviceid);
        devicedetailorgname = (TextView) findViewById(R.id.devicedetail_orgname);
        devicedetailusrname = (TextView) findViewById(R.id.devicedetail_usrname);
        devicedetailmbno = (TextView) findViewById(R.id.devicedetail_mbno);
    }

    private void initData(){
        // Without an item every text view keeps its text from the layout.
        if(currentItem != null){
            // As in the list, only "A" is Android and every other value is shown as iOS.
            if(currentItem.platform.equals("A")){
                devicedetailplatform.setText("Android");
            }else{
                devicedetailplatform.setText("iOS");
            }
            // Counts get a unit suffix, for example a bdnum of "3" is shown as "3 次".
            devicedetailbdnum.setText(currentItem.bdnum+" 次");
            devicedetailloginnum.setText(currentItem.loginnum+" 次");
            devicedetaillogintime.setText(DateUtil.getDateForMinute(currentItem.logintime));
            // Same rule as the list button: a status containing "1" is bound; any other value
            // shows as unbound.
            if(currentItem.status.contains("1")){
                devicedetailstatus.setText("解绑");
            }else{
                devicedetailstatus.setText("已解绑");
            }
            devicedetaildeviceid.setText(currentItem.deviceid);
            devicedetailorgname.setText(currentItem.orgname);
            devicedetailusrname.setText(currentItem.usrname);
            devicedetailmbno.setText(currentItem.mbno);
        }

    }
}
