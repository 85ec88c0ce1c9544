/*
 * Tests WebViewActivity and its JavaScript bridge against the test server's H5 page. It checks
 * that the page receives the server base address through the bridge and that a send from the page
 * is answered with its callback id. It also checks that the page can open an attachment in
 * FileCheck and close the activity.
 */
package net.telvonix.gdhbsz.ui.webview;

import android.content.Intent;
import android.os.Bundle;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.jsbridge.BridgeWebView;
import net.telvonix.gdhbsz.util.FileCheck;

import org.junit.Test;

import java.lang.reflect.Method;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends BackendCase {

    /**
     * The URL travels inside a Bundle under the "param" extra; the short wait lets the page load
     * before the test reads the web view.
     */
    private BridgeWebView open(String url) {
        Bundle param = new Bundle();
        param.putString("url", url);
        device.start("ui.webview.WebViewActivity", new Intent().putExtra("param", param));
        device.waitFor(300);
        return (BridgeWebView) device.top().findViewById(R.id.webView);
    }

    /**
     * Looks up the object registered with the web view under the given JavaScript name through
     * Robolectric's shadow. It then calls every public method of that name with the same arguments
     * and waits briefly for the result to post.
     */
    private void js(BridgeWebView page, String object, String method, Object... args) throws Exception {
        Object target = shadowOf(page).getJavascriptInterface(object);
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(target, args);
            }
        }
        device.waitFor(100);
    }

    @Test
    public void thePageGetsTheServerAddressAndItsCallsAreAnswered() throws Exception {
        BridgeWebView page = open("http://127.0.0.1:" + server.getPort() + "/Liems/h5/index.html");
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // Escaped "\/" in the loaded JavaScript URL is turned back into "/" before the base
        // address is compared.
        assertTrue(shadowOf(page).getLastLoadedUrl().replace("\\/", "/").startsWith("javascript:WebViewJavascriptBridge._fromJava(\"functionInJs\",\"http://127.0.0.1:"
                + server.getPort() + "/Liems\""));
        js(page, "AndroidBridge", "send", "submitFromWeb", "{}", "js1");
        // The reply has a null handler name and carries the page's callback id js1.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("_fromJava(null,\"submitFromWeb exe, response data from Java\",\"js1\")"));
    }

    @Test
    public void thePageOpensAnAttachmentAndCloses() throws Exception {
        BridgeWebView page = open("http://127.0.0.1:" + server.getPort() + "/Liems/h5/index.html");
        // The "attach" flag, with a name and a relative URL, opens the attachment in FileCheck.
        js(page, "myObj", "funFromAndroid", "{\"flag\":\"attach\",\"name\":\"使用说明.txt\",\"url\":\"/Liems/ShowFileContent?docId=F001\"}");
        assertTrue(device.top() instanceof FileCheck);
        device.back();
        js(page, "myObj", "funFromAndroid", "{\"flag\":\"close\"}");
        // Closing may leave no activity at all, so a null top also passes.
        assertTrue(device.top() == null || !(device.top() instanceof WebViewActivity));
    }
}
