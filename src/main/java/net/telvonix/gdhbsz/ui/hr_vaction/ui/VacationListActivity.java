/*
 * Paged list of vacation applications with pull-to-refresh and load-more. page and rows are state
 * shared between the request callback and the list listeners. A page-1 reply clears rows, each
 * successful reply appends rows and advances page, and load-more stays enabled only while more
 * rows remain. onResume restarts from page 1, so the list reloads whenever the screen returns to
 * the front, for example after the new-application screen opened from the header button. Tapping a
 * row opens the detail screen with that row's app_no and wf_sta.
 */
package net.telvonix.gdhbsz.ui.hr_vaction.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.ActivityListResult;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.hr_vaction.adapter.LeaveListAdapter;
import net.telvonix.gdhbsz.ui.hr_vaction.bean.HRVactionListBean;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.ListEmptyFiller;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;

public class VacationListActivity extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener {

    private HeaderLayout mHeaderLayout;
    private XListView mLeaveListView;
    private LeaveListAdapter mAdapter;

    /**
     * Rows accumulated across pages; the adapter is given this same list.
     */
    private List<HRVactionListBean> rows = new ArrayList<HRVactionListBean>();
    /**
     * Next page to request, starting at 1.
     */
    private int page = 1;
    private int limit = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_list);
        initView();
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("休假申请列表");
        mHeaderLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VacationListActivity.this, NewVacationActivity.class);
                startActivity(intent);
            }
        });

        mLeaveListView = (XListView) findViewById(R.id.leave_list);
        mLeaveListView.setPullRefreshEnable(true);
        // Load-more starts off and is switched on by the first response that reports more rows.
        mLeaveListView.setPullLoadEnable(false);
        mLeaveListView.setXListViewListener(this);
        mAdapter = new LeaveListAdapter(this);
        mLeaveListView.setAdapter(mAdapter);
        mLeaveListView.setOnItemClickListener(this);
        ListEmptyFiller.fill(this, mLeaveListView, "暂无数据");
    }

    private void getLeaveList() {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getHRVacationListResult(page, limit, new ParseCallback<ActivityListResult<HRVactionListBean>>() {
            @Override
            public void complete(Exception exception, ActivityListResult<HRVactionListBean> resultBean) {
                closeProgressDialog();
                // Both indicators are stopped whatever the outcome.
                mLeaveListView.stopRefresh();
                mLeaveListView.stopLoadMore();
                if (exception == null) {
                    // rows is cleared only when the page-1 reply arrives, so the old rows stay
                    // visible while a refresh is in flight.
                    if (page == 1) {
                        rows.clear();
                    }

                    int total = resultBean.getTotal();
                    List<HRVactionListBean> resultRows = resultBean.getRows();
                    rows.addAll(resultRows);
                    mAdapter.setBeans(rows);

                    boolean loadMore = true;
                    // With limit 15 and total 40: page 1 gives 15<40, page 2 gives 30<40, and page
                    // 3 gives 45>=40, which turns load-more off.
                    if (page * limit >= total) {
                        loadMore = false;
                    }
                    mLeaveListView.setPullLoadEnable(loadMore);

                    // page advances only on success, so after a failed request the next load-more
                    // asks for the same page again.
                    page++;

                } else {
                    toast(exception.getMessage());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getLeaveList();
    }

    @Override
    public void onLoadMore() {
        getLeaveList();
    }


    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        getLeaveList();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(VacationListActivity.this, VacationDetailActivity.class);
        // Adapter positions run one ahead of rows here, so position p reads rows[p-1] and position
        // 1 is the first row.
        intent.putExtra("pkValue", rows.get(position - 1).getApp_no());
        intent.putExtra("currNode", rows.get(position - 1).getWf_sta());
        startActivity(intent);
    }
}
