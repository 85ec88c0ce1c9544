/*
 * Builds and submits a new overtime application form. On create it fetches the overtime type and
 * settlement rule options from the server, then binds the form views and the rows that open
 * pickers. Each change to the start, end or belong date, the type or the deducted minutes asks the
 * server to recompute the applied and settled day and hour amounts. Submitting validates the form,
 * sends the fields, keeps the returned record in savedBean, uploads any attached images and then
 * opens the approval step through WorkFlowUtil. The submit text is hidden while a request runs and
 * shown again on failure or when an upload retry is declined.
 */
package net.telvonix.gdhbsz.ui.hr_overwork;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.AddEventReturnInfo;
import net.telvonix.gdhbsz.ui.approval.WorkFlowUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.hr_overwork.bean.HROverWorkReferenceValue;
import net.telvonix.gdhbsz.ui.hr_overwork.bean.TimeInfo;
import net.telvonix.gdhbsz.ui.view.DateChooseView;
import net.telvonix.gdhbsz.ui.view.DateTimeChooseView;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.ImageLayout;
import net.telvonix.gdhbsz.ui.view.SpinerPop.AbstractSpinerAdapter;
import net.telvonix.gdhbsz.ui.view.SpinerPop.SpinerPopWindow;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.DateFormatUtil;
import net.telvonix.gdhbsz.util.responseBean.NameValueBean;

import org.json.JSONException;
import org.json.JSONObject;

/**新增加班申请*/
public class HRNewOverWorkActivity extends BaseActivity implements View.OnClickListener , AbstractSpinerAdapter.IOnItemSelectListener{

	private static final String TAG = "HRNewOverWorkActivity";
	
	private HeaderLayout mHeaderLayout;

	private TextView begin_dtm ;
	private TextView end_dtm ;
	private TextView typ_no ;
	private TextView work_belong_dat ;
	private TextView settle_rule ;
	private TextView app_hours_amt ;
	private TextView app_day_amt ;
	private EditText reduce_mintue_amt;
	private TextView settle_hours_amt ;
	private TextView settle_day_amt ;
	private EditText extra_reason ;
	private ImageLayout mImageLayout;

	private ScrollView mScrollview;
	private View parentView;

	private SpinerPopWindow mSpinerPopWindow = null;
	
	/**
	 * Ids of the row containers that open a picker; initView makes this activity their click
	 * listener, and onClick dispatches on the same ids.
	 */
	private int clickIds[] = {
			R.id.hr_overwork_begin_dtm_ll,R.id.hr_overwork_end_dtm_ll,
			R.id.hr_overwork_typ_no_ll,R.id.hr_overwork_work_belong_dat_ll,R.id.hr_overwork_settle_rule_ll
	};

