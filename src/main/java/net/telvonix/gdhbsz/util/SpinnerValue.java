/*
 * Fills a group of drop-down pickers, each a text view paired with a popup list, from a server
 * response and wires up their selection. Three lists are matched by index: spinnerSelectList holds
 * each picker's option lists and text view, spinerPopWindows holds its popup, and responeInfos
 * holds the JSON keys to read for it. initSpinnerDateFromService posts requestParams to the
 * service URL. parseFieldOptionResponse then appends the returned options, and initSpinnerdata
 * binds the popups, preselects the first option and reports through ValueCallBack.
 */
package net.telvonix.gdhbsz.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.SimpleResponeInfo;
import net.telvonix.gdhbsz.entity.SpinnerSelectedInfo;
import net.telvonix.gdhbsz.entity.TwoInfo1;
import net.telvonix.gdhbsz.ui.view.SpinerPop.AbstractSpinerAdapter;
import net.telvonix.gdhbsz.ui.view.SpinerPop.SpinerPopWindow;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpinnerValue {
	private App app;
	private ValueCallBack callBack = null;
	private String service;
	private ArrayList<TwoInfo1> requestParams;
	private ArrayList<SimpleResponeInfo> responeInfos;
	private ArrayList<SpinerPopWindow> spinerPopWindows;
	private ArrayList<SpinnerSelectedInfo> spinnerSelectList;

	public SpinnerValue(Context context, String service, ArrayList<TwoInfo1> requestParams, ArrayList<SimpleResponeInfo> responeInfos, ArrayList<SpinerPopWindow> spinerPopWindows, ArrayList<SpinnerSelectedInfo> spinnerSelectList) {
		app = (App) context.getApplicationContext();
		this.service = service;
		this.requestParams = requestParams;
		this.responeInfos = responeInfos;
		this.spinerPopWindows = spinerPopWindows;
		this.spinnerSelectList = spinnerSelectList;
	}
	// 用于传递Spinner值等数据
	public SpinnerValue(Context context, ArrayList<SpinerPopWindow> spinerPopWindows,ArrayList<SpinnerSelectedInfo> spinnerSelectList) {
		app = (App) context.getApplicationContext();
		this.spinerPopWindows = spinerPopWindows;
		this.spinnerSelectList = spinnerSelectList;

	}

	public void initSpinnerDateFromService(ValueCallBack callBack) {
		// Stored before the request so that both the success path and the failure path report
		// through it.
		this.callBack = callBack;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		for (TwoInfo1 param : requestParams) {
			params.addBodyParameter(param.key, param.value);
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl(service), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("initSpinnerDate", "response = " + responseInfo.result);
				parseFieldOptionResponse(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Log.e("initSpinnerDate", "request failed: " + s, e);
				// On a failed request the pickers are still bound, using whatever options their
				// lists already hold, and handlerDefaultData still fires.
				initSpinnerdata();
			}
		});
	}

	/**
	 * For picker i, reads the array named by responeInfos.get(i).rows and appends each element's
	 * no and name fields to that picker's lists, adding to what is already there. A missing array
	 * or malformed JSON is logged and initSpinnerdata is not reached, so handlerDefaultData does
	 * not fire; an empty body does nothing at all.
	 */
	private void parseFieldOptionResponse(String result) {
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				for (int i = 0; i < spinnerSelectList.size(); i++) {
					SimpleResponeInfo responeInfo = responeInfos.get(i);
					SpinnerSelectedInfo selectedInfo = spinnerSelectList.get(i);
					JSONArray jsonArray = jsonObject.getJSONArray(responeInfo.rows);
					for (int k = 0; k < jsonArray.length(); k++) {
						JSONObject temp = jsonArray.getJSONObject(k);
						// optString yields an empty string for a missing field, so no_results and
						// name_results keep equal lengths.
						selectedInfo.no_results.add(temp.optString(responeInfo.no));
						selectedInfo.name_results.add(temp.optString(responeInfo.name));
					}
				}
				initSpinnerdata();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setCallBack(ValueCallBack callBack) {
		this.callBack = callBack;
	}

	public void initSpinnerdata() {
		for (int i = 0; i < spinnerSelectList.size(); i++) {
			final SpinerPopWindow spinerPopWindow = spinerPopWindows.get(i);
			final SpinnerSelectedInfo currentSpinner = spinnerSelectList.get(i);
			// Copied into a final local so the anonymous listener can report which picker was
			// tapped.
			final int position = i;
			// The popup shows the names; the parallel no_results list supplies the code stored in
			// selectNo when an item is picked.
			spinerPopWindow.refreshData(currentSpinner.name_results, 0);
			spinerPopWindows.get(i).setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
				@Override
				public void onItemClick(View view, int pos) {
					if (pos >= 0 && pos <= currentSpinner.no_results.size()) {
						currentSpinner.textView.setText(currentSpinner.name_results.get(pos));
						currentSpinner.selectNo = currentSpinner.no_results.get(pos);
						if (callBack != null) {
							callBack.onSelect(position, pos);
						}
					}
				}
			});
			currentSpinner.textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (spinerPopWindow != null) {
						spinerPopWindow.setWidth(currentSpinner.textView.getWidth());
						spinerPopWindow.showAsDropDown(currentSpinner.textView);
					}
				}
			});
			// Preselects the first option. For example, names [A, B] with codes [1, 2] show A and
			// set selectNo to 1. A picker with no options keeps its current text.
			if (currentSpinner.no_results.size() > 0) {
				currentSpinner.textView.setText(currentSpinner.name_results.get(0));
				currentSpinner.selectNo = currentSpinner.no_results.get(0);
			}
		}
		if (callBack != null) {
			// Called once after every picker is bound, not once per picker.
			callBack.handlerDefaultData();
		}
	}

	public interface ValueCallBack {
		void handlerDefaultData();

		void onSelect(int spinnerIndex, int selectIndex);
	}
}
