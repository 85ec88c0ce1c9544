/*
 * Lets the user pick one department from an organisation tree and returns its name and number to
 * the caller. On creation it reads title, currNo and level from the intent, loads the company list
 * into App for the header label, and loads the nodes under currNo into rows, which the adapter
 * shares. Tapping a row makes it the single selection, the arrow opens a child instance one level
 * down, and the confirm button returns the selection with RESULT_OK. At level "0" the user can
 * also switch company, which reloads the tree.
 */
package net.telvonix.gdhbsz.ui.plan_management;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.Company;
import net.telvonix.gdhbsz.entity.Organize;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.contact.CompanyList;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.ReadNetData;

/**
 * 部门列表
 * 
 */

public class OrgSelectList extends BaseActivity {

	App app;
	TextView company;
	LinearLayout companySelect;

	ProgressDialog progressDialog;
	private Organize organize;
	/**
	 * Shared with mAdapter through setList, so select indexes the same list the user sees.
	 */
	private List<Company> rows = new ArrayList<>();
	private Toast myToast = null;
	private OrgSelectAdapter mAdapter;
	private View headerView;
	private HeaderLayout mHeaderLayout;
	ListView deptListView;
	/**
	 * Index into rows of the checked item, or -1 when nothing is chosen; confirm refuses to finish
	 * while it is -1.
	 */
	private int select = -1;
	String title = "";
	String currNo = "";
	String level = "";
	/**
	 * Request code for CompanyList; child pages opened from the arrow use 0, and onActivityResult
	 * tells the two apart by this code.
	 */
	private final static int COM_REQUEST_CODE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orgselectlist);
		deptListView = (ListView) findViewById(R.id.dept_list);
		app = (App) getApplicationContext();
		// The intent extras must be read first, because initHeaderView uses title and level and
		// the loads use currNo.
		getIntentData();
		initHeaderView();
		initListView();
		readCompany();
		onRefresh();
	}
	private void getIntentData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		currNo = intent.getStringExtra("currNo");
		level = intent.getStringExtra("level");
	}
	
	
	private void initHeaderView() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mHeaderLayout.showLeftBackButton();
		mHeaderLayout.showTitle(title);
		mHeaderLayout.setRightText("确定");
		mHeaderLayout.setRightTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (select == -1) {
					myToast = Toast.makeText(OrgSelectList.this, "当前未选择，请选择",
							Toast.LENGTH_SHORT);
					myToast.show();
				} else {
					Intent intent1 = new Intent();
					Bundle bundle1 = new Bundle();
					bundle1.putString("deptname", rows.get(select)
							.getCompanyName());
					bundle1.putString("deptno", rows.get(select).getId());
					intent1.putExtras(bundle1);
					setResult(RESULT_OK, intent1);
					finish();
				}

			}
		});
		companySelect = (LinearLayout) findViewById(R.id.create_group_company_select);
		// The company switcher appears only at the top level, when level is "0"; child pages get
		// "1". level must be present in the intent, since equals is called on it.
		companySelect.setVisibility(level.equals("0")?View.VISIBLE:View.GONE);
		companySelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only these fixed currNo values open CompanyList; for any other value the tap
				// does nothing.
				if(currNo.equals("68")||currNo.equals("6")||
						currNo.equals("4")||currNo.equals("72")||
						currNo.equals("9")||currNo.equals("55")||currNo.equals("3")){
					Intent intent = new Intent(OrgSelectList.this, CompanyList.class);
					intent.putExtra("currNo", currNo);
					startActivityForResult(intent, COM_REQUEST_CODE);
				}

			}
		});
		company = (TextView) findViewById(R.id.create_group_compang_name);

	}

	private void initListView() {

		mAdapter = new OrgSelectAdapter(this,rows,new OrgSelectAdapter.ChildListener() {
			@Override
			public void jumpToChild(int position) {
				// Repeats the adapter's leaf check, so only a non-leaf node opens a child page,
				// loaded with its id and titled with its name.
				if(rows.get(position).getLeafage().equals("0")){
					Intent intent = new Intent(OrgSelectList.this,OrgSelectList.class);
					intent.putExtra("currNo",rows.get(position).getId());
					intent.putExtra("level","1");
					intent.putExtra("title",rows.get(position).getCompanyName());
					startActivityForResult(intent,0);
				}
			}
		});
		deptListView.setAdapter(mAdapter);
		deptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Clears the old check before setting the new one so that at most one row is
				// checked; e.g. tapping row 2 and then row 5 unchecks row 2.
				if (select != -1)rows.get(select).setCheck(false);
				select=position;
				rows.get(select).setCheck(true);
				mAdapter.setList(rows);
			}
		});
	}

	/**
	 * 更新部门信息
	 */
	public void onRefresh() {
		// Each call creates and shows a new dialog, which both callbacks below dismiss when the
		// request ends.
		initProgress("正在加载数据...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		getSharedPreferences("LoginUser", MODE_PRIVATE);
		// currNo and level choose what the orgnaizinfo request returns; after a company switch,
		// currNo holds the new company id.
		params.addBodyParameter("currNo", currNo);
		params.addBodyParameter("level", level);
		httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("orgnaizinfo"), params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.e("OrgSelectList", "result==" + result);
						organize = ReadNetData.parseJsonToOrg(result);
						// rows now points to a new list object, so the adapter has to be given it
						// again below.
						rows = organize.getCompanyList();
						// the previous selection index refers to the old list
						select = -1;
						mAdapter.setList(rows);
						progressDialog.dismiss();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						progressDialog.dismiss();
						Toast.makeText(OrgSelectList.this, "网络不稳定",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 初始化加载动画
	 *
	 * @param title
	 */
	private void initProgress(String title) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 转动的齿轮
		progressDialog.setCancelable(true); // False 表示不能在进度运行过程中关闭
		progressDialog.setCanceledOnTouchOutside(true); // False时表示在该View区域之外点击，进度框不会消失
		progressDialog.setMessage(title);
		progressDialog.show();
	}

	/**
	 * A company picked in CompanyList reloads this page; any other OK result is passed straight up
	 * and this page closes. A choice made several levels down therefore reaches the first caller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == COM_REQUEST_CODE && resultCode == RESULT_OK) {
			// CompanyList returns the new company under "CompanyId", which becomes currNo for both
			// the label and the reload.
			currNo = data.getStringExtra("CompanyId");
			setCompanyName(currNo);
			onRefresh();
		}
		else if(resultCode == RESULT_OK){
			setResult(RESULT_OK,data);
			finish();
		}
	}
	private void setCompanyName(String currNo) {
		// Linear scan of App's companies: each matching id sets the label, so with duplicate ids
		// the last match wins, and no match leaves the label unchanged.
		for (int i = 0; i < app.getCompanies().size(); i++) {
			if (currNo.equals(app.getCompanies().get(i).getId())) {
				company.setText(app.getCompanies().get(i).getCompanyName());
			}
		}
	}
	/**
	 *获取公司列表
	 */
	private void readCompany() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("orginfo"), null,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						parseCompany(result);
					}
					@Override
					public void onFailure(HttpException e, String s) {
						Toast.makeText(OrgSelectList.this, "网络不稳定",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void parseCompany(String result) {
		// Stores the parsed companies in App before setting the label, because the name lookup
		// reads that list.
		app.setCompanies(ReadNetData.parseJsonToCom(result));
		setCompanyName(currNo);
	}
}
