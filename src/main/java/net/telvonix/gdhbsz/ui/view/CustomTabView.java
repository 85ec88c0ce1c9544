/*
 * Builds its own children in code: a horizontally scrolling row of text tabs on top and a
 * ViewPager filling the remaining height. Tabs and pages stay in step both ways, since a tab click
 * moves the pager and each page selection runs checkTab and the optional itemChecked callback.
 * setDefaultIndex and setVisibleCount must be called before setViews, which reads them when
 * building the tabs.
 */
package net.telvonix.gdhbsz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;

/**
 * 一排标签（每屏显示 visibleCount 个，多则可横向滑动）加可左右滑动的页面
 */
public class CustomTabView extends LinearLayout {

    public interface OnItemChecked {
        void onCheckedItem(int checkId);
    }

    private LinearLayout tabLayout;
    private HorizontalScrollView scrollView;
    private ViewPager viewPager;
    private OnItemChecked itemChecked;
    private int defaultIndex;
    private int visibleCount = 4;

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        scrollView.addView(tabLayout);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(context);
        // FragmentPagerAdapter tags its fragments with the container's id, so the pager needs one
        // before an adapter is set.
        viewPager.setId(R.id.custom_tab_pager);
        // Height 0 with weight 1 gives the pager all the space left below the tab row.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                checkTab(position);
                if (itemChecked != null) {
                    itemChecked.onCheckedItem(position);
                }
            }
        });
    }

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setItemChecked(OnItemChecked itemChecked) {
        this.itemChecked = itemChecked;
    }

    public void setViews(String[] titles, FragmentPagerAdapter adapter) {
        // Width is screen width over min(visibleCount, tab count), at least 1: on a 1080-pixel
        // screen with the default 4, six tabs are 270 wide and scroll, three are 360 and fill the
        // row.
        int tabWidth = getResources().getDisplayMetrics().widthPixels / Math.max(1, Math.min(visibleCount, titles.length));
        int tabHeight = (int) (44 * getResources().getDisplayMetrics().density);
        tabLayout.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LayoutParams(tabWidth, tabHeight));
        }
        viewPager.setAdapter(adapter);
        // checkTab is also called directly so the default tab is highlighted even when no
        // page-change event fires for this move.
        viewPager.setCurrentItem(defaultIndex, false);
        checkTab(defaultIndex);
    }

    private void checkTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? getResources().getColor(R.color.header_bg) : Color.DKGRAY);
        }
        View tab = tabLayout.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab before the selected one stays visible: with 270-wide tabs,
            // position 3 at left 810 scrolls to 540; the first tab clamps to 0.
            scrollView.smoothScrollTo(Math.max(0, tab.getLeft() - tab.getWidth()), 0);
        }
    }
}
