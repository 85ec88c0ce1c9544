/*
 * Shows training bills in three tabs, each a TrainBillListFragment for one query type, and lets
 * the user open a new bill from the header button. The launch extras title, tkpId and pgmId are
 * read once in initView and handed to every fragment and to the new-bill screen. The activity is
 * registered with EventBus for its whole lifetime, and a FlowSubmitEvent refreshes only the tab
 * currently shown. pgmId also picks which detail activity class is stored in the static clazz.
 */
package net.telvonix.gdhbsz.ui.workbill.trainbill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.approval.FlowSubmitEvent;
import net.telvonix.gdhbsz.ui.approval.PageFragmentAdapter;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

/**
 * 培训票
 */
public class TrainBillListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainbill_list);
        // Registering here and unregistering in onDestroy limit the window in which onEvent can
        // run to the activity's lifetime.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers FlowSubmitEvent here through the onEvent method name. The page index is
     * checked against the fragment manager's list, which can be null or shorter before the
     * fragments are added. The cast assumes the fragment at that index is a TrainBillListFragment.
     */
    public void onEvent(FlowSubmitEvent event) {
        int index = mViewPager.getCurrentItem();
        // 刷新当前页的列表
        if (manager.getFragments() != null && index < manager.getFragments().size()) {
            TrainBillListFragment fragment = (TrainBillListFragment) manager.getFragments().get(index);
            if (fragment != null) {
                fragment.onRefresh();
            }
        }
    }

    ViewPager mViewPager;
    private FragmentManager manager;
    /**
     * Titles line up by position with the fragments built in initView, which use query types "02",
     * "03" and "01".
     */
    static final String[] titles = {"待我处理", "我负责的", "我新建的"};

    /**
     * Entry point that packs the three extras that initView reads back.
     */
    public static void gotoTrainBillList(Context context, String title, String tkpId, String pgmId) {
        Intent intent = new Intent(context, TrainBillListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("tkpId", tkpId);
        intent.putExtra("pgmId", pgmId);
        context.startActivity(intent);
    }

    static Class clazz;

    private void initView() {
        final String tkpId = getIntent().getStringExtra("tkpId");
        String title = getIntent().getStringExtra("title");
        final String pgmId = getIntent().getStringExtra("pgmId");
        clazz = initBillClass(pgmId);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(title);
        headerLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TrainBillInfoActivity.gotoTrainBillInfo(mActivity, tkpId, "", pgmId, "", true, "01");
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.train_bill_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.train_bill_pager);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(TrainBillListFragment.newInstance("02", tkpId, pgmId));
        fragments.add(TrainBillListFragment.newInstance("03", tkpId, pgmId));
        fragments.add(TrainBillListFragment.newInstance("01", tkpId, pgmId));
        // A limit of 3 covers all three pages, so paging never tears down a tab's fragment and
        // each tab keeps its loaded list.
        mViewPager.setOffscreenPageLimit(3);
        manager = getSupportFragmentManager();
        PageFragmentAdapter pageFragmentAdapter = new PageFragmentAdapter(getSupportFragmentManager(), fragments) {

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];

            }
        };
        mViewPager.setAdapter(pageFragmentAdapter);
        tabLayout.setupWithViewPager(mViewPager);

    }

    /**
     * Only pgmId "B1WOM51030" selects TrainBillStActivity; any other value, including null,
     * selects TrainBillNdActivity.
     */
    private Class initBillClass(String pgmId) {
        Class clazz;
        if ("B1WOM51030".equals(pgmId)) {
            clazz = TrainBillStActivity.class;
        } else {
            clazz = TrainBillNdActivity.class;
        }
        return clazz;
    }
}
