/*
 * Lets the user pick a warehouse and returns its whsno and whsnam to the caller with RESULT_OK.
 * onCreate shows an empty list, then posts getWhsInfo with the organisation number. The reply's
 * item array fills two parallel lists: the names are displayed and the numbers are kept alongside
 * them. Tapping a row reads both lists at that position, sets the result and finishes.
 */
package net.telvonix.gdhbsz.ui.material.material_checkstorage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.ActionUtil.NetRequestUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 仓库选择，返回 whsno、whsnam
 */
public class WhsChoseActivity extends BaseActivity {

    /**
     * Parallel lists: index i in whsnos belongs to index i in whsnams. Both must grow together, or
     * a tap returns a number that does not match the shown name.
     */
    private List<String> whsnos = new ArrayList<>();
    private List<String> whsnams = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whs_chose);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("选择仓库");
        ListView listView = (ListView) findViewById(R.id.whs_listview);
        // The adapter wraps whsnams itself, so names appended in the callback show once
        // notifyDataSetChanged runs.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, whsnams);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("whsno", whsnos.get(position));
                intent.putExtra("whsnam", whsnams.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        new NetRequestUtil() {
            @Override
            public void rendView(String result) {
                try {
                    // If item is absent, optJSONArray returns null, the length call throws, and
                    // the catch shows the failure toast. Entries added before an exception stay in
                    // both lists.
                    JSONArray array = new JSONObject(result).optJSONArray("item");
                    for (int i = 0; i < array.length(); i++) {
                        whsnos.add(array.optJSONObject(i).optString("whsno"));
                        whsnams.add(array.optJSONObject(i).optString("whsnam"));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(WhsChoseActivity.this, "获取仓库信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.post("getWhsInfo", params);
    }
}
