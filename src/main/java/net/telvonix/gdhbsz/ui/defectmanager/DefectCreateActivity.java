/*
 * Creates a new defect record, or shows and edits an existing one when the intent carries
 * "lim_NO". onCreate builds the views, then fires two async requests: defect detail (only for an
 * existing record) and reference values (always). Both callbacks share isLoadFinish, so only the
 * later one fills the form. Field taps open pickers through startActivityForResult, and
 * onActivityResult stores each chosen code in bean and its name in the matching TextView. Saving
 * validates, sends a DefectSaveRequest, uploads photos that have no doc ID under the returned
 * number, and then hands off to WorkFlowUtil through saveSuccess.
 */
package net.telvonix.gdhbsz.ui.defectmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.http.entity.request.DefectSaveRequest;
import net.telvonix.gdhbsz.http.entity.response.DefectDetailBean;
import net.telvonix.gdhbsz.http.entity.response.RefrenceCollection;
import net.telvonix.gdhbsz.http.entity.response.ThumbnailBean;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.http.util.request.DefectReqUtil;
import net.telvonix.gdhbsz.ui.approval.WorkFlowUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.print.CustomTextWatcher;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.DateTimeChooseView;
import net.telvonix.gdhbsz.ui.view.ExpandGridView;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.SelectPersonActivity;
import net.telvonix.gdhbsz.ui.view.SpinerPop.AbstractSpinerAdapter;
import net.telvonix.gdhbsz.ui.view.SpinerPop.SpinerPopWindow;
import net.telvonix.gdhbsz.util.PhotoPickActivity;
import net.telvonix.gdhbsz.util.PixelUtils;
import net.telvonix.gdhbsz.util.UploadDownloadUtil;
import net.telvonix.gdhbsz.util.Utils;
import net.telvonix.gdhbsz.zxing.activity.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缺陷 详情与新建
 */
