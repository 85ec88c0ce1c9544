/*
 * Checks that a chat notice routes to the right screen with the right extras. It goes through the
 * module jump handler registered with KitUtil and reads Robolectric's record of started
 * activities.
 */
package net.telvonix.gdhbsz.push;

import android.app.Activity;
import android.content.Intent;

import cn.leancloud.chatkit.kit.KitUtil;
import cn.leancloud.chatkit.kit.NoticeMsgItem;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.ui.Meeting.MeetingDetailActivity;
import net.telvonix.gdhbsz.ui.approval.ApprovalDetailActivity_new;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationOpenHelperTest extends BackendCase {

    /**
     * Fills a notice item, passes it to the registered jump handler and returns the Intent it
     * started. getNextStartedActivity returns null if nothing was started, so the test's asserts
     * then fail with a NullPointerException.
     */
    private Intent open(Activity ctx, String module, String program, String table, String pk, String extras) {
        NoticeMsgItem item = new NoticeMsgItem();
        item.mbProgramID = module;
        item.programID = program;
        item.dictblId = table;
        item.pkValue = pk;
        item.extras = extras;
        KitUtil.getInstance().getModuleJumpInterface().startActivityWithModuleid(ctx, item);
        return shadowOf(ctx).getNextStartedActivity();
    }

    @Test
    public void aChatNoticeOpensTheRecordItRefersTo() {
        signIn("U001");
        device.start("ui.Meeting.MeetingActivity", null);
        Activity ctx = device.top();
        Intent approval = open(ctx, "MBOAG00001|流程审批", "B1OAG20010|公文", "OADOCMST", "DOC001", "{\"todoNo\":\"T001\",\"nodeSht\":\"核稿\"}");
        assertEquals(ApprovalDetailActivity_new.class.getName(), approval.getComponent().getClassName());
        assertEquals("T001", approval.getStringExtra("toDoListNo"));
        assertEquals("核稿", approval.getStringExtra("currentnode"));
        assertEquals("B1OAG20010", approval.getStringExtra("pgmId"));
        assertTrue(approval.getBooleanExtra("todo", false));
        // A meeting notice needs only the primary key, which arrives as meetingno.
        Intent meeting = open(ctx, "MBOAG00005|会议管理", "", "", "M001", "");
        assertEquals(MeetingDetailActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("M001", meeting.getStringExtra("meetingno"));
    }
}
