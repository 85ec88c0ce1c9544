/*
 * Opens the FileCheck screen for ShowFileContent with a document id and a file name. A file the
 * backend serves is saved under fhdl/File on external storage and can then be opened. An id it
 * lacks (F404) leaves a retry button and no content.
 */
package net.telvonix.gdhbsz.util;

import android.content.Intent;
import android.os.Environment;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class FileCheckTest extends BackendCase {

    private void open(String docId, String name) {
        device.start("util.FileCheck", new Intent().putExtra("serviceStr", "ShowFileContent")
                .putExtra("docStr", docId).putExtra("filename", name));
    }

    @Test
    public void downloadsTheFileAndOpensIt() throws Exception {
        open("F001", "使用说明.txt");
        device.tap("下载");
        device.waitFor(500);
        File file = new File(Environment.getExternalStorageDirectory(), "fhdl/File/使用说明.txt");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("移动办公使用说明"));
        device.tap("打开");
        // The open request shows the path with the name percent-encoded, followed by the type
        // text/plain.
        assertTrue(device.screen().contains("fhdl/File/%E4%BD%BF%E7%94%A8%E8%AF%B4%E6%98%8E.txt text/plain"));
    }

    @Test
    public void aFileTheServerLacksOffersRetry() {
        open("F404", "没有.txt");
        device.tap("下载");
        device.waitFor(500);
        assertNotNull(device.find("重试"));
        // length() is 0 for a missing file too, so this passes if the file is either absent or
        // empty.
        assertEquals(false, new File(Environment.getExternalStorageDirectory(), "fhdl/File/没有.txt").length() > 0);
    }
}
