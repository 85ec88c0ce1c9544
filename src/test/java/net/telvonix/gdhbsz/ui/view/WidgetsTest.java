/*
 * Tests three widgets on one host activity: CustomTabView over a ViewPager, CustomMarkerView for
 * chart values, and CustomProgressDialog. The tab checks show that taps on the tabs and direct
 * pager moves both reach the checked listener, and that the tabs' selected state follows the
 * pager.
 */
package net.telvonix.gdhbsz.ui.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WidgetsTest extends BackendCase {

    @Test
    public void tabsOverASwipingPagerMarkerAndProgressDialog() {
        device.start("android.support.v4.app.FragmentActivity", null);
        FragmentActivity host = (FragmentActivity) device.top();
        CustomTabView tabs = new CustomTabView(host, null);
        host.setContentView(tabs);
        List<Integer> checked = new ArrayList<>();
        // Default index and visible count are set before setViews, and the pager then starts on
        // index 1.
        tabs.setDefaultIndex(1);
        tabs.setVisibleCount(2);
        // Three titles paired with an adapter of three blank fragments, so the title count and the
        // page count match.
        tabs.setViews(new String[]{"基本信息", "缺陷", "告警"}, new FragmentPagerAdapter(host.getSupportFragmentManager()) {
            public Fragment getItem(int position) {
                return new Fragment();
            }

            public int getCount() {
                return 3;
            }
        });
        // The listener receives the index of each newly checked tab.
        tabs.setItemChecked(checked::add);
        device.settle();
        ViewPager pager = (ViewPager) host.findViewById(R.id.custom_tab_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(device.find("缺陷").isSelected());
        device.tap("告警");
        pager.setCurrentItem(0);
        // The tap on the third tab reports 2 and the direct pager move reports 0. The initial
        // default index is not reported.
        assertEquals(Arrays.asList(2, 0), checked);
        assertTrue(device.find("基本信息").isSelected());
        assertFalse(device.find("告警").isSelected());

        CustomMarkerView marker = new CustomMarkerView(host, R.layout.custom_marker_view);
        // The marker drops a zero fraction: 42f shows as "42", while 2.5f keeps its decimal.
        marker.refreshContent(new Entry(42f, 3), 0);
        assertEquals("42", ((TextView) marker.findViewById(R.id.tvContent)).getText().toString());
        marker.refreshContent(new Entry(2.5f, 4), 0);
        assertEquals("2.5", ((TextView) marker.findViewById(R.id.tvContent)).getText().toString());

        CustomProgressDialog dialog = new CustomProgressDialog(host);
        dialog.show("正在加载数据...");
        // updateText replaces the message of a dialog that is already showing.
        dialog.updateText("正在上传图片...");
        assertTrue(device.screen().contains("正在上传图片..."));
        dialog.dismiss();
    }
}
