/*
 * Tests the organisation-tree picker, first as reached from the overtime form's department row and
 * then opened directly. The direct opening uses a title, current node 68 and level 0. The first
 * test descends into a branch, ticks two nodes and confirms. It expects a return to the same form
 * with the chosen name shown and its code as the view's tag. The second test checks that
 * confirming with nothing ticked keeps the picker open.
 */
package net.telvonix.gdhbsz.ui.plan_management;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class OrgSelectListTest extends BackendCase {

    private Activity open() {
        signIn("U001");
        device.start("ui.plan_management.OrgSelectList", new Intent().putExtra("title", "选择所属部门")
                .putExtra("currNo", "68").putExtra("level", "0"));
        device.waitFor(800);
        return device.top();
    }

    @Test
    public void picksADepartmentFromTheTreeForTheOvertimeForm() {
        signIn("U001");
        device.start("ui.overwork.NewOverWorkActivity", null);
        Activity form = device.top();
        device.tap("ll_deptno");
        device.waitFor(800);
        String shown = device.screen();
        assertTrue(shown, shown.contains("选择所属部门") && shown.contains("设备部") && shown.contains("东城环保能源有限公司"));
        // The arrow descends into a first-level branch, so its children replace the sibling
        // departments that were listed before.
        device.tap("org_arrow");
        device.waitFor(800);
        shown = device.screen();
        assertTrue(shown, shown.contains("\"生产部\"") && shown.contains("运行二值") && !shown.contains("设备部"));
        // Two nodes are ticked in turn and the later one, 运行二值, is what the form receives.
        device.tap("运行一值");
        device.tap("运行二值");
        device.tap("确定");
        assertSame(form, device.top());
        TextView dept = (TextView) device.find("deptno");
        assertEquals("运行二值", dept.getText().toString());
        // The display text is the node's name while the tag carries its code, D010102.
        assertEquals("D010102", dept.getTag());
    }

    @Test
    public void confirmingWithNothingTickedStays() {
        Activity root = open();
        device.tap("确定");
        // The picker must stay open and show its toast when nothing is selected.
        assertFalse(root.isFinishing());
        assertTrue(device.screen().contains("toast: 当前未选择，请选择"));
    }
}
