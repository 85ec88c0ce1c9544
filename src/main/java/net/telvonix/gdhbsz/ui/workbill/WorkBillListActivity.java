/*
 * Shows the work bill list screen: a header with a title and an add button, and a three-page pager
 * kept in step with a row of radio tabs. Checking a tab moves the pager, and swiping a page checks
 * the matching tab, so each drives the other. The activity registers with the default EventBus in
 * onCreate and unregisters in onDestroy. While it is registered, a FlowSubmitEvent makes the page
 * on screen reload its list.
 */
package net.telvonix.gdhbsz.ui.workbill;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.greenrobot.event.EventBus;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.approval.FlowSubmitEvent;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

public class WorkBillListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	 private ViewPager mViewPager;
	 private RadioGroup tabGroup;
	 private FragmentManager manager;
	 private ImageView addImage;
	 private Context context;
	 private String ttkTyp,billTyp,pgmId;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 EventBus.getDefault().register(this);
		 setContentView(R.layout.activity_workbill_list);
		 ttkTyp = getIntent().getStringExtra("ttkTyp");
		 billTyp = getIntent().getStringExtra("billTyp");
		 pgmId = getIntent().getStringExtra("PGMID");
		 context = this;
		 initView();
	 }
	 private void initView() {
         HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
         // Example: a billTyp of "X" gives the title "X列表"; a null or empty billTyp gives the
         // default title.
         headerLayout.showTitle(TextUtils.isEmpty(billTyp) ? "工作票列表" : billTyp + "列表");
         headerLayout.showLeftBackButton();
         addImage = (ImageView) headerLayout.findViewById(R.id.right_im);
         addImage.setImageResource(R.drawable.eventhome_add_icon);
         addImage.setVisibility(View.VISIBLE);
         addImage.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
            	 // Uses the context field, set to this activity in onCreate, because inside the
            	 // anonymous listener "this" would refer to the listener.
            	 WorkBillInfoActivity.launchBillInfoActivity(context, pgmId, "", "", ttkTyp, billTyp, "启动",true);
             }
         });
		 mViewPager = (ViewPager) findViewById(R.id.viewpager);
         // A limit of 2 on each side keeps all three pages alive once created, so switching tabs
         // does not rebuild their lists.
         mViewPager.setOffscreenPageLimit(2);
         //设置页面切换监听
         manager = getSupportFragmentManager();
	     WorkBillFragmentAdapter adapter = new WorkBillFragmentAdapter(manager);
	     mViewPager.setAdapter(adapter);
         mViewPager.setOnPageChangeListener(onPageChangeListener);
         tabGroup = (RadioGroup) findViewById(R.id.defect_tab);
         //设置顶部tab切换监听回调
         tabGroup.setOnCheckedChangeListener(this);
         //默认首次显示第一个tab页面内容  
         RadioButton tab = (RadioButton) findViewById(R.id.defect_task);
         // performClick checks this button, which fires onCheckedChanged and selects page 0.
         tab.performClick();
	 }

	@Override
	protected void onDestroy() {
		super.onDestroy();
        EventBus.getDefault().unregister(this);
	}
	/**
	 * 响应主线程
	 *
	 * @param event 重新刷新事件
	 */
	public void onEventMainThread(FlowSubmitEvent event) {
		// Only the fragment whose index in the manager's fragment list equals the current page
		// index is refreshed; the cast treats that entry as a WorkBillListFragment.
		int currentItem = mViewPager.getCurrentItem();
		if (manager.getFragments() != null) {
			for (int i = 0; i < manager.getFragments().size(); i++) {
				if (i == currentItem) {
					WorkBillListFragment workbillFragment = (WorkBillListFragment) manager.getFragments().get(i);
					if (workbillFragment != null) {
						workbillFragment.onRefresh();
					}
				}
			}
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The button-to-page mapping is defect_task to 0, workbill_duty to 1 and defect_mecreate
		// to 2, the same pairs that onPageSelected uses.
		switch (checkedId) {
		case R.id.defect_task:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.defect_mecreate:
			mViewPager.setCurrentItem(2);
			break;
		case R.id.workbill_duty:
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
    
  	/**
       * ViewPager切换监听方法
       */
      ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
          @Override
          public void onPageSelected(int position) {
              // Checking a tab here fires onCheckedChanged, which then sets the pager to the page
              // already showing.
              switch (position){
                  case 0:
                  	tabGroup.check(R.id.defect_task);
                      break;
                  case 1:
                  	tabGroup.check(R.id.workbill_duty);
                      break;
                  case 2:
                  	tabGroup.check(R.id.defect_mecreate);
                      break;
              }
          }
      };
}
