/*
 * Lists preventive-maintenance records page by page in a pull-to-refresh list and opens the detail
 * screen for a tapped row. Filters come from intent extras when the screen is opened from a
 * search; otherwise status defaults to "01". Each onResume reloads from page 1, refresh resets the
 * page, and load-more advances it. getDataFromService merges each page into mExecuteRowsList,
 * which the adapter shows. Load-more stays enabled until the loaded row count reaches the server's
 * total.
 */
package net.telvonix.gdhbsz.ui.maintainceexecute;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.ListEmptyFiller;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.Utils;

/**
 * Description：预防性维护执行列表
 */
public class MaintainExecuteListActivity extends BaseActivity {

    private XListView mListView;
    private MaintainExecuteListAdapter mAdapter;

    private static final int REQUEST_CODE_SEARCH = 0;

    private HeaderLayout mHeaderLayout;
    /**
     * Filter values sent with every list request; without extras they stay null, except status,
     * which onCreate sets.
     */
    private String department;
    private String group;
    private String status;
    private String startTime;
    private String endTime;
    /**
     * True when opened from a search: it hides the search icon and keeps the status from the
     * extras.
     */
    private boolean isFromSearch;

    /**
     * Current page, counted from 1; limit is the page size sent with each request.
     */
    private int page = 1;
    private int limit = 15;
    /**
     * All rows loaded so far; the adapter holds this same list, and item clicks index into it.
     */
    private List<MaintainExecuteResult.MaintainExecuteRows> mExecuteRowsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_execute_list);
        getIntentData();
        initView();
        initEvent();
        mHeaderLayout.isShowRightImageButton(!isFromSearch);//如果是搜索过来的，则不显示搜索icon
        if (!isFromSearch) {
            // Set in onCreate, before onResume runs the first load, so even the first request uses
            // this status.
            status = "01";//默认状态
        }
    }

    private void getIntentData() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // Missing keys become empty strings, unlike the nulls left when the intent has no
            // extras at all.
            department = data.getString("department", "");
            group = data.getString("group", "");
            status = data.getString("status", "");
            startTime = data.getString("startTime", "");
            endTime = data.getString("endTime", "");
            isFromSearch = data.getBoolean("isFromSearch", false);
            Log.e("", "----: " + department + "," + group + "," + status
                    + "," + startTime + "," + endTime + "," + isFromSearch);
        }
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showRightImageButton(R.drawable.eventhome_search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaintainExecuteListActivity.this, AlarmSearchActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SEARCH);
            }
        });
        mHeaderLayout.showTitle("预防性维护执行");

        mListView = (XListView) findViewById(R.id.xlistview_maintainexecute_list);
        // Both pull gestures start enabled; each successful response then decides whether
        // load-more stays on.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mAdapter = new MaintainExecuteListAdapter(this);
        mListView.setAdapter(mAdapter);
        ListEmptyFiller.fill(this, mListView, "暂无数据");
    }

    private void initEvent() {
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getDataFromService(page);
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request; getDataFromService rolls it back if that page
                // fails.
                page++;
                getDataFromService(page);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MaintainExecuteListActivity.this, MaintainExecuteDetailActivity.class);
                Bundle bundle = new Bundle();
                // The list position runs one ahead of mExecuteRowsList, so the first data row at
                // position 1 maps to index 0.
                bundle.putSerializable("bean", (Serializable) mExecuteRowsList.get(position - 1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 1 on every resume refreshes the list after returning from the detail
        // screen, where a record may have been executed or cancelled.
        page = 1;
        getDataFromService(page);
    }

    /**
     * 获取预防性维护执行数据
     */
    private void getDataFromService(final int page) {
        showProgressDialog("正在加载数据...");
        ActionRequestUtil.getYFXWHList("" + page, "" + limit, department, group, status, startTime, endTime, new ParseCallback<MaintainExecuteResult>() {
            @Override
            public void complete(Exception exception, MaintainExecuteResult bean) {
                // Both pull indicators are stopped whatever the outcome.
                mListView.stopLoadMore();
                mListView.stopRefresh();
                closeProgressDialog();
                if (bean != null && "success".equals(bean.getResult())) {
                    // Page 1 replaces the list, and later pages append to it.
                    if (page == 1) {
                        mExecuteRowsList.clear();
                    }
                    mExecuteRowsList.addAll(bean.getRows());
                    mAdapter.setBeans(mExecuteRowsList);
                    // Compares the loaded row count with the total string from the server; for
                    // example, a total of "40" with 15 rows per page disables load-more after page
                    // 3, when 40 rows are loaded.
                    mListView.setPullLoadEnable(mExecuteRowsList.size() >= Integer.valueOf(bean.getTotal()) ? false : true);
                } else {
                    // A failed later page is undone, so the next load-more asks for the same page
                    // again; the parameter shadows the field, hence the qualified name.
                    if (page > 1) {
                        MaintainExecuteListActivity.this.page = page - 1;
                    }
                    // A null bean shows a generic message.
                    Utils.toast(bean != null ? bean.getMessage() : "加载数据失败");
                }
            }
        });
    }
}
