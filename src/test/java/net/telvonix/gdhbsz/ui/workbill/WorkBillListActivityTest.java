/*
 * Opens the electrical first-type work-bill list from the home menu as user U001. It checks the
 * rows of the list's three tabs, the extras given to an opened bill, and paging against the
 * backend's workbill section. openModule and closeAll are public and static so other list tests
 * can reuse them. The @After hook runs closeAll after every test.
 */
package net.telvonix.gdhbsz.ui.workbill;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.push.PushManager;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import phone.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WorkBillListActivityTest extends BackendCase {

    /** Opens an item of a home-screen menu. */
    public static void openModule(Device device, String menu, String item) throws Exception {
        // Sets PushManager's private static instance field to null before MainActivity starts, so
        // no instance left by an earlier test is reused.
        Field push = PushManager.class.getDeclaredField("instance");
        push.setAccessible(true);
        push.set(null, null);
        device.start("ui.MainActivity", null);
        device.waitFor(1500);
        device.tap(menu);
        device.waitFor(1500);
        device.tap(item);
        device.waitFor(1500);
    }

    /** Finishes the screens, so that no list stays registered for FlowSubmitEvent after the test. */
    public static void closeAll(Device device) {
        // Ends when no screen is on top. The limit of 20 rounds stops the loop if a screen keeps
        // reappearing.
        for (int i = 0; i < 20 && device.top() != null; i++) {
            device.top().finish();
            device.settle();
        }
    }

    @After
    public void close() {
        closeAll(device);
    }

    private FragmentActivity openList() throws Exception {
        signIn("U001");
        openModule(device, "工作票", "电气第一种工作票");
        // Whatever screen the menu item opened is cast to FragmentActivity; if a different kind of
        // screen is on top, the cast throws.
        return (FragmentActivity) device.top();
    }

    private List<WorkBillSurveyBean> rows(FragmentActivity list, int tab) {
        // Relies on the fragment manager listing the tab fragments in tab order, and reads the
        // rows straight from each fragment's listAdapter.
        return ((WorkBillListFragment) list.getSupportFragmentManager().getFragments().get(tab)).listAdapter.getObjects();
    }

    @Test
    public void listsTheBillsOfTheTypeInThreeTabsAndOpensOne() throws Exception {
        FragmentActivity list = openList();
        assertTrue(device.screen().contains("电气第一种工作票列表"));
        // The first tab holds exactly one bill, TTK0002.
        assertEquals("TTK0002", rows(list, 0).get(0).TTK_NO);
        assertEquals(1, rows(list, 0).size());
        // Both other tabs are visited before their rows are read at indices 1 and 2.
        device.tap("我负责的");
        device.tap("我新建的");
        device.waitFor(1500);
        assertEquals("TTK0001", rows(list, 1).get(0).TTK_NO);
        assertEquals("TTK0001", rows(list, 2).get(0).TTK_NO);
        assertTrue(rows(list, 2).get(0).isDraft());

        // Taps the row by its displayed title; that row is bill TTK0002.
        device.tap("DQ1-0002 6kV IA段开关柜清扫");
        device.waitFor(1500);
        Intent opened = device.top().getIntent();
        assertEquals(WorkBillInfoActivity.class, device.top().getClass());
        assertEquals("TTK0002", opened.getStringExtra("ttkNo"));
        assertFalse(opened.getStringExtra("todoNo").isEmpty());
        // The default of true means a missing isDraft extra also fails the check.
        assertFalse(opened.getBooleanExtra("isDraft", true));
    }

    @Test
    public void pagesAndRefreshes() throws Exception {
        // Adds 16 bills, P0 to P15, all of type DQ1 and created by U001. Together with TTK0001,
        // the created tab then has 17 bills. The first page shows 15, onLoadMore adds the
        // remaining 2 to make 17, and onRefresh reloads only the first 15.
        for (int i = 0; i < 16; i++) {
            server.section("workbill").getJSONArray("bills").add(new JSONObject().fluentPut("TTK_NO", "P" + i).fluentPut("TTK_ID", "P" + i)
                    .fluentPut("TTK_TYP", "DQ1").fluentPut("ORG_NO", "68").fluentPut("creator", "U001"));
        }
        FragmentActivity list = openList();
        device.tap("我新建的");
        device.waitFor(1500);
        WorkBillListFragment created = (WorkBillListFragment) list.getSupportFragmentManager().getFragments().get(2);
        assertEquals(15, rows(list, 2).size());
        created.onLoadMore();
        device.waitFor(1500);
        assertEquals(17, rows(list, 2).size());
        created.onRefresh();
        device.waitFor(1500);
        assertEquals(15, rows(list, 2).size());
    }
}
