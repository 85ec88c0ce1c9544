package net.telvonix.gdhbsz.ui.approval;

import android.content.Intent;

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
        assertTrue(screen.indexOf("票据齐全，同意报销。") < screen.indexOf("启动流程"));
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
        device.start("ui.approval.ApprovalDetailSPActivity", new Intent().putExtra("pgmId", "B1OAG10000")
                .putExtra("tblNam", "OACPTEMST").putExtra("pkValue", "CPT001").putExtra("action", "GetWorkFlowCpteHistoryList"));
        device.waitFor(500);
        assertEquals("GetWorkFlowCpteHistoryList", server.log.get(server.log.size() - 1).action);
        assertTrue(device.screen().contains("发起协同"));
    }
}
