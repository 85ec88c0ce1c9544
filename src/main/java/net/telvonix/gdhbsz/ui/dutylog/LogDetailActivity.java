/*
 * Shows the duty log entries for one organisation and program, one shift at a time. Each request
 * is built from the activity's current state (organisation, program, date, shift and two direction
 * flags) and sent through DutyLogReqUtil. The reply sets the current shift and date from the entry
 * flagged "true" and refreshes the type filter choices. It then hands the log list to the adapter,
 * filtered by the selected type. The previous and next buttons set one flag and request again. The
 * search icon opens LogSearchActivity with the known shift names, date and shift. Its result
 * clears both flags and requests again.
 */
package net.telvonix.gdhbsz.ui.dutylog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.http.entity.request.LogDetailRequest;
import net.telvonix.gdhbsz.http.entity.response.LogInfo;
import net.telvonix.gdhbsz.http.entity.response.LogListInfo;
import net.telvonix.gdhbsz.http.entity.response.SftCrwInfo;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.http.util.request.DutyLogReqUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.SpinerPop.AbstractSpinerAdapter;
import net.telvonix.gdhbsz.ui.view.SpinerPop.SpinerPopWindow;
import net.telvonix.gdhbsz.util.Utils;

public class LogDetailActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private TextView periodTextView;
    private TextView unionTextView;
    private TextView switchTextView;
    private SpinerPopWindow spinerPopWindow;

    private CustomProgressDialog progressDialog;
    private DutyLogReqUtil reqUtil;
    private LogDetailAdapter adapter;

    /**
     * logs holds the full, unfiltered reply; the adapter gets either this list or a filtered copy
     * of it.
     */
    private List<LogInfo> logs = new ArrayList<>();
    private List<String> typeInfos = new ArrayList<>();

    /**
     * lastsft and nextsft are sent as "1" or "". pre_btn sets only lastsft, next_btn sets only
     * nextsft, and a search result clears both, so a request never carries both.
     */
    private String lastsft = "";
    private String nextsft = "";
    private String oprlogdatestr = "";
    private String sft = "";
    /**
     * This literal is the value sortLogByTyp treats as no filter; it stays selected when a reply
     * brings no types.
     */
    private String typ = "全部";
    private String orgno = "";
    private String pgmId = "";

    /**
     * Holds the shift names from the last reply that had any, passed to the search screen as its
     * choices. An empty reply does not clear it.
     */
    private List<String> sftList = new ArrayList<>();

    public static void launchLogDetailActivity(Context context, String orgno, String pgmId) {
        Intent intent = new Intent(context, LogDetailActivity.class);
        intent.putExtra("orgno", orgno);
        intent.putExtra("pgmId", pgmId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_detail);
        orgno = getIntent().getStringExtra("orgno");
        pgmId = getIntent().getStringExtra("pgmId");
        initView();
        // The first request goes out with empty date, shift and flags; parseLogs then fills sft
        // and oprlogdatestr from the reply.
        getLogDetails();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle(R.string.log_model_title);
        headerLayout.showLeftBackButton();
        headerLayout.showRightImageButton(R.drawable.eventhome_search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshClick();
            }
        });
        TextView preBtn = (TextView) findViewById(R.id.pre_btn);
        TextView nextBtn = (TextView) findViewById(R.id.next_btn);
        periodTextView = (TextView) findViewById(R.id.period_title);
        switchTextView = (TextView) findViewById(R.id.switch_text);
        unionTextView = (TextView) findViewById(R.id.union_text);
        listView = (ListView) findViewById(R.id.detail_listview);
        adapter = new LogDetailAdapter();
        listView.setAdapter(adapter);
        preBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        switchTextView.setOnClickListener(this);
        initSpinnerWindow();
    }

    private void initSpinnerWindow() {
        spinerPopWindow = new SpinerPopWindow(this);
        spinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(View pos, int pos1) {
                // pos1 indexes typeInfos, which is the same list last given to refreshData in
                // parseLogs, so index and entry match.
                typ = typeInfos.get(pos1);
                switchTextView.setText(typ);
                sortLogByTyp(typ);
            }
        });
    }

    private void onRefreshClick() {
        Intent intent = new Intent(this, LogSearchActivity.class);
        // The cast holds because sftList is created as an ArrayList and is only cleared and
        // appended to.
        intent.putStringArrayListExtra("sftCrw", (ArrayList<String>) sftList);
        intent.putExtra("logDate", oprlogdatestr);
        intent.putExtra("sft", sft);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_btn:
                // The server request carries sft and oprlogdatestr as well, and parseLogs updates
                // both from each reply, so repeated presses move on from the shift last shown.
                lastsft = "1";
                nextsft = "";
                getLogDetails();
                break;
            case R.id.next_btn:
                lastsft = "";
                nextsft = "1";
                getLogDetails();
                break;
            case R.id.switch_text:
                spinerPopWindow.showAsDropDown(view);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a search confirmed with RESULT_OK replaces date and shift; backing out of the
        // search screen changes nothing. Both flags are cleared so the request names exactly the
        // chosen shift.
        if (resultCode == RESULT_OK && data != null) {
            sft = data.getStringExtra("sft");
            oprlogdatestr = data.getStringExtra("logDate");
            nextsft = "";
            lastsft = "";
            getLogDetails();
        }
    }

    private void getLogDetails() {
        // The dialog and the request helper are created on first use and reused for later
        // requests.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show();
        LogDetailRequest request = new LogDetailRequest();
        request.orgNo = orgno;
        request.pgmId = pgmId;
        request.oprlogdatestr = oprlogdatestr;
        request.sft = sft;
        request.lastsft = lastsft;
        request.nextsft = nextsft;
        if (reqUtil == null) {
            reqUtil = new DutyLogReqUtil();
        }
        reqUtil.getLogDetailList(request, new ParseCallback<LogListInfo>() {
            @Override
            public void complete(Exception e, LogListInfo logListInfo) {
                // The dialog is dismissed before the branch, so it closes on success and on
                // failure alike.
                progressDialog.dismiss();
                if (e == null) {
                    parseLogs(logListInfo);
                } else {
                    Utils.showCustomToast(LogDetailActivity.this, e.getMessage());
                }
            }
        });
    }

    private void parseLogs(LogListInfo logListInfo) {
        typeInfos = logListInfo.ltyp;
        // With no shift entries, only the header texts are cleared. sft and oprlogdatestr keep
        // their previous values, so the next previous or next press still starts from them.
        if (logListInfo.sftcrw.size() == 0) {
            unionTextView.setText("");
            periodTextView.setText("");
        } else {
            sftList.clear();
            for (SftCrwInfo crwInfo : logListInfo.sftcrw) {
                sftList.add(crwInfo.sft);
                // Only entries whose flag equals "true" update the header, sft and date. If
                // several are flagged, the last one wins; if none is, the old values stay.
                if ("true".equals(crwInfo.flag)) {
                    unionTextView.setText(crwInfo.crw);
                    sft = crwInfo.sft;
                    oprlogdatestr = crwInfo.logdate;
                    periodTextView.setText(crwInfo.logdate + "\t " + sft);
                }
            }
        }
        spinerPopWindow.refreshData(typeInfos, 0);
        logs = logListInfo.log;
        // typ is reset to the first returned type on every reply, so a type picked before is not
        // kept. With no types, the previous typ stays in use.
        if (typeInfos.size() > 0){
            typ = typeInfos.get(0);
        }
        switchTextView.setText(typ);
        sortLogByTyp(typ);
    }

    private void sortLogByTyp(String typ) {
        // Filtering builds a new list and leaves logs intact, so choosing the no-filter value
        // again shows every entry.
        if ("全部".equals(typ)) {
            adapter.setLogInfos(logs);
        } else {
            List<LogInfo> infos = new ArrayList<>();
            for (LogInfo log : logs) {
                if (typ.equals(log.type)) {
                    infos.add(log);
                }
            }
            adapter.setLogInfos(infos);
        }
    }
}
