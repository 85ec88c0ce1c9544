/*
 * Lets the user browse goods of one type that match a keyword and collect picks into the selection
 * stored by GoodSelectManager. getGoods posts the type, the search box text and the paging values
 * to "getGoodsList". The first page replaces the list with sub-types followed by items, and later
 * pages append items only. Choosing a sub-type opens a nested instance of this screen carrying the
 * current search text. Every instance registers on EventBus, so "next" posts one SelectFinishEvent
 * that finishes all open instances together. The counters are recomputed from the stored selection
 * on resume and after each add or delete, so changes made in a nested screen show on return.
 */
package net.telvonix.gdhbsz.ui.pick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.pick.adapter.GoodSelectAdapter;
import net.telvonix.gdhbsz.ui.pick.bean.GoodItemBean;
import net.telvonix.gdhbsz.ui.pick.bean.GoodTypeBean;
import net.telvonix.gdhbsz.ui.pick.bean.SelectFinishEvent;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.Utils;

import org.json.JSONObject;

public class GoodSelectActivity extends BaseActivity implements GoodSelectAdapter.OnGoodSelectListener,
        XListView.IXListViewListener, View.OnClickListener {

    /**
     * typno stays fixed for this instance. keyword only pre-fills the search box, and requests
     * read the box instead.
     */
    String keyword, typno;

    XListView xListView;
    GoodSelectAdapter selectAdapter;
    EditText keywordTxt;
    TextView shopCartTxt,goodCountTxt;

    /**
     * Page size sent to the server, which also drives the load-more check: pages are 1-based.
     */
    private final static int limit = 15;
    int page = 1;


    public static void gotoGoodSelect(Activity activity, String typno, String keyword) {
        Intent intent = new Intent(activity, GoodSelectActivity.class);
        intent.putExtra("typno", typno);
        intent.putExtra("keyword", keyword);
        // Started without a result. Nested screens share the picks through GoodSelectManager
        // storage and close through SelectFinishEvent.
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_select);
        initData();
        initView();
        getGoods();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initData. Without it the bus would keep delivering to, and
        // holding, a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        EventBus.getDefault().register(this);
        typno = getIntent().getStringExtra("typno");
        keyword = getIntent().getStringExtra("keyword");
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("物资选择");
        keywordTxt = (EditText) findViewById(R.id.goods_search_content);
        xListView = (XListView) findViewById(R.id.goods_listview);
        selectAdapter = new GoodSelectAdapter();
        selectAdapter.setSelectListener(this);
        xListView.setAdapter(selectAdapter);
        xListView.setXListViewListener(this);
        keywordTxt.setText(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            // Puts the cursor at the end of the pre-filled keyword.
            keywordTxt.setSelection(keyword.length());
        }
        shopCartTxt = (TextView) findViewById(R.id.shopping_cart_text);
        goodCountTxt= (TextView) findViewById(R.id.good_count_text);
        findViewById(R.id.goods_search).setOnClickListener(this);
        findViewById(R.id.shopping_cart_layout).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
    }


    @Override
    public void onGoodSelect(GoodItemBean bean) {
        // Each tap stores one more copy under the bean's goodsno, so the counters count taps
        // rather than distinct goods.
        GoodSelectManager.addGoodWithKey(this, bean);
        refreshCount();
    }

    @Override
    public void onGoodDelete(GoodItemBean bean) {
        GoodSelectManager.deleteGoodWithKey(this, bean);
        refreshCount();
    }


    @Override
    public void onTypeSelect(GoodTypeBean bean) {
        // Passes the box's current text, not the original extra, so an edited search carries into
        // the nested screen.
        gotoGoodSelect(this, bean.typeno, keywordTxt.getText().toString());
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the success path clear the adapter and reload the types.
        page = 1;
        getGoods();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; onFailure steps it back if the load fails.
        page++;
        getGoods();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_search:
                onRefresh();
                break;
            case R.id.shopping_cart_layout:
                startActivity(new Intent(this, SelectedGoodListActivity.class));
                break;
            case R.id.next_btn:
                // The event reaches every registered GoodSelectActivity, this one included, and
                // each finishes through onEvent.
                EventBus.getDefault().post(new SelectFinishEvent());
                break;
        }
    }

    /**
     * EventBus finds this handler by the onEvent name and the SelectFinishEvent parameter type.
     */
    public void onEvent(SelectFinishEvent event) {
        finish();
    }

    private void refreshCount() {
        List<GoodItemBean> objects = GoodSelectManager.getAllGoods(this);
        // Both labels show the same flattened total. For example, two taps on one good and one tap
        // on another show 3.
        shopCartTxt.setText(String.valueOf(objects.size()));
        goodCountTxt.setText(String.valueOf(objects.size()));
        // Redraws the rows after the selection changes.
        selectAdapter.notifyDataSetChanged();
    }

    private void getGoods() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("typeno", typno);
        params.addBodyParameter("keyword", keywordTxt.getText().toString());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getGoodsList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadFinish();
                Log.i("abc", "onSuccess: " + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Types are cleared and re-added only on page 1, so they appear once, at the
                    // top of the list.
                    if (page == 1) {
                        selectAdapter.clearObjects();
                        try {
                            List<GoodTypeBean> typeBeen = JSON.parseArray(jsonObject.optJSONArray("types").toString(), GoodTypeBean.class);
                            selectAdapter.addObjects(typeBeen);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        List<GoodItemBean> itemBeen = JSON.parseArray(jsonObject.optJSONArray("rows").toString(), GoodItemBean.class);
                        selectAdapter.addObjects(itemBeen);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With total 40 and limit 15, page 2 gives 30 < 40 and keeps load-more on,
                    // while page 3 gives 45 < 40 and turns it off. A missing total reads as 0 and
                    // turns it off.
                    xListView.setPullLoadEnable(page * limit < jsonObject.optInt("total"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadFinish();
                // Undoes the increment from onLoadMore so the next pull retries the same page.
                // Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                toast(R.string.request_failed);
            }
        });
    }

    private void loadFinish() {
        closeProgressDialog();
        xListView.stopLoadMore();
        xListView.stopRefresh();
    }
}
