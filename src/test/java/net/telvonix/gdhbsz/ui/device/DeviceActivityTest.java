/*
 * Tests the bound-phone screen: listing, searching by name, opening a phone's detail and
 * unbinding. openPhones() signs in as U001 and opens the list with a longer wait than the other
 * screens use. Unbinding is checked both in the toast and in the backend's device.phones entry.
 */
package net.telvonix.gdhbsz.ui.device;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DeviceActivityTest extends BackendCase {

    private void openPhones() {
        signIn("U001");
        device.start("ui.device.DeviceActivity", null);
        device.waitFor(800);
    }

    @Test
    public void listsSearchesAndOpensAPhone() {
        openPhones();
        String screen = device.screen();
        assertTrue(screen.contains("张三") && screen.contains("李四") && screen.contains("赵六"));
        assertFalse(screen.contains("王五"));
        device.type("foreign_content", "李");
        device.tap("foreign_search");
        device.waitFor(800);
        screen = device.screen();
        // A row shows name, device code, platform and time, joined by " | ".
        assertTrue(screen.contains("李四 | F6E5D4C3B2 | iOS | 2024-05-09 17:45"));
        assertFalse(screen.contains("张三"));

        device.item("device_list", 1);
        device.waitFor(300);
        screen = device.screen();
        assertTrue(screen.contains("手机设备详情") && screen.contains("13800000002") && screen.contains("58 次"));
    }

    @Test
    public void unbindsAPhone() {
        openPhones();
        device.tap("device_btn#0");
        device.waitFor(800);
        assertEquals("解绑成功！", ShadowToast.getTextOfLatestToast());
        JSONObject phone = server.section("device").getJSONArray("phones").getJSONObject(0);
        assertEquals("13800000001", phone.getString("mbno"));
        assertEquals("0", phone.getString("status"));
        // After unbinding, the first phone's status is 0 and its row ends with an unbound label.
        assertTrue(device.screen().contains("张三 | A1B2C3D4E5 | Android | 2024-05-10 08:30 | 已解绑"));
        // Unbinding the same phone a second time must fail with the failure toast.
        device.tap("device_btn#0");
        device.waitFor(800);
        assertEquals("解绑失败！", ShadowToast.getTextOfLatestToast());
    }
}
