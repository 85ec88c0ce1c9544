/*
 * Loads one tab of training bills page by page into an XListView, with pull-to-refresh and
 * load-more. initData reads the query type, type number, pgmId and tkpId from the arguments. Every
 * load goes through onUserFirstVisible, which both refresh and load-more call after adjusting the
 * shared page counter. Tapping a row opens TrainBillInfoActivity for that bill.
 */
package net.telvonix.gdhbsz.ui.workbill.trainbill;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.http.util.request.WorkbillReqUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseLzFragment;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.ui.workbill.TypeMapData;
import net.telvonix.gdhbsz.ui.workbill.trainbill.bean.TrainBillListBean;
import net.telvonix.gdhbsz.util.Utils;

public class TrainBillListFragment extends BaseLzFragment implements XListView.IXListViewListener {
    XListView xListView;
    TrainBillListAdapter listAdapter;
    WorkbillReqUtil reqUtil;
    /**
     * The current page, counted from 1. onRefresh and onLoadMore change it before a request, and
     * it is stepped back when a later page fails.
     */
    int page = 1;
    /**
     * Page size sent with every request.
     */
    int limit = 15;
    String queryTyp;  //查询类型
    String typNo;
    String tkpId;
    String pgmId;
    CustomProgressDialog progressDialog;

    static final String QUERY_TYP = "queryTyp";
    static final String TYP_NO = "firNo";
    static final String TKP_ID = "tkpId";
    static final String PGM_ID = "pgmId";

    public static TrainBillListFragment newInstance(String queryTyp, String tkpId, String pgmId) {
        Bundle args = new Bundle();
        args.putString(QUERY_TYP, queryTyp);
        // The type number is looked up from tkpId when the fragment is built, and it is stored in
        // the arguments under the "firNo" key.
        String typNo = TypeMapData.pgm_map.optString(tkpId);
        args.putString(TKP_ID, tkpId);
        args.putString(TYP_NO, typNo);
        args.putString(PGM_ID, pgmId);
        TrainBillListFragment fragment = new TrainBillListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onUserFirstVisible() {
        // Any earlier dialog is dismissed first, so overlapping loads leave only one dialog on
        // screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new CustomProgressDialog(getContext());
        progressDialog.show();
        // The page is captured so the callback acts on the page it asked for, even if page changes
        // while the request is in flight.
        final int reqPage = page;
        reqUtil.getTrainBillList(reqPage, limit, queryTyp, typNo, new ParseCallback<List<TrainBillListBean>>() {
            @Override
            public void complete(Exception e, List<TrainBillListBean> trainBillListBeen) {
                // Page 1 replaces the list and later pages are appended, so a refresh drops the
                // rows added by earlier load-more calls.
                if (reqPage == 1) {
                    listAdapter.setObjects(trainBillListBeen);
                } else {
                    listAdapter.addObjects(trainBillListBeen);
                }
                loadFinish();
                if (e != null) {
                    // A failed later page is undone so the next load-more asks for it again. For
                    // example, if page 3 fails, page goes from 3 back to 2, and the next
                    // onLoadMore requests 3 again. If page has moved on since the request, for
                    // example after a refresh, it is left alone.
                    if (reqPage > 1 && page == reqPage) {
                        page--;
                    }
                    Utils.showCustomToast(getContext(), e.getMessage());
                }
            }
        });

    }


    @Override
    protected void initData() {
        super.initData();
        // reqUtil must exist before onUserFirstVisible sends its first request.
        reqUtil = new WorkbillReqUtil();
        Bundle bundle = getArguments();
        if (bundle != null) {
            queryTyp = bundle.getString(QUERY_TYP);
            typNo = bundle.getString(TYP_NO);
            pgmId = bundle.getString(PGM_ID);
            tkpId = bundle.getString(TKP_ID);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_xlist_fragment;
    }


    @Override
    protected void initViewAndEvents(View view) {
        listAdapter = new TrainBillListAdapter();
        xListView = (XListView) view.findViewById(R.id.common_xlistview);
        xListView.setAdapter(listAdapter);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's click position is one ahead of the adapter index, so position 1 reads
                // the first bean.
                TrainBillListBean bean = listAdapter.getItem(position - 1);
                if (bean != null) {
                    TrainBillInfoActivity.gotoTrainBillInfo(getActivity(), tkpId, bean.FIR_NO, pgmId, bean.TODONO, bean.isDraft(), bean.FIR_STA);
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        page = 1;
        onUserFirstVisible();
    }

    @Override
    public void onLoadMore() {
        page++;
        onUserFirstVisible();
    }

    /**
     * Stops both the refresh and the load-more indicators, because the same loader serves both
     * gestures.
     */
    private void loadFinish() {
        progressDialog.dismiss();
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }
}
