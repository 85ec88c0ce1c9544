/*
 * Builds a defect search form. It loads one organization's reference lists from DefectReqUtil,
 * lets the user pick values in RefrenceSelectActivity or CompanyList through
 * startActivityForResult, and collects everything in a single DefectSearchParam. Picker choices go
 * into param as they return in onActivityResult, while the free-text and date fields are copied in
 * by initSearchInfo only when searching or saving. Search opens DefectResultActivity with param.
 * Saving stores param under a name the user types, and a short list of saved queries reruns one
 * with a single tap.
 */
package net.telvonix.gdhbsz.ui.defectmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.http.entity.response.RefrenceCollection;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.http.util.request.DefectReqUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.contact.CompanyList;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.DateChooseView;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.Utils;

public class DefectQueryActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText limIdEditText, limShtEditText;
	private TextView moreTextView, orgTextView, limStaTextView, uniTextView,
			limTypTextView, sklTextView, begDtmTextView, endDtmTextView,
			dutPlaTextView, dutCrwTextView, searchTextView, saveTextView;
	private ListView searchListView;

	private DefectSearchAdapter searchAdapter;
	private CustomProgressDialog progressDialog;

	/**
	 * The one filter object this screen edits; it is passed to the result screen and to
	 * Utils.saveSearchParams, and each picker result overwrites one of its fields.
	 */
	private DefectSearchParam param = new DefectSearchParam();
	/**
	 * Reference lists for the currently chosen organization; it is null while the first load runs
	 * or after switching to an uncached organization, and onClick ignores every click while it is
	 * null.
	 */
	private RefrenceCollection refrenceCollection = null;
	/**
	 * Cache of reference lists keyed by organization number, filled after each successful load so
	 * that switching back to an organization reuses it without a new request.
	 */
	private Map<String, RefrenceCollection> ref_maps = new HashMap<String, RefrenceCollection>();

	/**
	 * Raw "value" strings returned by each picker, sent back as "selected_type" so the picker can
	 * show what is currently chosen.
	 */
	private String selectedLimStaIds, selectedRmfurnaIds, selectedLimTypIds,
			selectedSklIds, selectedDutCrwId, selectedDutplaId;

	/**
	 * Number of saved queries shown inline; with 4 saved queries the list gets
	 * getLimitSearchParams(3) and the more link appears, while with 3 or fewer the link is hidden.
	 */
	private static final int limit = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_defect_query_layout);
		initView();
		initData();
		initListener();
		// Loads reference lists for the same organization that initData put in param.orgNo; the
		// views must already exist because the callback clears their text.
		getQxInitInfo(Utils.getOrgNo());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Saved queries are re-read on every resume, so deletions made in
		// DefectSearchParamActivity show up on return.
		initSearchParam();
	}

	private void initView() {
		progressDialog = new CustomProgressDialog(this);
		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle(R.string.defect_query);
		headerLayout.showLeftBackButton();

		moreTextView = (TextView) findViewById(R.id.search_more_text);
		orgTextView = (TextView) findViewById(R.id.org_text);
		limIdEditText = (EditText) findViewById(R.id.lim_id_edittext);
		limShtEditText = (EditText) findViewById(R.id.lim_sht_edittext);
		limStaTextView = (TextView) findViewById(R.id.lim_sta_text);
		uniTextView = (TextView) findViewById(R.id.rmfurna_nam_text);
		limTypTextView = (TextView) findViewById(R.id.lim_typ_text);
		sklTextView = (TextView) findViewById(R.id.skl_text);
		begDtmTextView = (TextView) findViewById(R.id.fun_start_dtm);
		endDtmTextView = (TextView) findViewById(R.id.fun_end_dtm);
		dutPlaTextView = (TextView) findViewById(R.id.dutpla_nam_text);
		dutCrwTextView = (TextView) findViewById(R.id.dut_crw_nam_text);
		searchTextView = (TextView) findViewById(R.id.info_search_text);
		saveTextView = (TextView) findViewById(R.id.info_save_text);
		searchListView = (ListView) findViewById(R.id.search_listview);
		searchAdapter = new DefectSearchAdapter(this);
		searchListView.setAdapter(searchAdapter);
		orgTextView.setText(Utils.getOrgName());
	}

	private void initListener() {
		moreTextView.setOnClickListener(this);
		orgTextView.setOnClickListener(this);
		limStaTextView.setOnClickListener(this);
		uniTextView.setOnClickListener(this);
		limTypTextView.setOnClickListener(this);
		sklTextView.setOnClickListener(this);
		begDtmTextView.setOnClickListener(this);
		endDtmTextView.setOnClickListener(this);
		dutPlaTextView.setOnClickListener(this);
		dutCrwTextView.setOnClickListener(this);
		searchTextView.setOnClickListener(this);
		saveTextView.setOnClickListener(this);
		searchListView.setOnItemClickListener(this);
	}

	private void initData() {
		param.orgNo = Utils.getOrgNo();
	}

	private void initSearchParam() {
		List<DefectSearchParam> searchParams = Utils.getAllSearchParams();
		moreTextView.setVisibility(searchParams.size() > limit ? View.VISIBLE
				: View.GONE);
		searchAdapter.setParams(Utils.getLimitSearchParams(limit));
	}

	/**
	 * The progress dialog stays up until the callback runs. On success the result becomes current,
	 * old selections are cleared and the result is cached under orgNo; on error only a toast is
	 * shown and refrenceCollection keeps its prior value.
	 */
	private void getQxInitInfo(final String orgNo) {
		progressDialog.show();
		DefectReqUtil reqUtil = new DefectReqUtil();
		reqUtil.getDefectInitValues(orgNo, new ParseCallback<RefrenceCollection>() {

			@Override
			public void complete(Exception e, RefrenceCollection result) {
				progressDialog.dismiss();
				if (e != null) {
					Utils.showCustomToast(DefectQueryActivity.this,
							e.getMessage());
				} else {
					refrenceCollection = result;
					formatInfos();
					ref_maps.put(orgNo, refrenceCollection);
				}
			}
		});
	}

	/**
	 * Clears every picker selection (in param, in the remembered ids and in the text views)
	 * because those ids belong to the previous organization's lists; the id, description and date
	 * fields are left as they are.
	 */
	private void formatInfos() {
		param.limSta = null;
		param.rmfurnaNo = null;
		param.limTyp = null;
		param.sklNo = null;
		param.dutPla = null;
		param.dutCrw = null;
		selectedLimStaIds = selectedRmfurnaIds = selectedLimTypIds = selectedSklIds = selectedDutCrwId = selectedDutplaId = null;
		limStaTextView.setText(null);
		uniTextView.setText(null);
		limTypTextView.setText(null);
		sklTextView.setText(null);
		dutPlaTextView.setText(null);
		dutCrwTextView.setText(null);
	}

	@Override
	public void onClick(View v) {
		// Until reference data is loaded, all clicks on this screen are ignored, search and save
		// included.
		if (refrenceCollection == null) {
			return;
		}
		// Shared intent for the reference pickers; the organization branch redirects it to
		// CompanyList and the more branch does not use it.
		Intent intent = new Intent(DefectQueryActivity.this,
				RefrenceSelectActivity.class);
		switch (v.getId()) {
		case R.id.search_more_text:
			startActivity(new Intent(this, DefectSearchParamActivity.class));
			break;
		case R.id.org_text:
			intent.putExtra("currNo", param.orgNo);
			intent.setClass(this, CompanyList.class);
			// Request code 16 is handled in onActivityResult as an organization change.
			startActivityForResult(intent, 16);
			break;
		case R.id.lim_sta_text:
			intent.putExtra("selectTyp", 10);
			intent.putExtra("selTitle", "选择缺陷状态");
			intent.putExtra("selected_type", selectedLimStaIds);
			intent.putExtra("referenceList",
					(Serializable) refrenceCollection.getLIM_STA());
			// Every picker here gets type 1 except the department picker.
			intent.putExtra("type", 1);
			startActivityForResult(intent, 10);
			break;
		case R.id.rmfurna_nam_text:
			intent.putExtra("selectTyp", 0);
			intent.putExtra("selTitle", "选择机组");
			intent.putExtra("selected_type", selectedRmfurnaIds);
			intent.putExtra("referenceList",
					(Serializable) refrenceCollection.getRMFURNA_NO());
			intent.putExtra("type", 1);
			startActivityForResult(intent, 0);
			break;
		case R.id.lim_typ_text:
			intent.putExtra("selectTyp", 2);
			intent.putExtra("selTitle", "选择缺陷类型");
			intent.putExtra("selected_type", selectedLimTypIds);
			intent.putExtra("referenceList",
					(Serializable) refrenceCollection.getLIM_TYP());
			intent.putExtra("type", 1);
			startActivityForResult(intent, 2);
			break;
		case R.id.skl_text:
			intent.putExtra("selectTyp", 1);
			intent.putExtra("selTitle", "选择专业");
			intent.putExtra("selected_type", selectedSklIds);
			intent.putExtra("referenceList",
					(Serializable) refrenceCollection.getSKL_NO());
			intent.putExtra("type", 1);
			startActivityForResult(intent, 1);
			break;
		case R.id.fun_start_dtm:
			DateChooseView.pickDate(this, begDtmTextView);
			break;
		case R.id.fun_end_dtm:
			DateChooseView.pickDate(this, endDtmTextView);
			break;
		case R.id.dutpla_nam_text:
			intent.putExtra("selectTyp", 3);
			intent.putExtra("selTitle", "选择检修部门");
			intent.putExtra("selected_type", selectedDutplaId);
			intent.putExtra("referenceList",
					(Serializable) refrenceCollection.getPlaInfos());
			startActivityForResult(intent, 7);
			break;
		case R.id.dut_crw_nam_text:
			// Crews are listed per department, so a department must be chosen first; the crew list
			// comes from getCrwInfosByPla with that department's value.
			if (TextUtils.isEmpty(param.dutPla)) {
				Toast.makeText(this, "请先选择检修部门", Toast.LENGTH_SHORT).show();
				return;
			}
			intent.putExtra("selectTyp", 4);
			intent.putExtra("selTitle", "选择检修班组");
			intent.putExtra("selected_type", selectedDutCrwId);
			intent.putExtra("referenceList", (Serializable) refrenceCollection
					.getCrwInfosByPla(param.dutPla));
			intent.putExtra("type", 1);
			startActivityForResult(intent, 8);
			break;
		case R.id.info_search_text:
			// Free-text and date fields are copied into param only at this point; the picker
			// fields are already there.
			initSearchInfo();
			turnToResult(param);
			break;
		case R.id.info_save_text:
			showInputDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the field text as it stands, so an untouched field gives an empty string rather than
	 * null.
	 */
	private void initSearchInfo() {
		param.limId = limIdEditText.getText().toString();
		param.limDsc = limShtEditText.getText().toString();
		param.funDtmBeg = begDtmTextView.getText().toString();
		param.funDtmEnd = endDtmTextView.getText().toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker, or a result without data, leaves the current selection unchanged.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			case 0: // 机组
				selectedRmfurnaIds = data.getStringExtra("value");
				param.rmfurnaNo = data.getStringExtra("value");
				uniTextView.setText(data.getStringExtra("name"));
				break;
			case 1:// 专业
				selectedSklIds = data.getStringExtra("value");
				param.sklNo = data.getStringExtra("value");
				sklTextView.setText(data.getStringExtra("name"));
				break;
			case 2 /* 缺陷类型 */:
				selectedLimTypIds = data.getStringExtra("value");
				param.limTyp = data.getStringExtra("value");
				limTypTextView.setText(data.getStringExtra("name"));
				break;
			case 7 /* 检修部门 */:
				selectedDutplaId = data.getStringExtra("value");
				param.dutPla = data.getStringExtra("value");
				dutPlaTextView.setText(data.getStringExtra("name"));
				// Changing the department clears the crew shown and the crew stored in param,
				// because crews depend on the department.
				dutCrwTextView.setText("");
				param.dutCrw = "";
				break;
			case 8 /* 检修班组 */:
				selectedDutCrwId = data.getStringExtra("value");
				param.dutCrw = data.getStringExtra("value");
				dutCrwTextView.setText(data.getStringExtra("name"));
				break;
			case 10 /* 缺陷状态 */:
				selectedLimStaIds = data.getStringExtra("value");
				param.limSta = data.getStringExtra("value");
				limStaTextView.setText(data.getStringExtra("name"));
				break;
			// Organization change: only a CompanyId different from param.orgNo triggers work. A
			// cached reference set is reused and only clears selections; otherwise
			// refrenceCollection stays null while a fresh load runs.
			case 16:
				String tmpOrgNo = data.getStringExtra("CompanyId");
				orgTextView.setText(data.getStringExtra("CompanyName"));
				if (!param.orgNo.equals(tmpOrgNo)) {
					param.orgNo = tmpOrgNo;
					refrenceCollection = ref_maps.get(param.orgNo);
					if (refrenceCollection == null) {
						getQxInitInfo(param.orgNo);
					} else {
						formatInfos();
					}
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Asks for a name and saves the current form as a quick query; an empty name shows a toast and
	 * nothing is saved.
	 */
	private void showInputDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.quick_search_layout, null);
		final EditText nameEditText = (EditText) view
				.findViewById(R.id.name_text);
		builder.setView(view);
		builder.setTitle("保存为快捷查询");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				String name = nameEditText.getText().toString();
				if (TextUtils.isEmpty(name)) {
					Utils.showCustomToast(getApplicationContext(),
							"快捷查询名称不能为空");
				} else {
					initSearchInfo();
					param.quickName = name;
					// DefectSearchParam.compareTo orders quick queries by this save time.
					param.time = System.currentTimeMillis();
					Utils.saveSearchParams(name, param);
					// Refreshes the inline list and the more link so the new entry shows right
					// away.
					initSearchParam();
				}

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a saved query runs it as stored, without touching the form's param.
		turnToResult((DefectSearchParam) searchAdapter.getItem(position));
	}

	/**
	 * The param is passed as a Serializable extra under "param", the key DefectResultActivity
	 * reads.
	 */
	private void turnToResult(DefectSearchParam param) {
		Intent intent = new Intent(DefectQueryActivity.this,
				DefectResultActivity.class);
		intent.putExtra("param", param);
		startActivity(intent);
	}

}
