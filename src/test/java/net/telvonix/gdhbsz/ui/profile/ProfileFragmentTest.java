/*
 * Tests the "mine" tab of the main screen for user U001. It checks the shown name and
 * department-post, the pages its rows open, avatar upload from camera and album, the update check
 * and download, and logout. open signs in, starts MainActivity and switches to the tab. Tests then
 * check server user and file records, external storage, shared preferences and the chat client for
 * the effects.
 */
package net.telvonix.gdhbsz.ui.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.leancloud.chatkit.kit.KitUtil;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.ui.entry.EntryLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import liems.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProfileFragmentTest extends BackendCase {

    private void open() {
        signIn("U001");
        device.start("ui.MainActivity", null);
        device.waitFor(500);
        device.tap("tab_mine");
        device.waitFor(300);
    }

    @Test
    public void showsTheUserAndOpensItsPages() {
        open();
        String screen = device.screen();
        assertTrue(screen, screen.contains("\"张三\"") && screen.contains("\"生产部-值长\""));
        device.tap("version_history");
        assertTrue(device.top() instanceof VersionHistoryActivity);
        device.back();
        device.tap("about_telvonix");
        assertTrue(device.top() instanceof TelvonixActivity);
        device.back();
        device.tap("msg_tongzhi");
        assertTrue(device.top() instanceof ProfileNotifySettingActivity);
        device.back();
        device.tap("app_help");
        // The help row hands a VIEW intent for the help page to another app, and the expected URL
        // is built from the test server's port.
        assertTrue(device.screen().contains("opens android.intent.action.VIEW http://127.0.0.1:" + server.getPort()
                + "/Liems/xslt/saas/m/help/helpindex.jsp"));
        device.tap("shareunify_encode");
        device.waitFor(1000);
        assertNotNull(device.find("version_ios"));
    }

    @Test
    public void changesTheAvatarFromTheCameraAndFromTheAlbum() throws Exception {
        open();
        device.tap("profile_avatar_layout");
        // tap returns whether the option was found, so asserting it fails the test if the menu
        // lacks that choice.
        assertTrue(device.tap("拍照"));
        device.waitFor(500);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        String photo = server.user("U001").getString("photo");
        // The seeded photo F002 must be replaced by a new file record whose tabNam is avatar.
        assertNotEquals("F002", photo);
        assertEquals("avatar", server.file(photo).getString("tabNam"));

        // A 300x100 PNG is written to the public Pictures folder before the album option is used.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        device.tap("profile_avatar_layout");
        assertTrue(device.tap("从相册选择"));
        device.waitFor(500);
        String album = server.user("U001").getString("photo");
        assertNotEquals(photo, album);
        byte[] stored = Server.bytes(server.file(album));
        Bitmap avatar = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // The stored avatar is 200x200 although the source was 300x100, so the uploaded image has
        // been resized to a 200-pixel square.
        assertEquals(200, avatar.getWidth());
        assertEquals(200, avatar.getHeight());
    }

    @Test
    public void offersAndDownloadsANewerVersion() {
        open();
        device.tap("app_update");
        device.waitFor(300);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // Setting app.version to 1.1 makes the second check find a newer version. It is cleared in
        // finally so later tests see the default.
        System.setProperty("app.version", "1.1");
        try {
            device.tap("app_update");
            device.waitFor(300);
        } finally {
            System.clearProperty("app.version");
        }
        assertTrue(device.screen().contains("发现新版本1.1"));
        device.tap("立即更新");
        device.waitFor(500);
        assertTrue(device.screen().contains("更新完成，立即安装？"));
        // The download must land as a non-empty fhdl/gdhb.apk on external storage, and confirming
        // hands that file on with the APK MIME type.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "fhdl/gdhb.apk").length() > 0);
        device.tap("确定");
        assertTrue(device.screen().contains("fhdl/gdhb.apk application/vnd.android.package-archive"));
    }

    @Test
    public void logsOutToTheLoginScreen() {
        open();
        assertNotNull(KitUtil.getInstance().getCurrentId());
        device.tap("login_out");
        device.waitFor(300);
        assertTrue(device.top() instanceof EntryLoginActivity);
        // getBoolean defaults to true here, so the assertion passes only if logout stored login as
        // false, not merely if the key is absent.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("LoginUser", Context.MODE_PRIVATE).getBoolean("login", true));
        // Logout must also clear the chat client's current id, which was set while signed in.
        assertNull(KitUtil.getInstance().getCurrentId());
    }
}
