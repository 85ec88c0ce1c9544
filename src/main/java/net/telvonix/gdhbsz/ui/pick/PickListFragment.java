/*
 * Base for paged lists of pick records. A subclass builds RequestParams and calls getPickList with
 * a service name, and the base adds user, org, page and limit, posts, and has dataParse fill the
 * adapter. Page 1 replaces the rows and later pages append. Refresh and load-more adjust page and
 * then call onUserFirstVisible again, so the subclass's first-load code also serves as its reload
 * path. Tapping a row opens PickInfoActivity with that record's identifiers.
 */
package net.telvonix.gdhbsz.ui.pick;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseLzFragment;
import net.telvonix.gdhbsz.ui.pick.adapter.PickListAdapter;
import net.telvonix.gdhbsz.ui.pick.bean.PickListBean;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.Utils;

import org.json.JSONObject;

abstract public class PickListFragment extends BaseLzFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    PickListAdapter pickListAdapter;
    XListView pickListView;
    /**
     * Created on first use in showProgress and reused afterwards.
     */
    CustomProgressDialog progressDialog;
    int page = 1;
    final static int limit = 15;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_pick_list;
    }

    @Override
    protected void initViewAndEvents(View rootView) {
        pickListView = (XListView) rootView.findViewById(R.id.common_pick_listview);
        pickListAdapter = new PickListAdapter();
        pickListView.setAdapter(pickListAdapter);
        pickListView.setXListViewListener(this);
        pickListView.setOnItemClickListener(this);
    }

    protected void showProgress() {
        if (progressDialog == null)
            progressDialog = new CustomProgressDialog(getContext());
        // Shown only while the fragment is visible to the user, so an off-screen page loading in a
        // pager does not put a dialog over the visible one.
        if (getUserVisibleHint()) {
            progressDialog.show();
        }
    }

    protected void closeProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    protected void loadFinish() {
        closeProgress();
        pickListView.stopLoadMore();
        pickListView.stopRefresh();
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one before lookup, and a null item opens nothing.
        PickListBean item = pickListAdapter.getItem(position - 1);
        if (item != null) {
            Intent intent = new Intent(getContext(), PickInfoActivity.class);
            intent.putExtra("pickno", item.pickno);
            intent.putExtra("flowSta", item.flowsta);
            intent.putExtra("flowStaNam", item.flowstanam);
            intent.putExtra("todono", item.todono);
            // Also passes the hosting activity's class name under "clazz".
            intent.putExtra("clazz",getActivity().getClass().getName());
            startActivity(intent);
        }
    }

    protected void getPickList(final String url, RequestParams params) {
        // An empty service name or null params returns before any dialog or request.
        if (TextUtils.isEmpty(url) || params == null)
            return;
        showProgress();
        HttpUtils httpUtils = new HttpUtils();
        // The shared fields are appended to the caller's params, so subclasses supply only their
        // own filters.
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl(url), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadFinish();
                dataParse(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadFinish();
                // Undoes the load-more increment so the next pull retries the same page.
                if (page > 1)
                    page--;
                Utils.showCustomToast(getContext(), R.string.request_failed);
            }
        });
    }

    protected void dataParse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int total = jsonObject.optInt("total");
            // Set before the rows are parsed, so a response without "rows" still updates
            // load-more. Example: total 20 and limit 15 give 15 < 20 on page 1 and 30 < 20 on page
            // 2, so load-more is on and then off. If "rows" is missing, the exception is caught
            // and the rows stay unchanged.
            pickListView.setPullLoadEnable(page * limit < total);
            List<PickListBean> dataList = JSON.parseArray(jsonObject.optJSONArray("rows").toString(), PickListBean.class);
            if (page == 1) {
                // Page 1 replaces everything, which makes a refresh drop rows from earlier pages.
                pickListAdapter.setObjects(dataList);
            } else {
                pickListAdapter.addObjects(dataList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
