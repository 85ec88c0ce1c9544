/*
 * Shows the detail of one historical defect record. The code reads two intent extras and gets a
 * presenter from a static getter, then registers itself as that presenter's view callback. It then
 * shows a progress dialog and asks the presenter for the detail by limno. The presenter answers
 * through onSuccess, onRequestFail or onParseError, and each of these closes the dialog. onSuccess
 * also fills the text fields and the attachment grid. When the activity is finishing, onPause
 * unregisters it from the presenter so no later callback reaches it.
 */
package net.telvonix.gdhbsz.ui.deviceledger.view;

import android.os.Bundle;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.DeviceBaseActivity;
import net.telvonix.gdhbsz.ui.deviceledger.adapter.AttachAdapter;
import net.telvonix.gdhbsz.ui.deviceledger.model.HisDefectDetailInfo;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.DeviceDetailHomePrenster;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.IDefectDetailView;
import net.telvonix.gdhbsz.ui.view.ScrollGridView;
import net.telvonix.gdhbsz.util.ToastUtil;

public class HisDefectDetailActivity extends DeviceBaseActivity implements IDefectDetailView {

    /**
     * limid is used only as the title text, while limno is the key sent with the detail request;
     * either is null if the caller did not put that extra.
     */
    private String limid;
    private String limno;
    private ScrollGridView mGridView;
    private DeviceDetailHomePrenster prenster;
    private AttachAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_detail_layout);
        initData();
        initView();
    }

    private void initData() {
        limno = this.getIntent().getStringExtra("limno");
        limid = this.getIntent().getStringExtra("limid");
        prenster = DeviceDetailHomePrenster.getHomePrenster();
        // Registration happens before initView because initView issues the request whose answer is
        // delivered to the registered view.
        prenster.setiDefectDetailView(this);
        mAdapter = new AttachAdapter(this);
    }


    private void initView() {
        initTitleView(limid);
        mGridView = (ScrollGridView) findViewById(R.id.image_grid);
        // Whichever of the three callbacks the presenter calls closes this dialog.
        showProgressDialog(R.string.data_loading);
        prenster.getDefectHistoryDetail(limno);
        mGridView.setAdapter(mAdapter);
    }

    /**
     * The views are looked up on each call rather than kept in fields. info must not be null,
     * since its fields are read directly.
     */
    private void updateView(HisDefectDetailInfo info) {
        TextView elc_nam = (TextView) findViewById(R.id.elc_nam);
        TextView unit_nam = (TextView) findViewById(R.id.unit_nam);
        TextView skl_nam = (TextView) findViewById(R.id.skl_nam);
        TextView defect_typ = (TextView) findViewById(R.id.defect_typ);
        TextView found_pla = (TextView) findViewById(R.id.found_pla);
        TextView found_crw = (TextView) findViewById(R.id.found_crw);
        TextView found_user = (TextView) findViewById(R.id.found_user);
        TextView found_dtm = (TextView) findViewById(R.id.found_dtm);
        TextView defect_sht = (TextView) findViewById(R.id.defect_sht);
        TextView checkCrwView = (TextView) findViewById(R.id.check_crw);
        TextView acceptUserView = (TextView) findViewById(R.id.accept_user);
        TextView acceptDtmView = (TextView) findViewById(R.id.accept_dtm);
        TextView acceptDescView = (TextView) findViewById(R.id.accept_desc);

        elc_nam.setText(info.ELC_NAME);
        unit_nam.setText(info.JZNAM);
        skl_nam.setText(info.SKL_NAM);
        defect_typ.setText(info.LIMTYPNAM);
        found_pla.setText(info.PLA_NAME);
        found_crw.setText(info.FUN_CRWNAME);
        found_user.setText(info.FUN_PERNAME);
        found_dtm.setText(info.FUM_DTM);
        defect_sht.setText(info.LIM_SHT);
        checkCrwView.setText(info.DUT_CRWNAME);
        // The attachment list fjMsg is handed to the grid's adapter, which was attached in
        // initView.
        mAdapter.setThumbList(info.fjMsg);
    }

    @Override
    public void onRequestFail() {
        closeProgressDialog();
        ToastUtil.shortToast(this, R.string.request_fail);
    }

    @Override
    public void onParseError() {
        closeProgressDialog();
        // A parse failure is only written to standard error; the user just sees the dialog close
        // with no message.
        System.err.println("parse detail error");
    }

    @Override
    public void onSuccess(HisDefectDetailInfo info) {
        closeProgressDialog();
        updateView(info);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The view is cleared only when the activity is really finishing. A pause that is not an
        // exit keeps the registration, and a finished activity is no longer called back.
        if (isFinishing() && prenster != null) {
            prenster.setiDefectDetailView(null);
        }
    }
}
