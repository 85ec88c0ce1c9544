/*
 * Builds a pick-query form whose pick department is preset from Utils and whose pick type, project
 * and business department are chosen from option lists loaded in one request at creation. Each
 * option kind is held as two parallel lists, names for display and numbers for the query, and a
 * popup choice picks the same index in both. The search button sends the stored numbers and the
 * two date texts to PickSearchResultActivity. The header's right text clears the optional
 * conditions.
 */
package net.telvonix.gdhbsz.ui.pick;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.BottomPopupItemClickListener;
import net.telvonix.gdhbsz.ui.view.BottomPopupWindow;
import net.telvonix.gdhbsz.ui.view.DateChooseView;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.Utils;
import net.telvonix.gdhbsz.util.responseBean.FieldOptionBean;
import net.telvonix.gdhbsz.util.responseBean.NameValueBean;

/**
 * 领料查询
 */
public class PickQueryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views that show the current conditions; the two date views also hold the chosen dates, which
     * are read straight back from their text at search time.
     */
    TextView pickDeptTxt, startDateTxt, endDateTxt, businessDeptTxt, pickTypTxt, projectIdTxt;

    /**
     * Numbers sent to the search: null until a choice is made, and "" after clear, so the result
     * screen can receive either for an unset condition.
     */
    String pickDeptNo, pickTypNo, businessDeptNo, projectNo;

    /**
     * Each kind uses a pair of lists where index i of the names matches index i of the numbers;
     * the pairs are only appended to in getFieldOpt, so they stay the same length.
     */
    List<String> pickTypNames = new ArrayList<>();
    List<String> pickTypNos = new ArrayList<>();

    List<String> projectNames = new ArrayList<>();
    List<String> projectNos = new ArrayList<>();

    List<String> businessDeptNames = new ArrayList<>();
    List<String> businessDeptNos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_query);
        initView();
        getFieldOpt();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("领料查询");
        headerLayout.setRightText("清空");
        headerLayout.setRightTextListener(this);

        pickDeptTxt = (TextView) findViewById(R.id.pick_dept_selector);
        pickTypTxt = (TextView) findViewById(R.id.pick_type_selector);
        businessDeptTxt = (TextView) findViewById(R.id.business_dept_selector);
        projectIdTxt = (TextView) findViewById(R.id.project_id_selector);

        startDateTxt = (TextView) findViewById(R.id.start_date_selector);
        endDateTxt = (TextView) findViewById(R.id.end_date_selector);

        // The pick department is fixed from Utils and gets no click listener, so it cannot be
        // changed on this screen.
        pickDeptTxt.setText(Utils.getCstName());
        pickDeptNo = Utils.getCstNo();

        pickTypTxt.setOnClickListener(this);
        businessDeptTxt.setOnClickListener(this);
        projectIdTxt.setOnClickListener(this);
        startDateTxt.setOnClickListener(this);
        endDateTxt.setOnClickListener(this);

        findViewById(R.id.pick_search_text).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick_type_selector:
                //领料类型选择器
                if (pickTypNames.size() > 0) {
                    // Opens only when options exist, so taps before getFieldOpt fills the lists,
                    // or after it fails, do nothing. The chosen position indexes both lists:
                    // position 2 sets pickTypNo to pickTypNos[2] and shows pickTypNames[2].
                    new BottomPopupWindow().showPopupWindow(this, v, pickTypNames, new BottomPopupItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            pickTypNo = pickTypNos.get(position);
                            pickTypTxt.setText(pickTypNames.get(position));
                        }
                    });
                }
                break;

            case R.id.business_dept_selector:
                //业务部门选择器
                if (businessDeptNames.size() > 0) {
                    // Same pattern as the pick type popup, using the business department lists.
                    new BottomPopupWindow().showPopupWindow(this, v, businessDeptNames, new BottomPopupItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            businessDeptNo = businessDeptNos.get(position);
                            businessDeptTxt.setText(businessDeptNames.get(position));
                        }
                    });
                }
                break;

            case R.id.project_id_selector:
                //工程项目选择器
                if (projectNames.size() > 0) {
                    // Same pattern as the pick type popup, using the project lists.
                    new BottomPopupWindow().showPopupWindow(this, v, projectNames, new BottomPopupItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            projectNo = projectNos.get(position);
                            projectIdTxt.setText(projectNames.get(position));
                        }
                    });
                }
                break;

            case R.id.start_date_selector:
            // Both date fields share one handler that is passed the tapped TextView, so the search
            // later reads each date from its own view's text, which may be empty.
            case R.id.end_date_selector:
                //日期选择器
                DateChooseView.pickDate(this, (TextView) v);
                break;

            // Numbers are passed as stored, which may be null or "", and dates are passed as raw
            // view text.
            case R.id.pick_search_text:
                //查询
                PickSearchResultActivity.gotoPickSearchResult(
                        this, pickDeptNo, pickTypNo, businessDeptNo, projectNo,
                        startDateTxt.getText().toString(), endDateTxt.getText().toString());
                break;

            // The header's right text "清空" was given this listener in initView and resets the
            // conditions here.
            case R.id.right_sure_text:
                clear();
                break;
        }
    }

    /**
     * Requests three option lists in one call, all from WORECMST, for the fields CMD_ID, PRO_ID
     * and CHANG_ID. The callback reads result.fields[0], [1] and [2] by position as pick type,
     * project and business department. It runs only from onCreate, so the lists are filled once
     * and not cleared first.
     */
    private void getFieldOpt() {
        showProgressDialog("");
        ActionRequestUtil.getFieldOption(new String[]{"WORECMST", "WORECMST", "WORECMST"},
                new String[]{"CMD_ID", "PRO_ID", "CHANG_ID"}, new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean result) {
                        // The dialog is closed before checking the outcome, so it goes away on
                        // both success and error.
                        closeProgressDialog();
                        if (e == null) {
                            List<NameValueBean> typeBeen = result.fields[0];
                            List<NameValueBean> projectIdBeen = result.fields[1];
                            List<NameValueBean> businessBeen = result.fields[2];
                            // A null list for one field is skipped, leaving that selector unable
                            // to open while the other two still work.
                            if (typeBeen != null) {
                                for (NameValueBean bean : typeBeen) {
                                    pickTypNames.add(bean.name);
                                    pickTypNos.add(bean.value);
                                }
                            }
                            if (projectIdBeen != null) {
                                for (NameValueBean bean : projectIdBeen) {
                                    projectNames.add(bean.name);
                                    projectNos.add(bean.value);
                                }
                            }
                            if (businessBeen != null) {
                                for (NameValueBean bean : businessBeen) {
                                    businessDeptNames.add(bean.name);
                                    businessDeptNos.add(bean.value);
                                }
                            }
                        } else {
                            // On error only the message is shown; all three option lists stay
                            // empty, so none of the three popups will open.
                            toast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 清空查询条件
     */
    private void clear() {
        // Empties the shown text and resets the three numbers to "" rather than null. The pick
        // department and the loaded option lists are left as they are.
        pickTypTxt.setText("");
        businessDeptTxt.setText("");
        projectIdTxt.setText("");
        startDateTxt.setText("");
        endDateTxt.setText("");
        pickTypNo = "";
        businessDeptNo = "";
        projectNo = "";
    }
}
