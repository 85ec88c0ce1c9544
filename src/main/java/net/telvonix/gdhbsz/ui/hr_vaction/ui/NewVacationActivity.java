/*
 * Builds and submits a new leave application: the user names it, picks a leave category and an
 * attendance period from server-supplied options, and fills one or more leave details in an inline
 * list. Each category or period change asks the server for total, used and remaining days, and
 * only the newest of those replies is shown. Submitting validates the form, sends the header and
 * the details as a JSON array, keeps the returned application keys, then uploads any attached
 * images before opening the workflow step. Once the keys are set, a later submit skips saving and
 * retries only the image upload.
 */
package net.telvonix.gdhbsz.ui.hr_vaction.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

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
import net.telvonix.gdhbsz.ui.approval.WorkFlowUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.hr_vaction.bean.HRVacReferenceValue;
import net.telvonix.gdhbsz.ui.hr_vaction.bean.LeaveDetail;
import net.telvonix.gdhbsz.ui.view.DateTimeChooseView;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.ImageLayout;
import net.telvonix.gdhbsz.ui.view.SelectPersonActivity;
import net.telvonix.gdhbsz.ui.view.SpinerPop.AbstractSpinerAdapter;
import net.telvonix.gdhbsz.ui.view.SpinerPop.SpinerPopWindow;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.Utils;
import net.telvonix.gdhbsz.util.responseBean.NameValueBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for the header's submit text, both option fields and the add-detail
 * row, and as item listener for the shared drop-down.
 */
public class NewVacationActivity extends BaseActivity implements View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {

    private static final String TAG = "NewVacationActivity";
    private HeaderLayout mHeaderLayout;
    private ImageLayout imageLayout;
    private ScrollView scrollView;
    private EditText vac_name;   //休假单名称
    private TextView vac_typ;   //假期类别
    private TextView vac_year;   //考勤期间
    private TextView totalDayTextView;
    private TextView leftDayTextView;
    private TextView usedDayTextView;

    private ListView applyDetailListView;  //请假明细列表
    private LinearLayout addLayout;   //增加请假明细

    private LeaveApplyAdapter applyAdapter;
    private SpinerPopWindow  spinerPopWindow;  //类别、年份下拉选项框
    /**
     * User id passed to the image upload together with the saved application keys.
     */
    private String userId;
    private App app;
    /**
     * Application number returned by the save call; once non-empty, submitApplication treats the
     * application as already stored.
     */
    private String pkValue;
    /**
     * Table name from the save response, used by the image upload and the workflow step.
     */
    private String table;
    /**
     * Program number from the save response, passed to the workflow step.
     */
    private String pgmId;

    private View dateView = null;     //选择时间控件的
    /**
     * Backing data for the detail list; each row's widgets write their edits straight into the
     * matching LeaveDetail.
     */
    private List<LeaveDetail> leaves = new ArrayList<>();   //请假详情
    /**
     * Category codes, index-aligned with typeNameList so a drop-down position picks both the code
     * and its label.
     */
    private List<String> typeNoList = new ArrayList<>();
    private List<String> typeNameList = new ArrayList<>();
    /**
     * Period codes, index-aligned with yearNameList in the same way.
     */
    private List<String> yearNoList = new ArrayList<>();
    private List<String> yearNameList = new ArrayList<>();
    /**
     * Row index whose handover person is being picked; set when that row's field is clicked and
     * read back in onActivityResult.
     */
    private int pos = -1;
    /**
     * Only the request holding the current value may update the screen, so a slow reply to an
     * older selection cannot overwrite a newer one.
     */
    private int daysRequestSeq = 0;   //最近一次请假天数请求的序号

