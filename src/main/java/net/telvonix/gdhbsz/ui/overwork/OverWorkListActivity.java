/*
 * Shows a paged list of overtime applications. Every resume resets to page 1 and reloads, and
 * pull-to-refresh does the same. Load-more requests the next page. The page field holds the number
 * of the next page to fetch and advances only after a successful response, while rows accumulates
 * the results and is shared with the adapter. Tapping an item opens the detail screen, and the
 * header add button opens the new-application form.
 */
package net.telvonix.gdhbsz.ui.overwork;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.ListEmptyFiller;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.responseBean.OverWorkItemBean;
import net.telvonix.gdhbsz.util.responseBean.OverWorkListBean;

public class OverWorkListActivity extends BaseActivity implements
        XListView.IXListViewListener {
    private App app;

    public static boolean fresh = false;

    private HeaderLayout mHeaderLayout;
    private OverWorkListAdapter mAdapter;
    private CustomProgressDialog progressDialog;
    private XListView listview;
    /**
     * Rows are added to this same list object, and it is passed to the adapter on each successful
     * load. Item clicks read from it.
     */
    private List<OverWorkItemBean> rows = new ArrayList<>();
    /**
     * A 1-based number for the next page to request, not for the page currently shown.
     */
    private int page = 1;
    private int limit = 15;
    private Toast myToast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overwork_list);
        app = (App) getApplication();
        initHeaderView();
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, including a return from the new or detail screens, makes
        // added or changed records appear.
        page = 1;
        rows.clear();
        getDataFromService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (myToast != null) myToast.cancel();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("加班申请");
        mHeaderLayout.showRightImageButton(R.drawable.eventhome_add_icon,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OverWorkListActivity.this,NewOverWorkActivity.class);
                        startActivity(intent);
                    }
                });
    }

    private void initListView() {
        listview = (XListView) findViewById(R.id.businesstrip_list);
        listview.setPullRefreshEnable(true);
        // Load-more stays off until a response shows that more records exist.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        mAdapter = new OverWorkListAdapter(this);
        listview.setAdapter(mAdapter);
        ListEmptyFiller.fill(this, listview, "暂无数据");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(OverWorkListActivity.this, OverWorkDetailActivity.class);
                // Positions reported by the list are one higher than the row index, so position -
                // 1 selects the tapped row.
                intent.putExtra("ovwno", rows.get(position - 1).ovwno);
                intent.putExtra("approvenode", rows.get(position - 1).wfsta);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Rows are not cleared here. The callback clears them only when page 1 loads successfully,
        // so the old rows stay visible until new data arrives.
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        // Uses the page value that was advanced after the last successful load.
        getDataFromService();
    }


    private void getDataFromService() {
        if (myToast != null) myToast.cancel();
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show("正在加载数据...");
        ActionRequestUtil.getOverWorkList(
                Integer.toString(page), Integer.toString(limit), new ParseCallback<OverWorkListBean>() {
                    @Override
                    public void complete(Exception e, OverWorkListBean myBusinessBean) {
                        // Both indicators are stopped because this callback serves refresh,
                        // load-more and resume loads alike.
                        listview.stopLoadMore();
                        listview.stopRefresh();
                        progressDialog.dismiss();
                        if (e != null) {
                            toast(e.getMessage());
                        } else if ("success".equals(myBusinessBean.result)) {
                            if (page == 1) rows.clear();
                            // With limit 15 and total 40, after page 2 the check is 30 < 40, so
                            // load-more stays on. After page 3 it is 45 < 40, which is false, so
                            // load-more is turned off.
                            listview.setPullLoadEnable(page * limit < myBusinessBean.total);
                            rows.addAll(myBusinessBean.rows);
                            mAdapter.setBeans(rows);
                            // Advanced only on success, so a failed or non-success load retries
                            // the same page next time.
                            page++;
                        } else {
                            toast("数据异常");
                        }
                    }
                });
    }
}
