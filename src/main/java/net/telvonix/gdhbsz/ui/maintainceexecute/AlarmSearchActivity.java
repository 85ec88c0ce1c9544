/*
 * Collects filters for an alarm search and opens MaintainExecuteListActivity with them. On
 * creation it loads three option sets, departments, units and statuses, from the server and keeps
 * each as parallel name and value lists. The text views show names picked from a bottom popup or
 * dates picked from a date dialog. On search each shown name is mapped back through its list
 * position to its value, and the values go as extras with the raw date texts and "isFromSearch"
 * set to true.
 */
package net.telvonix.gdhbsz.ui.maintainceexecute;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.BottomPopupItemClickListener;
import net.telvonix.gdhbsz.ui.view.BottomPopupWindow;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.DateChooseView;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.Utils;

/**
 * 报警查询
 */
public class AlarmSearchActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvDepartMent,tvGroup,tvStatus,tvStartTime,tvEndTime,tvSearch;
    private BottomPopupWindow bottomPop;
    private CustomProgressDialog mProgressDialog;

    private HeaderLayout mHeaderLayout;
    /**
     * Each name list is null until a successful load provides that set; a popup on a null list
     * shows the no-data toast instead.
     */
    private List<String> departmentNameList,unitNameList,statusNameList;
    /**
     * Index-aligned with the name lists: the value at position i belongs to the name at position
     * i, and the search relies on that pairing.
     */
    private List<String> departmentValueList,unitValueList,statusValueList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmsearch);
        initHeaderView();
        initView();
        getDataFromServer();
    }
    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.setRightText("清空");
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After clearing, the empty texts match no name, so search sends empty filter
                // values.
                tvDepartMent.setText("");
                tvGroup.setText("");
                tvStatus.setText("");
                tvStartTime.setText("");
                tvEndTime.setText("");
            }
        });
        mHeaderLayout.showTitle("报警查询");
    }
    private void initView() {
        tvDepartMent = (TextView) findViewById(R.id.tv_department_alarmsearch);
        tvGroup = (TextView) findViewById(R.id.tv_group_alarmsearch);
        tvStatus = (TextView) findViewById(R.id.tv_status_alarmsearch);
        tvStartTime = (TextView) findViewById(R.id.tv_starttime_alarmsearch);
        tvEndTime = (TextView) findViewById(R.id.tv_endtime_alarmsearch);
        tvSearch = (TextView) findViewById(R.id.tv_searchbtn_alarmsearch);
        tvDepartMent.setOnClickListener(this);
        tvGroup.setOnClickListener(this);
        tvStatus.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        // The pre-filled department name turns into a value only if the server's department list
        // contains exactly that name; otherwise an empty department is sent.
        tvDepartMent.setText(App.ctx.getLoginUser().getDeptName()); //从登录信息获取默认部门
    }
    private void getDataFromServer(){
        if (mProgressDialog == null) {
            mProgressDialog = new CustomProgressDialog(this);
        }
        mProgressDialog.show("正在加载数据...");

        ActionRequestUtil.getYFXWHInitSearch(new ParseCallback<AlarmSearchResult>() {
            @Override
            public void complete(Exception e, AlarmSearchResult bean) {
                mProgressDialog.dismiss();
                // A null bean shows a toast only when an exception came with it; otherwise it
                // fails silently and the lists stay null.
                if (bean == null) {
                    if (e != null)
                        Utils.toast("加载数据失败");
                    return;
                }
                // Any result other than "success" leaves all lists null.
                if (bean.getResult().equals("success")) {
                    List<AlarmSearchResult.AlarmSearchItem> departments = bean.getDepartments();
                    List<AlarmSearchResult.AlarmSearchItem> units = bean.getUnits();
                    List<AlarmSearchResult.AlarmSearchItem> statuss = bean.getStatus();
                    // Each set is checked on its own, so a missing set leaves only that name and
                    // value pair null while the others still work.
                    if (departments != null){
                        departmentNameList = new ArrayList<>();
                        departmentValueList = new ArrayList<>();
                        for (int i =0;i<departments.size();i++){
                            departmentNameList.add(departments.get(i).getName());
                            departmentValueList.add(departments.get(i).getValue()); }
                    }
                    if (units != null){
                        unitNameList = new ArrayList<>();
                        unitValueList = new ArrayList<>();
                        for (int i =0;i<units.size();i++){
                            unitNameList.add(units.get(i).getName());
                            unitValueList.add(units.get(i).getValue()); }
                    }
                    if (statuss != null){
                        statusNameList = new ArrayList<>();
                        statusValueList = new ArrayList<>();
                        for (int i =0;i<statuss.size();i++){
                            statusNameList.add(statuss.get(i).getName());
                            statusValueList.add(statuss.get(i).getValue()); }
                    }
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_department_alarmsearch:
                showBottomPopWindow(tvDepartMent,departmentNameList);
                break;
            case R.id.tv_group_alarmsearch:
                showBottomPopWindow(tvGroup,unitNameList);
                break;
            case R.id.tv_status_alarmsearch:
                showBottomPopWindow(tvStatus,statusNameList);
                break;
            case R.id.tv_starttime_alarmsearch:
                DateChooseView.pickDate(this,tvStartTime);
                break;
            case R.id.tv_endtime_alarmsearch:
                DateChooseView.pickDate(this,tvEndTime);
                break;
            case R.id.tv_searchbtn_alarmsearch:
                Intent intent = new Intent(this,MaintainExecuteListActivity.class);
                Bundle bundle = new Bundle();
                //已选部门、机组、状态在数组中的下标
                int departmentIndex = departmentNameList == null ? -1 : departmentNameList.indexOf(tvDepartMent.getText().toString());
                // indexOf compares the exact shown text, so only names set from the popup, or
                // identical to one, will match.
                int unitIndex = unitNameList == null ? -1 : unitNameList.indexOf(tvGroup.getText().toString());
                int statusIndex = statusNameList == null ? -1 : statusNameList.indexOf(tvStatus.getText().toString());

                // An index of -1, from no match or a null list, gives an empty string. With names
                // ["A","B"], values ["1","2"] and text "B", the index is 1 and "1" is sent. The
                // size check also covers a value list shorter than the name list.
                String department = "";
                if (departmentIndex >= 0 && departmentIndex < departmentValueList.size()){
                    department = departmentValueList.get(departmentIndex);
                }
                bundle.putString("department",department);

                String unit = "";
                if (unitIndex >= 0 && unitIndex < unitValueList.size())
                    unit = unitValueList.get(unitIndex);
                bundle.putString("group",unit);

                String status = "";
                if (statusIndex >= 0 && statusIndex < statusValueList.size())
                    status = statusValueList.get(statusIndex);
                bundle.putString("status",status);

                // Dates are sent as the displayed text, with no check of format or of order
                // between start and end.
                bundle.putString("startTime",tvStartTime.getText().toString());
                bundle.putString("endTime",tvEndTime.getText().toString());
                bundle.putBoolean("isFromSearch",true);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows the options above the header. A chosen name is written into the anchor, which must be
     * a TextView. The popup is created once and reused for all three lists.
     */
    private void showBottomPopWindow(final View anchor, final List<String> nameList) {
        if (nameList == null) {
            Utils.toast("没有数据");
            return;
        }
        if (bottomPop == null) {
            bottomPop = new BottomPopupWindow();
        }
        bottomPop.showPopupWindow(this, mHeaderLayout, nameList, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The list was already checked for null before the popup opened, so only an empty
                // list reaches the no-data toast here.
                if (nameList != null && nameList.size() > 0){
                    ((TextView) anchor).setText(nameList.get(position));
                }else {
                    Utils.toast("没有数据");
                }
            }
        });
    }
}
