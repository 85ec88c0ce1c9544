/*
 * Screen for submitting one action on a workflow item. The "operTyp" intent extra picks the title,
 * the server action name and which input sections are shown. The user can add handlers through a
 * person picker, choose one box in each of two checkbox groups, choose a handling type and enter
 * text. Submitting sends everything in one request. On success, operTyp "05" and "11" reopen this
 * screen as "14"; every other type posts FlowSubmitEvent and returns RESULT_OK to the caller.
 */
package net.telvonix.gdhbsz.ui.coporationmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.SelectInfo;
import net.telvonix.gdhbsz.ui.approval.FlowSubmitEvent;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.SelectAdapter;
import net.telvonix.gdhbsz.ui.view.SelectPersonActivity;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;

/*
 * 办公  .提交审批单
 */

public class WorkWithSubmitActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

	/**
	 * These request codes tell results apart in onActivityResult: 1 is the person picker and 2 is
	 * the follow-up instance of this screen.
	 */
	private static final int REQUEST_CONTACT_MULTI = 1;
	private static final int REQUEST_CORMANG= 2;

	private HeaderLayout headerLayout;

	/**
	 * These come from intent extras and are passed unchanged to the submit request.
	 */
	private String operTyp;
	private String toDoListNo;
	private String instNo;
	private String pkValue;
	private String cpteNo;

	/**
	 * The server action name, set from operTyp in initIntent.
	 */
	private String action;
	// 标题
	private String title;
	// 是否包含处理人选择布局
	private boolean b_handle;
	// 是否包含处理意见布局
	private boolean b_sugest;
	// 是否显示处理方式单选
	private boolean b_radio_group;
	// 是否包含描述信息
	private boolean b_text = true;

	//commandId相关字段
	private int[] clickIds = new int[]{R.id.rl_handle};
	/**
	 * checkBoxIds and checkBoxNos are parallel arrays: box i sends code checkBoxNos[i]. Boxes 0-2
	 * form one exclusive group that sets commandId, and boxes 3-5 form another that sets operBz.
	 * For example, tapping checkBox4 sets operBz to "2".
	 */
	private int[] checkBoxIds = new int[]{R.id.checkBox0,R.id.checkBox1,R.id.checkBox2,R.id.checkBox3,R.id.checkBox4,R.id.checkBox5};
	private String[] checkBoxNos = new String[]{"06","07","08","1","2","3"};
	private String commandId;
	private String operBz;
	private String excType;
	private String userId;
	private String cpteUser;
	private String text;
	private CheckBox[] checkBoxes;

	// 控件
	private EditText editText;
	// 添加人的list列表
	private ListView handle_people_list;
	private SelectAdapter adapter;
	private View rl_handle;
	private View ll_suggest;
	private View ll_reason;
	private RadioGroup radio_group;
	/**
	 * handle_users is shared by the adapter, the item-click toggle, picker results and
	 * submitContent. An entry whose check is "0" is skipped on submit, and any other value is
	 * sent.
	 */
	private List<SelectInfo> handle_users = new ArrayList<SelectInfo>();
	private CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_with_submit);
		// The order matters: initView reads the title and b_ flags set by initIntent, and initData
		// uses the checkBoxes built in initView.
		initIntent();
		initView();
		initData();
	}

	private void initIntent() {
		Intent intent = getIntent();
		operTyp = intent.getStringExtra("operTyp");
		toDoListNo = intent.getStringExtra("toDoListNo");
		instNo = intent.getStringExtra("instNo");
		pkValue = intent.getStringExtra("pkValue");
		cpteNo = intent.getStringExtra("cpteNo");

		Log.d("abc","operTyp == "+ operTyp);
		// For an operTyp not listed here, title and action stay null and only the text field is
		// shown, because b_text defaults to true. For example, "09" shows the handler picker and
		// the radio group and still requires text.
		if ("05".equals(operTyp)) {
			title = "加签";
			action = "addSignWorkWith";
			b_handle = true;
			b_radio_group = true;
			b_text = false;
		} else if("04".equals(operTyp)){
			title = "回退";
			action = "backWorkWith";
		} else if("14".equals(operTyp)){
			title = "协同处理";
			action = "excuteWorkWith";
			b_sugest = true;
		} else if("06".equals(operTyp)){
			title = "已阅";
			action = "excuteWorkWith";
		} else if("11".equals(operTyp)){
			title = "会签";
			action = "counterSignWorkWith";
			b_handle = true;
			b_text = false;
		} else if("10".equals(operTyp)){
			title = "知会";
			action = "notifyWorkWith";
			b_handle = true;
		} else if("09".equals(operTyp)){
			title = "转发";
			action = "transWorkWith";
			b_handle = true;
			b_radio_group = true;
		} else if("12".equals(operTyp)){
			title = "终止";
			action = "stopWorkWith";
		}
	}

	private void initView() {
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showLeftBackButton();
		headerLayout.showTitle(title);
		headerLayout.setRightText("提交");
		headerLayout.setRightTextListener(this);
		editText = (EditText) findViewById(R.id.text);

		// clickIds holds only rl_handle, which opens the person picker in onClick.
		for(int id : clickIds){
			findViewById(id).setOnClickListener(this);
		}
		checkBoxes = new CheckBox[checkBoxIds.length];
		for(int i=0;i<checkBoxIds.length;++i){
			checkBoxes[i] = (CheckBox) findViewById(checkBoxIds[i]);
			checkBoxes[i].setOnClickListener(this);
		}

		handle_people_list = (ListView) findViewById(R.id.handle_people_list);
		adapter = new SelectAdapter(this);
		adapter.setList(handle_users);
		handle_people_list.setAdapter(adapter);
		// Tapping a row only toggles its check between "0" and "1". Entries are never removed from
		// the list.
		handle_people_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				if ("0".equals(handle_users.get(position).check)) {
					handle_users.get(position).check = "1";
				} else {
					handle_users.get(position).check = "0";
				}
				adapter.notifyDataSetChanged();
			}
		});

		rl_handle = findViewById(R.id.rl_handle);
		ll_suggest = findViewById(R.id.ll_suggest);
		ll_reason = findViewById(R.id.ll_reason);
		radio_group = (RadioGroup) findViewById(R.id.radio_group);
		radio_group.setOnCheckedChangeListener(this);
		// Each section is only ever switched to VISIBLE when its flag is set, so an unset flag
		// leaves the layout's own default.
		if (b_handle) {
			rl_handle.setVisibility(View.VISIBLE);
			handle_people_list.setVisibility(View.VISIBLE);
		}
		if (b_sugest) ll_suggest.setVisibility(View.VISIBLE);
		if (b_radio_group) radio_group.setVisibility(View.VISIBLE);
		if (!b_text) editText.setVisibility(View.GONE);
	}

	private void initData() {
		// The first box of each group is preselected so both codes have values even if nothing is
		// tapped: commandId "06" and operBz "1". excType "1" matches radioButton0.
		checkBoxes[0].setChecked(true);
		commandId = checkBoxNos[0];
		checkBoxes[3].setChecked(true);
		operBz = checkBoxNos[3];
		excType = "1";
		userId = App.ctx.getUserId_2();
	}

	private void checkBoxClick(int pos){
		// The clicked box is re-checked after its group is cleared. This keeps exactly one box
		// checked, even when the user taps the box that was already checked and the CheckBox
		// toggled itself off. Only box 2 shows the reason section.
		if(pos<3){
			checkBoxes[0].setChecked(false);
			checkBoxes[1].setChecked(false);
			checkBoxes[2].setChecked(false);
			checkBoxes[pos].setChecked(true);
			commandId = checkBoxNos[pos];
			if(pos == 2){
				ll_reason.setVisibility(View.VISIBLE);
			}else {
				ll_reason.setVisibility(View.GONE);
			}
		}else {
			checkBoxes[3].setChecked(false);
			checkBoxes[4].setChecked(false);
			checkBoxes[5].setChecked(false);
			checkBoxes[pos].setChecked(true);
			operBz = checkBoxNos[pos];
		}
	}

	private void submitContent() {
		text = editText.getText().toString();
		StringBuilder stringBuilder = new StringBuilder();
		for (SelectInfo info : handle_users) {
			if ("0".equals(info.check)) continue;
			stringBuilder.append(info.no).append(";");
		}
		// Drops the trailing separator, e.g. users A and B give "A;B;" then "A;B". With no checked
		// users there is nothing to delete, and length()-1 would be -1, so the guard is needed.
		if(stringBuilder.length() != 0){
			stringBuilder.deleteCharAt(stringBuilder.length()-1);
		}
		cpteUser = stringBuilder.toString();

		// Text is required only when b_text is true. For "05" and "11" the field is hidden, so an
		// empty text passes.
		if(b_text && TextUtils.isEmpty(text)){
			toast("请填写处理意见");
		} else {
			// The dialog is created once on first submit and reused afterwards.
			if (progressDialog == null) progressDialog = new CustomProgressDialog(this);
			progressDialog.show("正在提交...");
			ActionRequestUtil.workWithSubmit(action, commandId, operBz, excType, text, cpteUser, userId,toDoListNo, instNo, pkValue, cpteNo, new ParseCallback<String>() {
				@Override
				public void complete(Exception e, String data) {
					progressDialog.dismiss();
					if(e!=null){
						toast(e.getMessage());
					}else {
						// Only a response body exactly equal to this JSON counts as success. Any
						// other body, even one differing only in spacing, is reported as a
						// failure.
						if("{\"result\":\"success\"}".equals(data)){
							if("05".equals(operTyp) || "11".equals(operTyp)){//加签、会签后跳到协同处理
								Intent intent = getIntent();
								intent.putExtra("operTyp","14");
								startActivityForResult(intent,REQUEST_CORMANG);
							}else {
								toast("提交成功");
								returntoActivity();
							}
						}else {
							toast("提交失败");
						}
					}
				}
			});
		}
	}

	//提交审批返回
	private void returntoActivity() {
		String module = null;
		// The event is posted before the result is set and the screen finishes.
		EventBus.getDefault().post(new FlowSubmitEvent());
		if(!TextUtils.isEmpty(module)){
			try {
				Class cls = getClassLoader().loadClass(module);
				Intent mIntent = new Intent();
				mIntent.setClass(this,cls);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		Intent mIntent = new Intent();
		setResult(RESULT_OK,mIntent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the follow-up instance returns OK, this screen also reports success, so the result
		// chains back to the caller. Otherwise it finishes without setting a result.
		if(requestCode==REQUEST_CORMANG){
			if (resultCode == RESULT_OK) {
				returntoActivity();
			} else {
				finish();
			}
			return;
		}
		// Any other request code with RESULT_OK is treated as a picker result. The three lists are
		// read by the same index, and userids sets the count. Added users start checked, and
		// duplicates are skipped as far as SelectInfo equality recognises them.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				ArrayList<String> userids = bundle
						.getStringArrayList("userids");
				ArrayList<String> usernames = bundle
						.getStringArrayList("usernames");
				ArrayList<String> positions = bundle
						.getStringArrayList("positions");
				for (int i = 0; i < userids.size(); i++) {
					SelectInfo info = new SelectInfo();
					info.no = userids.get(i);
					info.name = usernames.get(i);
					info.position = positions.get(i);
					info.check = "1";
					if (!handle_users.contains(info)) {
						handle_users.add(info);
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_handle:
				Intent intent = new Intent();
				intent.setClass(this, SelectPersonActivity.class);
				// These extras configure the picker. The selected users come back in
				// onActivityResult under REQUEST_CONTACT_MULTI.
				intent.putExtra("type", 2);
				intent.putExtra("title", "请选择人员");
				startActivityForResult(intent, REQUEST_CONTACT_MULTI);
				break;
			case R.id.checkBox0:
				checkBoxClick(0);
				break;
			case R.id.checkBox1:
				checkBoxClick(1);
				break;
			case R.id.checkBox2:
				checkBoxClick(2);
				break;
			case R.id.checkBox3:
				checkBoxClick(3);
				break;
			case R.id.checkBox4:
				checkBoxClick(4);
				break;
			case R.id.checkBox5:
				checkBoxClick(5);
				break;
			// The header's right text registers this activity as its listener, so its clicks
			// arrive here and trigger submitContent.
			case R.id.right_sure_text:
				submitContent();
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// excType is always sent with the request, even when the radio group is hidden. It keeps
		// "1" unless radioButton1 is chosen.
		switch (checkedId) {
			case R.id.radioButton0:
				excType = "1";
				break;
			case R.id.radioButton1:
				excType = "2";
				break;
		}
	}
}
