/*
 * Lists the work tickets of a device with the same paging as the risk list: 30 rows a page,
 * refresh back to page 1, load-more one page further, and a rollback when a load-more fails. The
 * isData flag links lazyLoad to the callbacks. Tickets load the first time the fragment becomes
 * visible, and on later visits only if the last load failed. The listener is registered with the
 * shared DeviceDetailHomePrenster while the view is built.
 */
package net.telvonix.gdhbsz.ui.deviceledger.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.DeviceBaseFragment;
import net.telvonix.gdhbsz.ui.deviceledger.adapter.ElcTicketAdapter;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcTicketInfo;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.DeviceDetailHomePrenster;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.IElcTicketListView;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.ToastUtil;

/**
 * 设备工作票页面
 */

public class ElcTicketFragment extends DeviceBaseFragment implements IElcTicketListView {

    private View parentView;
    private DeviceDetailHomePrenster prenster;
    private ElcTicketAdapter ticketAdapter;
    private XListView ticketListView;

    private List<ElcTicketInfo> infos = new ArrayList<>();
    private int page = 1;
    private int limit = 30;
    /**
     * Set to true only by a successful load. Both failure callbacks reset it to false.
     */
    private boolean isData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prenster = DeviceDetailHomePrenster.getHomePrenster();
        // The adapter is made once per fragment, so a rebuilt view attaches this same adapter
        // again.
        ticketAdapter = new ElcTicketAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_elc_ticket_layout, null);
        initView();
        return parentView;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Skips the request once data has loaded, so coming back to this page keeps the list
        // without a new fetch.
        if (!isData)
            loadTickets();
    }

    private void initView() {
        ticketListView = (XListView) parentView.findViewById(R.id.ticket_listview);
        TextView emptyView = (TextView) parentView.findViewById(R.id.empty_view);
        ticketListView.setEmptyView(emptyView);
        ticketListView.setPullRefreshEnable(true);
        ticketListView.setPullLoadEnable(false);
        ticketListView.setAdapter(ticketAdapter);
        initListener();
    }

    private void initListener() {
        // Registration happens on the onCreateView path, so ticketListView exists before any
        // callback can touch it.
        prenster.setiTicketListView(this);
        ticketListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadTickets();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadTickets();
            }
        });
    }

    private void loadTickets() {
        if (!ticketListView.getPullLoading() && !ticketListView.getPullRefreshing())
            showProgressDialog(R.string.data_loading);
        prenster.getElcTicketList(page, limit);
    }

    private void stopLoading() {
        closeProgressDialog();
        ticketListView.stopLoadMore();
        ticketListView.stopRefresh();
    }

    @Override
    public void onRequestFail() {
        isData = false;
        // A failed load-more goes back one page, for example from 2 to 1, so the next pull retries
        // that page.
        if (ticketListView.getPullLoading() && page > 1)
            page--;
        stopLoading();
        ToastUtil.shortToast(getActivity(), R.string.request_fail);
    }

    @Override
    public void onParseError() {
        isData = false;
        if (ticketListView.getPullLoading() && page > 1)
            page--;
        System.err.println("parse ticket list error");
        stopLoading();
    }

    @Override
    public void onSuccess(int total, List<ElcTicketInfo> rows) {
        isData = true;
        // Example: total 30 on page 1 gives 30 < 30, which is false, so load-more is switched off.
        ticketListView.setPullLoadEnable(page * limit < total);
        // Null rows keep the current list. Page 1 replaces it and later pages append to it.
        if (rows != null) {
            if (page == 1)
                infos = rows;
            else
                infos.addAll(rows);
        }
        ticketAdapter.setInfos(infos);
        stopLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is dropped only when the host activity is finishing.
        if (getActivity().isFinishing() && prenster != null)
            prenster.setiTicketListView(null);
    }
}
