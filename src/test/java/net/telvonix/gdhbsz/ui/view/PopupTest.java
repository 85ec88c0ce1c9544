package net.telvonix.gdhbsz.ui.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.ui.view.SpinerPop.SpinerPopWindow;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PopupTest extends BackendCase {

    private final List<Object> chosen = new ArrayList<>();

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
    public void choosesFromADropDownUnderTheField() {
        TextView field = host();
        SpinerPopWindow pop = new SpinerPopWindow(device.top());
        pop.refreshData(Arrays.asList("事假", "病假", "年假"), 0);
        pop.setItemListener((anchor, pos) -> {
            chosen.add(anchor);
            chosen.add(pos);
        });
        pop.showAsDropDown(field);
        device.settle();
        assertTrue(device.screen().contains("[2] 年假"));
        device.tap("病假");
        assertEquals(Arrays.asList(field, 1), chosen);
        assertNull(device.popup());
    }

    @Test
    public void anEmptyListOrNoSelectionKeepsTheItems() {
        TextView field = host();
        SpinerPopWindow pop = new SpinerPopWindow(device.top());
        pop.refreshData(Arrays.asList("出差"));
        pop.refreshData(new ArrayList<String>(), -1);
        pop.refreshData(null, 0);
        pop.showAsDropDown(field);
        device.settle();
        assertTrue(device.screen().contains("[0] 出差"));
    }

    @Test
    public void choosesFromABottomActionSheet() {
        TextView field = host();
        Activity activity = device.top();
        new BottomPopupWindow().showPopupWindow(activity, field, new String[]{"拍照", "从相册选择"}, i -> chosen.add(i));
        device.settle();
        device.tap("从相册选择");
        assertEquals(Arrays.asList(1), chosen);
        assertNull(device.popup());
        new BottomPopupWindow().showPopupWindow(activity, field, Arrays.asList("同意", "退回"), i -> chosen.add(i));
        device.settle();
        device.tap("bottompop_layout");
        assertEquals(1, chosen.size());
        assertNull(device.popup());
        assertSame(activity, device.top());
    }
}
