/*
 * Tests two pop-up choosers. SpinerPopWindow is a drop-down anchored to a field, and
 * BottomPopupWindow is a bottom sheet that reports the chosen index. Two tests go through real
 * screens, the leave form and the salary query. The other two use a bare anchor TextView to check
 * edge cases: refreshing with empty or null data, and dismissing without a choice.
 */
package net.telvonix.gdhbsz.ui.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.ui.view.SpinerPop.SpinerPopWindow;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PopupTest extends BackendCase {

    /**
     * Receives the indices reported by the bottom sheet's callback.
     */
    private final List<Object> chosen = new ArrayList<>();

    /**
     * Hosts one TextView in a LinearLayout on a plain activity to serve as the anchor for a
     * pop-up.
     */
    private TextView host() {
        device.start("android.support.v4.app.FragmentActivity", null);
        LinearLayout root = new LinearLayout(device.top());
        TextView field = new TextView(device.top());
        field.setText("请选择");
        root.addView(field);
        device.top().setContentView(root);
        device.settle();
        return field;
    }

    @Test
    public void choosesTheKindOfLeaveFromADropDown() {
        signIn("U001");
        device.start("ui.hr_vaction.ui.NewVacationActivity", null);
        device.waitFor(500);
        device.tap("hr_vac_typ");
        // The screen dump shows the option in the drop-down at position 1.
        assertTrue(device.screen().contains("[1] 病假"));
        device.tap("病假");
        // Picking an item dismisses the drop-down and writes the item's text into the field.
        assertNull(device.popup());
        assertEquals("病假", ((TextView) device.find("hr_vac_typ")).getText().toString());
    }

    @Test
    public void anEmptyListOrNoSelectionKeepsTheItems() {
        TextView field = host();
        SpinerPopWindow pop = new SpinerPopWindow(device.top());
        // The first call loads one item. The empty list with -1 and the null list with 0 that
        // follow must leave that item in place.
        pop.refreshData(Arrays.asList("出差"));
        pop.refreshData(new ArrayList<String>(), -1);
        pop.refreshData(null, 0);
        pop.showAsDropDown(field);
        device.settle();
        assertTrue(device.screen().contains("[0] 出差"));
    }

    @Test
    public void choosesTheMonthOfTheSalaryFromABottomSheet() {
        signIn("U001");
        device.start("ui.hr_salary.SalaryQueryActivity", null);
        device.waitFor(500);
        device.tap("hr_salary_month");
        // The first month label is read before tapping, because the field then shows that label
        // without the "月" character.
        String first = (String) ((ListView) device.find("bottompop_listview")).getItemAtPosition(0);
        device.item("bottompop_listview", 0);
        // The wait lets the salary query triggered by the new month finish.
        device.waitFor(800);
        assertNull(device.popup());
        assertEquals(first.replace("月", ""), ((TextView) device.find("hr_salary_month")).getText().toString());
    }

    @Test
    public void aTapBesideTheSheetOnlyClosesIt() {
        TextView field = host();
        Activity activity = device.top();
        new BottomPopupWindow().showPopupWindow(activity, field, Arrays.asList("同意", "退回"), i -> chosen.add(i));
        device.settle();
        // A tap on the sheet's outer layout closes it without calling the callback.
        device.tap("bottompop_layout");
        assertTrue(chosen.isEmpty());
        assertNull(device.popup());
    }
}
