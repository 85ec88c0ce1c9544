/*
 * Builds and submits a new overtime application form. onCreate starts an asynchronous request for
 * the two dropdown option lists, sets up the header and views, prefills the applicant and
 * department from the logged-in user, and records the application time once. Each field keeps its
 * display label in the TextView text and the value to submit in the view's tag. Taps on the row
 * containers open date pickers, the person and organization pickers (applied in onActivityResult)
 * or one shared dropdown popup. Submission validates the form, sends the tags and texts, and on
 * success passes the returned record keys to WorkFlowUtil.
 */
package net.telvonix.gdhbsz.ui.overwork;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.LoginUser;
import net.telvonix.gdhbsz.ui.approval.WorkFlowUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.DateTimeChooseView;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.plan_management.OrgSelectList;
import net.telvonix.gdhbsz.ui.view.SelectPersonActivity;
import net.telvonix.gdhbsz.ui.view.SpinerPop.AbstractSpinerAdapter;
import net.telvonix.gdhbsz.ui.view.SpinerPop.SpinerPopWindow;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.responseBean.AddOverWorkBean;
import net.telvonix.gdhbsz.util.responseBean.FieldOptionBean;
import net.telvonix.gdhbsz.util.responseBean.NameValueBean;

public class NewOverWorkActivity extends BaseActivity implements View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {
	/**
	 * Request codes that let onActivityResult tell the applicant picker result from the department
	 * picker result.
	 */
	private final int REQUEST_SQR = 1;
	private final int REQUEST_SSBM = 2;
	private HeaderLayout mHeaderLayout;
	private View parentView;
	private Toast myToast = null;
	private CustomProgressDialog progressDialog;
	private TextView applyuserid, deptno, ovwamt, startdtm, enddtm,isfv, caltyp, appdec,sqsj;
	private ScrollView business_scroll;

