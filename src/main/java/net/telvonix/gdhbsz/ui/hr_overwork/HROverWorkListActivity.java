/*
 * Lists overtime applications page by page, with pull-to-refresh, load-more, an add button and a
 * tap to open details. Every load goes through getDataFromService. It reads and advances the
 * shared page counter and appends to rows, so the counter and the list always move together.
 * onResume resets to page 1, which gives the first load and reloads after returning from the add
 * or detail screens. A tapped row passes its work_no and wf_sta to the detail screen.
 */
package net.telvonix.gdhbsz.ui.hr_overwork;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.ActivityListResult;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.hr_overwork.bean.HROverWorkListBean;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.ListEmptyFiller;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;

/**
 * 加班申请
 */

public class HROverWorkListActivity extends BaseActivity implements XListView.IXListViewListener {
    private HeaderLayout mHeaderLayout;
    private XListView listview;
    private HROverWorkListAdapter mAdapter;
    /**
     * Accumulates all loaded pages; the adapter is handed this same list after each load.
     */
    private List<HROverWorkListBean> rows = new ArrayList<>();
    /**
     * page is the next page to request, starting at 1; limit is the page size.
     */
    private int page = 1, limit = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overwork_list);
        initHeaderView();
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first page is fetched here rather than
        // in onCreate.
        page = 1;
        getDataFromService();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("加班申请列表");
        mHeaderLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HROverWorkListActivity.this, HRNewOverWorkActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initListView() {
        listview = (XListView) findViewById(R.id.businesstrip_list);
        listview.setPullRefreshEnable(true);
        // Load-more stays off until a response shows that more rows exist.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        mAdapter = new HROverWorkListAdapter();
        listview.setAdapter(mAdapter);
        ListEmptyFiller.fill(this, listview, "暂无数据");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()  {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                Intent intent = new Intent(HROverWorkListActivity.this, HROverWorkDetailActivity.class);
                // The click position is one ahead of rows, so i - 1 is used: position 1 opens
                // rows[0].
                intent.putExtra("pkValue", rows.get(i - 1).work_no);
                intent.putExtra("currNode", rows.get(i - 1).wf_sta);
                startActivity(intent);
            }
        });
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the callback clear rows, so a refresh replaces the list
        // instead of appending.
        page = 1;
        getDataFromService();
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // page is not reset here; it already holds the next page, set by the previous successful
        // load.
        getDataFromService();
    }


    private void getDataFromService() {
        showProgressDialog("正在加载数据...");
        ActionRequestUtil.getHROverWorkListResult(page, limit, new ParseCallback<ActivityListResult<HROverWorkListBean>>() {
            @Override
            public void complete(Exception e, ActivityListResult<HROverWorkListBean> bean) {
                closeProgressDialog();
                // Both indicators are stopped whichever gesture started the load, and on failure
                // too.
                listview.stopRefresh();
                listview.stopLoadMore();
                if (e != null) {
                    toast(e.getMessage());
                } else {
                    if (page == 1) {
                        rows.clear();
                    }
                    // This check uses page before it is incremented. With page 2 and limit 15, a
                    // total of 28 gives 30 >= 28, so load-more turns off; a total of 40 keeps it
                    // on.
                    listview.setPullLoadEnable(page * limit >= bean.getTotal() ? false : true);
                    rows.addAll(bean.getRows());
                    mAdapter.setBeans(rows);
                    // page advances only on success, so a failed load-more asks for the same page
                    // again.
                    page++;
                }
            }
        });
    }


}
