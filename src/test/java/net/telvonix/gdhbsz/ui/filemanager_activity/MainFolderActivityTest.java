/*
 * Walks the document folder screen from its root into nested folders against the fixture server,
 * checking the folder names, path header and file rows shown at each level. One test opens a file,
 * downloads it to external storage and checks the bytes and the logged request. The other checks
 * the empty-folder message and that backing out returns to the root screen. Both start through
 * open, which signs in and starts the root folder.
 */
package net.telvonix.gdhbsz.ui.filemanager_activity;

import android.content.Intent;
import android.os.Environment;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.util.FileCheck;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainFolderActivityTest extends BackendCase {

    private void open() {
        signIn("U001");
        // The root is folder number 0 with the path separator as its path and 0 for both
        // permission flags; every later level is reached by tapping names on the screen.
        device.start("ui.filemanager_activity.MainFolderActivity", new Intent().putExtra("folderno", "0")
                .putExtra("foldername", "文档管理").putExtra("filepath", File.separator).putExtra("filepathno", "/")
                .putExtra("ownercreatefolder", "0").putExtra("permission", "0"));
    }

    @Test
    public void browsesFoldersAndOpensAFile() throws Exception {
        open();
        String roots = device.screen();
        assertTrue(roots, roots.contains("文档管理") && roots.contains("工作云") && roots.contains("项目文档"));
        device.tap("工作云");
        device.waitFor(800);
        device.tap("制度文件");
        device.waitFor(800);
        String inner = device.screen();
        // After two taps the header shows the quoted path "/工作云/制度文件/" together with that folder's
        // subfolder and file.
        assertTrue(inner, inner.contains("\"/工作云/制度文件/\"") && inner.contains("安全规程") && inner.contains("使用说明.txt"));
        device.tap("使用说明.txt");
        assertTrue(device.top() instanceof FileCheck);
        device.tap("下载");
        device.waitFor(800);
        // The download must land under fhdl/File on external storage, and the server log must hold
        // a mobileDownloadFileService request for docId F001.
        File file = new File(Environment.getExternalStorageDirectory(), "fhdl/File/使用说明.txt");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("移动办公使用说明"));
        assertTrue(server.log.stream().anyMatch(r -> "mobileDownloadFileService".equals(r.action) && "F001".equals(r.p("docId"))));
    }

    @Test
    public void anEmptyFolderSaysSo() {
        open();
        device.tap("项目文档");
        device.waitFor(800);
        device.tap("项目资料");
        device.waitFor(800);
        String shown = device.screen();
        assertTrue(shown, shown.contains("暂无数据"));
        assertFalse(shown.contains("使用说明.txt"));
        // Two backs leave 项目资料 and then 项目文档, and the screen on top still carries the root's
        // foldername extra.
        device.back();
        device.back();
        assertEquals("文档管理", device.top().getIntent().getStringExtra("foldername"));
    }
}
