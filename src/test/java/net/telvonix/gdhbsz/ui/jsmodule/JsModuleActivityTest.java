/*
 * Checks that the report grid lists only the active reports of the signed-in user's company and
 * opens the chosen one in a WebView, and that the server's error text is shown as a toast when no
 * one is signed in.
 */
package net.telvonix.gdhbsz.ui.jsmodule;

import android.webkit.WebView;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JsModuleActivityTest extends BackendCase {

    @Test
    public void opensAReportPageOfTheUsersCompany() {
        signIn("U001");
        device.start("ui.jsmodule.JsModuleActivity", null);
        device.waitFor(500);
        String screen = device.screen();
        assertTrue(screen, screen.contains("发电量") && screen.contains("环保排放"));
        // A report named 停用报表 is present in the data but must not be listed.
        assertFalse(screen.contains("停用报表"));
        device.item("js_grid", 0);
        assertTrue(device.top() instanceof ModuleActivity);
        WebView page = (WebView) device.top().findViewById(R.id.webView1);
        // The URL is built from the fixture server's port, the report page R001.jsp, the user id
        // U001 and org number 68.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/Liems/report/R001.jsp?userid=U001&orgno=68",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void anUnknownUserGetsTheServerMessage() {
        // With no sign-in, the server's 用户不存在 message reaches the user as a toast.
        device.start("ui.jsmodule.JsModuleActivity", null);
        device.waitFor(500);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }
}
