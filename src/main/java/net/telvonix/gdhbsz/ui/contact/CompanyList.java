/*
 * Lets the user pick a company. It POSTs the user id to the "orginfo" URL, parses the answer into
 * the App's company list, and shows that list with the company matching the "currNo" extra marked
 * by the ena icon. Tapping a row returns that company's id and name to the caller with RESULT_OK
 * and closes the screen.
 */
package net.telvonix.gdhbsz.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.Company;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.ReadNetData;

/**
 * 选择公司
 */
public class CompanyList extends BaseActivity {
    private App app;
    private ListView listView;
    /**
     * Id of the company already selected. It is used only to choose which row gets the ena icon.
     */
    private String currNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.companylist);
        app = (App) getApplication();
        currNo = getIntent().getStringExtra("currNo");
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("选择公司");
        listView = (ListView) findViewById(R.id.company_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is looked up in app.getCompanies(), the same list that
                // showCompanies was given, so the row and the company match.
                Company company = app.getCompanies().get(position);
                Intent intent = new Intent();
                intent.putExtra("CompanyId", company.getId());
                intent.putExtra("CompanyName", company.getCompanyName());
                // The result goes back in the "CompanyId" and "CompanyName" extras for the
                // caller's onActivityResult.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", app.getUserId_2());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, app.getUrl("orginfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The parsed list is stored on App first and then read back, so the click handler
                // uses the same list that is displayed.
                app.setCompanies(ReadNetData.parseJsonToCom(responseInfo.result));
                showCompanies(app.getCompanies());
            }

            @Override
            public void onFailure(HttpException e, String s) {
                toast(R.string.netnotavaliable);
            }
        });
    }

    private void showCompanies(final List<Company> companies) {
        listView.setAdapter(new ArrayAdapter<Company>(this, R.layout.selectforeign_item, companies) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses a selectforeign_item row, whose root is a
                // TextView. Its default text is then replaced with the company name.
                TextView view = (TextView) super.getView(position, convertView, parent);
                Company company = companies.get(position);
                view.setText(company.getCompanyName());
                // A null currNo never matches, so in that case no row is marked.
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, company.getId().equals(currNo) ? R.drawable.ena : R.drawable.enb, 0);
                return view;
            }
        });
    }
}
