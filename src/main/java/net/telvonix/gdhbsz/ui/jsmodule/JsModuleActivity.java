/*
 * Loads a list of report entries from the server and shows them in a grid; tapping an entry opens
 * ModuleActivity with it. The grid adapter holds the same list instance, so initData fills that
 * list in place and then notifies the adapter.
 */
package net.telvonix.gdhbsz.ui.jsmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.ActionUtil.JsonParseUtil;
import net.telvonix.gdhbsz.util.ActionUtil.NetRequestUtil;

public class JsModuleActivity extends BaseActivity {
    private HeaderLayout headerLayout;
    private GridView js_grid;
    private JsModuleGridAdapter adapter;
    /**
     * Shared with JsModuleGridAdapter by reference, so change its contents rather than replacing
     * the reference.
     */
    private ArrayList<InfoBean> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js_module);
        initView();
        initData();
    }
    /**
     * Last parsed reply; only its result, repsInfo and message are read.
     */
    private ModuleInfo moduleInfo;

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("指标分析");
        js_grid = (GridView) findViewById(R.id.js_grid);
        adapter = new JsModuleGridAdapter(mActivity, list);
        js_grid.setAdapter(adapter);
        js_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jumpToModule(position);
            }
        });
    }

    private void jumpToModule(int position) {
        Intent intent = new Intent(mActivity, ModuleActivity.class);
        // The InfoBean travels as a Serializable extra under "infoBean", and ModuleActivity reads
        // it back under that key.
        intent.putExtra("infoBean", list.get(position));
        startActivity(intent);
    }

    private void initData() {
        showProgressDialog("正在加载数据...");
        RequestParams params = new RequestParams();
        // Posts the "getRepsInfo" action with empty parameters; rendView handles the reply string.
        new NetRequestUtil() {
            @Override
            public void rendView(String serverResponse) {
                // A null reply skips parsing, but the progress dialog is still closed.
                if (serverResponse != null) {
                    moduleInfo = JsonParseUtil.parseToModuleInfo(serverResponse);
                    // Only a result of "success" replaces the list contents. Any other result
                    // shows message and leaves the grid unchanged.
                    if ("success".equals(moduleInfo.result)) {
                       list.clear();
                       list.addAll(moduleInfo.repsInfo);
                        adapter.notifyDataSetChanged();
                    } else {
                        toast(moduleInfo.message);
                    }
                }
                closeProgressDialog();
            }
        }.post("getRepsInfo", params);

    }
}
