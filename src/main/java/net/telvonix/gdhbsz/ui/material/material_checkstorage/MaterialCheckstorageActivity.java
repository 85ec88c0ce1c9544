/*
 * Lists stock-check sheets fetched page by page from the getInipwmmstInfo service into a
 * pull-to-refresh list, and creates new sheets through crtInipwmmstInfo. onResume and
 * pull-to-refresh reset page to 1 and reload; load-more requests the next page, and each
 * successful reply either replaces or extends the list and decides whether more can be loaded. New
 * sheets come from a dialog, whose warehouse and start time are filled in by a WhsChoseActivity
 * result and a date picker, or straight from a scanned code. The whsno field is shared: it is both
 * the list's query filter and the warehouse used when creating, so choosing or scanning a
 * warehouse also narrows the next reload.
 */
package net.telvonix.gdhbsz.ui.material.material_checkstorage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.DateChooseView;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.ActionUtil.NetRequestUtil;
import net.telvonix.gdhbsz.util.DateFormatUtil;
import net.telvonix.gdhbsz.util.Utils;
import net.telvonix.gdhbsz.zxing.activity.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialCheckstorageActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell a warehouse pick apart from a scan result.
     */
    private final int REQUEST_CODE_WHS = 1;
    private final int REQUEST_CODE_SCAN = 2;
    private XListView listView;
    private MaterialCheckstorageAdapter checkstorageAdapter;
    private ArrayList<CheckstorageBean> list = new ArrayList<>();

    private TextView whsnameTextView, bgndtmTextView;
    private EditText infoEditText;

    /**
     * Query filters sent with every list request; they stay null until onNewIntent sets them, or,
     * for whsno and whsnam, until an activity result does.
     */
    private String ipwmid = null;
    private String bgndtm = null;
    private String recdtm = null;
    private String whsno = null;
    private String whsnam = null;
    private int limit = 15;
    /**
     * Next page to request, counting from 1; onResume and onRefresh reset it to 1, and it advances
     * only after a successful reply.
     */
    private int page = 1;

    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_checkstorage);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The filters are replaced only when the ipwmid extra is present. No fetch happens here;
        // onResume, which the platform calls after onNewIntent, reloads page 1 with the new
        // values.
        if (intent.hasExtra("ipwmid")){
            ipwmid = intent.getStringExtra("ipwmid");
            bgndtm = intent.getStringExtra("bgndtm");
            recdtm = intent.getStringExtra("recdtm");
            whsno = intent.getStringExtra("whsno");
            whsnam = intent.getStringExtra("whsnam");
        }
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("物资盘点");
        headerLayout.showRightImageButton(R.drawable.search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaterialCheckstorageActivity.this, MaterialCheckstorageSearchActivity.class);
                startActivity(intent);
            }
        });

        listView = (XListView) findViewById(R.id.activity_material_checkstorage_listView);
        findViewById(R.id.activity_material_checkstorage_chose_add).setOnClickListener(this);
        findViewById(R.id.activity_material_checkstorage_scan_add).setOnClickListener(this);

        listView.setAdapter(checkstorageAdapter = new MaterialCheckstorageAdapter(this, list));
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // position 0 is the list header
                if (arg2 - 1 >= 0 && arg2 - 1 < list.size()) {
                    Intent intent = new Intent(MaterialCheckstorageActivity.this, MaterialCheckstorageDetailActivity.class);
                    intent.putExtra("whsno", list.get(arg2 - 1).getWhsno());
                    intent.putExtra("ipwmno", list.get(arg2 - 1).getIpwmno());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Every return to this screen, including from the detail screen, from search and after
        // onActivityResult, reloads the first page, so the list reflects changes made elsewhere.
        page = 1;
        getNetData();
        super.onResume();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getNetData();
    }

    @Override
    public void onLoadMore() {
        getNetData();
    }

    private void getNetData() {
        // Created lazily and shared with createCheckListItem, so the screen keeps a single
        // progress dialog.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show("正在加载数据...");

        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("ipwmid", ipwmid);
        params.addBodyParameter("bgndtm", bgndtm);
        params.addBodyParameter("recdtm", recdtm);
        params.addBodyParameter("whsno", whsno);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("limit", limit + "");
        // Captured so the reply is handled as the page that was actually requested, even if
        // onRefresh reset page before the reply arrived.
        final int sentPage = page;

        new NetRequestUtil() {
            @Override
            public void rendView(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // For this service a result of 1 means failure and msg carries the text;
                        // the list and page are left unchanged.
                        if ("1".equals(jsonObject.optString("result"))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MaterialCheckstorageActivity.this);
                            builder.setTitle("错误信息");
                            builder.setMessage(jsonObject.optString("msg"));
                            builder.setNeutralButton("确定", null);
                            builder.create().show();
                        } else {
                            // A first-page reply replaces the list, and replies for later pages
                            // append to it.
                            if (sentPage == 1) {
                                list.clear();
                            }
                            // fastjson fills beans through their setters, so a combined whsnam
                            // value is split into whsno and whsnam here.
                            list.addAll(JSON.parseArray(jsonObject.optString("item"), CheckstorageBean.class));
                            // Load-more stays enabled while fewer rows are held than total. With
                            // limit 15 and total 40, holding 15 and then 30 rows keeps it on, and
                            // the third page brings 40 and turns it off. A missing or non-numeric
                            // total throws into the catch after the rows were added but before the
                            // adapter is notified and page advances.
                            listView.setPullLoadEnable(list.size() >= Integer.valueOf(jsonObject.optString("total")) ? false : true);
                            checkstorageAdapter.notifyDataSetChanged();
                            page = sentPage + 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs whatever the outcome of this reply, so the spinner and the list's refresh
                // and load indicators are cleared on errors too.
                progressDialog.dismiss();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }.post("getInipwmmstInfo", params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled screens and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_WHS:
                    // This also becomes the list filter, so the next onResume reload shows only
                    // this warehouse.
                    whsno = data.getStringExtra("whsno");
                    whsnam = data.getStringExtra("whsnam");

                    // whsnameTextView exists here because WhsChoseActivity is launched only from
                    // the dialog built in showWhsChose.
                    whsnameTextView.setText("仓库：" + whsnam);
                    break;
                case REQUEST_CODE_SCAN:
                    String qrcode_info = data.getStringExtra("qrcode");
                    // Expects four bar-separated parts starting with CK, such as
                    // CK|org|name|number. split without a limit drops trailing empty strings, so
                    // CK|org|name| yields three parts and is rejected.
                    String[] infos = qrcode_info.split("\\|");
                    if (infos.length == 4 && "CK".equals(infos[0])) {
                        String orgno = infos[1];
                        whsnam = infos[2];
                        whsno = infos[3];
                        //创建盘点单列表项
                        createCheckListItem(whsno, DateFormatUtil.getNowDateHString(), "");
                    } else {
                        Utils.toast("物资不存在");
                    }


                    break;
            }
        }
    }

    private void showWhsChose() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("创建盘点单列表项");

        // A new view is inflated each time and replaces the field references, so activity results
        // update the most recently opened dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.whs_sure_view, null);
        whsnameTextView = (TextView) view.findViewById(R.id.whsname);
        bgndtmTextView = (TextView) view.findViewById(R.id.bgndtm);
        infoEditText = (EditText) view.findViewById(R.id.info);
        whsnameTextView.setOnClickListener(this);
        bgndtmTextView.setOnClickListener(this);

        // Prefills from the shared whsnam and bgndtm fields; bgndtm changes only in onNewIntent,
        // so a date picked in an earlier dialog is not carried over.
        if (TextUtils.isEmpty(whsnam)) {
            whsnameTextView.setText("请选择仓库");
        } else {
            whsnameTextView.setText("仓库：" + whsnam);
        }
        if (TextUtils.isEmpty(bgndtm)) {
            bgndtmTextView.setText("请选择开始时间");
        } else {
            bgndtmTextView.setText(bgndtm);
        }
        builder.setView(view);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If no date was picked the placeholder text is still shown, and the current time
                // replaces it before the request is sent.
                if ("请选择开始时间".equals(bgndtmTextView.getText())){
                    bgndtmTextView.setText(DateFormatUtil.getNowDateHString());
                }

                // whsno is sent as it stands, which is null if no warehouse was ever chosen,
                // scanned or passed in.
                createCheckListItem(whsno, bgndtmTextView.getText().toString(), infoEditText.getText().toString());
            }
        });
        builder.create().show();
    }

    private void createCheckListItem(String whsNo, String startDtm, String info) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show("创建盘点单列表信息...");

        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("whsno", whsNo);
        params.addBodyParameter("bgndtm", startDtm);
        params.addBodyParameter("ipwmdsc", info);

        new NetRequestUtil() {
            @Override
            public void rendView(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String ret = jsonObject.optString("result");
                        String msg = jsonObject.optString("msg");
                        // Here 0 means success, and onRefresh reloads page 1 so the new sheet
                        // appears.
                        if ("0".equals(ret)) {
                            toast("创建成功");
                            onRefresh();
                        } else {
                            toast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                progressDialog.dismiss();
            }
        }.post("crtInipwmmstInfo", params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_material_checkstorage_chose_add:
                showWhsChose();
                break;
            case R.id.activity_material_checkstorage_scan_add:
                Intent intent = new Intent(this, CaptureActivity.class);
                // Passes this class's simple name so CaptureActivity knows which screen launched
                // it.
                intent.putExtra("from_activity", MaterialCheckstorageActivity.class.getSimpleName());
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            case R.id.whsname:
                Intent intent1 = new Intent(this, WhsChoseActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_WHS);
                break;
            case R.id.bgndtm:
                // Hands the dialog's start-time view to DateChooseView.pickDate; the positive
                // button later reads whatever text that view holds.
                DateChooseView.pickDate(MaterialCheckstorageActivity.this, bgndtmTextView);
                break;
        }
    }
}
