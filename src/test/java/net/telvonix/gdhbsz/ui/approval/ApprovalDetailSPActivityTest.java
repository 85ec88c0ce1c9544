/*
 * Tests the workflow history screen. It covers the node list with its handlers, the order of
 * opinions, and a node's opinions with their files. It also covers the other history action used
 * for work-with items and opening a file that has no upload time.
 */
package net.telvonix.gdhbsz.ui.approval;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ApprovalDetailSPActivityTest extends BackendCase {

    @Test
    public void showsTheFlowAndANodesOpinionsWithTheirFiles() {
        signIn("U001");
        device.start("ui.approval.ApprovalDetailSPActivity", new Intent().putExtra("pgmId", "B1OAG30010")
                .putExtra("tblNam", "OAEXPMST").putExtra("pkValue", "EXP002"));
        device.waitFor(500);
        String screen = device.screen();
        assertTrue(screen.contains("领导审批") && screen.contains("赵六"));
        // The opinion must appear above the flow start, so the list runs from the latest step back
        // to the first.
        assertTrue(screen.indexOf("票据齐全，同意报销。") < screen.indexOf("启动流程"));
        // Tapping an opinion opens that node's opinion history together with its attached files.
        device.tap("票据齐全，同意报销。");
        device.waitFor(500);
        screen = device.screen();
        assertTrue(screen.contains("== ui.approval.HistoryOpinionListActivity"));
        assertTrue(screen.contains("请附上采购清单。") && screen.contains("使用说明.txt"));
        device.tap("使用说明.txt");
        device.tap("下载");
        device.waitFor(500);
        assertTrue(device.screen().contains("打开"));
    }

    @Test
    public void aWorkWithItemAsksForItsOwnHistory() {
        signIn("U001");
        // The action extra replaces the default history request, and the last logged request shows
        // which action was called.
        device.start("ui.approval.ApprovalDetailSPActivity", new Intent().putExtra("pgmId", "B1OAG10000")
                .putExtra("tblNam", "OACPTEMST").putExtra("pkValue", "CPT001").putExtra("action", "GetWorkFlowCpteHistoryList"));
        device.waitFor(500);
        assertEquals("GetWorkFlowCpteHistoryList", server.log.get(server.log.size() - 1).action);
        assertTrue(device.screen().contains("发起协同"));
    }

    @Test
    public void opensAnOpinionFileThatHasNoUploadTime() {
        // A file record with no upload time field is added and linked to the first opinion, so the
        // file screen must handle the missing field.
        server.section("core").getJSONArray("files").add(new JSONObject().fluentPut("fileno", "F901").fluentPut("filename", "采购清单.txt")
                .fluentPut("fileext", "txt").fluentPut("filesize", 12).fluentPut("ownerid", "U003").fluentPut("ownername", "王五").fluentPut("text", "办公用品采购清单\n"));
        server.section("approval").getJSONArray("opinions").getJSONObject(0).getJSONArray("docList").add("F901");
        signIn("U001");
        device.start("ui.approval.ApprovalDetailSPActivity", new Intent().putExtra("pgmId", "B1OAG30010")
                .putExtra("tblNam", "OAEXPMST").putExtra("pkValue", "EXP002"));
        device.waitFor(500);
        device.tap("票据齐全，同意报销。");
        device.waitFor(500);
        device.tap("采购清单.txt");
        // The file screen still shows the name without a time, and the download still works.
        assertTrue(device.screen().contains("tv_file_name TextView \"采购清单.txt\""));
        device.tap("下载");
        device.waitFor(500);
        assertTrue(device.screen().contains("打开"));
    }
}