	private List<String> typ_noList = new ArrayList<String>();//加班类型编号
	private List<String> typ_nameList = new ArrayList<String>();//加班类型名称
	/**
	 * Settlement rule codes and display names, filled in the same loop so index i in one list
	 * matches index i in the other; onItemClick and setTimeData rely on that pairing.
	 */
	private List<String> settle_ruleNoList = new ArrayList<String>();
	private List<String> settle_ruleNameList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hr_overwork_new);
		// The option request starts before initView binds the views, and its callback writes
		// typ_no and settle_rule, so it depends on the reply arriving after onCreate has finished.
		getFieldOptionFromService();
		initHeaderView();
		initView();
		//ScrollView滚到顶端
		scrollToTop();
	}

	public void scrollToTop(){
		// Posted rather than run directly, so the scroll happens after onCreate returns and the
		// content view is in place.
		new Handler().post(new Runnable() {
			public void run() {
				mScrollview.fullScroll(ScrollView.FOCUS_UP);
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
			public void onClick(View view) {
				addNewOverWork();
			}
		});
	}

	private void initView() {
		parentView = findViewById(R.id.parentView);
		mScrollview = (ScrollView) findViewById(R.id.hr_overwork_scrollview);
		begin_dtm = (TextView)findViewById(R.id.hr_overwork_begin_dtm);
		end_dtm = (TextView)findViewById(R.id.hr_overwork_end_dtm);
		typ_no = (TextView)findViewById(R.id.hr_overwork_typ_no);
		work_belong_dat = (TextView)findViewById(R.id.hr_overwork_work_belong_dat);
		settle_rule = (TextView)findViewById(R.id.hr_overwork_settle_rule);
		app_hours_amt = (TextView)findViewById(R.id.hr_overwork_app_hours_amt);
		app_day_amt = (TextView)findViewById(R.id.hr_overwork_app_day_amt);
		reduce_mintue_amt = (EditText)findViewById(R.id.hr_overwork_reduce_mintue_amt);
		settle_hours_amt = (TextView)findViewById(R.id.hr_overwork_settle_hours_amt);
		settle_day_amt = (TextView)findViewById(R.id.hr_overwork_settle_day_amt);
		extra_reason = (EditText)findViewById(R.id.hr_overwork_extra_reason);
		mImageLayout = (ImageLayout)findViewById(R.id.activity_detail_imagelayout);
		mImageLayout.init(this);

		// Every keystroke in the deducted-minutes field triggers a server recalculation, so typing
		// three digits sends three requests.
		reduce_mintue_amt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setTimeData();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		for (int id : clickIds){
			findViewById(id).setOnClickListener(this);
		}
		
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setItemListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
			case R.id.hr_overwork_begin_dtm_ll:
				/**开始日期和时间*/
				DateTimeChooseView.getInstance().pickDate(this , begin_dtm,new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The picker has already written its value into begin_dtm; it is read
						// back, reformatted by DateFormatUtil and written again before the
						// recalculation reads it.
						String beginTime = begin_dtm.getText().toString().trim();
						beginTime = DateFormatUtil.formatTime(beginTime);
						begin_dtm.setText(beginTime);
						setTimeData();
					}
				});
				break;

			case R.id.hr_overwork_end_dtm_ll:
				/**结束日期和时间*/
				DateTimeChooseView.getInstance().pickDate(this , end_dtm,new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String endTime = end_dtm.getText().toString().trim();
						endTime = DateFormatUtil.formatTime(endTime);
						end_dtm.setText(endTime);
						setTimeData();
					}
				});
				break;

			case R.id.hr_overwork_typ_no_ll:
				// The popup gets the display names and index 0; the chosen position comes back
				// through onItemClick.
				mSpinerPopWindow.refreshData(typ_nameList,0);
				mSpinerPopWindow.showAsDropDown(typ_no);
				break;

			case R.id.hr_overwork_work_belong_dat_ll:
				/**加班归属日*/
				DateChooseView.pickDate(this,work_belong_dat,new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						setTimeData();
					}
				});
				break;
			case R.id.hr_overwork_settle_rule_ll:
				mSpinerPopWindow.refreshData(settle_ruleNameList,0);
				mSpinerPopWindow.showAsDropDown(settle_rule);
				break;
			default:
				break;
		}
	}
	
	/**
	 * SpinnerPopWindow的监听回调函数
	 */
	@Override
	public void onItemClick(View view , int pos) 
	{
		// The cases match the ids of the two text views used as drop-down anchors; pos indexes the
		// paired code and name lists, so the code goes into the tag and the name into the visible
		// text.
		switch (view.getId())
		{
			/**类型选择*/
			case R.id.hr_overwork_typ_no:
				typ_no.setTag(typ_noList.get(pos));
				typ_no.setText(typ_nameList.get(pos));
				// Only a type change triggers a recalculation; picking a settlement rule does not.
				setTimeData();
				break;
			case R.id.hr_overwork_settle_rule:
				settle_rule.setTag(settle_ruleNoList.get(pos));
				settle_rule.setText(settle_ruleNameList.get(pos));
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the image layout can handle results for requests it started.
		mImageLayout.onActivityResult(requestCode,resultCode,data);
	}
	
	/**
	 * 数据是否不合法
	 * @return 是否不合法(true:不合法)
	 */
	private boolean isInvalidData() {
		// Checks run in order and stop at the first failure, which shows exactly one toast; true
		// means the form must not be sent.
		if(TextUtils.isEmpty(begin_dtm.getText())){
			toast("请选择加班开始时间");
			return true;
		}else if(TextUtils.isEmpty(end_dtm.getText())){
			toast("请选择加班结束时间");
			return true;
		}else if(TextUtils.isEmpty(typ_no.getText())){
			toast("请输入加班类型");
			return true;
		}else if(begin_dtm.getText().toString().compareTo(end_dtm.getText().toString()) >= 0){
			toast("结束日期应大于开始日期");
			return true;
		}else if(TextUtils.isEmpty(app_day_amt.getText())){
			toast("请输入加班天数");
			return true;
		}else if(TextUtils.isEmpty(app_hours_amt.getText())){
			toast("请输入加班小时数");
			return true;
		}else if(TextUtils.isEmpty(reduce_mintue_amt.getText())){
			toast("请输入扣除时间");
			return true;
		}else if(TextUtils.isEmpty(work_belong_dat.getText())){
			toast("请输入加班归属日");
			return true;
		}else if(work_belong_dat.getText().toString().compareTo(begin_dtm.getText().toString().substring(0,10)) < 0){
			toast("加班归属日不小于开始日期");
			return true;
		}else if(TextUtils.isEmpty(settle_rule.getText())){
			toast("请输入加班结算方式");
			return true;
		}else if(TextUtils.isEmpty(settle_hours_amt.getText())){
			toast("请输入转休小时数");
			return true;
		}else if(TextUtils.isEmpty(settle_day_amt.getText())){
			toast("请输入转休天数");
			return true;
		}else if(TextUtils.isEmpty(extra_reason.getText())){
			toast("请输入加班原因");
			return true;
		}
		return false;
	}

	// Set once the request is saved; a later submit only retries the image upload.
	private AddEventReturnInfo savedBean;

	private void addNewOverWork(){
		if(savedBean != null){
			// Hiding the submit text blocks a second tap while the retried upload runs.
			mHeaderLayout.isShowRightText(false);
			uploadImage(savedBean);
			return;
		}
		if(!isInvalidData()){
			showProgressDialog("正在提交请假申请...");
			// Hidden before the request so repeated taps cannot send duplicates; it is shown again
			// only if the request fails.
			mHeaderLayout.isShowRightText(false);
			String beginDtm = begin_dtm.getText().toString();
			String endDtm = end_dtm.getText().toString();
			// Type and settlement rule are sent as the codes held in the tags, not as the display
			// text.
			String typeNo = (String)typ_no.getTag();
			String appHours = app_hours_amt.getText().toString().trim();
			String appDays = app_day_amt.getText().toString().trim();

			String reduceMinute = reduce_mintue_amt.getText().toString().trim();
			String workBelong = work_belong_dat.getText().toString();
			String settleRule = (String)settle_rule.getTag();
			String settleHours = settle_hours_amt.getText().toString();
			String settleDay = settle_day_amt.getText().toString();
			String extraReason = extra_reason.getText().toString();

			ActionRequestUtil.addNewOverWorkInfo(beginDtm,endDtm,typeNo,appHours,appDays,reduceMinute,workBelong,
					settleRule,settleHours,settleDay,extraReason, new ParseCallback<AddEventReturnInfo>() {
						@Override
						public void complete(Exception e , AddEventReturnInfo bean) {
							closeProgressDialog();
							if(e == null){
								// Stored before the upload starts, so a failed upload followed by
								// another submit skips saving the form again.
								savedBean = bean;
								uploadImage(bean);
							}else{
								mHeaderLayout.isShowRightText(true);
								toast(e.getMessage());
							}
						}
					});
		}
	}

    //从后台获取加班类型和结算方式的参考值
	private String currNode;
	private void getFieldOptionFromService() {
		showProgressDialog(R.string.loading_data);
		// Each option's name becomes the code and its value the display text; when a list is not
		// empty its first entry is preselected as both tag and text.
		ActionRequestUtil.getHRWorkOverCz(new ParseCallback<HROverWorkReferenceValue>() {
			@Override
			public void complete(Exception e,HROverWorkReferenceValue resultBean) {
				closeProgressDialog();
				if(e == null){
					List<NameValueBean> typList = resultBean.typ_no;
					List<NameValueBean> ruleList = resultBean.settle_rule;
					for(NameValueBean bean : typList){
						typ_noList.add(bean.name);
						typ_nameList.add(bean.value);
					}
					for(NameValueBean bean : ruleList){
						settle_ruleNoList.add(bean.name);
						settle_ruleNameList.add(bean.value);
					}

					if(typ_noList.size() !=0){
						typ_no.setTag(typ_noList.get(0));
						typ_no.setText(typ_nameList.get(0));
					}

					if(settle_ruleNoList.size() !=0){
						settle_rule.setTag(settle_ruleNoList.get(0));
						settle_rule.setText(settle_ruleNameList.get(0));
					}
				}else{
					toast(e.getMessage());
				}
			}
		});
	}
	
	//显示待批人并跳到审批
    private void showPop(AddEventReturnInfo bean) {
    	// The list activity's class name and the saved record's program, table and module
    	// identifiers are handed to WorkFlowUtil for the approval step.
    	String clazz = HROverWorkListActivity.class.getName();
		WorkFlowUtil util = new WorkFlowUtil(HRNewOverWorkActivity.this, parentView,
				bean.programNo, bean.tabNam,bean.moduleNo,clazz,currNode);
        util.ShowCommandAndJump();
    }
    
    private void uploadImage(final AddEventReturnInfo bean){
    	int size = mImageLayout.getImagePaths().size();
    	// With no images attached the upload is skipped and the approval step opens at once.
    	if(size == 0){
			closeProgressDialog();
    		showPop(bean);
    	}else{
			mImageLayout.upLoadImage(App.ctx.getUserId_2(),bean.moduleNo,
					bean.tabNam, new ImageLayout.UploadResultListener() {
						@Override
						public void onResult(String result) {
							closeProgressDialog();
							if (result != null) {
								boolean ret = false;
								try {
									// The upload counts as successful only when the reply is JSON
									// whose result field is exactly "success"; a null reply,
									// unparsable text or any other value leads to the retry
									// dialog.
									if("success".equals(new JSONObject(result).opt("result"))){
										ret = true;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (ret) {//上传成功
									showPop(bean);
								}else{
									ImageUploadDialog(bean);
								}
							}else {
								ImageUploadDialog(bean);
							}
						}
					});
    	}
    }
    
    /**
     * Declining restores the submit text, and because savedBean stays set the next submit goes
     * straight to uploadImage; accepting uploads again at once.
     */
    private void ImageUploadDialog(final AddEventReturnInfo bean){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("提示");
    	builder.setMessage("照片上传失败是否重新上传?");
    	builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			mHeaderLayout.isShowRightText(true);
    		}
    	});
    	builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			uploadImage(bean);
    		}
    	});
    	builder.create().show();
    }

	public void setTimeData(){
		// All five inputs are sent as they stand, so empty fields go out as empty strings, and the
		// type code is null until an option has been set.
		final String typNo = (String) typ_no.getTag();
		String beginDtm = begin_dtm.getText().toString().trim();
		String endDtm = end_dtm.getText().toString().trim();
		String workBelong = work_belong_dat.getText().toString().trim();
		String reduceTime = reduce_mintue_amt.getText().toString().trim();
		ActionRequestUtil.getHROverWorkTimeInfo(typNo, beginDtm, endDtm, workBelong, reduceTime, new ParseCallback<TimeInfo>() {
			@Override
			public void complete(Exception e, TimeInfo timeInfo) {
				// a failed request has no time info to show
				if (e != null || timeInfo == null) {
					return;
				}
				// Selects the settlement rule whose code matches the server's choice; if none
				// matches, the current rule stays selected.
				for(int i=0;i<settle_ruleNoList.size();i++){
					if (settle_ruleNoList.get(i).equals(timeInfo.settle_rule)){
						settle_rule.setText(settle_ruleNameList.get(i));
						settle_rule.setTag(settle_ruleNoList.get(i));
					}
				}
				// The four amounts shown are the server's trimmed values; they are filled only
				// here, yet isInvalidData requires each of them before submitting.
				app_day_amt.setText(timeInfo.app_day_amt.trim());
				app_hours_amt.setText(timeInfo.app_hours_amt.trim());
				settle_day_amt.setText(timeInfo.settle_day_amt.trim());
				settle_hours_amt.setText(timeInfo.settle_hours_amt.trim());
			}
		});
	}

}
