/*
 * Builds the search form for the device ledger: an electronic-number field plus four pickers (skl,
 * unit, department, crew), whose chosen codes are passed to DeviceListActivity. onCreate seeds
 * each option list with a "全部" entry, builds the views, then creates the presenter and asks it for
 * the search options. Tapping a picker refills its list from the presenter getters and shows one
 * shared SpinerPopWindow under that view. onItemClick then writes the chosen code and name back.
 * The crew picker needs a department first, and a watcher clears the crew whenever the department
 * text changes.
 */
package net.telvonix.gdhbsz.ui.deviceledger.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.DeviceBaseActivity;
import net.telvonix.gdhbsz.ui.deviceledger.adapter.DeviceSpinerAdapter;
import net.telvonix.gdhbsz.ui.deviceledger.model.SklUnitInitInfo;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.DeviceManagerPrenster;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.IDeviceManagerView;
import net.telvonix.gdhbsz.ui.view.spinner.BaseSpinerAdapter;
import net.telvonix.gdhbsz.ui.view.spinner.SpinerPopWindow;
import net.telvonix.gdhbsz.util.ToastUtil;
import net.telvonix.gdhbsz.zxing.activity.CaptureActivity;

public class DeviceManagerActivity extends DeviceBaseActivity implements View.OnClickListener,
        IDeviceManagerView, BaseSpinerAdapter.IOnItemSelectListener {
    private EditText elc_no_edittext;
    private TextView skl_nam_textview;
    private TextView unit_nam_textview;
    private TextView jx_depart_textview;
    private TextView jx_crew_textview;

    /**
     * Selected codes, one per picker. Each is null until an item is chosen and empty after
     * choosing "全部". redirect sends them as they stand.
     */
    private String sklno;
    private String unitno;
    private String plano;
    private String crwno;

    private DeviceManagerPrenster devicePrenster;
    /**
     * Each list keeps the placeholder at index 0, so the pos given to onItemClick indexes the same
     * list that was last passed to refreshData.
     */
    private List<SklUnitInitInfo> sklInfos;
    private List<SklUnitInitInfo> unitInfos;
    private List<SklUnitInitInfo> plaInfos;
    private List<SklUnitInitInfo> crwInfos;

    /**
     * One popup serves all four pickers; onItemClick tells them apart by matching the view id it
     * receives against the picker text view ids.
     */
    private SpinerPopWindow<SklUnitInitInfo> spinerPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager_layout);
        // initData must run before any click can arrive, because onClick calls subList(1, size()),
        // which needs every list to hold at least the placeholder.
        initData();
        initView();
        devicePrenster = new DeviceManagerPrenster(this);
        // Starts loading the options; each picker click reads them later through the presenter
        // getters.
        devicePrenster.getInitSearchInfo();
    }

    private void initData() {
        // The same placeholder instance goes into all four lists. Choosing it sets that field's
        // code to "" and shows "全部".
        SklUnitInitInfo info = new SklUnitInitInfo("", "全部");
        sklInfos = new ArrayList<>();
        unitInfos = new ArrayList<>();
        plaInfos = new ArrayList<>();
        crwInfos = new ArrayList<>();
        sklInfos.add(info);
        unitInfos.add(info);
        plaInfos.add(info);
        crwInfos.add(info);
    }

    private void initView() {
        initTitleView("设备台账");
        mTitleView.setRefreshButtonDrawable(R.drawable.scan_title);
        elc_no_edittext = (EditText) findViewById(R.id.elc_no_edittext);
        skl_nam_textview = (TextView) findViewById(R.id.skl_nam_textview);
        unit_nam_textview = (TextView) findViewById(R.id.unit_nam_textview);
        jx_depart_textview = (TextView) findViewById(R.id.jx_depart_textview);
        jx_crew_textview = (TextView) findViewById(R.id.jx_crew_textview);
        Button searchBtn = (Button) findViewById(R.id.device_search_btn);

        spinerPopWindow = new SpinerPopWindow<>(this);
        spinerPopWindow.setAdapter(new DeviceSpinerAdapter(this));

        skl_nam_textview.setOnClickListener(this);
        unit_nam_textview.setOnClickListener(this);
        jx_depart_textview.setOnClickListener(this);
        jx_crew_textview.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        spinerPopWindow.setItemListener(this);

        // Only the department view is watched, because the crew options depend on the department
        // code.
        jx_depart_textview.addTextChangedListener(watcher);
    }

    @Override
    protected void onRefreshClick(View view) {
        Intent scanIntent = new Intent(this, CaptureActivity.class);
        scanIntent.putExtra("from_activity", DeviceManagerActivity.class.getSimpleName());
        // The scanner is started for a result with request code 9, and the extra carries this
        // class's simple name.
        startActivityForResult(scanIntent, 9);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skl_nam_textview:
                // The placeholder added in initData stays at index 0. The list then holds it and
                // what the presenter returns, and a null or empty result leaves only the placeholder.
                sklInfos.subList(1, sklInfos.size()).clear();
                if ((devicePrenster.getSklInfo() != null) && (devicePrenster.getSklInfo().size() > 0))
                    sklInfos.addAll(devicePrenster.getSklInfo());
                spinerPopWindow.refreshData(sklInfos, 0);
                showSpiner(v);
                break;
            case R.id.unit_nam_textview:
                unitInfos.subList(1, unitInfos.size()).clear();
                if ((devicePrenster.getUnitInfo() != null) && (devicePrenster.getUnitInfo().size() > 0))
                    unitInfos.addAll(devicePrenster.getUnitInfo());
                spinerPopWindow.refreshData(unitInfos, 0);
                showSpiner(v);
                break;
            case R.id.jx_depart_textview:
                plaInfos.subList(1, plaInfos.size()).clear();
                if ((devicePrenster.getPlaInfo() != null) && (devicePrenster.getPlaInfo().size() > 0))
                    plaInfos.addAll(devicePrenster.getPlaInfo());
                spinerPopWindow.refreshData(plaInfos, 0);
                showSpiner(v);
                break;
            case R.id.jx_crew_textview:
                // The crew list is fetched by department code. A null plano (nothing picked yet)
                // or an empty one ("全部" picked) shows a hint and opens no popup.
                if (TextUtils.isEmpty(plano)) {
                    ToastUtil.shortToast(this, R.string.pla_select_hint);
                    return;
                }
                crwInfos.subList(1, crwInfos.size()).clear();
                // getCrwInfo(plano) may be called up to three times here, once for each check and
                // once for the add.
                if ((devicePrenster.getCrwInfo(plano) != null) && (devicePrenster.getCrwInfo(plano).size() > 0))
                    crwInfos.addAll(devicePrenster.getCrwInfo(plano));
                spinerPopWindow.refreshData(crwInfos, 0);
                showSpiner(v);
                break;
            case R.id.device_search_btn:
                redirect();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        switch (view.getId()) {
            case R.id.skl_nam_textview:
                // pos 0 is always the placeholder, so its empty code replaces any earlier choice.
                SklUnitInitInfo sklInfo = sklInfos.get(pos);
                sklno = sklInfo.no;
                skl_nam_textview.setText(sklInfo.name);
                break;
            case R.id.unit_nam_textview:
                SklUnitInitInfo unitInfo = unitInfos.get(pos);
                unitno = unitInfo.no;
                unit_nam_textview.setText(unitInfo.name);
                break;
            case R.id.jx_depart_textview:
                SklUnitInitInfo plaInfo = plaInfos.get(pos);
                // Setting the text fires the department watcher, which clears the crew if the name
                // differs from the one shown before.
                plano = plaInfo.no;
                jx_depart_textview.setText(plaInfo.name);
                break;
            case R.id.jx_crew_textview:
                SklUnitInitInfo crwInfo = crwInfos.get(pos);
                crwno = crwInfo.no;
                jx_crew_textview.setText(crwInfo.name);
                break;
            default:
                break;
        }
    }

    private void showSpiner(View v) {
        // The popup is sized to the tapped picker's width and opens directly beneath it.
        spinerPopWindow.setWidth(v.getWidth());
        spinerPopWindow.showAsDropDown(v);
    }

    private void redirect() {
        Intent intent = new Intent(this, DeviceListActivity.class);
        // Codes for pickers never touched go out as null extras, not as empty strings.
        intent.putExtra("elc", elc_no_edittext.getText().toString());
        intent.putExtra("sklno", sklno);
        intent.putExtra("unitno", unitno);
        intent.putExtra("plano", plano);
        intent.putExtra("crwno", crwno);
        startActivity(intent);
    }

    // Clears the selected crew whenever the selected department changes
    TextWatcher watcher = new TextWatcher() {
        // Holds the department text from just before each edit, for afterTextChanged to compare
        // against.
        String origin = "";

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            origin = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a real change clears the crew. Re-picking the department already shown, for
            // example "A" again over "A", keeps the crew, while "A" to "B" empties the crew text
            // and sets crwno to "".
            if (!origin.equals(s.toString())) {
                jx_crew_textview.setText("");
                crwno = "";
            }
        }
    };

    @Override
    public void onRequestFail() {
        // Every presenter callback closes the progress dialog, whichever way the request ends.
        closeProgressDialog();
        ToastUtil.shortToast(this, R.string.request_fail);
    }

    @Override
    public void onParseError() {
        System.err.println("parse manager error");
        closeProgressDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The view is detached only when the activity is finishing, so later presenter callbacks
        // skip it. An ordinary pause keeps it attached.
        if (isFinishing()) {
            if (devicePrenster != null) {
                devicePrenster.setiManagerView(null);
            }
        }
    }
}
