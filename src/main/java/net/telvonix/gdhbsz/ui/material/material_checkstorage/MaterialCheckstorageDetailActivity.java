/*
 * Lists the line items of one stock-check record. onCreate builds an ArrayAdapter over an empty
 * list, then posts getInipwmlinInfo with the organisation number and the whsno and ipwmid intent
 * extras. When the reply arrives, rendView parses its item array into CheckDetailBean objects,
 * appends them to the shared list and tells the adapter to redraw. The adapter is attached before
 * the request, so rows appear as soon as data lands.
 */
package net.telvonix.gdhbsz.ui.material.material_checkstorage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.ActionUtil.NetRequestUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘点单明细
 */
public class MaterialCheckstorageDetailActivity extends BaseActivity {

    /**
     * The adapter and the request callback share this list. The adapter reads the same instance,
     * so items added here show once notifyDataSetChanged runs.
     */
    private List<CheckDetailBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whs_chose);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("盘点明细");
        ListView listView = (ListView) findViewById(R.id.whs_listview);
        final ArrayAdapter<CheckDetailBean> adapter = new ArrayAdapter<CheckDetailBean>(this, android.R.layout.simple_list_item_2, android.R.id.text1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the two-line row and fills text1 from toString;
                // the two lines below then overwrite both text fields.
                View view = super.getView(position, convertView, parent);
                CheckDetailBean bean = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(bean.getPartId() + "  " + bean.getPtsnam() + "  " + bean.getParspedsc());
                ((TextView) view.findViewById(android.R.id.text2)).setText(bean.getIlcnam() + "  库存：" + bean.getOnhqty()
                        + "  盘点：" + bean.getOneqty() + bean.getUninam());
                return view;
            }
        };
        listView.setAdapter(adapter);

        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("whsno", getIntent().getStringExtra("whsno"));
        params.addBodyParameter("ipwmno", getIntent().getStringExtra("ipwmno"));
        new NetRequestUtil() {
            @Override
            public void rendView(String result) {
                try {
                    // A malformed reply throws into the catch below, which only logs it, so the
                    // list stays as it was and no error is shown.
                    list.addAll(JSON.parseArray(new JSONObject(result).optString("item"), CheckDetailBean.class));
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.post("getInipwmlinInfo", params);
    }
}
