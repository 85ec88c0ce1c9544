/*
 * One page of a ticket list. initData reads queryTyp from the arguments and the ticket type,
 * program id and bill type from the host activity's intent, then initViewAndEvents connects the
 * XListView and its adapter. onUserFirstVisible is also the loader: it shows a progress dialog,
 * requests the current page with limit items, replaces the list for page 1 or appends otherwise,
 * and ends both refresh and load-more. onRefresh resets page to 1 and onLoadMore advances it
 * before reloading; tapping a row opens WorkBillInfoActivity for that ticket.
 */
package net.telvonix.gdhbsz.ui.workbill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.http.util.request.WorkbillReqUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseLzFragment;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.Utils;

import java.util.List;

/**
 * 工作票列表的一页. queryTyp 来自参数, 票类型、程序号和名称来自所在界面的intent
 */
public class WorkBillListFragment extends BaseLzFragment implements XListView.IXListViewListener {
    XListView xListView;
    WorkBillListAdapter listAdapter;
    WorkbillReqUtil reqUtil;
    /**
     * Next page to request, 1-based; moved back after a failed load-more.
     */
    int page = 1;
    int limit = 15;
    String queryTyp;
    String ttkTyp;
    String pgmId;
    String billTyp;
    CustomProgressDialog progressDialog;

    @Override
    protected void initData() {
        super.initData();
        reqUtil = new WorkbillReqUtil();
        Bundle bundle = getArguments();
        if (bundle != null) {
            queryTyp = bundle.getString("queryTyp");
        }
        // Requires an attached activity, whose intent carries the ticket type, program id and bill
        // type.
        Intent intent = getActivity().getIntent();
        ttkTyp = intent.getStringExtra("ttkTyp");
        pgmId = intent.getStringExtra("PGMID");
        billTyp = intent.getStringExtra("billTyp");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_xlist_fragment;
    }

    @Override
    protected void initViewAndEvents(View view) {
        listAdapter = new WorkBillListAdapter();
        xListView = (XListView) view.findViewById(R.id.common_xlistview);
        xListView.setAdapter(listAdapter);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is XListView's header and the footer follows the data once added, so
                // only 1 to size are data rows, and position − 1 is the adapter index.
                if (position < 1 || position > listAdapter.getObjects().size()) {
                    return;
                }
                WorkBillSurveyBean bean = listAdapter.getItem(position - 1);
                WorkBillInfoActivity.launchBillInfoActivity(getActivity(), pgmId, bean.TTK_NO, bean.TODONO,
                        ttkTyp, billTyp, bean.NODE_SHT, bean.isDraft());
            }
        });
    }

    @Override
    protected void onUserFirstVisible() {
        // A dialog left from an earlier request is closed before a new one is shown, so only one
        // stays on screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new CustomProgressDialog(getContext());
        progressDialog.show();
        // Captures the page for this request, since page can change before the callback runs.
        final int reqPage = page;
        reqUtil.getWorkbillList(reqPage, limit, queryTyp, ttkTyp, new ParseCallback<List<WorkBillSurveyBean>>() {
            @Override
            public void complete(Exception e, List<WorkBillSurveyBean> beans) {
                // Page 1 replaces the list and later pages append to it.
                if (reqPage == 1) {
                    listAdapter.setObjects(beans);
                } else {
                    listAdapter.addObjects(beans);
                }
                progressDialog.dismiss();
                xListView.stopRefresh();
                xListView.stopLoadMore();
                if (e != null) {
                    // Rolls back only if no newer refresh or load changed page meanwhile: a
                    // load-more to page 3 that fails sets page back to 2, so the next load asks
                    // for 3 again.
                    if (reqPage > 1 && page == reqPage) {
                        page--;
                    }
                    Utils.showCustomToast(getContext(), e.getMessage());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Both reload through onUserFirstVisible using the updated page.
        page = 1;
        onUserFirstVisible();
    }

    @Override
    public void onLoadMore() {
        page++;
        onUserFirstVisible();
    }
}
