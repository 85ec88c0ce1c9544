package net.telvonix.gdhbsz.ui.plan_management;

import android.app.Activity;
import android.content.Intent;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrgSelectListTest extends BackendCase {

    private Activity open() {
        signIn("U001");
        device.start("ui.plan_management.OrgSelectList", new Intent().putExtra("title", "选择所属部门")
                .putExtra("currNo", "ORG01").putExtra("level", "0"));
        device.waitFor(800);
        return device.top();
    }

    @Test
    public void picksADepartmentFromTheTree() {
        Activity root = open();
        String shown = device.screen();
        assertTrue(shown, shown.contains("选择所属部门") && shown.contains("设备部") && shown.contains("东城环保能源有限公司"));
        device.tap("org_arrow");
        device.waitFor(800);
        shown = device.screen();
        assertTrue(shown, shown.contains("\"生产部\"") && shown.contains("运行二值") && !shown.contains("设备部"));
        device.tap("运行一值");
        device.tap("运行二值");
        device.tap("确定");
        assertTrue(root.isFinishing());
        Intent data = shadowOf(root).getResultIntent();
        assertEquals("运行二值", data.getStringExtra("deptname"));
        assertEquals("D010102", data.getStringExtra("deptno"));
    }

    @Test
    public void confirmingWithNothingTickedStays() {
        Activity root = open();
        device.tap("确定");
        assertFalse(root.isFinishing());
        assertTrue(device.screen().contains("toast: 当前未选择，请选择"));
    }
}
