/*
 * Home screen for pick records. A two-page ViewPager of HomePickListFragment, created with "0" or
 * "1", is kept in step with a two-button RadioGroup, and header icons open the query screen and a
 * new pick. onResume empties the goods selection store, so each return to this screen starts the
 * next selection from nothing.
 */
package net.telvonix.gdhbsz.ui.pick;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

public class PickHomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_home);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from PickInfoActivity or its pickers, so any
        // stored selection is discarded once this screen is visible again.
        GoodSelectManager.clearGoods(this);
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("领料记录");
        View inflate = getLayoutInflater().inflate(R.layout.search_add_menu, headerLayout.getRightContainer(), true);
        inflate.findViewById(R.id.menu_search_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity,PickQueryActivity.class));
            }
        });
        inflate.findViewById(R.id.menu_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity,PickInfoActivity.class));
            }
        });
        final ViewPager viewPager= (ViewPager) findViewById(R.id.pick_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The page index, as a string, is the only argument given to each fragment.
                return HomePickListFragment.newInstance(String.valueOf(position));
            }

            @Override
            public int getCount() {
                // Must stay equal to the number of radio cases and page cases handled below.
                return 2;
            }
        });
        final RadioGroup group= (RadioGroup) findViewById(R.id.pick_home_radiogroup);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.own_pick:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.todo_pick:
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });
        // Checks own_pick before the page listener exists, which moves the pager to page 0 through
        // the radio listener.
        findViewById(R.id.own_pick).performClick();
        // Keeps the radio buttons in step with swipes. group.check fires the radio listener again,
        // which asks for the page that is already shown.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        group.check(R.id.own_pick);
                        break;
                    case 1:
                        group.check(R.id.todo_pick);
                        break;
                }
            }
        });
    }
}
