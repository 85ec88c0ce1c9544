package net.telvonix.gdhbsz.ui.view;

import android.app.Activity;
import android.content.Intent;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectPersonActivityTest extends BackendCase {

    private Activity open(int type) {
        return open(new Intent().putExtra("type", type).putExtra("title", "选择处理人"));
    }

    private Activity open(Intent extras) {
        signIn("U001");
        device.start("ui.view.SelectPersonActivity", extras);
        device.waitFor(500);
        return device.top();
    }

    @Test
    public void picksOnePersonOfTheOrganisation() {
        Activity screen = open(1);
        String shown = device.screen();
        assertTrue(shown, shown.contains("选择处理人") && shown.contains("李四") && shown.contains("设备主管"));
        assertFalse(shown.contains("王五"));
        device.tap("李四");
        device.tap("张三");
        device.tap("确定");
        assertTrue(screen.isFinishing());
        Intent data = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(Arrays.asList("U001"), data.getStringArrayListExtra("userids"));
        assertEquals(Arrays.asList("张三"), data.getExtras().getStringArrayList("usernames"));
        assertEquals(Arrays.asList("值长"), data.getStringArrayListExtra("positions"));
    }

    @Test
    public void picksSeveralAndATapAgainUnticks() {
        Activity screen = open(2);
        device.tap("李四");
        device.tap("赵六");
        device.tap("张三");
        device.tap("赵六");
        device.tap("确定");
        assertEquals(Arrays.asList("U002", "U001"), shadowOf(screen).getResultIntent().getStringArrayListExtra("userids"));
    }

    @Test
    public void confirmingWithNobodyTickedStays() {
        Activity screen = open(2);
        device.tap("确定");
        assertFalse(screen.isFinishing());
        assertTrue(device.screen().contains("toast: 请选择人员"));
    }

    @Test
    public void switchesTheCompanyWhenTheCallerAllowsIt() {
        open(1);
        assertNull(device.find("create_group_company_select"));
        device.back();
        Activity screen = open(new Intent().putExtra("type", 1).putExtra("title", "选择创建人").putExtra("selectcompany", true));
        assertTrue(device.screen().contains("东城环保能源有限公司"));
        device.tap("create_group_company_select");
        device.waitFor(500);
        device.tap("西山热电有限公司");
        device.waitFor(500);
        String shown = device.screen();
        assertTrue(shown, shown.contains("王五") && !shown.contains("李四"));
        device.tap("王五");
        device.tap("确定");
        assertEquals(Arrays.asList("U003"), shadowOf(screen).getResultIntent().getStringArrayListExtra("userids"));
    }
}
