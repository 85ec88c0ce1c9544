/*
 * Lets the user pick people from one organization's user list and returns them to the caller.
 * loadUsers posts the current orgNo to the userinfo endpoint, rebuilds the shared users list from
 * the response, sorts it by sort letter and hands it to the adapter. Taps toggle each user's
 * checked flag, and confirm collects the checked users into three index-aligned lists. When the
 * company picker is shown, a result from CompanyList replaces orgNo and reloads, which discards
 * earlier selections.
 */
package net.telvonix.gdhbsz.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.SortUser;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.contact.CompanyList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择人员：type 1 单选，type 2 多选；返回 userids、usernames、positions。selectcompany 时可切换公司
 */
public class SelectPersonActivity extends BaseActivity {

    /**
     * Identifies the CompanyList result in onActivityResult.
     */
    private static final int COM_REQUEST_CODE = 100;
    /**
     * 1 when the extra is missing; any value other than 1 behaves as multi-select.
     */
    private int type;
    /**
     * Starts as the login user's organization and changes only through a company pick.
     */
    private String orgNo;
    private TextView companyName;
    /**
     * The same list object is given to the adapter and refilled in place by loadUsers.
     */
    private List<SortUser> users = new ArrayList<>();
    private CreateGroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_person_layout);
        type = getIntent().getIntExtra("type", 1);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        String title = getIntent().getStringExtra("title");
        headerLayout.showTitle(title == null ? "选择人员" : title);
        headerLayout.setRightText("确定");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        orgNo = App.ctx.getOrgNo();
        companyName = (TextView) findViewById(R.id.create_group_compang_name);
        companyName.setText(App.ctx.getLoginUser().getOrgName());
        View companySelect = findViewById(R.id.create_group_company_select);
        // The company row is hidden unless the caller passes selectcompany true.
        companySelect.setVisibility(getIntent().getBooleanExtra("selectcompany", false) ? View.VISIBLE : View.GONE);
        companySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectPersonActivity.this, CompanyList.class);
                intent.putExtra("currNo", orgNo);
                startActivityForResult(intent, COM_REQUEST_CODE);
            }
        });
        ListView listView = (ListView) findViewById(R.id.select_person_list);
        adapter = new CreateGroupAdapter(this, users);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SortUser user = users.get(position);
                if (type == 1) {
                    // Single select unchecks every other user before toggling, so tapping the
                    // already checked user leaves nobody checked.
                    for (SortUser u : users) {
                        if (u != user) u.setIsChecked(false);
                    }
                }
                user.setIsChecked(!user.getIsChecked());
                adapter.notifyDataSetChanged();
            }
        });
        loadUsers();
    }

    private void loadUsers() {
        showProgressDialog("正在加载数据...");
        RequestParams params = new RequestParams();
        params.addBodyParameter("currNo", orgNo);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("userinfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                // Clearing first means a reload keeps no old users; if parsing fails partway, the
                // rows read so far are still sorted and shown.
                users.clear();
                try {
                    JSONArray rows = new JSONObject(responseInfo.result).getJSONArray("rows");
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        SortUser user = new SortUser();
                        // userid and username are required, since getString throws and ends
                        // parsing, while position falls back to an empty string and sortletter to
                        // "#".
                        user.setUserId(row.getString("userid"));
                        user.setUserName(row.getString("username"));
                        user.setPosition(row.optString("position"));
                        user.setSortLetters(row.optString("sortletter", "#").toUpperCase());
                        users.add(user);
                    }
                } catch (Exception e) {
                    toast("数据解析失败");
                }
                Collections.sort(users, new Comparator<SortUser>() {
                    @Override
                    public int compare(SortUser a, SortUser b) {
                        // Plain string order puts "#" before uppercase letters; Collections.sort
                        // is stable, so users with the same letter keep the server's order.
                        return a.getSortLetters().compareTo(b.getSortLetters());
                    }
                });
                adapter.updateDatas(users);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                // On failure the current list and its selections are left unchanged.
                toast("网络不稳定");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COM_REQUEST_CODE && resultCode == RESULT_OK) {
            // CompanyList is expected to return the new id and name in CompanyId and CompanyName.
            orgNo = data.getStringExtra("CompanyId");
            companyName.setText(data.getStringExtra("CompanyName"));
            loadUsers();
        }
    }

    private void confirm() {
        ArrayList<String> userids = new ArrayList<>();
        ArrayList<String> usernames = new ArrayList<>();
        ArrayList<String> positions = new ArrayList<>();
        for (SortUser user : users) {
            if (user.getIsChecked()) {
                userids.add(user.getUserId());
                usernames.add(user.getUserName());
                positions.add(user.getPosition());
            }
        }
        // Confirming with nobody checked shows a prompt and keeps the screen open.
        if (userids.isEmpty()) {
            toast("请选择人员");
            return;
        }
        // The three lists share indices, in the order of the sorted users list, so entry i of each
        // describes the same person.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("userids", userids);
        intent.putStringArrayListExtra("usernames", usernames);
        intent.putStringArrayListExtra("positions", positions);
        setResult(RESULT_OK, intent);
        finish();
    }
}
