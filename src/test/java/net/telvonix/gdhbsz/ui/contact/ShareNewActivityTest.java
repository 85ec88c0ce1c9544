/*
 * Tests inviting a colleague by SMS. A name and a number are typed and sent, and the backend's
 * approval section must then hold one SMS for that number. With nothing filled in, the send must
 * show the failure toast and record no SMS.
 */
package net.telvonix.gdhbsz.ui.contact;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShareNewActivityTest extends BackendCase {

    @Test
    public void invitesAColleagueBySms() {
        signIn("U001");
        device.start("ui.contact.ContactActivity", null);
        device.tap("邀请");
        device.type("sharegdhbsz_name", "孙七");
        device.type("sharegdhbsz_iphone", "138 0013 8000");
        device.tap("发送邀请");
        device.waitFor(500);
        assertTrue(device.screen().contains("toast: 已邀请"));
        // The spaces typed into the number are gone in the phone the backend received.
        assertEquals("13800138000", server.section("approval").getJSONArray("sms").getJSONObject(0).getString("phone"));
        assertEquals("孙七", server.section("approval").getJSONArray("sms").getJSONObject(0).getJSONObject("extras").getString("acceptUserName"));
    }

    @Test
    public void anEmptyNumberIsRefused() {
        signIn("U001");
        device.start("ui.contact.ShareNewActivity", null);
        device.tap("发送邀请");
        device.waitFor(500);
        assertTrue(device.screen().contains("toast: 邀请失败"));
        assertTrue(server.section("approval").getJSONArray("sms").isEmpty());
    }
}
