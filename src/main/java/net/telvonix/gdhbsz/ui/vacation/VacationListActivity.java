/*
 * Lists vacation requests page by page in a pull-to-refresh list and opens VacationDetailActivity
 * for a tapped row. Every load goes through getDataFromService, which requests the current page
 * and, on success, appends its rows to the shared rows list and advances page. Refresh and
 * onResume reset page to 1, so the next success replaces the list instead of appending to it.
 */
package net.telvonix.gdhbsz.ui.vacation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.ListEmptyFiller;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.responseBean.VacationItemBean;
import net.telvonix.gdhbsz.util.responseBean.VacationListBean;

public class VacationListActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView listview;
    private VacationListAdapter mAdapter;
    private List<VacationItemBean> rows = new ArrayList<>();
    /**
     * Next page to request, 1-based; advanced only after a successful response.
     */
    private int page = 1;
    private int limit = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_list);
        HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("休假申请");
        listview = (XListView) findViewById(R.id.leave_list);
        listview.setPullRefreshEnable(true);
        // Load-more stays off until a response shows there are more rows than have been fetched.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        mAdapter = new VacationListAdapter(this);
        listview.setAdapter(mAdapter);
        ListEmptyFiller.fill(this, listview, "暂无数据");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VacationListActivity.this, VacationDetailActivity.class);
                // Row indices are position minus one, so list position 1 opens rows[0].
                intent.putExtra("vacateno", rows.get(position - 1).vacateno);
                intent.putExtra("approvenode", rows.get(position - 1).status);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load as well as the reload
        // after returning from a detail screen.
        page = 1;
        getDataFromService();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        // Uses page as left by the last success, so a failed load-more retries the same page.
        getDataFromService();
    }

    private void getDataFromService() {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getVacationList(Integer.toString(page), Integer.toString(limit), new ParseCallback<VacationListBean>() {
            @Override
            public void complete(Exception e, VacationListBean bean) {
                // Both list indicators and the progress dialog are stopped on every outcome,
                // including errors.
                listview.stopLoadMore();
                listview.stopRefresh();
                closeProgressDialog();
                if (e != null) {
                    toast(e.getMessage());
                } else if ("success".equals(bean.result)) {
                    if (page == 1) rows.clear();
                    // With limit 15 and total 40, pages 1 and 2 give 15 and 30, below 40, so
                    // load-more stays on; page 3 gives 45 and turns it off.
                    listview.setPullLoadEnable(page * limit < bean.total);
                    rows.addAll(bean.rows);
                    mAdapter.setBeans(rows);
                    page++;
                } else {
                    toast("数据异常");
                }
            }
        });
    }
}