    /**
     * Request code for the person picker; any other result goes only to the image layout.
     */
    private static final int REQUEST_CONTACT = 10000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_vacation_new);
        // 初始化所有控件
        initView();
        // 从服务器得到类别、年份数据
        getFieldOptionFromService();
        // 根据类别和年份从服务器得到请假天数
        getLeavesDays();
    }

    private void initView() {
        app = App.ctx;
        userId = app.getUserId_2();
        //设置标题栏
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("新建休假申请");
        mHeaderLayout.setRightText("提交");
        mHeaderLayout.isShowRightText(true);
        mHeaderLayout.setRightTextListener(this);

        /** 类别、年份下拉菜单控制器 */
        spinerPopWindow = new SpinerPopWindow(this);
        spinerPopWindow.setItemListener(this);
        imageLayout = (ImageLayout) findViewById(R.id.activity_detail_imagelayout);
        imageLayout.init(this);
        //最外层的scrollview，为了增加请假明细时，自动滚动到最底部。
        scrollView = (ScrollView) findViewById(R.id.hr_vac_scrollview);

        vac_name = (EditText) findViewById(R.id.hr_vac_app_name);    //休假单名称

        vac_typ = (TextView) findViewById(R.id.hr_vac_typ);   //假期类别
        vac_year = (TextView) findViewById(R.id.hr_vac_year);   //考勤期间

        vac_typ.setOnClickListener(this);
        vac_year.setOnClickListener(this);

        totalDayTextView = (TextView) findViewById(R.id.total_day);  //本期天数
        leftDayTextView = (TextView) findViewById(R.id.left_day);  //剩余天数
        usedDayTextView = (TextView) findViewById(R.id.used_day);  //已休天数
        //请假明细listview
        applyDetailListView = (ListView) findViewById(R.id.hr_vac_detail_list);
        // Seeding one empty detail makes the list show its first row; that row never gets a delete
        // button.
        leaves.add(new LeaveDetail());   //先在list中加一条空数据，让页面显示明细（1）
        applyAdapter = new LeaveApplyAdapter(this);
        applyDetailListView.setAdapter(applyAdapter);
        // The list sits inside a ScrollView, so its height is set from its children and must be
        // reset each time rows are added or removed.
        Utils.setListViewHeightBasedOnChildren(applyDetailListView);
        applyDetailListView.setFocusable(false);
        //选择时间用的控件
        dateView = LayoutInflater.from(this).inflate(R.layout.wheel_layout, null);
        //点击“添加”按钮，增加请假明细
        addLayout = (LinearLayout) findViewById(R.id.hr_vac_add_detail_layout);
        addLayout.setOnClickListener(this);
    }

    /**
     * 获取所有的下拉菜单信息，包括请假类别、请假年限
     */
    private void getFieldOptionFromService() {
        showProgressDialog(R.string.loading_data);
        // The option lists are only appended to, so this relies on being called once, from
        // onCreate.
        ActionRequestUtil.getLeaveTypeAndCheckPeriodList(new ParseCallback<HRVacReferenceValue>() {
            @Override
            public void complete(Exception exception, HRVacReferenceValue s) {
                closeProgressDialog();
                if (exception == null) {
                    List<NameValueBean> vac_typList = s.getVac_typ();
                    List<NameValueBean> vac_yearList = s.getVac_year();
                    for (NameValueBean bean : vac_typList) {
                        // The name field is kept as the code sent to the server and the value
                        // field as the label shown.
                        typeNoList.add(bean.name);
                        typeNameList.add(bean.value);
                    }
                    for (NameValueBean bean : vac_yearList) {
                        yearNoList.add(bean.name);
                        yearNameList.add(bean.value);
                    }
                    //默认选择下拉框的第一条数据，这里取code存入tag中用于上送服务器。
                    if (typeNoList.size() > 0) {
                        vac_typ.setTag(typeNoList.get(0));
                        vac_typ.setText(typeNameList.get(0));
                    }
                    if (yearNoList.size() > 0) {
                        vac_year.setTag(yearNoList.get(0));
                        vac_year.setText(yearNameList.get(0));
                    }
                    // Refreshes the day counts for the default choice; this request supersedes the
                    // one made in onCreate.
                    getLeavesDays();   //选择第一条数据，剩余天数更新
                } else {
                    toast(exception.getMessage());
                }
            }
        });
    }

    /**
     * 获取用户的请假天数
     */
    private void getLeavesDays() {
        mHeaderLayout.isShowRefresh(this, true);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = app.getParams_2();
        params.addBodyParameter("vac_typ", (String) vac_typ.getTag());   //假期类别编号
        params.addBodyParameter("vac_year", (String) vac_year.getTag());  //考勤期间编号
        // Each call gets a higher number, e.g. the onCreate call is 1 and the one after options
        // load is 2, so reply 1 is dropped if it comes back late.
        final int seq = ++daysRequestSeq;
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getLeaveDays"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // An outdated reply returns before hiding the refresh indicator; the newest
                // request's reply hides it.
                if (seq != daysRequestSeq) {
                    return;
                }
                parseDayResult(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (seq != daysRequestSeq) {
                    return;
                }
                mHeaderLayout.isShowRefresh(NewVacationActivity.this, false);
                Utils.showCustomToast(NewVacationActivity.this, R.string.request_failed);
            }
        });

    }

    /**
     * 显示天数
     */
    private void parseDayResult(String result) {
        // Any parse error leaves the three day fields unchanged; missing keys show as empty text
        // through optString.
        mHeaderLayout.isShowRefresh(this, false);
        System.out.println("day result is " + result);
        try {
            JSONObject object = new JSONObject(result);
            totalDayTextView.setText(object.optString("currentperioddays"));
            leftDayTextView.setText(object.optString("lefttotaldays"));
            usedDayTextView.setText(object.optString("useddays"));
        } catch (Exception e) {
        }
    }

    /**
     * @return 输入的数据是否不完整
     */
    private boolean isInvalidData() {
        boolean invalid = true;
        if (TextUtils.isEmpty(vac_name.getText().toString())) {
            toast("请填写休假单名称！");
        } else if (TextUtils.isEmpty(vac_typ.getText().toString())) {
            toast("请选择休假类别！");
        } else if (TextUtils.isEmpty(vac_year.getText().toString())) {
            toast("请选择考勤期间！");
        } else {
            // 遍历提交上来的每条请假记录详情，如果有一个不完整则返回true
            for (int i = 0; i < leaves.size(); i++) {
                LeaveDetail detail = leaves.get(i);
                if (TextUtils.isEmpty(detail.leavestarttime) || TextUtils.isEmpty(detail.leaveendtime)
                        || TextUtils.isEmpty(detail.leavedays) || TextUtils.isEmpty(detail.leavereason)
                        || TextUtils.isEmpty(detail.worktransfer) || TextUtils.isEmpty(detail.phonenum)) {
                    toast("休假明细（" + (i + 1) + "）的信息不完整！");
                    return invalid;
                }
                // Start and end are compared as text, character by character, so this relies on
                // both values having the same format from the date picker.
                if (detail.leavestarttime.compareTo(detail.leaveendtime) > 0) {
                    toast("休假明细（" + (i + 1) + "）的开始时间不能大于结束时间！");
                    return invalid;
                }
                // A days value of "0." or "0.0" parses to zero and is rejected here.
                if (Float.parseFloat(detail.leavedays) == 0f) {
                    toast("休假明细（" + (i + 1) + "）的休假天数必须大于0！");
                    return invalid;
                }
            }
            invalid = false;
        }
        return invalid;
    }

    /**
     * 点击“提交”后的方法
     */
    private void submitApplication() {
        // The application is already saved; only the image upload is still pending.
        if (!TextUtils.isEmpty(pkValue)) {
            mHeaderLayout.isShowRightText(false);
            uploadImage();
            return;
        }
        if (isInvalidData()) {
            return;
        }
        String vacName = vac_name.getText().toString().trim();    //申请单名称
        String vacType = (String) vac_typ.getTag();    //休假类别
        String vacYear = (String) vac_year.getTag();    //考勤期间
        // This local string shadows the leaves field; objectToJson still reads the field list.
        String leaves = objectToJson();    //请假明细json串

        showProgressDialog("正在上传休假信息...");
        // Hiding the submit text blocks a second submit while the request is in flight; the
        // failure branch shows it again.
        mHeaderLayout.isShowRightText(false);
        ActionRequestUtil.addHRNewVactionInfo(vacName, vacType, vacYear, leaves,
                new ParseCallback<JSONObject>() {
            @Override
            public void complete(Exception exception, JSONObject s) {
                if (exception == null) {
                    // These three values identify the saved application for the image upload, the
                    // workflow step and any later retry.
                    pkValue = s.optString("app_no");
                    table = s.optString("tab_nam");
                    pgmId = s.optString("program_no");
                    uploadImage();
                } else {
                    // The progress dialog opened above is closed here on failure, or inside
                    // uploadImage on the success path.
                    closeProgressDialog();
                    mHeaderLayout.isShowRightText(true);
                    toast(exception.getMessage());
                }
            }
        });
    }

    /**
     * 将请假明细转化为字符串
     */
    private String objectToJson() {
        JSONArray array = new JSONArray();
        try {
            for (LeaveDetail detail : leaves) {
                JSONObject object = new JSONObject();
                object.put("start_dat", getSafeString(detail.leavestarttime));
                object.put("end_dat", getSafeString(detail.leaveendtime));
                object.put("vac_days_amt", getSafeString(detail.leavedays));
                object.put("vac_reason", getSafeString(detail.leavereason));
                object.put("job_person", getSafeString(detail.worktransfer));
                object.put("connect_phone", getSafeString(detail.phonenum));
                array.put(object);
            }
        } catch (Exception e) {
        }
        // Any JSON error leaves the array with the details added before it, and that partial array
        // is sent.
        System.out.println("params is " + array.toString());
        return array.toString();
    }

    private String getSafeString(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hr_vac_typ:    //假期类别
                // One pop-up window serves both fields; its data is swapped to the matching label
                // list before each show.
                spinerPopWindow.refreshData(typeNameList);
                spinerPopWindow.showAsDropDown(vac_typ);
                break;
            case R.id.hr_vac_year:   //考勤期间
                spinerPopWindow.refreshData(yearNameList);
                spinerPopWindow.showAsDropDown(vac_year);
                break;
            case R.id.hr_vac_add_detail_layout:   //增加请假明细记录
                leaves.add(new LeaveDetail());
                applyAdapter.notifyDataSetChanged();
                Utils.setListViewHeightBasedOnChildren(applyDetailListView);
                //滚动条滚动到底部时还有延迟，加一个延迟，保证滚动到底部
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 500);
                break;
            case R.id.right_sure_text:
                submitApplication();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.hr_vac_typ:   //假期类别
                vac_typ.setTag(typeNoList.get(position));
                vac_typ.setText(typeNameList.get(position));
                break;
            case R.id.hr_vac_year:  // 考勤期间
                vac_year.setTag(yearNoList.get(position));
                vac_year.setText(yearNameList.get(position));
                break;
        }
        getLeavesDays();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image layout sees every result first so its own picker requests are handled; only a
        // person-picker result goes on to the detail row.
        imageLayout.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_CONTACT) {
            // Uses the row saved in pos when that row's handover field was clicked.
            LeaveDetail leaveDetail = leaves.get(pos);
            Bundle bundle = data.getExtras();
            // 为了保证工作交接人只有一个，取到所有人员的userid和名单后取第一个userid和名单即可
            String workerId = bundle.getStringArrayList("userids").get(0);
            String workerNam = bundle.getStringArrayList("usernames").get(0);
            // The id is what validation checks and what is sent as job_person, while the name is
            // only shown in the row.
            leaveDetail.worktransfer = workerId;
            leaveDetail.workerNam = workerNam;
            applyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示流程重新执行界面
     */
    private void showPop() {
        // The list activity's class name is handed to the workflow helper together with the saved
        // keys.
        String clazz = VacationListActivity.class.getName();
        WorkFlowUtil workFlowUtil = new WorkFlowUtil(this, mHeaderLayout, pgmId, table, pkValue, clazz, "");
        workFlowUtil.ShowCommandAndJump();
    }

    /**
     * ImageLayout中有数据的话，上传图片，完成后调用处理流程；
     * ImageLayout中没有数据，直接处理流程。
     */
    private void uploadImage() {
        // With no images the workflow step opens right away; otherwise it waits for the upload
        // result.
        if (imageLayout.getImagePaths().size() == 0) {
            closeProgressDialog();
            showPop();
        } else {
            imageLayout.upLoadImage(userId, pkValue, table, new ImageLayout.UploadResultListener() {
                @Override
                public void onResult(String result) {
                    closeProgressDialog();
                    if (result != null) {
                        // 上传失败是否重新上传
                        boolean ret = false;
                        try {
                            JSONObject object = new JSONObject(result);
                            // Only a JSON reply whose "result" equals "success" counts as
                            // uploaded; unparsable or other replies offer a retry.
                            ret = "success".equals(object.opt("result"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (ret) {
                            showPop();
                        } else {
                            ImageUploadDialog();
                        }
                    } else {
                        ImageUploadDialog();
                    }
                }
            });
        }
    }

    /**
     * Offers a retry of the image upload only; the saved application keys stay as they are.
     */
    private void ImageUploadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("照片上传失败是否重新上传?");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining the retry brings back "提交". The application is already saved, so
                // submitting again only retries the image upload.
                mHeaderLayout.isShowRightText(true);
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Calls the upload again with the same keys; no new save request is made.
                uploadImage();
            }
        });
        builder.create().show();
    }

    /**
     * Renders one form block per LeaveDetail and writes every edit back into that object, so
     * submission reads the list rather than the views.
     */
    class LeaveApplyAdapter extends BaseAdapter {
        private Context context;

        public LeaveApplyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Row count follows the shared leaves list, so callers must call notifyDataSetChanged
            // after changing it.
            return leaves == null ? 0 : leaves.size();
        }

        @Override
        public Object getItem(int i) {
            return leaves == null ? null : leaves.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, so each row gets fresh widgets and listeners
            // bound to its current detail.
            view = LayoutInflater.from(context).inflate(R.layout.hr_leave_apply_item, null);
            final TextView titleTextView = (TextView) view.findViewById(R.id.title_text);
            TextView deleteTextView = (TextView) view.findViewById(R.id.title_delete);
            final TextView startTextView = (TextView) view.findViewById(R.id.apply_start_time);
            final TextView endTextView = (TextView) view.findViewById(R.id.apply_end_time);
            final EditText dayTextView = (EditText) view.findViewById(R.id.apply_day);
            final EditText reasonTextView = (EditText) view.findViewById(R.id.apply_reason);
            final TextView exchangerTextView = (TextView) view.findViewById(R.id.job_exchanger);
            final EditText phoneTextView = (EditText) view.findViewById(R.id.phone_numbers);

            final LeaveDetail detail = leaves.get(i);

            titleTextView.setText("休假明细(" + (i + 1) + ")");
            // The stored values are written into the fields before the text watchers are added
            // below, so filling a row does not set off its own watchers.
            startTextView.setText(detail.leavestarttime);
            endTextView.setText(detail.leaveendtime);
            dayTextView.setText(detail.leavedays);
            reasonTextView.setText(detail.leavereason);
            exchangerTextView.setText(detail.workerNam);
            phoneTextView.setText(detail.phonenum);
            // The first detail cannot be deleted, so at least that one row stays in the form.
            deleteTextView.setVisibility(i == 0 ? View.GONE : View.VISIBLE);

            deleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(context).setMessage("是否删除休假明细(" + (i + 1) + ")?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i1) {
                            // Removes by the index captured when this row was drawn; the refresh
                            // then renumbers the titles.
                            leaves.remove(i);
                            notifyDataSetChanged();
                            Utils.setListViewHeightBasedOnChildren(applyDetailListView);
                        }
                    }).setNegativeButton("取消", null).create().show();
                }
            });

            startTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker writes its choice into the TextView; this callback then copies
                    // that text into the detail.
                    DateTimeChooseView.getInstance().pickDate(NewVacationActivity.this, startTextView, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Appends a seconds field, so a picked value ending in minutes is
                            // stored with ":00" added.
                            detail.leavestarttime = startTextView.getText().toString().trim() + ":00";
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            endTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DateTimeChooseView.getInstance().pickDate(NewVacationActivity.this, endTextView, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            detail.leaveendtime = endTextView.getText().toString().trim() + ":00";
                            notifyDataSetChanged();
                        }
                    });
                }
            });

            exchangerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remembers which row asked, since the picker result comes back through
                    // onActivityResult.
                    pos = i;
                    Intent intent = new Intent(NewVacationActivity.this, SelectPersonActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "工作交接人");
                    startActivityForResult(intent, REQUEST_CONTACT);
                }
            });

            dayTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Caps decimals at DECIMAL_DIGITS; e.g. "1.25" has its point at index 1 and
                    // 4-1-1=2 > 1, so it is cut to subSequence(0, 3), "1.2".
                    if (charSequence.toString().contains(".")) {
                        //小数位数超过DECIMAL_DIGITS时截断
                        int index = charSequence.toString().trim().lastIndexOf(".");
                        if (charSequence.length() - 1 - index > DECIMAL_DIGITS) {
                            charSequence = charSequence.subSequence(0, index + 1 + DECIMAL_DIGITS);
                            dayTextView.setText(charSequence);
                            dayTextView.setSelection(charSequence.length());
                        }
                    }
                    //如果只输入了小数点，自动加个“0”
                    if (charSequence.toString().trim().substring(0).equals(".")) {
                        charSequence = "0" + charSequence;
                        dayTextView.setText(charSequence);
                        dayTextView.setSelection(charSequence.length());
                    }

                    // A leading zero may only be followed by a point: "05" is cut back to "0"
                    // while "0.5" is kept.
                    if (charSequence.toString().startsWith("0")
                            && charSequence.toString().trim().length() > 1) {
                        if (!charSequence.toString().substring(1, 2).equals(".")) {
                            dayTextView.setText(charSequence.subSequence(0, 1));
                            dayTextView.setSelection(1);
                        }
                    }

                    // Reads the field after any correction above, so the detail stores the
                    // trimmed, corrected text.
                    detail.leavedays = dayTextView.getText().toString().trim();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });


            reasonTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Stored untrimmed, so a reason of spaces only still counts as filled in
                    // validation.
                    detail.leavereason = charSequence.toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            phoneTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Stored trimmed, so a phone number of spaces only is caught by validation as
                    // empty.
                    detail.phonenum = charSequence.toString().trim();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            return view;
        }

        class ViewHolder {
            public TextView titleTextView;
            public TextView deleteTextView;
            public TextView startTextView;
            public TextView endTextView;
            public EditText dayTextView;
            public EditText reasonTextView;
            public TextView exchangerTextView;
            public EditText phoneTextView;
        }
    }

    /**
     * Number of digits allowed after the decimal point in the days field; the days watcher cuts
     * off anything beyond it.
     */
    public static final int DECIMAL_DIGITS = 1;
}
