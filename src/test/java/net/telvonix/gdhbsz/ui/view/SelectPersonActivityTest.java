package net.telvonix.gdhbsz.ui.view;

import android.app.Activity;
import android.content.Intent;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectPersonActivityTest extends BackendCase {

    private Activity open(int type) {
        signIn("U001");
        device.start("ui.view.SelectPersonActivity", new Intent().putExtra("type", type).putExtra("title", "选择处理人"));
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
}
