/*
 * Shows one attendance category's sign records for the month held in SignCountHomeActivity, as a
 * pull-to-refresh list. The category code arrives in the "typ" argument. Each time the fragment
 * becomes visible, isNeedRefresh decides whether it refetches or only rewrites the placeholder
 * texts. getSignCount posts the organisation, user, month and code to the countSingleSignByTyp
 * endpoint, and parseCountResult flattens the returned groups into SignCountInfo rows for
 * SignCountAdapter. The flag is cleared only after a successful parse; failures set it again, and
 * so does the activity through setNeedRefresh when the month changes.
 */
package net.telvonix.gdhbsz.ui.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.ui.base_activity.BaseLzFragment;
import net.telvonix.gdhbsz.ui.businesstrip.BusinessDetailActivity;
import net.telvonix.gdhbsz.ui.overwork.OverWorkDetailActivity;
import net.telvonix.gdhbsz.ui.vacation.VacationDetailActivity;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签到统计
 */
public class SignCountFragment extends BaseLzFragment implements XListView.IXListViewListener {
	private SignCountAdapter countAdapter;
	private XListView countListView;
    /**
     * Category code from the arguments, such as "OW", "V" or "VW"; it filters the request and
     * picks the detail screen opened on click.
     */
    private String countTyp;
    private CustomProgressDialog progressDialog;
    //为true时，下次可见需要重新请求数据
    private boolean isNeedRefresh = true;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_sign_count;
	}
	
	@Override
	protected void initViewAndEvents(View view) {
        countListView = (XListView) view.findViewById(R.id.count_listview);
        // The adapter takes countTyp at construction, so it gets the code only if initData has
        // already run.
        countAdapter = new SignCountAdapter(countTyp);
        countListView.setPullRefreshEnable(true);
        // Load-more is disabled and onLoadMore does nothing; only pull-to-refresh refetches.
        countListView.setPullLoadEnable(false);
        countListView.setAdapter(countAdapter);
        countListView.setXListViewListener(this);
        TextView emptyView = (TextView) view.findViewById(R.id.empty_text);
        countListView.setEmptyView(emptyView);
        countListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of adapter indexes, so click position 1 reads
                // adapter item 0.
                SignCountInfo info = (SignCountInfo) countAdapter.getItem(position - 1);
                Intent intent = new Intent();
                // Only OW, V and VW rows open a detail screen, each passing bsno under its own
                // extra key; in other categories the intent is built but nothing is started.
                if ("OW".equals(countTyp)) {
                    intent.setClass(getActivity(), BusinessDetailActivity.class);
                    intent.putExtra("evectionno", info.bsno);
                    startActivity(intent);
                } else if ("V".equals(countTyp)) {
                    intent.setClass(getActivity(), VacationDetailActivity.class);
                    intent.putExtra("vacateno", info.bsno);
                    startActivity(intent);
                } else if ("VW".equals(countTyp)) {
                    intent.setClass(getActivity(), OverWorkDetailActivity.class);
                    intent.putExtra("ovwno", info.bsno);
                    startActivity(intent);
                }
            }
        });
	}

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments countTyp stays null, so no click branch matches.
            countTyp = bundle.getString("typ");
        }
    }

    @Override
    protected void onUserFirstVisible() {
        // The guard covers a call before the views exist; the request is still sent.
        if (countAdapter != null) {
            countAdapter.clearInfos();
            // typnam is the activity's selected tab name, so the placeholders read for example
            // "正常，无时间".
            countAdapter.setEmptyTmText(SignCountHomeActivity.typnam + "，无时间");
            countAdapter.setEmptyLocText(SignCountHomeActivity.typnam + "，无地址");
        }
        getSignCount();
    }

    @Override
    protected void onUserVisible() {
        // With no pending refresh the cached rows stay, but the placeholders are rewritten because
        // typnam follows whichever tab is now selected.
        if (isNeedRefresh) {
            onUserFirstVisible();
        } else {
            // 设置没有签到记录显示文字
            countAdapter.setEmptyTmText(SignCountHomeActivity.typnam + "，无时间");
            countAdapter.setEmptyLocText(SignCountHomeActivity.typnam + "，无地址");
        }
    }

    private void initProgressDialog(){
        // One dialog is created lazily and reused for every later request.
        if(progressDialog == null){
            progressDialog = new CustomProgressDialog(getActivity());
        }
        progressDialog.show();
    }

    private void getSignCount() {
        initProgressDialog();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        // The month comes from the activity's static, so it must be set before any request.
        params.addBodyParameter("yearmonth", SignCountHomeActivity.yearmonth);
        params.addBodyParameter("typ", countTyp);

        // Both callbacks dismiss the dialog and end the pull-refresh animation first; a failure
        // leaves the list unchanged and marks the data stale, so the next visible call retries.
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("countSingleSignByTyp"), params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    dismissDialog();
                    countListView.stopRefresh();
                    isNeedRefresh = true;
                    Utils.showCustomToast(getActivity(), R.string.request_failed);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    dismissDialog();
                    countListView.stopRefresh();
                    parseCountResult(responseInfo.result);
                }
        });

    }

    private void dismissDialog() {
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * Only result "success" replaces the adapter's rows and clears isNeedRefresh; any other
     * result, malformed JSON, or a missing rows or items array leaves the old rows and marks a
     * refetch.
     */
    private void parseCountResult(String result){
        try {
            JSONObject object = new JSONObject(result);
            String msginfo = object.optString("msginfo");
            String res = object.optString("result");
            if ("success".equals(res)) {
                //rows: 每组含 title 和 items
                JSONArray array = object.optJSONArray("rows");
                List<SignCountInfo> infos = new ArrayList<>();
                // Groups are flattened in order: for rows [{title A, items x,y},{title B, items
                // z}] the titles become "A", "-1", "B".
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    String title = obj.optString("title");
                    JSONArray arr = obj.getJSONArray("items");
                    for (int j = 0; j < arr.length(); j++) {
                        SignCountInfo info = new SignCountInfo();
                        // obj now points at the item; the group title was read above, so this
                        // reassignment does not change it.
                        obj = arr.optJSONObject(j);
                        // 如果不是第一个则将title设置为-1
                        info.title = j == 0 ? title : "-1";
                        info.time = obj.optString("time");
                        info.place = obj.optString("place");
                        info.shouldtime = obj.optString("shouldtime");
                        info.content = obj.optString("content");
                        // bsno: OW公出单单号, VW调休单号, V请假单单号
                        info.bsno = obj.optString("bsno");
                        info.ovwamt = obj.optString("ovwamt");
                        infos.add(info);
                    }
                }
                countAdapter.setInfos(infos);
                //不需要刷新数据
                isNeedRefresh = false;
            } else {
                isNeedRefresh = true;

            }
        } catch (Exception e) {
            //需要刷新数据，重新请求
            isNeedRefresh = true;
            e.printStackTrace();
        }
    }

    /**
     * Called by SignCountHomeActivity on a month change, so the next onUserVisible refetches.
     */
    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh refetches whatever isNeedRefresh holds, and the response then sets the
        // flag.
        getSignCount();
    }

    @Override
    public void onLoadMore() {

    }
}
