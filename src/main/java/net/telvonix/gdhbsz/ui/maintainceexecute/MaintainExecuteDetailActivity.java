/*
 * Shows one preventive-maintenance record passed in the "bean" extra and lets the user act on it
 * through the header "操作" menu. The menu chooses by position: 0 asks for confirmation and then
 * creates a repair worksheet, while 1 and 2 open a shared form dialog to execute or cancel the
 * record. The chosen position is kept in operationPos and later mapped to the request flag. The
 * form's widgets are stored in fields so the button handler and the request callback can read the
 * entered values. A successful request hides the menu, and a successful execute or cancel also
 * fills the execute/cancel section from the form values.
 */
package net.telvonix.gdhbsz.ui.maintainceexecute;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.BottomPopupItemClickListener;
import net.telvonix.gdhbsz.ui.view.BottomPopupWindow;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.Utils;

/**
 * Description：预防性维护执行详情
 */
public class MaintainExecuteDetailActivity extends BaseActivity implements View.OnClickListener {

    private HeaderLayout mHeaderLayout;
    private TextView tvMaintainNo;//计划编号
    private TextView tvStatus;//维护状态
    private TextView tvPatrolEquipment;//巡检设备
    private TextView tvUnit;//机组
    private TextView tvStandardWork;//标准工作
    private TextView tvProfession;//工种
    private TextView tvTactics;//策略类型
    private TextView tvExecuteTime;//执行时间
    private TextView tvWorkContent;//工作内容

    /**
     * 执行、取消的信息
     */
    private LinearLayout llEOC;
    private TextView tvPersonEOC;//执行/取消人
    private TextView tvTimeEOC;//执行/取消时间
    private TextView tvStateEOC;//运行状态
    private TextView tvRemarkEOC;//备注

    /**
     * Record shown on this screen, read from the intent in getIntentData; when it is null the
     * fields stay blank, the menu is hidden and no request is sent.
     */
    private MaintainExecuteResult.MaintainExecuteRows mBean;
    /**
     * Menu labels, rebuilt on each open; showExecuteWindow takes its title from this list by the
     * same position, so this order must match the flag mapping in executeYFXWH.
     */
    private List<String> mOperationData = new ArrayList<>();
    /**
     * Last menu position picked; executeYFXWH maps 1 to flag "1" and 2 to flag "0" and sends
     * nothing for any other value.
     */
    private int operationPos;

    private BottomPopupWindow bottomPop;

    /**
     * Both builders are created on first use and reused, with their title, buttons or view set
     * again on every open.
     */
    private AlertDialog.Builder worksheetDialogBuilder;
    private AlertDialog.Builder excuteDialogBuilder;

