/*
 * Drives the login screen through the device and server fixtures inherited from BackendCase, and
 * checks what each path leaves in the "LoginUser" and "address" shared preferences. Most tests
 * start with launch, which idles the main looper for the splash delay so that the entry screen is
 * on top before anything is typed. login builds on launch: it fills both fields and taps the
 * button. The cases cover a good login, a stored sign-in, refused input, a stopped server, company
 * and network choice, a failing company lookup and the server address setting.
 */
package net.telvonix.gdhbsz.ui.entry;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EntryLoginActivityTest extends BackendCase {

    /**
     * Reads the named preferences file in private mode from the Robolectric application, so
     * assertions see exactly what the screens saved.
     */
    private SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private void launch() {
        device.launch();
        // Advancing the main looper by the splash duration lets the splash's delayed step run;
        // without it the splash would still be on top and the instanceof check in login would
        // fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(EntrySplashActivity.SPLASH_DURATION));
        device.waitFor(300);
    }

    /**
     * Needs no stored login beforehand, since it asserts that the login screen, not the home
     * screen, comes up after launch.
     */
    private void login(String name, String password) {
        launch();
        assertTrue(device.top() instanceof EntryLoginActivity);
        device.type("user_name_et", name);
        device.type("pass_word_et", password);
        device.tap("login_btn");
        device.waitFor(500);
    }

    @Test
    public void aGoodLoginReachesTheHomeScreen() {
        login("张三", "123456");
        assertTrue(device.top() instanceof MainActivity);
        assertEquals("U001", prefs("LoginUser").getString("userId", null));
        assertEquals("生产部", prefs("LoginUser").getString("deptName", null));
        // Backing out of the home screen must leave no activity on top, so the login screen may
        // not stay underneath it.
        device.back();
        assertEquals(null, device.top());
    }

    @Test
    public void aSavedLoginStartsAtTheHomeScreen() {
        // Storing a sign-in as U002 before launch makes the splash skip the login form.
        signIn("U002");
        launch();
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void wrongOrMissingInputIsRefused() {
        login("张三", "654321");
        assertTrue(device.screen().contains("用户名或密码错误"));
        // Back leaves the error message so that the following edits and taps act on the login
        // form.
        device.back();
        // With the name still filled, an empty password gives the password message. Then, with
        // both fields empty, the name message wins, so the name is checked before the password.
        device.type("pass_word_et", "");
        device.tap("login_btn");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        device.type("user_name_et", "");
        device.tap("login_btn");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        // Once the server is stopped, the same valid credentials must show the network message and
        // leave the login screen on top.
        server.stop();
        login("张三", "123456");
        assertTrue(device.screen().contains("网络不可用"));
        assertTrue(device.top() instanceof EntryLoginActivity);
    }

    @Test
    public void theChosenCompanyAndNetworkAreKept() {
        launch();
        device.type("user_name_et", "张三");
        device.type("pass_word_et", "123456");
        // The focus change and short wait come before the company chooser is opened, and the
        // chooser must then list the user's company.
        device.find("user_name_et").clearFocus();
        device.waitFor(300);
        device.tap("company_choose");
        assertTrue(device.screen().contains("西山热电有限公司"));
        device.tap("西山热电有限公司");
        device.tap("inoutnet_choose");
        device.tap("内网");
        // Choosing 内网 must store outnet as false; the default of true in this read makes a missing
        // key fail the check.
        assertEquals(false, prefs("address").getBoolean("outnet", true));
        device.tap("login_btn");
        device.waitFor(500);
        // The company picked above is saved on login as orgNo "72".
        assertEquals("72", prefs("LoginUser").getString("orgNo", null));
    }

    @Test
    public void aFailedCompanyListDoesNotKeepTheFormerUsersCompany() {
        launch();
        device.type("user_name_et", "张三");
        device.find("user_name_et").clearFocus();
        device.waitFor(300);
        device.tap("company_choose");
        device.tap("西山热电有限公司");
        // A company is picked for the first user, then every later company lookup throws. When the
        // name changes to 李四, the login must save 68, not the earlier pick.
        server.on("orginfo", r -> {
            throw new IllegalStateException("busy");
        });
        device.type("user_name_et", "李四");
        device.find("user_name_et").clearFocus();
        device.waitFor(300);
        device.type("pass_word_et", "123456");
        device.tap("login_btn");
        device.waitFor(500);
        assertEquals("68", prefs("LoginUser").getString("orgNo", null));
    }

    @Test
    public void theServerAddressIsSet() {
        launch();
        device.tap("set_ip");
        device.type("ip_out", "10.0.0.8");
        device.type("port_out", "9090");
        device.tap("保存");
        assertTrue(device.top() instanceof EntryLoginActivity);
        assertEquals("10.0.0.8", prefs("address").getString("ip", null));
        assertEquals("9090", prefs("address").getString("port", null));
        assertEquals("127.0.0.1", prefs("address").getString("ip_inner", null));
    }
}
