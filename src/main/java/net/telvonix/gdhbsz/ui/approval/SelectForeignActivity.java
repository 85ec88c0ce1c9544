/*
 * Generic selection screen configured entirely by intent extras: request parameters, server
 * action, the JSON key that holds the rows, the field-name mapping for the response, and the
 * title. It POSTs the parameters to the application URL for the action and maps each JSON object
 * into a SelectInfo1 through the response mapping. Tapping a row returns that row's no, name and
 * other with RESULT_OK and finishes. Paging is turned on only when the request parameters include
 * a "page" key; pull-refresh then reloads page 1, and load-more requests the next page.
 */
package net.telvonix.gdhbsz.ui.approval;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.SelectInfo1;
import net.telvonix.gdhbsz.entity.TwoInfo1;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectForeignActivity extends BaseActivity implements
		AdapterView.OnItemClickListener , XListView.IXListViewListener{
	private static final String Tag = "SelectForeign";

	private HeaderLayout mHeaderLayout;
	private XListView foreignListView;
	private SelectForeignAdapter mSelectAdapter;
	private CustomProgressDialog progressDialog;
	private List<SelectInfo1> rows = new ArrayList<SelectInfo1>();
	/**
	 * Index into rows of the currently checked entry, or -1 when none is checked.
	 */
	private int select = -1;
	/**
	 * Page size, used only to decide whether more pages remain.
	 */
	private int limit=15;
	private int page=1;
	private boolean canPage=false;
	/**
	 * Built from the intent once, then replaced by a fresh copy with the current page on each
	 * refresh or load-more.
	 */
	private RequestParams params = new RequestParams();
	private String action="";
	private String response_rows="";
	/**
	 * Maps the logical keys "no", "name" and "other" to the JSON field names of the server rows.
	 */
	private HashMap<String, String> response = new HashMap<String, String>();
	private Toast myToast = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectforeign_activity_layout);
		initHttpUtilsDate();
		initView();
		getLinkData();
	}

	private void initHttpUtilsDate() {
		Intent intent = getIntent();
		ArrayList<TwoInfo1> datas = intent.getParcelableArrayListExtra("request_params");
		for (TwoInfo1 temp : datas) {
			params.addBodyParameter(temp.key, temp.value);
			// Becomes true if any request key is "page" and stays true after that.
			canPage=canPage||temp.key.equals("page");
		}
		action = intent.getStringExtra("request_action");
		response_rows = intent.getStringExtra("rows");
		datas = intent.getParcelableArrayListExtra("response_params");
		for (TwoInfo1 temp : datas) {
			response.put(temp.key, temp.value);
		}
	}

	private void initView() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mHeaderLayout.showLeftBackButton();
		mHeaderLayout.showTitle(getIntent().getStringExtra("title"));

		foreignListView = (XListView) findViewById(R.id.foreign_listview);
		TextView emptyTextView = (TextView) findViewById(R.id.empty_view);
		foreignListView.setEmptyView(emptyTextView);
		mSelectAdapter = new SelectForeignAdapter(this);
		foreignListView.setAdapter(mSelectAdapter);
		foreignListView.setOnItemClickListener(this);
		// Relies on canPage, so initHttpUtilsDate must run before initView.
		foreignListView.setPullLoadEnable(canPage);
		foreignListView.setPullRefreshEnable(canPage);
		foreignListView.setXListViewListener(this);
	}

	protected void onPause() {
		super.onPause();
		if (myToast != null)
			myToast.cancel();
	}

	/**
	 * 从网络上拿到对应的数据
	 */
	private void getLinkData() {
		if (progressDialog == null)
			progressDialog = new CustomProgressDialog(this);
		progressDialog.show("正在获取数据...");
		HttpUtils httpUtils = new HttpUtils();
		App app = (App) getApplication();
		httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl(action),
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String s) {
						myToast = Toast.makeText(SelectForeignActivity.this,
								R.string.netnotavaliable, Toast.LENGTH_SHORT);
						myToast.show();
						// Undoes onLoadMore's increment, so the next attempt asks for the same
						// page again; page 1 is never decremented.
						if (page > 1)
							page--;
						progressDialog.dismiss();
						foreignListView.stopRefresh();
						foreignListView.stopLoadMore();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(Tag, "result: " + responseInfo.result);
						progressDialog.dismiss();
						parseLinkData(responseInfo.result);
						foreignListView.stopRefresh();
						foreignListView.stopLoadMore();
					}

				});
	}

	private void parseLinkData(String result) {
		try {
			JSONArray temp;
			// Two response shapes are supported: an object holding the row array under
			// response_rows, or, when no key was given, a bare array.
			if (!TextUtils.isEmpty(response_rows)) {
				JSONObject ob = new JSONObject(result);
				temp = ob.optJSONArray(response_rows);
				if(canPage) {
					// Page 1 replaces the rows, and later pages append to them.
					if(page==1){
						rows.clear();
					}
					Log.e("000000000000000000",""+ob.optInt("total") );
					// Example: on page 2 with limit 15, 2*15=30; a total of 28 turns load-more
					// off, while a total of 40 keeps it on.
					foreignListView.setPullLoadEnable(page*limit>=ob.optInt("total")?false:true);
				}
			} else {
				temp = new JSONArray(result);
				// A bare array has no total, so load-more is turned off.
				foreignListView.setPullLoadEnable(false);
			}

			for (int i = 0; i < temp.length(); i++) {
				JSONObject object = temp.optJSONObject(i);
				SelectInfo1 info = new SelectInfo1();
				// A missing field gives an empty string through optString.
				info.no = object.optString(response.get("no"));
				info.name = object.optString(response.get("name"));
				// "other" is set only when the field exists; otherwise it keeps SelectInfo1's
				// default.
				if(object.has(response.get("other"))){
					info.other = object.optString(response.get("other"));
				}
				rows.add(info);
			}
			mSelectAdapter.setList(rows);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the selected row's three fields into the result and always finishes the activity.
	 */
	private void resetData() {
		if (select > -2) {
			Intent intent = new Intent();
			intent.putExtra("no", rows.get(select).no);
			intent.putExtra("name", rows.get(select).name);
			intent.putExtra("other", rows.get(select).other);
			this.setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (select != -1) {
			// Unchecks the previous choice before marking the new one.
			rows.get(select).check = false;
		}
		// The list position is shifted down by one to index rows, so position 1 selects
		// rows.get(0).
		select = arg2 - 1;
		rows.get(select).check = true;
		mSelectAdapter.notifyDataSetChanged();
		resetData();
	}

	@Override
	public void onRefresh() {
		page=1;
		params = getFilterPageParams();
		// The page is added after getFilterPageParams drops the original "page" entry, so only one
		// page value is sent.
		params.addBodyParameter("page", page + "");
		getLinkData();
	}

	@Override
	public void onLoadMore() {
		page++;
		params = getFilterPageParams();
		params.addBodyParameter("page", page + "");
		getLinkData();
	}

	/**
	 * Re-reads request_params from the intent and copies every entry except "page", so the caller
	 * can add the current page itself.
	 */
	public RequestParams getFilterPageParams() {
		RequestParams params = new RequestParams();
		Intent intent = getIntent();
		ArrayList<TwoInfo1> datas = intent.getParcelableArrayListExtra("request_params");
		for (TwoInfo1 temp : datas) {
			if (!temp.key.equals("page")) {
				params.addBodyParameter(temp.key, temp.value);
			}
		}
		return params;
	}
}
