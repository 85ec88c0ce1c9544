package net.telvonix.gdhbsz.ui.approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.EventDetailEntity;
import net.telvonix.gdhbsz.entity.TwoInfo1;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.DateChooseView;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.SelectPersonActivity;

import org.json.JSONObject;

/**
 * 流程审批查询
 *
 */
public class ApprovalSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    private static final int REQUEST_CATEGORY = 0;
    private static final int REQUEST_CONTACT = 1;

    private App app;

    private LinearLayout approvalsearch_category_layout;
    private TextView approvalsearch_category;
    private TextView approvalsearch_createtime;
    private LinearLayout approvalsearch_createtime_layout;
    private TextView approvalsearch_endtime;
    private LinearLayout approvalsearch_endtime_layout;
    private EditText approvalsearch_creator;
    private LinearLayout approvalsearch_creator_layout;
    private EditText approvalsearch_content;
    private TextView approvalsearch_search;

    /**
     * Id of the chosen creator, filled from the person picker's result.
     */
    private String eventmanagerid = "";

    /**
     * Set to 1 just before the person picker opens and reset to 0 on its result; the picked person
     * is applied only while it is 1.
     */
    private int activitytype = 0;

    private HeaderLayout mHeaderLayout;
    private CustomProgressDialog progressDialog;

    private Toast myToast = null;

    private boolean exit = false;

    private HashSet<Integer> uploadfailure = new HashSet<Integer>();

    private boolean edit = false;

    private EventDetailEntity eventDetailEntity = null;

    /**
     * pgmId and tblName stay empty until a business type is picked, and are sent empty otherwise.
     */
    private String pgmId = "";
    private String tblName = "";
    private String type = "0";
    /**
     * Defaults to true, is overwritten from the intent, and is forwarded unchanged to the result
     * list.
     */
    private boolean todo=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approvalsearch_activity);
        app = (App) getApplication();
        getIntentData();
        initHeaderView();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        todo=intent.getBooleanExtra("todo",true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CATEGORY && resultCode == Activity.RESULT_OK) {
            // The keys no, name and other are the ones set up in onClick's response_params, paired
            // there with pgmId, pgmName and tblNam.
            Bundle b = data.getExtras();
            pgmId = b.getString("no");
            approvalsearch_category.setText(b.getString("name"));

            tblName=b.getString("other");
        } else if (requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            // Only the first entry of the userids and usernames lists is used.
            if (activitytype == 1) {
                eventmanagerid = b.getStringArrayList("userids").get(0);
                approvalsearch_creator.setText(b.getStringArrayList("usernames").get(0));
            }
            activitytype = 0;
        }
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("流程审批查询");
        mHeaderLayout.showLeftBackButton();
    }

    private void initView() {
        // Each clickable layout and the search button route to onClick, which switches on the view
        // id.
        approvalsearch_category_layout = (LinearLayout) findViewById(R.id.approvalsearch_category_layout);
        approvalsearch_category_layout.setOnClickListener(this);
        approvalsearch_category = (TextView) findViewById(R.id.approvalsearch_category);
        approvalsearch_createtime = (TextView) findViewById(R.id.approvalsearch_createtime);
        approvalsearch_createtime_layout = (LinearLayout) findViewById(R.id.approvalsearch_createtime_layout);
        approvalsearch_createtime_layout.setOnClickListener(this);
        approvalsearch_endtime = (TextView) findViewById(R.id.approvalsearch_endtime);
        approvalsearch_endtime_layout = (LinearLayout) findViewById(R.id.approvalsearch_endtime_layout);
        approvalsearch_endtime_layout.setOnClickListener(this);
        approvalsearch_creator = (EditText) findViewById(R.id.approvalsearch_creator);
        approvalsearch_creator_layout = (LinearLayout) findViewById(R.id.approvalsearch_creator_layout);
        approvalsearch_creator_layout.setOnClickListener(this);
        approvalsearch_content = (EditText) findViewById(R.id.approvalsearch_content);
        approvalsearch_search = (TextView) findViewById(R.id.approvalsearch_search);
        approvalsearch_search.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a pending toast so it doesn't outlive the screen.
        if (myToast != null) {
            myToast.cancel();
        }
        if (exit) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        Log.e("onClick", "Click");
        // One intent is built up front; only the picker and search branches fill it and start it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.approvalsearch_createtime_layout:
                // pickDate writes the chosen date into the given text view, where the search
                // branch reads it back.
                DateChooseView.pickDate(this, approvalsearch_createtime);
                break;
            case R.id.approvalsearch_endtime_layout:
                DateChooseView.pickDate(this, approvalsearch_endtime);
                break;
            case R.id.approvalsearch_category_layout:
                intent.setClass(this, SelectForeignActivity.class);
                ArrayList<TwoInfo1> planListRequestParams = new ArrayList<TwoInfo1>();
                // Request parameters for the picker: the current user id from App and a fixed
                // language id.
                planListRequestParams.add(new TwoInfo1("userId", app.getUserId_2()));
                planListRequestParams.add(new TwoInfo1("langId", "CHZ"));
                ArrayList<TwoInfo1> planListResponseParams = new ArrayList<TwoInfo1>();
                // These keys are the ones onActivityResult reads back, paired with the fields
                // pgmId, pgmName and tblNam.
                planListResponseParams.add(new TwoInfo1("no", "pgmId"));
                planListResponseParams.add(new TwoInfo1("name", "pgmName"));
                planListResponseParams.add(new TwoInfo1("other", "tblNam"));
                intent.putExtra("title", "选择业务类型");
                intent.putExtra("rows", "");
                intent.putParcelableArrayListExtra("response_params", planListResponseParams);
                intent.putParcelableArrayListExtra("request_params", planListRequestParams);
                intent.putExtra("request_action", "getBusinessTypList");
                startActivityForResult(intent, REQUEST_CATEGORY);
                break;
            case R.id.approvalsearch_creator_layout:
                // Marks the pending pick as the creator so that onActivityResult applies it.
                activitytype = 1;
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", activitytype);
                intent.putExtra("title", "选择创建人");
                intent.putExtra("selectcompany", true);
                startActivityForResult(intent, REQUEST_CONTACT);
                break;
            case R.id.approvalsearch_search:
                JSONObject jsonparam = null;
                try {
                    jsonparam = new JSONObject();
                    // Creator and content text are URL-encoded as UTF-8 before going into the
                    // JSON; pgmId, tblName and the dates go in unchanged, and type is the literal
                    // "0".
                    jsonparam.put("startUser", URLEncoder.encode(approvalsearch_creator.getText().toString(), "UTF-8"));
                    jsonparam.put("content", URLEncoder.encode(approvalsearch_content.getText().toString(), "UTF-8"));
                    jsonparam.put("pgmId", pgmId);
                    jsonparam.put("tblName", tblName);
                    // Dates are sent as the text currently shown in their views.
                    jsonparam.put("startDtm", approvalsearch_createtime.getText().toString());
                    jsonparam.put("endDtm", approvalsearch_endtime.getText().toString());
                    jsonparam.put("type", "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String param = "";
                // The object exists once the constructor has run, so a failing put still yields
                // the keys added before it; param stays empty only if construction failed.
                if (jsonparam != null) {
                    param = jsonparam.toString();
                }
                Log.e("000", param);
                intent.setClass(this, ApprovalListActivity.class);
                // The list title comes from the category label's current text, whether or not a
                // type was picked.
                intent.putExtra("pgmName",approvalsearch_category.getText().toString());
                intent.putExtra("pgmId", pgmId);
                intent.putExtra("tblName", tblName);
                intent.putExtra("todo", todo);
                // searchParams carries the JSON as a string; the creator goes in by the name in
                // the text field, not by eventmanagerid.
                intent.putExtra("searchParams", param);
                startActivity(intent);
                break;
        }
    }
}
