/*
 * Drives the home screen for different signed-in users. It checks which module tiles appear, the
 * badge counts next to them, navigation into a menu's sub grid, and that each tile's url maps to a
 * real screen. The expected badge is counted from the backend's approval data rather than written
 * as a fixed number, so it follows the seed data.
 */
package net.telvonix.gdhbsz.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.config.Modules;
import net.telvonix.gdhbsz.entity.ModuleItem;
import net.telvonix.gdhbsz.push.PushManager;
import net.telvonix.gdhbsz.ui.news.NewsActivity;
import net.telvonix.gdhbsz.ui.webview.WebViewActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends BackendCase {

    /**
     * Clearing the PushManager singleton by reflection means an instance left by an earlier test
     * in the same JVM is not reused for this user.
     */
    private Activity home(String userId) throws Exception {
        Field push = PushManager.class.getDeclaredField("instance");
        push.setAccessible(true);
        push.set(null, null);
        signIn(userId);
        device.start("ui.MainActivity", null);
        // The wait gives the home screen's requests time to be answered before the screen is read.
        device.waitFor(800);
        return device.top();
    }

    @Test
    public void showsTheUsersModulesWithTheirBadges() throws Exception {
        home("U001");
        int open = 0;
        // Counts U001's open to-dos; the office group tile and the approval tile must both show
        // that number.
        for (Object o : server.section("approval").getJSONArray("todos")) {
            open += "U001".equals(((JSONObject) o).getString("userId")) && ((JSONObject) o).getBooleanValue("open") ? 1 : 0;
        }
        String screen = device.screen();
        assertTrue(screen, screen.contains("[0] 协同办公 | " + open + "\n"));
        assertTrue(screen.contains("] 流程审批 | " + open + "\n"));
        assertTrue(screen.contains("] 生产管理\n") && screen.contains("] 工作票\n") && screen.contains("] 动火票\n"));
        // Starting the home screen also records a push platform on the user at the backend.
        assertEquals("A", server.user("U001").getString("pushPlatform"));
    }

    @Test
    public void anotherUserSeesOnlyHisModules() throws Exception {
        home("U003");
        String screen = device.screen();
        assertTrue(screen, screen.contains("] 员工自助"));
        // U003's modules leave out these groups, showing that the tiles depend on the user and are
        // not a fixed list.
        assertFalse(screen.contains("供应链管理") || screen.contains("生产管理"));
    }

    @Test
    public void aMenuOpensItsSubGrid() throws Exception {
        home("U001");
        // A menu tile opens its sub grid titled with the menu name. Back from a module returns to
        // the sub grid, and a second back returns to the main grid.
        device.tap("协同办公");
        assertTrue(device.screen().contains("title_text TextView \"协同办公\""));
        device.tap("新闻中心");
        assertTrue(device.top() instanceof NewsActivity);
        device.back();
        assertTrue(device.screen().contains("] 会议管理"));
        device.back();
        assertTrue(device.screen().contains("] 供应链管理"));
    }

    @Test
    public void everyTileOpensItsScreen() throws Exception {
        Activity home = home("U001");
        device.tap("通用菜单");
        assertTrue(device.top() instanceof WebViewActivity);
        assertEquals("ty", device.top().getIntent().getBundleExtra("param").getString("url"));
        device.back();
        List<ModuleItem> tiles = new ArrayList<>();
        GridView grid = (GridView) home.findViewById(R.id.module_grid);
        for (int i = 0; i < grid.getCount(); i++) {
            ModuleItem item = (ModuleItem) grid.getItemAtPosition(i);
            // Menus are flattened into their sub modules, so every reachable url is checked and
            // not only the top-level tiles.
            tiles.addAll(item.isMenu ? item.subModules : Collections.singletonList(item));
        }
        assertTrue(tiles.size() > 40);
        for (ModuleItem item : tiles) {
            Modules.startActivityWithUrl(home, item.url);
            Intent started = shadowOf(home).getNextStartedActivity();
            // dutylog and ty are the urls allowed to open the web view; every other url must start
            // a native screen whose class exists, which Class.forName confirms.
            if (!"dutylog".equals(item.url) && !"ty".equals(item.url)) {
                assertNotEquals(item.url, WebViewActivity.class.getName(), started.getComponent().getClassName());
                Class.forName(started.getComponent().getClassName());
            }
        }
    }
}
