/*
 * Lists the organisations that have duty logs and opens the log detail screen for the tapped one.
 * The items either come in through launchWithOrgList or, when that extra is absent, are fetched
 * through DutyLogReqUtil. A pull to refresh always fetches again, and loading more is turned off.
 */
package net.telvonix.gdhbsz.ui.dutylog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.http.entity.response.LogOrgItem;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.http.util.request.DutyLogReqUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.Utils;

public class LogListActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra key under which launchWithOrgList passes the organisation items.
     */
    private static final String ORG_LIST = "org_list";
    private XListView logListView;
    private CustomProgressDialog progress;
    private LogListAdapter listAdapter;
    private DutyLogReqUtil logReqUtil;

    public static void launchWithOrgList(Context context, ArrayList<LogOrgItem> logOrgItems) {
        Intent intent = new Intent(context, LogListActivity.class);
        intent.putParcelableArrayListExtra(ORG_LIST, logOrgItems);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loglist_layout);
        initView();
        ArrayList<LogOrgItem> orgItems = getIntent().getParcelableArrayListExtra(ORG_LIST);
        // With no list passed in, the screen fetches from the server. Otherwise it shows the
        // passed list without a request, and a later pull still replaces it with fresh data.
        if (orgItems == null) {
            getLogList();
        } else {
            listAdapter.setLogOrgItems(orgItems);
        }
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle(R.string.log_list);
        headerLayout.showLeftBackButton();
        logListView = (XListView) findViewById(R.id.log_listview);
        logListView.setPullRefreshEnable(true);
        // Load-more is disabled, which is why onLoadMore is left empty.
        logListView.setPullLoadEnable(false);
        listAdapter = new LogListAdapter();
        logListView.setAdapter(listAdapter);
        logListView.setOnItemClickListener(this);
        logListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        getLogList();
    }

    @Override
    public void onLoadMore() {

    }

    private void getLogList() {
        if (progress == null) {
            progress = new CustomProgressDialog(this);
        }
        progress.show();
        if (logReqUtil == null) {
            logReqUtil = new DutyLogReqUtil();
        }
        logReqUtil.getLogOrgList(new ParseCallback<List<LogOrgItem>>() {
            @Override
            public void complete(Exception e, List<LogOrgItem> logOrgItems) {
                // loadFinish runs before the error check, so the dialog and the pull indicator
                // stop in both cases. It relies on progress having been created just above in
                // getLogList.
                loadFinish();
                if (e == null) {
                    listAdapter.setLogOrgItems(logOrgItems);
                } else {
                    Utils.showCustomToast(LogListActivity.this, R.string.request_failed);
                }
            }
        });

    }

    private void loadFinish() {
        progress.dismiss();
        logListView.stopRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list's click position is taken as one higher than the adapter index, as with a
        // header row at position 0, so a tap at i = 1 reads adapter item 0. A null item is
        // ignored.
        LogOrgItem item = (LogOrgItem) listAdapter.getItem(i - 1);
        if (item != null) {
            LogDetailActivity.launchLogDetailActivity(this, item.ORG_NO, item.PGM_ID);
        }
    }
}