	/**
	 * These are the clickable row containers handled in onClick. onItemClick instead switches on
	 * the ids of the value TextViews that the popup is anchored to.
	 */
	private int[] clickIds = {R.id.ll_startdtm, R.id.ll_enddtm,R.id.ll_isfv,R.id.ll_caltyp,R.id.ll_applyuserid,R.id.ll_deptno};
	private String currNode;
	private SpinerPopWindow spinerPopWindow = null;
	/**
	 * Each name list is built the first time its dropdown opens, from the option list held at that
	 * moment, and then reused until the option lists are replaced.
	 */
	private ArrayList<String> isfv_select_name, caltyp_select_name;
	/**
	 * These start as empty lists, so opening a dropdown before the option request returns shows an
	 * empty popup rather than failing.
	 */
	private ArrayList<NameValueBean> isfv_select = new ArrayList<>();
	private ArrayList<NameValueBean> caltyp_select = new ArrayList<>();
	/**
	 * Set once in initView, then both displayed and submitted, so the sent time is when the form
	 * opened, not when it was submitted.
	 */
	private String applydtm=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_overwork);
		// The callback writes to isfv and caltyp, which initView assigns only later in this
		// method, so the callback has to arrive after onCreate has finished.
		getFieldOptionFromService();
		initHeaderView();
		initView();
		scrollToTop();
	}
	public void scrollToTop() {
		// Posting to the current thread's looper delays fullScroll until after the first layout
		// pass, when the ScrollView has content to scroll.
		final Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				business_scroll.fullScroll(View.FOCUS_UP);
			}
		});
	}
	private void initHeaderView() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mHeaderLayout.showTitle("新建加班申请");
		mHeaderLayout.showLeftBackButton();
		mHeaderLayout.isShowRightText(true);
		mHeaderLayout.setRightText("提交");
		mHeaderLayout.setRightTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addNewOverWork();
			}
		});
	}

	private void initView() {
		parentView = findViewById(R.id.parentView);
		business_scroll = (ScrollView) findViewById(R.id.business_scroll);
		applyuserid = (TextView) findViewById(R.id.applyuserid);
		deptno = (TextView) findViewById(R.id.deptno);
		ovwamt = (TextView) findViewById(R.id.ovwamt);
		startdtm = (TextView) findViewById(R.id.startdtm);
		enddtm = (TextView) findViewById(R.id.enddtm);
		isfv=(TextView)findViewById(R.id.isfv);
		caltyp=(TextView)findViewById(R.id.caltyp);
		appdec = (TextView) findViewById(R.id.appdec);
		sqsj=(TextView)findViewById(R.id.sqsj);
		for (int id : clickIds) {
			findViewById(id).setOnClickListener(this);
		}
		spinerPopWindow = new SpinerPopWindow(this);
		spinerPopWindow.setItemListener(this);
		// The text holds the name shown to the user and the tag holds the id that addNewOverWork
		// submits. Both pickers later overwrite this pair in the same way.
		LoginUser user = App.ctx.getLoginUser();
		applyuserid.setText(user.getUserName());
		applyuserid.setTag(user.getUserId());
		deptno.setText(user.getDeptName());
		deptno.setTag(user.getDeptNo());
		// Minute precision, in the same layout as the displayed value.
		applydtm = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm").format(new Date());
		sqsj.setText(applydtm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_startdtm:
			// pickDate receives the TextView to fill. ennableAddNewEvent and the request then read
			// the chosen value back from its text.
			DateTimeChooseView.getInstance().pickDate(this, startdtm);
			break;
		case R.id.ll_enddtm:
			DateTimeChooseView.getInstance().pickDate(this, enddtm);
			break;
		case R.id.ll_applyuserid:
			Intent intent = new Intent(this, SelectPersonActivity.class);
			// The result comes back under REQUEST_SQR with parallel "userids" and "usernames"
			// lists.
			intent.putExtra("type", 1);
			intent.putExtra("title", "选择申请人");
			startActivityForResult(intent, REQUEST_SQR);
			break;
		case R.id.ll_deptno:
			Intent orgIntent=new Intent(this,OrgSelectList.class);
			orgIntent.putExtra("title", "选择所属部门");
			orgIntent.putExtra("currNo", App.ctx.getOrgNo());
			orgIntent.putExtra("level", "0");
			startActivityForResult(orgIntent, REQUEST_SSBM);
			break;
		case R.id.ll_isfv:
			if (isfv_select_name == null) {
				isfv_select_name = new ArrayList<String>();
				for (NameValueBean fieldBean : isfv_select) {
					isfv_select_name.add(fieldBean.name);
				}
			}
			spinerPopWindow.refreshData(isfv_select_name, 0);
			// The popup is anchored to the value TextView, so onItemClick receives R.id.isfv as
			// the anchor id and knows which option list pos indexes.
			spinerPopWindow.showAsDropDown(isfv);
			break;
			case R.id.ll_caltyp:
				if (caltyp_select_name == null) {
					caltyp_select_name = new ArrayList<String>();
					for (NameValueBean fieldBean : caltyp_select) {
						caltyp_select_name.add(fieldBean.name);
					}
				}
				spinerPopWindow.refreshData(caltyp_select_name, 0);
				spinerPopWindow.showAsDropDown(caltyp);
				break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(View anchorView, int pos) {
		// pos indexes the option list directly. This works because each name list was built from
		// that same list in the same order. For example, pos 1 on the isfv anchor puts
		// isfv_select.get(1).name in the text and its value in the tag.
		switch (anchorView.getId()) {
			case R.id.isfv:
				isfv.setText(isfv_select.get(pos).name);
				isfv.setTag(isfv_select.get(pos).value);
				break;
			case R.id.caltyp:
				caltyp.setText(caltyp_select.get(pos).name);
				caltyp.setTag(caltyp_select.get(pos).value);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or empty result leaves the current applicant or department unchanged.
		if (resultCode == RESULT_OK && data != null) {

			switch (requestCode) {
			case REQUEST_SQR:
				ArrayList<String> userids = data.getStringArrayListExtra("userids");
				ArrayList<String> usernames = data.getStringArrayListExtra("usernames");
				// Only the first selected person is used, so the picker must return at least one
				// entry in both lists.
				applyuserid.setText(usernames.get(0));
				applyuserid.setTag(userids.get(0));
				break;
			case REQUEST_SSBM:
				String deptname = data.getStringExtra("deptname");
				String deptno1 = data.getStringExtra("deptno");
				deptno.setText(deptname);
				deptno.setTag(deptno1);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * The checks run in order, and the first failure shows a toast and stops. Except for the last
	 * check, the toast is stored in myToast so addNewOverWork can cancel it. The final check
	 * compares the texts as strings: equal start and end give 0 and are rejected, so the end must
	 * sort strictly after the start.
	 */
	private boolean ennableAddNewEvent() {
		if (TextUtils.isEmpty(ovwamt.getText())) {
			myToast = Toast.makeText(this, "请输入加班时长", Toast.LENGTH_SHORT); myToast.show();
			return false;
		} else if (TextUtils.isEmpty(startdtm.getText())) {
			myToast = Toast.makeText(this, "请选择加班开始时间", Toast.LENGTH_SHORT); myToast.show();
			return false;
		} else if (TextUtils.isEmpty(enddtm.getText())) {
			myToast = Toast.makeText(this, "请选择加班结束时间", Toast.LENGTH_SHORT); myToast.show();
			return false;
		} else if (TextUtils.isEmpty(appdec.getText())) {
			myToast = Toast.makeText(this, "请输入加班原因", Toast.LENGTH_SHORT); myToast.show();
			return false;
		}else if(startdtm.getText().toString().compareTo(enddtm.getText().toString())>=0){
			Toast.makeText(this, "结束日期应大于开始日期", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void addNewOverWork() {
		if (ennableAddNewEvent()) {
			// Dismisses any validation toast still left from an earlier failed attempt.
			if (myToast != null) myToast.cancel();
			if (progressDialog == null) progressDialog = new CustomProgressDialog(this);
			progressDialog.show("正在提交请假申请...");
			// Hiding the submit text stops repeat submissions while the request is in flight. It
			// is shown again on an error or a non-success result, but stays hidden after success.
			mHeaderLayout.isShowRightText(false);
			ActionRequestUtil.addNewOVW(startdtm.getText().toString(), enddtm.getText().toString(),
                    ovwamt.getText().toString(), (String) applyuserid.getTag(),
                    (String) deptno.getTag(), (String)isfv.getTag(), (String)caltyp.getTag(),
                    applydtm, appdec.getText().toString(), new ParseCallback<AddOverWorkBean>() {
						@Override
						public void complete(Exception e, AddOverWorkBean o) {
							progressDialog.dismiss();
							if (e != null) {
								mHeaderLayout.isShowRightText(true);
								toast(e.getMessage());
							} else{
								// Only a "success" result moves on to the workflow step. Any other
								// result shows the server's msginfo.
								if(o.result.equals("success")){
									showPop(o);
								}else{
									mHeaderLayout.isShowRightText(true);
									toast(o.msginfo);
								}
							}
						}
					});
		}
	}

	private void getFieldOptionFromService() {
		// The response's fields array is read by position: index 0 fills the isfv options and
		// index 1 the caltyp options, matching the order of the requested table and field names.
		ActionRequestUtil.getFieldOption(new String[]{"OAKQOVREWORKMST", "HRKQOVERWORKTYPE"},
                new String[]{"IS_FV","SETTLE_RULE"},
                new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                if (e != null) {
                    toast(e.getMessage());
                } else {
					isfv_select = fieldOptionBean.fields[0];
					caltyp_select = fieldOptionBean.fields[1];
					// Clearing the cached name lists makes the next dropdown open rebuild them
					// from the new option lists.
					isfv_select_name = null;
					caltyp_select_name = null;
                    // The first option becomes the default selection. If a list is null or empty,
                    // its field keeps its current text and tag.
                    if (isfv_select != null && isfv_select.size() > 0) {
						isfv.setText(isfv_select.get(0).name);
						isfv.setTag(isfv_select.get(0).value);
                    }
					if (caltyp_select != null && caltyp_select.size() > 0) {
						caltyp.setText(caltyp_select.get(0).name);
						caltyp.setTag(caltyp_select.get(0).value);
					}
                }
            }
        });
	}
	private void showPop(AddOverWorkBean addOverWorkBean) {
		// The class name of the list screen and the record keys from the add response are handed
		// to WorkFlowUtil, which shows the next workflow commands.
		String classname = OverWorkListActivity.class.getName();
		WorkFlowUtil workFlowUtil = new WorkFlowUtil(this,parentView,
				addOverWorkBean.pgmId,addOverWorkBean.tblNam,addOverWorkBean.pkValue ,classname,currNode);
		workFlowUtil.ShowCommandAndJump();
	}
}