public class DefectCreateActivity extends net.telvonix.gdhbsz.ui.base_activity.BaseActivity
        implements View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {

    /**
     * Request code for the QR scan screen opened from the header's right icon; onActivityResult
     * reads the device fields from that result under this code.
     */
    private static final int REQUEST_SCAN = 123;

    private HeaderLayout headerLayout;
    private CustomProgressDialog progressDialog;

    // views
    private TextView lim_code;
    /**
     * Row holding lim_code; initData makes it visible only when a defect number came in with the
     * intent.
     */
    private LinearLayout lim_code_layout;
    private TextView elc_nam;
    private TextView rmfurna_nam;
    private TextView skl_nam;
    private TextView flt_nam;
    private TextView sym_nam;
    private TextView lim_typ;
    private TextView lim_sht;
    private TextView dutpla_nam;
    private TextView dut_crw_nam;
    private TextView crw_usr_nam;
    private TextView clend_dtm;
    private TextView fun_dept;
    private TextView fun_crw;
    private TextView fun_per;
    private TextView fun_dtm;
    private ImageView takePhoto;
    private ExpandGridView grid_photos;

    /**
     * Set by onItemClick: "01" for popup item 0 and "02" for any other item.
     */
    private String saveTyp = "01";//保存类型

    private DefectReqUtil requestUtil;//请求的工具类
    private RefrenceCollection refrenceCollection; //参照组

    private SpinerPopWindow spinerPopWindow; //保存类型选择框
    /**
     * Null means a new record. It is filled from the intent, then replaced by the number the save
     * call returns, which uploadImage and saveSuccess both use.
     */
    private String defect_NO = null;
    /**
     * Holds the code values (the _NO, _TYP and ID fields) behind each displayed name. It starts
     * empty for a new record, is replaced by the loaded detail, and saveLim reads it to fill the
     * request.
     */
    private DefectDetailBean bean = new DefectDetailBean();
    private DefectPhotoGridAdapter photoGridAdapter;
    /**
     * Photo cap. It starts at 4 and initDefectData adds the count of stored attachments, so a
     * record with 2 stored photos gets a cap of 6 and can still take 4 new ones.
     */
    private int allowMaxPhotos = 4;

    /**
     * Shared by the detail and reference callbacks. Whichever finishes first sets it to true, and
     * the second sees true and calls initDefectData, so the form is filled only once both bean and
     * refrenceCollection are present.
     */
    private boolean isLoadFinish = false; //延时请求，两个请求完成后才处理数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_create);
        // initView must run before initData, because initData writes to headerLayout, fun_per,
        // fun_dtm and lim_code_layout.
        initView();
        initSpiner();
        initData();
    }

    private void initView() {
        progressDialog = new CustomProgressDialog(this);
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();

        LinearLayout rightContainer = headerLayout.getRightContainer();
        // Header right area: a scan icon and a confirm text, added to the header's right
        // container.
        View rightView = LayoutInflater.from(this).inflate(R.layout.defect_create_activity_header_right, null);
        rightContainer.addView(rightView);
        rightView.findViewById(R.id.right_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DefectCreateActivity.this, CaptureActivity.class);
                // Tells CaptureActivity which screen asked for the scan.
                intent.putExtra("from_activity", DefectCreateActivity.class.getSimpleName());
                startActivityForResult(intent, REQUEST_SCAN);
            }
        });
        // The confirm text saves directly. onCommitClickListener is a field initializer, so it
        // already exists when onCreate runs this line.
        rightView.findViewById(R.id.right_sure_text).setOnClickListener(onCommitClickListener);

        lim_code = (TextView) findViewById(R.id.lim_code);
        lim_code_layout = (LinearLayout) findViewById(R.id.lim_code_layout);

        elc_nam = (TextView) findViewById(R.id.elc_nam);
        rmfurna_nam = (TextView) findViewById(R.id.rmfurna_nam);
        skl_nam = (TextView) findViewById(R.id.skl_nam);
        flt_nam = (TextView) findViewById(R.id.flt_nam);
        sym_nam = (TextView) findViewById(R.id.sym_nam);
        lim_typ = (TextView) findViewById(R.id.lim_typ);
        lim_sht = (TextView) findViewById(R.id.lim_sht);
        dutpla_nam = (TextView) findViewById(R.id.dutpla_nam);
        dut_crw_nam = (TextView) findViewById(R.id.dut_crw_nam);
        crw_usr_nam = (TextView) findViewById(R.id.crw_usr_nam);
        clend_dtm = (TextView) findViewById(R.id.clend_dtm);
        fun_dept = (TextView) findViewById(R.id.fun_dept);
        fun_crw = (TextView) findViewById(R.id.fun_crw);
        fun_per = (TextView) findViewById(R.id.fun_per);
        fun_dtm = (TextView) findViewById(R.id.fun_dtm);
        takePhoto = (ImageView) findViewById(R.id.take_photo);
        grid_photos = (ExpandGridView) findViewById(R.id.grid_photos);
        photoGridAdapter = new DefectPhotoGridAdapter(takePhoto);
        grid_photos.setAdapter(photoGridAdapter);

        // Every tap target is routed to onClick, which dispatches by view id. lim_code and lim_sht
        // get no click handler here.
        elc_nam.setOnClickListener(this);
        rmfurna_nam.setOnClickListener(this);
        skl_nam.setOnClickListener(this);
        flt_nam.setOnClickListener(this);
        sym_nam.setOnClickListener(this);
        lim_typ.setOnClickListener(this);
        dutpla_nam.setOnClickListener(this);
        dut_crw_nam.setOnClickListener(this);
        crw_usr_nam.setOnClickListener(this);
        clend_dtm.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        fun_dept.setOnClickListener(this);
        fun_crw.setOnClickListener(this);
        fun_per.setOnClickListener(this);
        fun_dtm.setOnClickListener(this);
    }

    /**
     * Both watchers call autoSetLimSht. They are registered only after the form holds its starting
     * values: at once for a new record, and at the end of initDefectData for an existing one. That
     * way, loading a saved fault and symptom does not append text to the loaded description.
     */
    private void addTextChangedListeners() {
        flt_nam.addTextChangedListener(new CustomTextWatcher(flt_nam, new CustomTextWatcher.OnTextChanged() {
            @Override
            public void onTextChanged(View view) {
                autoSetLimSht();
            }
        }));
        sym_nam.addTextChangedListener(new CustomTextWatcher(sym_nam, new CustomTextWatcher.OnTextChanged() {
            @Override
            public void onTextChanged(View view) {
                autoSetLimSht();
            }
        }));
    }

    /**
     * 自动设置描述
     */
    private void autoSetLimSht() {
        // Needs both fault and symptom. Choosing a new device sets both to "", and those changes
        // return here, leaving the description untouched.
        if (TextUtils.isEmpty(flt_nam.getText().toString()) || TextUtils.isEmpty(sym_nam.getText().toString())) {
            return;
        }
        // Example: with fault "A" and symptom "B", autoText is "故障：A，症状：B". An empty description
        // becomes exactly that text, and an existing description "X" becomes "X；故障：A，症状：B".
        StringBuilder sb = new StringBuilder(lim_sht.getText().toString());
        String autoText = "故障：" + flt_nam.getText().toString() + "，症状：" + sym_nam.getText().toString();
        if (sb.length() == 0) {
            sb.append(autoText);
        } else if (!sb.toString().contains(autoText)) {
            sb.append("；").append(autoText);
        }
        lim_sht.setText(sb.toString());
    }

    private void initSpiner() {
        spinerPopWindow = new SpinerPopWindow(this);
        // Popup width of 120 dp, converted to pixels.
        spinerPopWindow.setWidth(PixelUtils.dp2px(120.0F));
        // A popup choice comes back through onItemClick, which sets saveTyp and then saves.
        spinerPopWindow.setItemListener(this);
    }

    private void initData() {
        // If the extra is missing this stays null, and the screen runs in new-record mode.
        defect_NO = getIntent().getStringExtra("lim_NO");

        requestUtil = new DefectReqUtil();
        //初始化进入详情默认所需部分数据
        fun_per.setText(Utils.getUserName());
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        fun_dtm.setText(date);

        headerLayout.showTitle(TextUtils.isEmpty(defect_NO) ? "新建缺陷单" : "缺陷单详情");
        if (defect_NO != null) {
            lim_code_layout.setVisibility(View.VISIBLE);
            // The detail request runs only for an existing record; the reference request below
            // runs in both modes.
            getDefectDetail();
        } else {
            addTextChangedListeners();
        }
        getDataFromService();
    }

    /**
     * 获取详情
     */
    private void getDefectDetail() {
        // On error a toast shows the message. A null bean with no error does nothing and never
        // touches isLoadFinish, so the form is not filled.
        requestUtil.getDefectDetail(defect_NO, new ParseCallback<DefectDetailBean>() {
            @Override
            public void complete(Exception e, DefectDetailBean defectDetailBean) {
                if (e != null) {
                    Utils.showCustomToast(DefectCreateActivity.this, e.getMessage());
                } else if (defectDetailBean != null) {
                    // Replacing bean brings in all stored codes at once, so later edits in
                    // onActivityResult change the loaded record's fields.
                    bean = defectDetailBean;
                    if (isLoadFinish) { //判断另一个请求是否完成
                        initDefectData();
                    } else {
                        isLoadFinish = true;
                    }
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initDefectData() {
        if (bean != null) {
            if (bean.fjMsg != null) {
                // Stored attachments raise the cap instead of using up new slots. For example, 3
                // stored photos make the cap 4 + 3 = 7.
                allowMaxPhotos += bean.fjMsg.size();
                photoGridAdapter.setAllowMaxPhotos(allowMaxPhotos);
                // The stored entries are added to the grid. saveLim later uploads only the entries
                // whose getDoc_ID() is null.
                photoGridAdapter.addPathList(bean.fjMsg);
            }
            // Only display text is set here; the matching codes are already in bean.
            lim_code.setText(bean.LIM_ID);
            elc_nam.setText(bean.ELC_NAME);
            rmfurna_nam.setText(bean.JZNAM);
            skl_nam.setText(bean.SKL_NAM);
            flt_nam.setText(bean.FLT_NAM);
            sym_nam.setText(bean.SYM_NAM);
            lim_typ.setText(bean.LIMTYPNAM);
            lim_sht.setText(bean.LIM_SHT);
            dutpla_nam.setText(bean.DUTPLA_NAME);//检修部门
            dut_crw_nam.setText(bean.DUT_CRWNAME);//检修班组
            crw_usr_nam.setText(bean.CRWUSR_NAM);
            clend_dtm.setText(bean.CLEND_DTM);
            fun_dept.setText(bean.PLA_NAME);//发现部门
            fun_crw.setText(bean.FUN_CRWNAME);//发现班组
            fun_per.setText(bean.FUN_PERNAME);//发现人
            fun_dtm.setText(bean.FUM_DTM);//登记时间
            // Watchers are added last, after flt_nam, sym_nam and lim_sht hold loaded values, so
            // those setText calls cause no auto-append.
            addTextChangedListeners();
        }
    }

    private void getDataFromService() {
        // The progress dialog covers only this request; the detail request shows none of its own.
        progressDialog.show();
        requestUtil.getDefectInitValues(new ParseCallback<RefrenceCollection>() {
            @Override
            public void complete(Exception e, RefrenceCollection refrenceCollection) {
                // Dismissed before the outcome is checked, so it closes on error too.
                progressDialog.dismiss();
                if (e != null) {
                    Utils.showCustomToast(DefectCreateActivity.this, e.getMessage());
                } else if (refrenceCollection != null) {
                    DefectCreateActivity.this.refrenceCollection = refrenceCollection;
                    // Only a new record gets the user's default department and crew; an existing
                    // record keeps its stored values.
                    if (defect_NO == null) {
                        initDefaultFunAndCrw();
                    }
                    // For a new record the detail request never runs, so the first arrival just
                    // sets the flag and initDefectData is not called; the defaults set above
                    // remain.
                    if (isLoadFinish) { //判断另一个请求是否完成
                        initDefectData();
                    } else {
                        isLoadFinish = true;
                    }
                }
            }
        });
    }

    /**
     * 新建时默认发现部门和班组
     */
    private void initDefaultFunAndCrw() {
        // Both the code (in bean, which checkParamer checks and saveLim sends) and the name (in
        // the view) are set, so a new record passes those two checks without any picker.
        bean.PLA_NO = refrenceCollection.getUSERPLA_NO();
        fun_dept.setText(refrenceCollection.getUSERPLA_NAM());
        bean.FUN_CRW = refrenceCollection.getUSERFUN_CRW();
        fun_crw.setText(refrenceCollection.getUSERFUN_CRWNAM());
    }

    /**
     * 检测必填项后提交保存
     */
    private void saveLim() {
        // See checkParamer for the required fields; nothing is sent while any of them is empty.
        if (!checkParamer()) {
            Toast.makeText(this, "您有必填项未填写", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        DefectSaveRequest request = new DefectSaveRequest();
        request.elcNo = bean.ELC_NO;
        request.rmfurnaNo = bean.RMFURNA_NO;
        request.sklNo = bean.SKL_NO;
        request.fltNo = bean.FLT_NO;
        request.symNo = bean.SYM_NO;
        request.limTyp = bean.LIM_TYP;
        // Description, deadline and registration time come from view text; every other field comes
        // from the codes in bean.
        request.limSht = lim_sht.getText().toString();
        request.dutPlaNo = bean.DUTPLA_NO;
        request.dutCrw = bean.DUT_CRW;
        request.crwUsrId = bean.CRWUSR_ID;
        request.clendDtm = clend_dtm.getText().toString();
        request.plaNo = bean.PLA_NO;
        request.funCrw = bean.FUN_CRW;
        request.fumDtm = fun_dtm.getText().toString();
        request.saveTyp = "01";
        // If no discoverer was picked, the current user's ID is sent, matching the user name
        // fun_per shows by default.
        request.funPer = TextUtils.isEmpty(bean.FUN_PER) ? Utils.getUserId() : bean.FUN_PER;
        // Null for a new record, or the existing number for an update.
        request.limNo = defect_NO;
        requestUtil.saveOrUpdateDefect(request, new ParseCallback<String>() {
            @Override
            public void complete(Exception e, String result) {
                // The dialog is dismissed here only on error. On success it stays up through the
                // upload, and uploadImage dismisses it.
                if (e != null) {
                    progressDialog.dismiss();
                    Utils.showCustomToast(DefectCreateActivity.this, e.getMessage());
                } else {
                    // The returned string becomes the defect number, so a new record gets its
                    // number here before the upload and workflow steps use it.
                    DefectCreateActivity.this.defect_NO = result;
                    ArrayList<String> imagePaths = new ArrayList<>();
                    for (ThumbnailBean bean : photoGridAdapter.getPathList()) {
                        // Entries with no doc ID are photos picked on this screen (added in
                        // onActivityResult); entries that already have one are skipped.
                        if (bean.getDoc_ID() == null) {
                            imagePaths.add(bean.getPath());
                        }
                    }
                    uploadImage(imagePaths, result);
                }
            }
        });
    }

    /**
     * 验证字段
     */
    private boolean checkParamer() {
        // Department and crew are checked through their codes in bean, and the rest through
        // displayed text. Fault, symptom, responsible person and both dates are not required.
        return !(TextUtils.isEmpty(bean.PLA_NO)
                || TextUtils.isEmpty(bean.FUN_CRW)
                || TextUtils.isEmpty(elc_nam.getText())
                || TextUtils.isEmpty(skl_nam.getText())
                || TextUtils.isEmpty(rmfurna_nam.getText())
                || TextUtils.isEmpty(lim_typ.getText())
                || TextUtils.isEmpty(lim_sht.getText())
                || TextUtils.isEmpty(dutpla_nam.getText())
                || TextUtils.isEmpty(dut_crw_nam.getText()));
    }

    @Override
    public void onClick(View v) {
        // All taps, including photo and date pickers, are ignored until the reference collection
        // has arrived.
        if (refrenceCollection == null) {
            return;
        }
        // The default target is RefrenceSelectActivity, which gets selectTyp, a title and usually
        // a reference list. Some cases build their own intent or change the class with setClass.
        Intent intent = new Intent(this, RefrenceSelectActivity.class);
        switch (v.getId()) {
            case R.id.elc_nam: //设备编码
                // Device search uses request code 9, and its result is read back as elc_no and
                // elc_nam.
                startActivityForResult(new Intent(this, ElcSearchActivity.class), 9);
                break;
            case R.id.rmfurna_nam: //机组
                intent.putExtra("selectTyp", 0);
                intent.putExtra("selTitle", "选择机组");
                intent.putExtra("referenceList", (Serializable) refrenceCollection.getRMFURNA_NO());
                startActivityForResult(intent, 0);
                break;
            case R.id.skl_nam: //专业
                intent.putExtra("selectTyp", 1);
                intent.putExtra("selTitle", "选择专业");
                intent.putExtra("referenceList", (Serializable) refrenceCollection.getSKL_NO());
                startActivityForResult(intent, 1);
                break;
            case R.id.flt_nam: //故障
                // Fault and symptom get no reference list. They pass the current device code as
                // elcNo instead, so their choices depend on the chosen device.
                intent.putExtra("selectTyp", 14);
                intent.putExtra("selTitle", "选择故障");
                intent.putExtra("elcNo", bean.ELC_NO);
                startActivityForResult(intent, 14);
                break;
            case R.id.sym_nam: //症状
                intent.putExtra("selectTyp", 15);
                intent.putExtra("selTitle", "选择症状");
                intent.putExtra("elcNo", bean.ELC_NO);
                startActivityForResult(intent, 15);
                break;
            case R.id.lim_typ: //缺陷类型
                intent.putExtra("selectTyp", 2);
                intent.putExtra("selTitle", "选择缺陷类型");
                intent.putExtra("referenceList", (Serializable) refrenceCollection.getLIM_TYP());
                startActivityForResult(intent, 2);
                break;
            case R.id.take_photo: //照片
                Intent intent2 = new Intent();
                intent2.setClass(this, PhotoPickActivity.class);
                // CANCHOOSE is the number of free slots. With a cap of 6 and 2 photos in the grid,
                // the picker allows 4.
                intent2.putExtra("CANCHOOSE", allowMaxPhotos - photoGridAdapter.getCount());
                startActivityForResult(intent2, 12);
                break;
            case R.id.dutpla_nam: //检修部门
                intent.putExtra("selectTyp", 3);
                intent.putExtra("selTitle", "选择检修部门");
                intent.putExtra("referenceList", (Serializable) refrenceCollection.getPlaInfos());
                // Both department pickers use selectTyp 3, but request code 7 (repair) or 5
                // (discovery) lets onActivityResult tell them apart. The crew pickers use 8 and 6
                // the same way.
                startActivityForResult(intent, 7);
                break;
            case R.id.dut_crw_nam: //检修班组
                // The crew list is filtered by the chosen repair department, so a department must
                // be set first.
                if (TextUtils.isEmpty(bean.DUTPLA_NO)) {
                    Toast.makeText(this, "请先选择检修部门", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("selectTyp", 4);
                intent.putExtra("selTitle", "选择检修班组");
                intent.putExtra("referenceList", (Serializable) refrenceCollection.getCrwInfosByPla(bean.DUTPLA_NO));
                startActivityForResult(intent, 8);
                break;
            case R.id.clend_dtm: //最迟消缺时间
                // The picker writes the date straight into the TextView, and saveLim reads it from
                // there.
                DateTimeChooseView.getInstance().pickDate(this, clend_dtm);
                break;
            case R.id.fun_dept: //发现部门
                intent.putExtra("selectTyp", 3);
                intent.putExtra("selTitle", "选择发现部门");
                intent.putExtra("referenceList", (Serializable) refrenceCollection.getPlaInfos());
                startActivityForResult(intent, 5);
                break;
            case R.id.fun_crw: //发现班组
                if (TextUtils.isEmpty(bean.PLA_NO)) {
                    Toast.makeText(this, "请先选择发现部门", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("selectTyp", 4);
                intent.putExtra("selTitle", "选择发现班组");
                intent.putExtra("referenceList", (Serializable) refrenceCollection.getCrwInfosByPla(bean.PLA_NO));
                startActivityForResult(intent, 6);
                break;
            case R.id.fun_per: //发现人
                // Reuses the same intent with a new target class, passing its own type and title
                // extras.
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择发现人");
                startActivityForResult(intent, 11);
                break;
            case R.id.crw_usr_nam: //负责人
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择负责人");
                startActivityForResult(intent, 13);
                break;
            case R.id.fun_dtm: //登记时间
                DateTimeChooseView.getInstance().pickDate(this, fun_dtm);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results without data are ignored.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0: //机组
                bean.RMFURNA_NO = data.getStringExtra("value");
                rmfurna_nam.setText(data.getStringExtra("name"));
                break;
            case 1: //专业
                bean.SKL_NO = data.getStringExtra("value");
                skl_nam.setText(data.getStringExtra("name"));
                break;
            case 2: //缺陷类型
                bean.LIM_TYP = data.getStringExtra("value");
                lim_typ.setText(data.getStringExtra("name"));
                break;
            case 5: //发现部门
                // Changing the department clears the crew code and name, so a crew from the old
                // department is never sent. checkParamer then requires a crew to be picked again.
                bean.PLA_NO = data.getStringExtra("value");
                fun_dept.setText(data.getStringExtra("name"));
                //部门改变之后清空之前选择的班组
                fun_crw.setText("");
                bean.FUN_CRW = "";
                bean.FUN_CRWNAME = "";
                break;
            case 6: //发现班组
                bean.FUN_CRW = data.getStringExtra("value");
                fun_crw.setText(data.getStringExtra("name"));
                break;
            case 7: //检修部门
                bean.DUTPLA_NO = data.getStringExtra("value");
                dutpla_nam.setText(data.getStringExtra("name"));
                //部门改变之后清空之前选择的班组
                dut_crw_nam.setText("");
                bean.DUT_CRW = "";
                bean.DUT_CRWNAME = "";
                break;
            case 8: //检修班组
                bean.DUT_CRW = data.getStringExtra("value");
                dut_crw_nam.setText(data.getStringExtra("name"));
                break;
            case 9: //设备编码
                // Fault and symptom lists depend on the device, so a new device clears both their
                // codes and names.
                bean.ELC_NO = data.getStringExtra("elc_no");
                elc_nam.setText(data.getStringExtra("elc_nam"));
                flt_nam.setText("");
                sym_nam.setText("");
                bean.FLT_NO = "";
                bean.SYM_NO = "";
                break;
            case 11: //发现人
                // The discoverer result is read through the extras bundle. Only the first selected
                // ID and the first name are used.
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                ArrayList<String> userids = bundle.getStringArrayList("userids");
                ArrayList<String> usernames = bundle.getStringArrayList("usernames");
                if (userids != null && userids.size() > 0) {
                    bean.FUN_PER = userids.get(0);
                }
                if (usernames != null && usernames.size() > 0) {
                    fun_per.setText(usernames.get(0));
                }
                break;
            case 13: //负责人
                // Only the first selected responsible person is kept.
                ArrayList<String> crwUsrIds = data.getStringArrayListExtra("userids");
                if (crwUsrIds != null && crwUsrIds.size() > 0) {
                    bean.CRWUSR_ID = crwUsrIds.get(0);
                    crw_usr_nam.setText(data.getStringArrayListExtra("usernames").get(0));
                }
                break;
            case 12: //照片
                List<String> urls = new ArrayList<>();
                List<String> selectedList = data.getStringArrayListExtra("PHOTOES");
                ArrayList<ThumbnailBean> thumbnailBeans = new ArrayList<>();
                // Each picked path is wrapped with no doc ID, which marks it for upload at save
                // time.
                for (String path : selectedList) {
                    ThumbnailBean bean = new ThumbnailBean();
                    bean.setPath(path);
                    thumbnailBeans.add(bean);
                }
                photoGridAdapter.addPathList(thumbnailBeans);
                // Hides the add button once the grid reaches the cap.
                takePhoto.setVisibility(photoGridAdapter.getCount() < allowMaxPhotos ? View.VISIBLE : View.GONE);
                break;
            case 14: //故障
                bean.FLT_NO = data.getStringExtra("value");
                flt_nam.setText(data.getStringExtra("name"));
                break;
            case 15: //症状
                bean.SYM_NO = data.getStringExtra("value");
                sym_nam.setText(data.getStringExtra("name"));
                break;
            case REQUEST_SCAN:
                // The scan result carries four fields, but only elcno and elcname go into bean and
                // the view. Fault and symptom are then cleared, as with a device chosen by search.
                String elcid = data.getStringExtra("elcid");
                String orgno = data.getStringExtra("orgno");
                String elcno = data.getStringExtra("elcno");
                String elcname = data.getStringExtra("elcname");
                Log.e("", "----二维码扫描：" + elcid + "," + orgno + "," + elcno + "," + elcname);
                bean.ELC_NO = elcno;
                elc_nam.setText(elcname);
                flt_nam.setText("");
                sym_nam.setText("");
                bean.FLT_NO = "";
                bean.SYM_NO = "";
                break;
        }
    }

    @Override
    public void onItemClick(View pos, int i) {
        // Popup item 0 means "01"; every other index means "02".
        if (i == 0) {
            saveTyp = "01";
        } else {
            saveTyp = "02";
        }
        saveLim();
    }

    class OnCommitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View titlebutton) {
            saveLim();
        }
    }

    private OnCommitClickListener onCommitClickListener = new OnCommitClickListener();

    /**
     * 缺陷单保存成功上传图片
     */
    private void uploadImage(List<String> paths, final String keyNo) { //上传图片
        // With nothing to upload, or no number returned, the code goes straight to saveSuccess
        // without calling the upload.
        if (paths.size() == 0 || TextUtils.isEmpty(keyNo)) {
            progressDialog.dismiss();
            saveSuccess();
            return;
        }
        List<File> fileList = new ArrayList<>();
        for (String path : paths) {
            fileList.add(new File(path));
        }
        // Files are attached under table key "RMLIMMST" and the defect number; the same key and
        // number go to WorkFlowUtil in saveSuccess.
        UploadDownloadUtil.uploadAttach_normal("RMLIMMST", keyNo, fileList, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Only a "success" result moves on to the workflow. A JSON parse error prints
                    // the stack trace and shows the upload failure message.
                    if ("success".equals(object.opt("result"))) {
                        saveSuccess();
                    } else {
                        Utils.showCustomToast(DefectCreateActivity.this, "照片上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showCustomToast(DefectCreateActivity.this, "照片上传失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The defect record is already saved at this point, but saveSuccess is not
                // reached, so the screen stays open with a failure toast.
                progressDialog.dismiss();
                Utils.showCustomToast(DefectCreateActivity.this, "照片上传失败");
            }
        });
    }

    /**
     * 处理保存后的界面返回
     */
    private void saveSuccess() {
        // Static flags on DefectListActivity tell the list to refresh, with its index reset to 1.
        DefectListActivity.isneedRefresh = true;
        DefectListActivity.index = 1;
        String clazz = DefectListActivity.class.getName();
        // Passes the process code, the "RMLIMMST" table key, the saved defect number, the list
        // class name and the "保存" label. ShowCommandAndJump takes over what happens after the
        // save.
        WorkFlowUtil util = new WorkFlowUtil(this, headerLayout, "B1RMG20010", "RMLIMMST", defect_NO, clazz, "保存");
        util.ShowCommandAndJump();
    }
}
