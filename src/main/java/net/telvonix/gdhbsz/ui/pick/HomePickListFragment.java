/*
 * A pick list whose query type comes from its fragment arguments. newInstance stores queryTyp,
 * initData reads it and registers on EventBus, and the first visible moment posts getPickList with
 * it. Every FlowSubmitEvent triggers onRefresh until onDestroy unregisters.
 */
package net.telvonix.gdhbsz.ui.pick;

import android.os.Bundle;

import com.lidroid.xutils.http.RequestParams;

import net.telvonix.gdhbsz.ui.approval.FlowSubmitEvent;

import de.greenrobot.event.EventBus;

public class HomePickListFragment extends PickListFragment {

    String queryTyp;

    public static HomePickListFragment newInstance(String queryTyp) {
        Bundle args = new Bundle();
        args.putString("queryTyp", queryTyp);
        HomePickListFragment fragment = new HomePickListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // This registration is paired with the unregister in onDestroy; without that pairing the
        // bus would keep delivering events to a destroyed fragment.
        EventBus.getDefault().register(this);
        queryTyp = getArguments().getString("queryTyp");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(FlowSubmitEvent event) {
        onRefresh();
    }

    @Override
    protected void onUserFirstVisible() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("queryTyp", queryTyp);
        getPickList("getPickList", params);
    }
}