    //执行/取消的弹窗上的控件
    private AlertDialog executeDialog;
    /**
     * Widgets of the latest execute/cancel form; they are replaced on each showExecuteWindow and
     * read later by onClick and the request callback.
     */
    private TextView tvTitlePop;
    private TextView tvExecutePersonPop;
    private TextView tvTimePop;
    private EditText etState;
    private EditText etRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_execute_detail);
        // Must run before initView, which reads mBean to fill the fields and to decide whether the
        // menu shows.
        getIntentData();
        // The header is set up first because initView may hide the right-hand text set here.
        initHeaderView();
        initView();
    }

    private void getIntentData() {
        // A missing extra leaves mBean null, which initView and both request methods check.
        mBean = (MaintainExecuteResult.MaintainExecuteRows) getIntent().getSerializableExtra("bean");
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.setRightText("操作");
        // The right-hand text opens the bottom menu; initView may hide it again for records that
        // already have a worksheet or an operation date.
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperationWindow();
            }
        });
        mHeaderLayout.showTitle("维护执行详情");
    }

    private void initView() {
        tvMaintainNo = (TextView) findViewById(R.id.tv_maintainno_detail);//计划编号
        tvStatus = (TextView) findViewById(R.id.tv_status_detail);//维护状态
        tvPatrolEquipment = (TextView) findViewById(R.id.tv_patrolequipment_detail);//巡检设备
        tvUnit = (TextView) findViewById(R.id.tv_unit_detail);//机组
        tvStandardWork = (TextView) findViewById(R.id.tv_standardwork_detail);//标准工作
        tvProfession = (TextView) findViewById(R.id.tv_profession_detail);//工种
        tvTactics = (TextView) findViewById(R.id.tv_tactics_detail);//策略类型
        tvExecuteTime = (TextView) findViewById(R.id.tv_executetime_detail);//执行时间
        tvWorkContent = (TextView) findViewById(R.id.tv_workcontent_detail);//工作内容

        /**
         * 执行、取消的信息
         */
        llEOC = (LinearLayout) findViewById(R.id.ll_detail_executeorcancel);
        tvPersonEOC = (TextView) findViewById(R.id.tv_person_executeorcancel);//执行/取消人
        tvTimeEOC = (TextView) findViewById(R.id.tv_time_executeorcancel);//执行/取消时间
        tvStateEOC = (TextView) findViewById(R.id.tv_state_executeorcancel);//运行状态
        tvRemarkEOC = (TextView) findViewById(R.id.tv_remark_executeorcancel);//备注

        // Each text is copied straight from the bean; with no bean the views keep their layout
        // defaults.
        if (mBean != null) {
            tvMaintainNo.setText(mBean.getPpaId());
            tvStatus.setText(mBean.getStatusNam());
            tvPatrolEquipment.setText(mBean.getElcNam());
            tvUnit.setText(mBean.getUnitNam());
            tvStandardWork.setText(mBean.getAimNam());
            tvProfession.setText(mBean.getSklNam());
            tvTactics.setText(mBean.getPmTyp());
            tvExecuteTime.setText(mBean.getPladta());
            tvWorkContent.setText(mBean.getPpaNam());
        }

        /**
         * worksheet字段: 是否生成了检修工作单
         * 1.如果没有生成检修工作单且没有执行/取消过,右上角为操作
         * 2.如果生成过检修工作单(worksheet字段为true),或执行过/取消过,右上角操作不显示
         */
        if (mBean == null || "true".equals(mBean.getWorksheet()) || !TextUtils.isEmpty(mBean.getOprDat())) {
            mHeaderLayout.isShowRightText(false);
        } else {
            // Otherwise the text set in initHeaderView is set again, so the menu stays available.
            mHeaderLayout.setRightText("操作");
        }

        //执行或取消过才显示执行、取消信息
        if (mBean != null && !TextUtils.isEmpty(mBean.getOprDat())) {
            // A non-empty operation date alone decides this; the person, state and remark are
            // shown as given, even if empty.
            llEOC.setVisibility(View.VISIBLE);
            tvPersonEOC.setText(mBean.getExecuteUsrNam());
            tvTimeEOC.setText(mBean.getOprDat());
            tvStateEOC.setText(mBean.getOprNot());
            tvRemarkEOC.setText(mBean.getPmexeNot());
        } else {
            llEOC.setVisibility(View.GONE);
        }
    }

    private void showOperationWindow() {
        // A new popup and a cleared label list are built on every open, so the list always holds
        // exactly three entries and positions 0 to 2 stay stable.
        bottomPop = new BottomPopupWindow();
        mOperationData.clear();
        mOperationData.add("生成检修工作单");
        mOperationData.add("预防性维护执行");
        mOperationData.add("预防性维修取消");
        bottomPop.showPopupWindow(this, mHeaderLayout, mOperationData, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Stored for executeYFXWH, which runs later, after the form is submitted.
                operationPos = pos;
                if (pos == 0) {
                    showWorksheetWindow();
                } else {
                    showExecuteWindow(pos);
                }
            }
        });
    }

    //生成检修工作单的对话框
    private void showWorksheetWindow() {
        // The builder is reused; title and both buttons are set again here, and each show()
        // creates a new dialog.
        if (worksheetDialogBuilder == null) {
            worksheetDialogBuilder = new AlertDialog.Builder(this);
        }
        worksheetDialogBuilder.setTitle("是否生成检修工作单");
        worksheetDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button sends a request; the negative one just lets the dialog
                // close.
                createYFXWHWorkSheet();
            }
        });
        worksheetDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        worksheetDialogBuilder.show();
    }

    /**
     * 预防性维护执行的弹窗
     */
    private void showExecuteWindow(int pos) {
        if (excuteDialogBuilder == null) {
            excuteDialogBuilder = new AlertDialog.Builder(this);
        }
        // A fresh form view is inflated each time, so earlier input is not carried over, and the
        // field references below are pointed at this form.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popwindow_operationorcancel, null);
        //控件初始化
        tvTitlePop = (TextView) view.findViewById(R.id.tv_title_pop);
        tvExecutePersonPop = (TextView) view.findViewById(R.id.tv_executeperson_pop);
        tvTimePop = (TextView) view.findViewById(R.id.tv_executetime_pop);
        etState = (EditText) view.findViewById(R.id.et_state_pop);
        etRemark = (EditText) view.findViewById(R.id.et_remark_pop);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel_pop);
        Button btnExecute = (Button) view.findViewById(R.id.btn_execute_pop);

        excuteDialogBuilder.setView(view);
        // create() builds a new dialog from the reused builder, and executeDialog always holds the
        // newest one, which onClick dismisses.
        executeDialog = excuteDialogBuilder.create();
        executeDialog.show();
        // After show() the window is centred and widened to the full screen width, with its height
        // fitting the content.
        WindowManager.LayoutParams params = executeDialog.getWindow().getAttributes();
        executeDialog.getWindow().setGravity(Gravity.CENTER);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        executeDialog.getWindow().setAttributes(params);

        // The title is the menu label at the chosen position; for example, pos 2 gives the cancel
        // label.
        tvTitlePop.setText(mOperationData.get(pos));
        // The person is the current user id from the app context, and the date is today as
        // yyyy-MM-dd; the date text is sent with the request, and both are copied into the detail
        // section on success.
        tvExecutePersonPop.setText(App.ctx.getUserId_2());
        tvTimePop.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        // Both buttons go to this activity's onClick, which tells them apart by view id.
        btnCancel.setOnClickListener(this);
        btnExecute.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Handles only the two form buttons; any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_cancel_pop://取消
                executeDialog.dismiss();
                break;
            case R.id.btn_execute_pop://执行
                // Both inputs are checked after trimming, so text made only of spaces counts as
                // empty; the state note is checked first, and only one message shows at a time.
                if (TextUtils.isEmpty(etState.getText().toString().trim())) {
                    Utils.toast("请输入说明");
                } else if (TextUtils.isEmpty(etRemark.getText().toString().trim())) {
                    Utils.toast("请输入备注");
                } else {
                    // The form is closed before the request, but its widgets stay referenced, so
                    // executeYFXWH and its callback can still read the entered values.
                    executeDialog.dismiss();
                    executeYFXWH();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 生成检修工作单
     */
    private void createYFXWHWorkSheet() {
        // The progress dialog opens before the null check and is closed in the callback.
        showProgressDialog("正在生成检修单...");
        if (mBean != null) {
            // Sends the record's key; success means the result string equals "success".
            ActionRequestUtil.createYFXWHWorkSheet(mBean.getPkValue(), new ParseCallback<CreateWorksheetResult>() {
                @Override
                public void complete(Exception exception, CreateWorksheetResult bean) {
                    closeProgressDialog();
                    if (bean != null && bean.getResult().equals("success")) {
                        // Once a worksheet exists the menu is hidden, matching the rule initView
                        // applies to worksheet records.
                        mHeaderLayout.isShowRightText(false);
                        Utils.toast("生成成功");
                    } else {
                        Utils.toast("操作失败");
                    }
                }
            });
        }
    }

    /**
     * 执行/取消预防性维护
     */
    private void executeYFXWH() {
        showProgressDialog("执行中...");
        final String flag;
        // Maps the menu position to the request flag: position 1 (execute) gives "1", position 2
        // (cancel) gives "0".
        if (operationPos == 1) {
            flag = "1";
        } else if (operationPos == 2) {
            flag = "0";
        } else {
            return;
        }
        if (mBean != null) {
            // Sends the key, the flag, the form's date text, and the trimmed state and remark.
            ActionRequestUtil.executeYFXWH(mBean.getPkValue(), flag, tvTimePop.getText().toString(), etState.getText().toString().trim(),
                    etRemark.getText().toString().trim(), new ParseCallback<CreateWorksheetResult>() {

                        @Override
                        public void complete(Exception exception, CreateWorksheetResult bean) {
                            closeProgressDialog();
                            if (bean != null && bean.getResult().equals("success")) {
                                // Success hides the menu, as initView does for records that have
                                // an operation date.
                                mHeaderLayout.isShowRightText(false);
                                if (flag.equals("0")) {
                                    Utils.toast("取消成功");
                                } else if (flag.equals("1")) {
                                    Utils.toast("执行成功");
                                }
                                // The detail section is filled from the form rather than by
                                // reloading the record; state and remark are copied untrimmed
                                // here, while the request sent trimmed text.
                                llEOC.setVisibility(View.VISIBLE);
                                tvPersonEOC.setText(tvExecutePersonPop.getText().toString());
                                tvTimeEOC.setText(tvTimePop.getText().toString());
                                tvStateEOC.setText(etState.getText().toString());
                                tvRemarkEOC.setText(etRemark.getText().toString());

                            } else {
                                // On failure the exception, if any, is printed and a generic
                                // message is shown.
                                if (exception != null) {
                                    exception.printStackTrace();
                                }
                                Utils.toast("操作失败");
                            }
                        }
                    });
        }
    }
}
