/*
 * Shows and submits the new trip request form. onCreate requests the option lists for trip_typ and
 * trip_jtgj_sht, sets up the header whose right text submits, and wires five rows to a shared
 * spinner popup, date pickers and a person selector. Submitting runs isInvalidData, sends the form
 * through ActionRequestUtil.addHROutWork, stores the returned table, key and program id, uploads
 * any images under that key and finally hands over to WorkFlowUtil. pkValue is the state that
 * separates a first submission from a retry: once it is set, the submit button only retries the
 * image upload.
 */
package net.telvonix.gdhbsz.ui.hr_trip.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.ui.approval.WorkFlowUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.hr_trip.bean.AddTripRequestResult;
import net.telvonix.gdhbsz.ui.hr_trip.bean.HROutWorkCzResult;
import net.telvonix.gdhbsz.ui.view.DateTimeChooseView;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.ImageLayout;
import net.telvonix.gdhbsz.ui.view.SelectPersonActivity;
import net.telvonix.gdhbsz.ui.view.SpinerPop.AbstractSpinerAdapter;
import net.telvonix.gdhbsz.ui.view.SpinerPop.SpinerPopWindow;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.DateFormatUtil;
import net.telvonix.gdhbsz.util.responseBean.NameValueBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建出差申请页面
 */
