/*
 * Tests XListView, a ListView with pull-to-refresh and a tap-to-load-more footer. It checks the
 * refresh on the real leave list screen, the guard against a second load while one is running,
 * short or disabled pulls that must not refresh, and the placeholder from ListEmptyFiller when the
 * list is empty.
 */
package net.telvonix.gdhbsz.ui.view.xlist;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.ui.hr_vaction.bean.HRVactionListBean;
import net.telvonix.gdhbsz.ui.view.ListEmptyFiller;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class XListViewTest extends BackendCase {

    /**
     * Records listener callbacks by name so the tests can check order and count.
     */
    private final List<String> calls = new ArrayList<>();
    private XListView list;

    /**
     * Fills a LinearLayout with the list (-1 is MATCH_PARENT) and gives it one simple row per
     * string. The empty-view text is attached before the listener, and settle runs layout before
     * any gesture.
     */
    private void show(String... rows) {
        device.start("android.support.v4.app.FragmentActivity", null);
        LinearLayout root = new LinearLayout(device.top());
        list = new XListView(device.top());
        root.addView(list, new LinearLayout.LayoutParams(-1, -1));
        device.top().setContentView(root);
        list.setAdapter(new ArrayAdapter<>(device.top(), android.R.layout.simple_list_item_1, rows));
        ListEmptyFiller.fill(device.top(), list, "暂无数据");
        list.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                calls.add("refresh");
            }

            public void onLoadMore() {
                calls.add("more");
            }
        });
        device.settle();
    }

    /**
     * Sends a drag down from y=10 that shares one down time: two moves, at half the distance and
     * then the full distance, and an up. For pull(300), the moves reach y=160 and y=310.
     */
    private void pull(float distance) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + distance / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
    }

    @Test
    public void pullsTheLeaveListToRefreshAndOpensARow() {
        signIn("U001");
        device.start("ui.hr_vaction.ui.VacationListActivity", null);
        device.waitFor(800);
        list = (XListView) device.find("leave_list");
        // Counts earlier getMyLeaveList requests, so the swipe is shown to cause exactly one more.
        long asked = server.log.stream().filter(r -> "getMyLeaveList".equals(r.action)).count();
        device.swipe("leave_list", false);
        device.waitFor(800);
        assertEquals("VacationListActivity", device.top().getClass().getSimpleName());
        // The refresh has finished by the time the wait ends, so the header is no longer
        // refreshing.
        assertFalse(list.getPullRefreshing());
        assertEquals(asked + 1, server.log.stream().filter(r -> "getMyLeaveList".equals(r.action)).count());
        // The item at position 1 is a leave bean, and opening it passes its app number as pkValue.
        Object first = list.getItemAtPosition(1);
        device.item("leave_list", 1);
        assertEquals(((HRVactionListBean) first).getApp_no(), device.top().getIntent().getStringExtra("pkValue"));
    }

    @Test
    public void loadsMoreOnlyOnceWhileLoading() {
        show("第一条", "第二条");
        list.setPullLoadEnable(true);
        device.tap("查看更多");
        // Once loading starts, the footer shows the loading text, and tapping it does not call
        // onLoadMore again.
        device.tap("正在加载...");
        assertEquals(Arrays.asList("more"), calls);
        assertTrue(list.getPullLoading());
        // stopLoadMore clears the loading flag so a later load can start.
        list.stopLoadMore();
        assertFalse(list.getPullLoading());
    }

    @Test
    public void aShortPullOrADisabledOneDoesNotRefresh() {
        show("第一条");
        // A 40 px pull is too short to refresh, and the 300 px pull after disabling refresh also
        // does nothing.
        pull(40);
        list.setPullRefreshEnable(false);
        pull(300);
        assertTrue(calls.isEmpty());
        assertFalse(list.getPullRefreshing());
        // Load-more was never enabled, so the footer text is absent.
        assertTrue(device.find("查看更多") == null);
    }

    @Test
    public void anEmptyListShowsTheText() {
        show();
        assertTrue(device.find("暂无数据").isShown());
        // With no rows, the placeholder is shown in place of the list.
        assertFalse(list.isShown());
    }
}
