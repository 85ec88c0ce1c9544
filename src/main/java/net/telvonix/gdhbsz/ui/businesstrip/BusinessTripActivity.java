/*
 * Lists the current user's business trip applications 15 per page through getMyEvectionList, with
 * pull-to-refresh and load-more. Tapping a row opens BusinessDetailActivity. All load paths share
 * page: onResume and onRefresh reset it to 1, and onLoadMore keeps it. The callback clears rows on
 * page 1, appends the new rows and moves page forward. Because onResume reloads, the list is
 * fetched again each time the screen comes back to the front.
 */
package net.telvonix.gdhbsz.ui.businesstrip;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.Evection;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.ListEmptyFiller;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.responseBean.MyEvectionListBean;

public class BusinessTripActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView listview;
    /**
     * All loaded pages in display order. The adapter reads this list directly.
     */
    private List<Evection> rows = new ArrayList<>();
    /**
     * Next page to request, counting from 1.
     */
    private int page = 1;
    private int limit = 15;

    /**
     * Inline adapter that reuses the leave-list row layout. Each row shows a "差" icon, the place
     * and reason as the title, the time and way as the second line, and the approval node.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given and inflates only for new rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(BusinessTripActivity.this).inflate(R.layout.leave_list_item, null);
            }
            Evection evection = rows.get(position);
            TextView icon = (TextView) convertView.findViewById(R.id.leave_icon);
            icon.setText("差");
            icon.setBackgroundResource(R.drawable.company_off);
            ((TextView) convertView.findViewById(R.id.leave_name)).setText(evection.evectionplace + " " + evection.evectionreason);
            ((TextView) convertView.findViewById(R.id.leave_dtm)).setText(evection.evectiontime + " " + evection.evectionway);
            ((TextView) convertView.findViewById(R.id.leave_node)).setText(evection.approvenode);
            return convertView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_trip);
        HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("出差申请");
        listview = (XListView) findViewById(R.id.businesstrip_list);
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        listview.setAdapter(mAdapter);
        ListEmptyFiller.fill(this, listview, "暂无数据");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BusinessTripActivity.this, BusinessDetailActivity.class);
                // The XListView puts its header at position 0, so the data row is position minus
                // one. Tapping position 3 opens rows.get(2).
                intent.putExtra("evectionno", rows.get(position - 1).evectionno);
                intent.putExtra("approvenode", rows.get(position - 1).approvenode);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads from page one each time the screen becomes visible. This also provides the first
        // load after onCreate.
        super.onResume();
        page = 1;
        getDataFromService();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        getDataFromService();
    }

    private void getDataFromService() {
        // A progress dialog is shown for each request, and the callback closes it on every
        // outcome.
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getMyEvectionList(Integer.toString(page), Integer.toString(limit), App.ctx.getUserId_2(),
                new ParseCallback<MyEvectionListBean>() {
            @Override
            public void complete(Exception e, MyEvectionListBean bean) {
                listview.stopLoadMore();
                listview.stopRefresh();
                closeProgressDialog();
                if (e != null) {
                    toast(e.getMessage());
                } else if ("success".equals(bean.result)) {
                    // A page-one answer clears earlier rows so a refresh does not duplicate them.
                    if (page == 1) rows.clear();
                    // Checked before rows are appended and before page++. With limit 15 and total
                    // 40, page 2 gives 30 < 40 and load-more stays on; page 3 gives 45 and turns
                    // it off.
                    listview.setPullLoadEnable(page * limit < bean.total);
                    rows.addAll(bean.rows);
                    mAdapter.notifyDataSetChanged();
                    // Moves forward only on success, so a failed load-more retries the same page.
                    page++;
                } else {
                    toast("数据异常");
                }
            }
        });
    }
}
