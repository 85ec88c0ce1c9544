/*
 * Shows the budget projects that the "getBudgetProject" service returns for the budget type passed
 * in the "budgettypno" extra, and hands the chosen project back to the caller. When the adapter
 * reports that a type entry was chosen, another instance of this same screen opens for that
 * entry's budgetprono, so the user can drill down several levels. Each level that gets an OK
 * result with data forwards it to its own caller and finishes. The picked BudgetProBean therefore
 * travels back up to the first caller. Pull-to-refresh reruns the same query, and load-more does
 * nothing.
 */
package net.telvonix.gdhbsz.ui.pick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.pick.adapter.BudgetProjectAdapter;
import net.telvonix.gdhbsz.ui.pick.bean.BudgetProBean;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.Utils;

import org.json.JSONObject;

public class BudgetProjectActivity extends BaseActivity implements BudgetProjectAdapter.OnBudgetProSelectListener {

    XListView xListView;
    BudgetProjectAdapter projectAdapter;

    /**
     * Starts the picker for a result. The budgettypno extra is the only screen-specific input that
     * getBudgetProject sends, and the caller receives the pick in onActivityResult under
     * requestCode.
     */
    public static void gotoBudgetProject(Activity activity, String budgettypno, int requestCode) {
        Intent intent = new Intent(activity, BudgetProjectActivity.class);
        intent.putExtra("budgettypno", budgettypno);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget_project);
        initView();
        getBudgetProject();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("预算项目");
        xListView = (XListView) findViewById(R.id.budget_project_xlistview);
        projectAdapter = new BudgetProjectAdapter();
        projectAdapter.setSelectListener(this);
        xListView.setAdapter(projectAdapter);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getBudgetProject();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onBudgetTypSelect(BudgetProBean bean) {
        // The nested level uses request code 0, and its result arrives in this instance's
        // onActivityResult.
        gotoBudgetProject(this, bean.budgetprono, 0);
    }

    @Override
    public void onProjectSelect(BudgetProBean bean) {
        Intent intent = new Intent();
        // The caller reads the chosen project under the key "BudgetProBean".
        intent.putExtra("BudgetProBean", bean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void getBudgetProject() {
        // loadFinish closes this dialog in both the success and the failure callback.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        // The extra is re-read on every call, so a refresh queries the same budget type as the
        // first load.
        params.addBodyParameter("budgettypno", getIntent().getStringExtra("budgettypno"));
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getBudgetProject"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", "onSuccess: " + responseInfo.result);
                loadFinish();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The list is cleared before the projects are parsed. A missing or malformed
                    // "projects" array makes optJSONArray(...).toString() or parseArray throw into
                    // the inner catch, which leaves the list empty rather than stale. A body that
                    // is not JSON at all fails earlier, so the old rows are kept.
                    projectAdapter.clearObjects();

                    try {
                        List<BudgetProBean> objects = JSON.parseArray(jsonObject.optJSONArray("projects").toString(), BudgetProBean.class);
                        projectAdapter.addObjects(objects);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadFinish();
                toast(R.string.request_failed);
            }
        });
    }


    /**
     * A cancelled or data-less child result leaves this level open, so the user can pick again
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass a project picked in a nested level back up the chain
        if (resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Both XListView indicators are stopped whichever gesture started the load.
     */
    private void loadFinish() {
        closeProgressDialog();
        xListView.stopLoadMore();
        xListView.stopRefresh();
    }
}