public class NewTripActivity extends BaseActivity implements View.OnClickListener,
        AbstractSpinerAdapter.IOnItemSelectListener {

    private static final String TAG = "NewTripActivity";

    /**
     * Request code for the person selector; onActivityResult matches it to fill job_handover.
     */
    private static final int REQUEST_SQR = 0x111;
    private App app;
    private String userId;
    private HeaderLayout mHeaderLayout;
    private ImageLayout imageLayout;
    private ScrollView business_scroll;
    private SpinerPopWindow mSpinerPopWindow = null;
    /**
     * For trip_typ, trip_jtgj_sht and job_handover the text is the label the user sees, while the
     * tag holds the code that addNewEvent submits.
     */
    private TextView trip_typ, plan_begin_dtm, plan_end_dtm, trip_jtgj_sht, job_handover;
    private EditText expense_amt, trip_address, trip_reason, trip_not;

    /**
     * Each option set uses a pair of parallel lists: index i of the name list is shown in the
     * popup and the same index of the no list is stored as the tag, so both lists must always grow
     * together.
     */
    private ArrayList<String> trip_typno_list = new ArrayList<String>();
    private ArrayList<String> trip_typname_list = new ArrayList<String>();
    private ArrayList<String> trip_jtgj_shtno_list = new ArrayList<String>();
    private ArrayList<String> trip_jtgj_shtname_list = new ArrayList<String>();

    /**
     * table and pkValue stay empty until addHROutWork succeeds; after that, a non-empty pkValue
     * sends later submit taps straight to uploadImage.
     */
    private String table = "", pkValue = "";
    private String pgmId;

    /**
     * Each of these ids gets this activity as its click listener in initView, and onClick switches
     * over the same ids.
     */
    private int[] clickIds = {R.id.hr_trip_typ_layout, R.id.hr_plan_begin_dtm_layout, R.id.hr_plan_end_dtm_layout,
            R.id.hr_trip_jtgj_sht_layout, R.id.hr_job_handover_layout};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_new_trip);

        app = (App) getApplication();
        // The option request starts before initView, yet its callback writes to trip_typ and
        // trip_jtgj_sht, which initView assigns, so this order only works if the callback runs
        // after onCreate returns.
        getFieldOptionFromService();
        initHeaderView();
        initData();
        initView();
        // Must follow initView, because business_scroll is assigned there.
        scrollToTop();
    }

    private void initData() {
        userId = app.getUserId_2();
    }

    public void scrollToTop() {
        // Posting moves the scroll to a later turn of the message loop instead of running it
        // inside onCreate, before the scroll view has been laid out.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                business_scroll
                        .fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("新建出差申请");
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.isShowRightText(true);
        mHeaderLayout.setRightText("提交");
        //添加点击事件
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The only path into submission; the button is hidden while a request runs and
                // shown again when one fails or the upload retry is declined.
                addNewEvent();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hr_trip_typ_layout:
                // One popup serves both option rows, so it is refilled with the matching name list
                // before each showing, and onItemClick tells the rows apart by view id.
                mSpinerPopWindow.refreshData(trip_typname_list);
                mSpinerPopWindow.showAsDropDown(trip_typ);
                break;
            case R.id.hr_plan_begin_dtm_layout:
                // The listener appends ":00" to whatever text the picker left in the view, so a
                // value ending in HH:mm becomes HH:mm:00; isInvalidData compares this exact text.
                DateTimeChooseView.getInstance().pickDate(this, plan_begin_dtm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plan_begin_dtm.setText(plan_begin_dtm.getText().toString() + ":" + "00");
                    }
                });
                break;
            case R.id.hr_plan_end_dtm_layout:
                DateTimeChooseView.getInstance().pickDate(this, plan_end_dtm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plan_end_dtm.setText(plan_end_dtm.getText().toString() + ":" + "00");
                    }
                });
                break;
            case R.id.hr_trip_jtgj_sht_layout:
                mSpinerPopWindow.refreshData(trip_jtgj_shtname_list);
                mSpinerPopWindow.showAsDropDown(trip_jtgj_sht);
                break;
            case R.id.hr_job_handover_layout:
                Intent intent = new Intent(this, SelectPersonActivity.class);
                // The type and title extras go to SelectPersonActivity; its answer comes back
                // through onActivityResult under REQUEST_SQR.
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择任务交接人");
                startActivityForResult(intent, REQUEST_SQR);
                break;
            default:
                break;
        }
    }

    private void initView() {

        imageLayout = (ImageLayout) findViewById(R.id.hr_trip_imagelayout);
        // The image layout is bound to this activity, and onActivityResult forwards every result
        // to it.
        imageLayout.init(this);
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setItemListener(this);
        business_scroll = (ScrollView) findViewById(R.id.business_scroll);
        trip_typ = (TextView) findViewById(R.id.hr_trip_typ);
        plan_begin_dtm = (TextView) findViewById(R.id.hr_plan_begin_dtm);
        plan_end_dtm = (TextView) findViewById(R.id.hr_plan_end_dtm);
        trip_jtgj_sht = (TextView) findViewById(R.id.hr_trip_jtgj_sht);
        job_handover = (TextView) findViewById(R.id.hr_job_handover);
        expense_amt = (EditText) findViewById(R.id.hr_expense_amt);
        trip_address = (EditText) findViewById(R.id.hr_trip_address);
        trip_reason = (EditText) findViewById(R.id.hr_trip_reason);
        trip_not = (EditText) findViewById(R.id.hr_trip_not);


        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }

    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        int size = imageLayout.getImagePaths().size();
        // With no images chosen, the upload is skipped and the workflow step starts at once; the
        // dialog is closed first in case one is still showing.
        if (size == 0) {
            closeProgressDialog();
            showPop();
            return;
        }
        showProgressDialog("正在上传图片...");
        // The images are attached to the saved record through pkValue and table, both taken from
        // the addHROutWork reply, so this must not run before that reply arrives.
        imageLayout.upLoadImage(userId, pkValue, table, new ImageLayout.UploadResultListener() {
            @Override
            public void onResult(String result) {
                closeProgressDialog();
                if (result != null) {
                    boolean ret = false;
                    try {
                        JSONObject json = new JSONObject(result);
                        // Only a JSON reply whose "result" equals the string "success" counts as
                        // success; a null reply, unparsable text or any other value leads to the
                        // retry dialog.
                        Object result1 = json.opt("result");
                        if ("success".equals(result1)) {
                            ret = true;
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (ret) {
                        //图片，出差信息上传成功
                        showPop();
                    } else {
                        //图片上传失败弹框
                        ImageUploadDialog();
                    }
                } else {
                    //图片上传失败弹框
                    ImageUploadDialog();
                }
            }
        });
    }

    /**
     * 图片上传失败后询问是否重新上传
     */
    private void ImageUploadDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("提示");
        builder.setMessage("照片上传失败是否重新上传?");

        builder.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining shows the submit button again; because pkValue is already set,
                        // the next tap retries only the upload and does not submit the trip again.
                        mHeaderLayout.isShowRightText(true);

                    }
                });

        builder.setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Retrying reuses the same pkValue and table, so no second trip record is
                        // created.
                        uploadImage();
                    }
                });

        builder.create().show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Returns true at the first failed check after toasting its message; the checks run as an
     * else-if chain, so at most one message appears per tap. Expense amount, handover and trip_not
     * are optional.
     */
    private boolean isInvalidData() {
        boolean result = false;
        if (TextUtils.isEmpty(trip_typ.getText().toString())) {
            toast("请输入出差类别");
            result = true;
        } else if (TextUtils.isEmpty(plan_begin_dtm.getText().toString())) {
            toast("请输入出差开始时间");
            result = true;
        } else if (plan_begin_dtm.getText().toString()
                .compareTo(DateFormatUtil.getNowDateHString()) < 0) {
            toast("出差开始时间应晚于当前时间");
            result = true;
        } else if (TextUtils.isEmpty(plan_end_dtm.getText().toString())) {
            toast("请输入出差结束时间");
            result = true;
        } else if (plan_begin_dtm.getText().toString() //- plan_end_dtm.getText().toString()大于等于0
                .compareTo(plan_end_dtm.getText().toString()) >= 0) {
            toast("出差结束时间应晚于开始时间");
            result = true;
        } else if (TextUtils.isEmpty(trip_jtgj_sht.getText().toString())) {
            toast("请输入出差交通工具");
            result = true;
        } else if (TextUtils.isEmpty(trip_address.getText().toString())) {
            toast("请输入出差地址");
            result = true;
        } else if (TextUtils.isEmpty(trip_reason.getText().toString())) {
            toast("请输入出差原因");
            result = true;
        }
        return result;
    }

    private void addNewEvent() {
        // The trip is already saved; only the image upload is still pending.
        if (!TextUtils.isEmpty(pkValue)) {
            // Hiding the right text keeps the user from tapping submit again while the retried
            // upload runs.
            mHeaderLayout.isShowRightText(false);
            uploadImage();
            return;
        }
        //有效数据判断
        if (isInvalidData()) return;
        mHeaderLayout.isShowRightText(false);
        showProgressDialog("正在提交出差申请...");

        // Type, transport and handover are read from the tags, which hold codes rather than
        // labels; job_handover's tag is null unless a person was picked.
        String trip_typ1 = (String) trip_typ.getTag();

        String plan_begin_dtm1 = plan_begin_dtm.getText().toString();
        String plan_end_dtm1 = plan_end_dtm.getText().toString();
        String trip_jtgj_sht1 = (String) trip_jtgj_sht.getTag();
        String job_handover1 = (String) job_handover.getTag();
        // Free-text fields are trimmed before they are sent, and fields isInvalidData does not
        // require may go out as empty strings.
        String expense_amt1 = expense_amt.getText().toString().trim();
        String trip_address1 = trip_address.getText().toString().trim();
        String trip_reason1 = trip_reason.getText().toString().trim();
        String trip_not1 = trip_not.getText().toString().trim();

        ActionRequestUtil.addHROutWork(trip_typ1, plan_begin_dtm1, plan_end_dtm1, trip_jtgj_sht1, job_handover1, expense_amt1
                , trip_address1, trip_reason1, trip_not1, new ParseCallback<AddTripRequestResult>() {
                    @Override
                    public void complete(Exception e, AddTripRequestResult resultBean) {

                        closeProgressDialog();
                        if (e == null) {
                            // The reply's tab_nam, trip_no and program_no become table, pkValue
                            // and pgmId, which uploadImage and showPop read; setting pkValue here
                            // is what turns later taps into upload retries.
                            table = resultBean.getTab_nam();
                            pkValue = resultBean.getTrip_no();
                            pgmId = resultBean.getProgram_no();

                            uploadImage();

                        } else {
                            // On failure the message is toasted and the button restored, and
                            // pkValue stays empty, so the next tap validates and submits the whole
                            // form again.
                            toast(e.getMessage());
                            mHeaderLayout.isShowRightText(true);
                        }
                    }
                });
    }

    private void getFieldOptionFromService() {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getHROutWorkCzResult(new ParseCallback<HROutWorkCzResult>() {
            @Override
            public void complete(Exception e, HROutWorkCzResult resultBean) {
                closeProgressDialog();
                if (e == null) {

                    List<NameValueBean> trip_typList = resultBean.getTrip_typ();
                    List<NameValueBean> trip_jtgj_shtList = resultBean.getTrip_jtgj_sht();

                    // Entries with an empty value are left out of both lists together, which keeps
                    // them aligned; name goes to the no list and value to the name list. For
                    // example, entries (name "1", value "") and (name "2", value "Car") give a no
                    // list of ["2"] and a name list of ["Car"], so popup position 0 submits "2".
                    for (NameValueBean bean : trip_typList) {
                        if (!TextUtils.isEmpty(bean.value)) {
                            trip_typno_list.add(bean.name);
                            trip_typname_list.add(bean.value);
                        }
                    }

                    for (NameValueBean bean : trip_jtgj_shtList) {
                        if (!TextUtils.isEmpty(bean.value)) {
                            trip_jtgj_shtno_list.add(bean.name);
                            trip_jtgj_shtname_list.add(bean.value);
                        }
                    }

                    // The first remaining option is preselected for each field, so the empty
                    // checks on these two fields fail only when the reply held no usable option or
                    // the request failed.
                    if (trip_typno_list.size() > 0) {
                        trip_typ.setTag(trip_typno_list.get(0));
                        trip_typ.setText(trip_typname_list.get(0));
                    }
                    if (trip_jtgj_shtno_list.size() > 0) {
                        trip_jtgj_sht.setTag(trip_jtgj_shtno_list.get(0));
                        trip_jtgj_sht.setText(trip_jtgj_shtname_list.get(0));
                    }

                } else {
                    toast(e.getMessage());
                }
            }
        });
    }


    private void showPop() {

        String clazz = TripListActivity.class.getName();
        // The helper receives the program id, table and key of the saved trip together with
        // TripListActivity's class name.
        WorkFlowUtil util = new WorkFlowUtil(this, mHeaderLayout, pgmId, table, pkValue, clazz, "");
        util.ShowCommandAndJump();

    }

    @Override
    public void onItemClick(View view, int pos) {
        // pos indexes the name list last given to refreshData, and the clicked view's id selects
        // which pair of parallel lists to read.
        switch (view.getId()) {

            case R.id.hr_trip_typ:
                trip_typ.setTag(trip_typno_list.get(pos));
                trip_typ.setText(trip_typname_list.get(pos));
                break;
            case R.id.hr_trip_jtgj_sht:
                trip_jtgj_sht.setTag(trip_jtgj_shtno_list.get(pos));
                trip_jtgj_sht.setText(trip_jtgj_shtname_list.get(pos));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to imageLayout before the result check, so its own request codes
        // are handled whatever the result code.
        imageLayout.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) return;
        switch (requestCode) {
            case REQUEST_SQR:
                ArrayList<String> userids = data.getStringArrayListExtra("userids");
                ArrayList<String> usernames = data.getStringArrayListExtra("usernames");
                // Only the first chosen person is kept: the name becomes the text and the id
                // becomes the tag that addNewEvent submits.
                job_handover.setText(usernames.get(0));
                job_handover.setTag(userids.get(0));
                break;
        }
    }
}
