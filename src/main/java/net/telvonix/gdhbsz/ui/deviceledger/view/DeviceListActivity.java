/*
 * Shows a paged, pull-to-refresh list of devices matching filter values passed in the intent, and
 * opens DeviceDetailHomeActivity for a tapped row. DeviceListPrenster reads the filters and paging
 * through the getters and returns each page to onRequestSuccess. That method replaces the list on
 * page 1 and appends to it otherwise. The page counter is advanced before a load-more request and
 * rolled back on failure, so a failed load-more retries the same page. The screen also finishes on
 * any FinishEvent posted to EventBus and offers a scan button in the title bar.
 */
package net.telvonix.gdhbsz.ui.deviceledger.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.service.event.FinishEvent;
import net.telvonix.gdhbsz.ui.base_activity.DeviceBaseActivity;
import net.telvonix.gdhbsz.ui.deviceledger.adapter.DeviceListAdapter;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcListInfo;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.DeviceListPrenster;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.IDeviceListView;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.ToastUtil;
import net.telvonix.gdhbsz.zxing.activity.CaptureActivity;

public class DeviceListActivity extends DeviceBaseActivity implements IDeviceListView {

    private XListView elcListView;
    private DeviceListAdapter listAdapter;
    private DeviceListPrenster listPrenster;
    /**
     * Rows shown so far, handed to the adapter after every successful response.
     */
    private List<ElcListInfo> elcList = new ArrayList<>();
    private String elc;
    private String sklno;
    private String unitno;
    private String plano;
    private String crwno;
    /**
     * Pages are 1-based, with 30 rows requested per page. Both values reach the presenter as
     * strings through getPage and getLimit.
     */
    private int page = 1;
    private int limit = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list_layout);
        // Registered for FinishEvent here and unregistered in onPause when finishing, or in onDestroy.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    private void initData() {
        elc = getIntent().getStringExtra("elc");
        sklno = getIntent().getStringExtra("sklno");
        unitno = getIntent().getStringExtra("unitno");
        plano = getIntent().getStringExtra("plano");
        crwno = getIntent().getStringExtra("crwno");
        // The presenter is created with this view, and onPause detaches it when finishing.
        listPrenster=new DeviceListPrenster(this);
    }

    private void initView() {
        initTitleView("设备列表");
        mTitleView.setRefreshButtonDrawable(R.drawable.scan_title);
        elcListView = (XListView) findViewById(R.id.elc_listview);
        // Load-more starts disabled and is switched on by the first response only when more rows
        // remain.
        elcListView.setPullLoadEnable(false);
        elcListView.setPullRefreshEnable(true);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        elcListView.setEmptyView(emptyView);
        listAdapter = new DeviceListAdapter(this);
        elcListView.setAdapter(listAdapter);
        initListener();
        loadElcList();
    }

    private void initListener() {
        elcListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response replace the whole list instead of
                // appending.
                page = 1;
                loadElcList();
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request, and onRequestFail or onParseError
                // undo it if the load fails.
                page++;
                loadElcList();
            }
        });

        elcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(DeviceListActivity.this,DeviceDetailHomeActivity.class);
                // Positions are offset by one, so elcList row 0 is clicked at position 1. Only the
                // number and name are passed, so the detail screen gets null for elcid and orgno.
                intent.putExtra("elcno",elcList.get(position-1).elcno);
                intent.putExtra("title",elcList.get(position-1).elcname);
                startActivity(intent);
            }
        });
    }

    /**
     * EventBus delivers any posted FinishEvent to this onEvent method, which closes the list.
     */
    public void onEvent(FinishEvent event) {
        finish();
    }


    @Override
    protected void onRefreshClick(View view) {
        Intent scanIntent = new Intent(this, CaptureActivity.class);
        scanIntent.putExtra("from_activity", DeviceListActivity.class.getSimpleName());
        // Request code 9 marks the scan result, with this class's simple name passed under
        // from_activity.
        startActivityForResult(scanIntent, 9);
    }

    private void loadElcList() {
        // The blocking dialog appears only for loads not started by a pull gesture, since pulls
        // show their own indicator.
        if (!elcListView.getPullLoading() && !elcListView.getPullRefreshing()) {
            showProgressDialog(R.string.data_loading);
        }
        listPrenster.getElcList();
    }

    /**
     * Stops the dialog and both pull indicators regardless of which one the load started.
     */
    private void stopLoading() {
        closeProgressDialog();
        elcListView.stopLoadMore();
        elcListView.stopRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering and detaching when finishing stops events and results from reaching a
        // closing screen. onDestroy then sees the activity is already unregistered.
        if (isFinishing()) {
            EventBus.getDefault().unregister(this);
            if (listPrenster != null) {
                listPrenster.setiDeviceListView(null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The isRegistered check keeps onDestroy from unregistering a second time after onPause
        // has already done so.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public String getElc() {
        return elc;
    }

    @Override
    public String getSklno() {
        return sklno;
    }

    @Override
    public String getUnitno() {
        return unitno;
    }

    @Override
    public String getPlano() {
        return plano;
    }

    @Override
    public String getCrwno() {
        return crwno;
    }

    @Override
    public String getPage() {
        return String.valueOf(page);
    }

    @Override
    public String getLimit() {
        return String.valueOf(limit);
    }

    @Override
    public void onRequestSuccess(int total, List<ElcListInfo> rows) {
        // Load-more stays on only while the rows requested so far are fewer than the total. With
        // limit 30 and total 75, page 2 gives 60 < 75, so it is enabled, and page 3 gives 90, so
        // it is disabled.
        elcListView.setPullLoadEnable(page * limit < total);
        // Null rows keep the current list, but the adapter is still refreshed and the loading
        // indicators still stop.
        if (rows != null) {
            if (page == 1) {
                // On page 1, the response list itself becomes elcList, and later pages are
                // appended to it.
                elcList = rows;
            } else {
                elcList.addAll(rows);
            }
        }
        listAdapter.setElcList(elcList);
        stopLoading();
    }

    @Override
    public void onRequestFail() {
        // A request failure shows a toast, while a parse error is only logged.
        ToastUtil.shortToast(this,R.string.request_fail);
        // Undoes the increment from onLoadMore so the next attempt asks for the same page. Page 1
        // is never decremented.
        if (page > 1) {
            page--;
        }
        stopLoading();
    }

    @Override
    public void onParseError() {
        System.err.println("parse list data error");
        if (page > 1) {
            page--;
        }
        stopLoading();
    }
}
