/*
 * Hosts eight SignCountFragment tabs, one per attendance category, and lets the user step the
 * month backward and forward. The selected month, category code and category name live in public
 * statics that the fragments read when requesting and labelling. Tab changes update those statics.
 * A month change rewrites yearmonth, flags every fragment for refetch and makes the current tab
 * reload at once. The statics are nulled in onDestroy.
 */
package net.telvonix.gdhbsz.ui.sign;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.CustomTabView;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.DateFormatUtil;

//人员签到统计activity（显示各个状态），可以上下切换月份
public class SignCountHomeActivity extends BaseActivity{
    /**
     * Month text read by SignCountFragment's request.
     */
    public static String yearmonth = "";
    public static String typ = "";
    /**
     * Name of the selected tab, used by the fragments' empty-row texts.
     */
    public static String typnam = "";
    private String[] tabTitle = {"正常", "外勤", "出差", "请假", "迟到", "早退", "缺勤", "加班"};
    /**
     * Parallel to tabTitle and to the codes FragmentAdapter.getItem assigns, so position 2 is "出差"
     * with code "OW".
     */
    private String[] typs = {"N", "AW", "OW", "V", "L", "E", "SP", "VW"};
    private int index = 0;
    /**
     * Month offset given to DateFormatUtil.getYm; previousMonth and nextMonth step it by one, so
     * from 0, two previous taps request getYm(-2).
     */
    private int count = 0;
    private FragmentAdapter fragmentAdapter;
    private TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_count);

        initData();
        initView();
    }

    private void initData(){
        // Extras are "count" for the starting offset, "typ" for the code and "index" for the
        // starting tab; index must be 0 to 7 or the tabTitle lookup throws.
        count = getIntent().getIntExtra("count", 0);
        yearmonth = DateFormatUtil.getYm(count);
        // typ comes straight from the extra and is not derived from index; it follows typs only
        // after a tab change.
        typ = getIntent().getStringExtra("typ");
        index = getIntent().getIntExtra("index", 0);
        typnam = tabTitle[index];
    }

    private void initView(){
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("个人考勤详情");

        //显示当前月份
        titleTextView = (TextView) findViewById(R.id.date_title);
        titleTextView.setText(yearmonth);

        CustomTabView tabView = (CustomTabView) findViewById(R.id.custom_tab);
        tabView.setDefaultIndex(index);
        tabView.setVisibleCount(tabTitle.length);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());

        tabView.setViews(tabTitle, fragmentAdapter);
        tabView.setItemChecked(new CustomTabView.OnItemChecked() {
            @Override
            public void onCheckedItem(int checkId) {
                index = checkId;
                typ = typs[index];
                typnam = tabTitle[index];
            }
        });

    }

    //上个月
    public void previousMonth(View v){
        count--;
        SignCountHomeActivity.yearmonth = DateFormatUtil.getYm(count);
        titleTextView.setText(SignCountHomeActivity.yearmonth);
        notifyMonthChange();
    }

    //下个月
    public void nextMonth(View view) {
        count++;
        SignCountHomeActivity.yearmonth = DateFormatUtil.getYm(count);
        titleTextView.setText(SignCountHomeActivity.yearmonth);
        notifyMonthChange();
    }

    /**
     * Each position prefers the fragment the pager attached, which may be one the FragmentManager
     * restored, and otherwise falls back to getItem's cached or newly made instance. All are
     * flagged stale, and only the selected one reloads now through onUserVisible with the new
     * yearmonth.
     */
    private void notifyMonthChange() {
        System.out.println("current item is " + index);
        for (int i = 0; i < fragmentAdapter.getCount(); i++) {
            SignCountFragment fragment = fragmentAdapter.shownFragments[i] != null
                    ? fragmentAdapter.shownFragments[i] : (SignCountFragment) fragmentAdapter.getItem(i);
            if (fragment != null) {
                fragment.setNeedRefresh(true);
            }
            if (i == index) {
                fragment.onUserVisible();
            }
        }
    }

    @Override
    protected void onDestroy() {
        typnam = null;
        typ = null;
        yearmonth = null;
        super.onDestroy();
    }

    /**
     * Keeps one fragment per tab in its own field and records in shownFragments which instance the
     * pager actually uses at each position.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        private SignCountFragment normalFragment;
        private SignCountFragment outerFragment;
        private SignCountFragment travelFragment;
        private SignCountFragment leaveFragment;
        private SignCountFragment delayFragment;
        private SignCountFragment aheadFragment;
        private SignCountFragment missFragment;
        private SignCountFragment overFragment;
        // Fragments actually attached by the pager, including ones restored by the FragmentManager.
        private final SignCountFragment[] shownFragments = new SignCountFragment[tabTitle.length];

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the FragmentManager already holds for this position, or
            // else one from getItem; recording it here lets notifyMonthChange reach the live
            // instance.
            Object item = super.instantiateItem(container, position);
            shownFragments[position] = (SignCountFragment) item;
            return item;
        }

        @Override
        public Fragment getItem(int arg0) {
            // Each position creates its fragment once, with the typs code for that tab; later
            // calls reuse it and leave the new Bundle unused. Positions outside 0 to 7 return
            // null.
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            switch (arg0) {
                case 0:
                    if (normalFragment == null) {
                        normalFragment = new SignCountFragment();
                        bundle.putString("typ", "N");
                        normalFragment.setArguments(bundle);
                    }
                    fragment = normalFragment;
                    break;
                case 1:
                    if (outerFragment == null) {
                        outerFragment = new SignCountFragment();
                        bundle.putString("typ", "AW");
                        outerFragment.setArguments(bundle);
                    }
                    fragment = outerFragment;
                    break;
                case 2:
                    if (travelFragment == null) {
                        travelFragment = new SignCountFragment();
                        bundle.putString("typ", "OW");
                        travelFragment.setArguments(bundle);
                    }
                    fragment = travelFragment;
                    break;
                case 3:
                    if (leaveFragment == null) {
                        leaveFragment = new SignCountFragment();
                        bundle.putString("typ", "V");
                        leaveFragment.setArguments(bundle);
                    }
                    fragment = leaveFragment;
                    break;
                case 4:
                    if (delayFragment == null) {
                        delayFragment = new SignCountFragment();
                        bundle.putString("typ", "L");
                        delayFragment.setArguments(bundle);
                    }
                    fragment = delayFragment;
                    break;
                case 5:
                    if (aheadFragment == null) {
                        aheadFragment = new SignCountFragment();
                        bundle.putString("typ", "E");
                        aheadFragment.setArguments(bundle);
                    }
                    fragment = aheadFragment;
                    break;
                case 6:
                    if (missFragment == null) {
                        missFragment = new SignCountFragment();
                        bundle.putString("typ", "SP");
                        missFragment.setArguments(bundle);
                    }
                    fragment = missFragment;
                    break;
                case 7:
                    if (overFragment == null) {
                        overFragment = new SignCountFragment();
                        bundle.putString("typ", "VW");
                        overFragment.setArguments(bundle);
                    }
                    fragment = overFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitle.length;
        }
    }

}
