/*
 * Shows reference values for the caller to pick, either in single-select mode (type 0), which
 * returns on a tap, or in multi-select mode (type 1), which returns comma-joined values and names
 * when the header's confirm text is tapped. Rows come from the referenceList extra or, for
 * selectTyp 14 and 15, from a server request keyed by the elcNo extra; both reach the screen
 * through MyAdapter.setBeans. Values listed in the selected_type extra are first marked checked on
 * the passed-in beans. Results go back as the value and name extras.
 */
package net.telvonix.gdhbsz.ui.defectmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.http.entity.response.RefrenceBean;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.http.util.request.DefectReqUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.SplitUtil;
import net.telvonix.gdhbsz.util.Utils;

public class RefrenceSelectActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private ListView listView;
    private MyAdapter adapter;
    private List<RefrenceBean> beans;
    private StringBuilder selectedNames = new StringBuilder();
    private StringBuilder selectedIDs = new StringBuilder();
    private String selectedIdstr;
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refrence_select);
        initView();
        // initView must run first, since initData uses the adapter and header it creates.
        initData();
    }

    private void initData() {
        beans = (List<RefrenceBean>) getIntent().getSerializableExtra("referenceList");
        int selTyp = getIntent().getIntExtra("selectTyp", -1);
        String elcNo = getIntent().getStringExtra("elcNo");

        type = getIntent().getIntExtra("type", 0);
        selectedIdstr = getIntent().getStringExtra("selected_type");
        // Earlier selections arrive as one comma-separated string; a null array means nothing is
        // preselected.
        String[] selectedIds = SplitUtil.getIdArray(selectedIdstr,"\\,");
        if (selectedIds!=null){
            for (int i = 0;i<selectedIds.length;i++){
                // Checks are set on the intent's beans, so they show only when those same beans
                // are later given to the adapter; rows fetched for selectTyp 14 or 15 start
                // unchecked.
                for (int j = 0;j<beans.size();j++){
                    if (selectedIds[i].equals(beans.get(j).getValue())){
                        beans.get(j).setChecked(true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
        // type 1 is multi-select, which needs the confirm button
        headerLayout.isShowRightText(type == 1 ? true : false);
        getReferInfosByTyp(selTyp, elcNo);
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle(getIntent().getStringExtra("selTitle"));
        headerLayout.showLeftBackButton();
        headerLayout.setRightText("确认");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnMultiData();
            }
        });

        listView = (ListView) findViewById(R.id.listView);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                RefrenceBean bean = (RefrenceBean) adapter.getItem(i);
                if (bean != null) {
                    // A tap toggles the row; in multi-select mode the state is read later by
                    // returnMultiData.
                    bean.setChecked(!bean.isChecked());
                    adapter.notifyDataSetChanged();
                    // single-select returns immediately
                    if (type == 0) {
                        Intent intent = new Intent();
                        if (bean.isChecked()) {
                            intent.putExtra("value", bean.value);
                            // The 全部 row has an empty value, so picking it returns an empty name
                            // as well; unchecking a row returns both extras empty too.
                            intent.putExtra("name", TextUtils.isEmpty(bean.value) ? "" : bean.name);
                        } else {
                            intent.putExtra("value", "");
                            intent.putExtra("name", "");
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

    }

    /**
     * Joins the names and ids of every checked row with a non-empty value, then drops the trailing
     * comma from each: checked rows A (1) and B (2) give names A,B and value 1,2. With nothing
     * selected both extras are empty strings.
     */
    private void returnMultiData() {
        selectedNames = new StringBuilder("");
        selectedIDs = new StringBuilder("");
        for (int i = 0; i < adapter.beans.size(); i++) {
            RefrenceBean bean = adapter.beans.get(i);
            // Reads the checked state of the adapter's rows and skips rows with an empty
            // value.
            if (bean.isChecked() && !"".equals(bean.getValue())) {
                selectedNames.append(bean.getName() + ",");
                selectedIDs.append(bean.getValue() + ",");
            }
        }

        String names = selectedNames.toString();
        String ids = selectedIDs.toString();
        if (names.length() > 0) {
            names = names.substring(0, names.length() - 1);
            ids = ids.substring(0, ids.length() - 1);
        }

        Intent intent = new Intent();
        intent.putExtra("value", ids);
        // The name is blanked whenever the id string is empty, so the two extras agree.
        if (TextUtils.isEmpty(ids)) {
            names = "";
        }
        intent.putExtra("name", names);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Types 14 and 15 fetch rows from the server under their own keys; the listed local types show
     * the intent's list; any other type leaves the adapter with its single blank starting row.
     */
    private void getReferInfosByTyp(int selTyp, String elcNo) {
        switch (selTyp) {
            case 14:
                getDefectByTyp(elcNo, "GZ");
                break;
            case 15:
                getDefectByTyp(elcNo, "ZZ");
                break;

            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 10:
            case 11:
                adapter.setBeans(beans);
                break;

        }
    }

    /**
     * The progress dialog belongs to this call alone and is dismissed in the callback; on error
     * the adapter keeps its current rows and the message is toasted.
     */
    private void getDefectByTyp(String elcNo, String selNam) {
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        DefectReqUtil reqUtil = new DefectReqUtil();
        reqUtil.initFltOrSym(elcNo, selNam, new ParseCallback<List<RefrenceBean>>() {
            @Override
            public void complete(Exception e, List<RefrenceBean> refrenceBeen) {
                progressDialog.dismiss();

                if (e == null) {
                    adapter.setBeans(refrenceBeen);
                } else {
                    Utils.showCustomToast(RefrenceSelectActivity.this, e.getMessage());
                }
            }
        });
    }

    /**
     * Holds the rows actually shown and clicked; it starts with one blank placeholder row until
     * setBeans replaces it.
     */
    class MyAdapter extends BaseAdapter {
        List<RefrenceBean> beans = new ArrayList<RefrenceBean>();

        public MyAdapter() {
            beans.add(new RefrenceBean("", ""));
        }


        /**
         * Null input is ignored. Otherwise the rows are replaced, and in single-select mode a 全部
         * row with an empty value goes first, so the given beans start at index 1.
         */
        public void setBeans(List<RefrenceBean> beans) {
            if (beans != null) {
                this.beans.clear();
                if (type == 0) {
                    this.beans.add(new RefrenceBean("全部", ""));
                }
                this.beans.addAll(beans);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return beans == null ? 0 : beans.size();
        }

        @Override
        public Object getItem(int i) {
            return beans == null ? null : beans.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.list_item_chose, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) view.findViewById(R.id.textview);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            RefrenceBean bean = beans.get(i);
            viewHolder.textView.setText(bean.getName());
            // Checked rows get the ena icon on the right and the rest get enb; the 全部 row then has
            // its icon removed, so it never shows a check state.
            int resId = bean.isChecked ? R.drawable.ena : R.drawable.enb;

            viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            if (bean != null){
                if ("全部".equals(bean.getName())){
                    viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            return view;
        }


        class ViewHolder {
            TextView textView;
        }
    }
}
