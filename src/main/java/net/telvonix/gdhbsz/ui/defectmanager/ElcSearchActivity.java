/*
 * Shows a pull-to-refresh list of logical devices fetched from the server in pages, optionally
 * filtered by the search box text, and returns the tapped device to the caller. The search button,
 * pull-to-refresh and load-more all set start, the 1-based first row wanted, and then call
 * initData. Two parallel lists stay in step: elcList holds the fetched beans and list holds their
 * names for the ArrayAdapter, so one index means the same device in both.
 */
package net.telvonix.gdhbsz.ui.defectmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.http.entity.request.DefectElcReq;
import net.telvonix.gdhbsz.http.entity.response.ElcBean;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.http.util.request.DefectReqUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.ClearEditText;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.Utils;

public class ElcSearchActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {


    public static final int XLISTVIEW_REFRESH = 0;
    public static final int XLISTVIEW_LOAD = 1;
    private TextView search_button;
    private ClearEditText search_text;
    private XListView elcListView;
    private CustomProgressDialog progressDialog;
    private ArrayAdapter<String> adapter;
    private ArrayList<String> list = new ArrayList<String>();
    private ArrayList<ElcBean> elcList = new ArrayList<ElcBean>();
    private DefectReqUtil reqUtil;

    /**
     * 1-based index of the first row to request; each request covers start through start + 19, so
     * a page is 20 rows.
     */
    private int start = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elc_search);
        initView();
        initListView();
        // The first load runs with a null filter, fetching the unfiltered first page.
        initData(XLISTVIEW_REFRESH,null);

    }


    private void initView() {
        progressDialog = new CustomProgressDialog(this);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("选择逻辑设备");
        headerLayout.showLeftBackButton();

        search_text = (ClearEditText) findViewById(R.id.name_input);
        search_button = (TextView) findViewById(R.id.search_input);
        elcListView = (XListView) findViewById(R.id.elc_listview);
        search_button.setOnClickListener(this);

    }

    private void initListView() {
        elcListView.setPullRefreshEnable(true);
        elcListView.setPullLoadEnable(false);
        elcListView.setXListViewListener(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        elcListView.setAdapter(adapter);

        elcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent();
                // The click position is one higher than the index in elcList, so position 1
                // selects the first fetched device; both extras come from that one bean.
                intent.putExtra("elc_nam", elcList.get(position - 1).getElc_NAME());
                intent.putExtra("elc_no", elcList.get(position - 1).getElc_NO());
                setResult(RESULT_OK, intent);
                ElcSearchActivity.this.finish();
            }
        });
    }

    /**
     * Requests one page beginning at start with searchParamer as the fuzzy filter. On success it
     * clears both lists first when mode is XLISTVIEW_REFRESH, then appends the page's beans and
     * names and redraws; on error the lists are left as they were and the message is toasted.
     */
    private void initData(final int mode,String searchParamer) {

        progressDialog.show();

        DefectReqUtil reqUtil = new DefectReqUtil();
        DefectElcReq elcReq = new DefectElcReq();
        elcReq.start = String.valueOf(start);
        elcReq.end = String.valueOf(start + 19);
        elcReq.fuzzy = searchParamer;
        reqUtil.getElcList(elcReq, new ParseCallback<List<ElcBean>>() {
            @Override
            public void complete(Exception e, List<ElcBean> arrayList) {
                progressDialog.dismiss();
                if (e != null) {
                    Utils.showCustomToast(ElcSearchActivity.this, e.getMessage());
                } else {
                    if (mode == XLISTVIEW_REFRESH) {
                        elcList.clear();
                        list.clear();
                    }

                    if (arrayList != null) {
                        elcList.addAll(arrayList);
                        for (int i = 0; i < arrayList.size(); i++) {
                            list.add(arrayList.get(i).getElc_NAME());
                        }

                        // Load-more stays enabled only while a page returns at least 10 rows; a
                        // shorter page or a null list turns it off.
                        if (arrayList.size() < 10) {
                            elcListView.setPullLoadEnable(false);
                        } else {
                            elcListView.setPullLoadEnable(true);
                        }
                    } else {
                        elcListView.setPullLoadEnable(false);
                    }


                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Load-more is switched on before a new search so the new filter can page again; the
        // callback then sets it from the first page's size.
        elcListView.setPullLoadEnable(true);
        start = 1;
        initData(XLISTVIEW_REFRESH, search_text.getText().toString().trim());

    }

    @Override
    public void onRefresh() {
        // The pull header is closed at once; the progress dialog shown by initData covers the
        // wait.
        elcListView.stopRefresh();
        start = 1;
        initData(XLISTVIEW_REFRESH, search_text.getText().toString().trim());

    }

    @Override
    public void onLoadMore() {
        elcListView.stopLoadMore();
        // The next page begins after the rows already shown: with 20 names listed, start becomes
        // 21, rows 21 to 40 are requested and appended.
        start = list.size() + 1;
        initData(XLISTVIEW_LOAD, search_text.getText().toString().trim());
    }
}
