/*
 * Shows the user's holiday balances in a list. On create it sets the title and back button,
 * attaches the adapter and a header row, then fetches the balances under a progress dialog and
 * hands the returned items to the adapter. Pull-to-refresh and load-more are both switched off,
 * though a refresh request would simply run the same fetch again.
 */
package net.telvonix.gdhbsz.ui.hr_holiday;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;

/**
 * 假期查询 activity
 */
public class HolidayQueryActivity extends BaseActivity implements XListView.IXListViewListener {
	private HeaderLayout mHeaderLayout;
	private XListView mXListView;
	private HolidayAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_holiday_query);
		initView();
		getData();
	}

	/**
	 * init view
	 */
	private void initView() {
		mXListView = (XListView) findViewById(R.id.hr_holiday_xlistview);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mHeaderLayout.showTitle("假期查询");
		mHeaderLayout.showLeftBackButton();
		mAdapter = new HolidayAdapter();
		mXListView.setAdapter(mAdapter);
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_activity_query, null);
		mXListView.addHeaderView(headerView);
		mXListView.setPullRefreshEnable(false);
		mXListView.setXListViewListener(this);
		mXListView.setPullLoadEnable(false);
	}

	/**
	 * get data and show
	 */
	private void getData() {
		showProgressDialog(R.string.loading_data);
		ActionRequestUtil.getHolidayInfoBean(new ParseCallback<HolidayInfoBean>() {
			@Override
			public void complete(Exception e , HolidayInfoBean resultBean) {
				closeProgressDialog();
				// On failure the dialog still closes and the list keeps whatever it showed before;
				// no message is shown to the user.
				if(e == null){
					mAdapter.setList(resultBean.items);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Reloads the whole list, replacing the adapter's items rather than appending to them.
		getData();
	}

	@Override
	public void onLoadMore() {
		
	}

}
