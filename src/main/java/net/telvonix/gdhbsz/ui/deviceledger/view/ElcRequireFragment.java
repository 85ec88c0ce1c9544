/*
 * Shows the requirement parameters of the current device as a plain list. onCreate registers the
 * fragment as the requirement listener of the shared DeviceDetailHomePrenster. Each lazyLoad call
 * opens a loading dialog and asks for the requirements. The answer comes back through
 * onRequestSuccess, onRequestFail or onParseError, and each of these closes the dialog.
 */
package net.telvonix.gdhbsz.ui.deviceledger.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.DeviceBaseFragment;
import net.telvonix.gdhbsz.ui.deviceledger.adapter.ElcRequireAdapter;
import net.telvonix.gdhbsz.ui.deviceledger.model.RequireParamInfo;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.DeviceDetailHomePrenster;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.IElcRequireView;
import net.telvonix.gdhbsz.util.ToastUtil;

/**
 * 要求
 */

public class ElcRequireFragment extends DeviceBaseFragment implements IElcRequireView {

    private ElcRequireAdapter requireAdapter;
    private View parentView;
    private LinearLayout topLayout;
    private DeviceDetailHomePrenster prenster;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prenster = DeviceDetailHomePrenster.getHomePrenster();
        // Registration happens before any view exists, so the first lazyLoad must not come before
        // onCreateView has set topLayout and the adapter.
        prenster.setiRequireView(this);
    }

    @Override
    protected void lazyLoad() {
        // There is no first-time guard, so every call shows the dialog and sends a fresh request.
        showProgressDialog(R.string.data_loading);
        prenster.getElcRequirements();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_elc_require_layout, null);
        initView();
        return parentView;
    }

    private void initView() {
        topLayout = (LinearLayout) parentView.findViewById(R.id.top_layout);
        ListView requireListView = (ListView) parentView.findViewById(R.id.requirement_listview);
        TextView emptyView = (TextView) parentView.findViewById(R.id.empty_view);
        requireListView.setEmptyView(emptyView);
        requireAdapter = new ElcRequireAdapter(getActivity());
        requireListView.setAdapter(requireAdapter);
    }

    @Override
    public void onRequestFail() {
        closeProgressDialog();
        ToastUtil.shortToast(getActivity(), R.string.request_fail);
    }

    @Override
    public void onParseError() {
        closeProgressDialog();
    }

    @Override
    public void onRequestSuccess(List<RequireParamInfo> rows) {
        closeProgressDialog();
        // The header is hidden for a null or empty result, and the adapter still receives the
        // rows.
        topLayout.setVisibility(rows != null && rows.size() > 0 ? View.VISIBLE : View.GONE);
        requireAdapter.setInfos(rows);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is cleared only when the host activity is finishing, so the shared
        // presenter stops calling back into this fragment once the screen is left.
        if (getActivity().isFinishing() && prenster != null)
            prenster.setiRequireView(null);
    }
}
