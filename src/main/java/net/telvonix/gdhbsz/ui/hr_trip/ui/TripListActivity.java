/*
 * Shows the business-trip applications as a paged pull-to-refresh list. Its header button opens
 * NewTripActivity. Tapping a row opens TripDetailActivity with that row's trip number and status.
 * Every fetch goes through getDataFromService, which uses the shared page and limit. onResume and
 * onRefresh reset page to 1, so the next result replaces the rows, while onLoadMore keeps page and
 * adds to them.
 */
package net.telvonix.gdhbsz.ui.hr_trip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.ActivityListResult;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.hr_trip.adapter.TripListAdapter;
import net.telvonix.gdhbsz.ui.hr_trip.bean.HRTripListBean;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.ListEmptyFiller;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;

public class TripListActivity extends BaseActivity implements XListView.IXListViewListener {
    private static final String TAG = "TripListActivity";
    App app;
    private XListView listview;
    private HeaderLayout mHeaderLayout;
    private TripListAdapter mAdapter;
    private List<HRTripListBean> rows = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it goes up by one after each successful fetch.
     */
    private int page = 1;//列表页数
    private int limit = 15;//列表每页个数条
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_trip);
        app = ((App) getApplication());
        initHeaderView();
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 1 on every resume refreshes the list after returning from the
        // new-trip or detail screens, and the reload replaces the old rows.
        page=1;
        getDataFromService();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("出差申请列表");
        mHeaderLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(TripListActivity.this, NewTripActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initListView() {
        listview = (XListView) findViewById(R.id.businesstrip_list);
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        mAdapter = new TripListAdapter();
        listview.setAdapter(mAdapter);
        ListEmptyFiller.fill(this, listview, "暂无数据");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("ItemClick", "ItemClick");
                Intent intent = new Intent(TripListActivity.this, TripDetailActivity.class);
                // Click positions are one ahead of the rows list, so the row for click position i
                // is rows[i - 1]; extra names must match what TripDetailActivity reads.
                intent.putExtra("pkValue", rows.get(i - 1).getTrip_no());
                intent.putExtra("currNode", rows.get(i - 1).getWf_sta());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        // page is not reset here, so this asks for the page after the last one loaded and the
        // callback appends the result.
        getDataFromService();
    }

    private void getDataFromService() {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getTripListResult(page, limit, new ParseCallback<ActivityListResult<HRTripListBean>>() {
            @Override
            public void complete(Exception exception, ActivityListResult<HRTripListBean> resultBean) {
                closeProgressDialog();
                listview.stopRefresh();
                listview.stopLoadMore();
                if (exception == null) {
                    // Only the first page clears the old rows; later pages are added after them.
                    if (page == 1) {
                        rows.clear();
                    }
                    // Load-more stays on only while rows are still missing: with limit 15 and a
                    // total of 40, page 1 gives 15 < 40 (on), page 2 gives 30 < 40 (on), page 3
                    // gives 45 >= 40 (off).
                    listview.setPullLoadEnable(page * limit >= resultBean.getTotal() ? false : true);
                    rows.addAll(resultBean.getRows());
                    mAdapter.setList(rows);
                    // Incremented only on success, so a failed request is retried with the same
                    // page number.
                    page++;
                } else {
                    toast(exception.getMessage());
                }

            }
        });
    }
}
