/*
 * Tests the task module. It opens a task from the routed module list, visits its progress and
 * document tabs and reports progress. It also checks that only the executor can report, and covers
 * the chat-group button. route starts a host activity and opens a module URL from it, and loaded
 * waits for progress dialogs to close. task finds a record in the server's defect section so tests
 * can check what reports and chat creation stored.
 */
package net.telvonix.gdhbsz.ui.task;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.config.Modules;

import org.junit.Test;

import cn.leancloud.chatkit.LCChatKit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TaskTest extends BackendCase {

    /** Opens a module as the home screen does. */
    private void route(String url) {
        // DefectCountActivity only serves as the activity handed to the router; settle then lets
        // the launched screen come up.
        device.start("ui.defectmanager.DefectCountActivity", null);
        Modules.startActivityWithUrl(device.top(), url);
        device.settle();
    }

    private void loaded() {
        device.waitFor(300);
        // Polls at most 50 times, 100 apart, while a dialog is showing, so a dialog that never
        // closes ends the wait after about 5000 instead of hanging.
        for (int i = 0; i < 50 && device.dialog() != null; i++) {
            device.waitFor(100);
        }
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /**
     * Scans the tasks array in order and returns the first record with that taskno, or null when
     * none matches.
     */
    private JSONObject task(String taskno) {
        for (Object o : server.section("defect").getJSONArray("tasks")) {
            if (((JSONObject) o).getString("taskno").equals(taskno)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private void openFirstTask() {
        signIn("U001");
        route("eventmanager");
        loaded();
        String list = device.screen();
        assertTrue(list.contains("编制2号机组检修计划"));
        assertTrue(list.contains("整理安全培训资料"));
        device.tap("编制2号机组检修计划");
        loaded();
    }

    @Test
    public void opensATaskWithItsTabsAndReportsProgress() {
        openFirstTask();
        assertEquals("40%", text("task_circle_number"));
        assertEquals("2号机组大修", text("survey_project"));
        device.tap("task_progress");
        loaded();
        assertTrue(device.screen().contains("完成设备清单梳理"));
        device.tap("task_document");
        loaded();
        device.tap("检修计划书.txt");
        device.tap("下载");
        device.waitFor(500);
        // Opening the downloaded .txt hands a file URI with text/plain to another app.
        device.tap("打开");
        String opened = device.screen();
        assertTrue(opened, opened.contains("other app opens android.intent.action.VIEW file:") && opened.contains(".txt text/plain"));
        device.back();

        device.tap("task_report");
        // The report form starts at the task's current 40. Submitting 60 must update both the
        // server record and the circle on the detail screen.
        assertEquals("40", text("report_percent"));
        device.type("report_percent", "60");
        device.type("report_content", "计划初稿完成");
        device.tap("report_submit");
        loaded();
        assertEquals("60", task("T001").getString("taskprogress"));
        assertEquals("TaskDetailActivity", device.top().getClass().getSimpleName());
        assertEquals("60%", text("task_circle_number"));
    }

    @Test
    public void onlyTheExecutorReports() {
        signIn("U001");
        device.start("ui.task.TaskHomeActivity", null);
        loaded();
        device.tap("整理安全培训资料");
        loaded();
        // The second task is not one U001 executes, so its detail screen has no report tab.
        assertTrue(device.find("task_report") == null);
    }

    @Test
    public void startsTheChatGroupAndWritesTheSummary() {
        // The chat client is opened as U001 before the task so the chat button can create a group.
        LCChatKit.getInstance().open("U001");
        openFirstTask();
        device.tap("task_chatroom");
        loaded();
        String groupid = task("T001").getString("groupid");
        // The new group holds U004 and U001 in that order. The app then opens the report form,
        // where submitting a summary sets progress to 100.
        assertEquals("[U004, U001]", LCChatKit.getInstance().getClient().getConversation(groupid).getMembers().toString());
        assertEquals("ProgressReportActivity", device.top().getClass().getSimpleName());
        device.type("report_content", "检修计划已编制完成");
        device.tap("report_submit");
        loaded();
        assertEquals("100", task("T001").getString("taskprogress"));
    }

    @Test
    public void aSecondChatTapOpensTheGroupCreatedByTheFirst() {
        LCChatKit.getInstance().open("U001");
        openFirstTask();
        device.tap("task_chatroom");
        loaded();
        String groupid = task("T001").getString("groupid");
        device.back();
        device.tap("task_chatroom");
        loaded();
        // A second tap reuses the stored group id, and this time the app stays on the task detail
        // instead of opening the report form.
        assertEquals(groupid, task("T001").getString("groupid"));
        assertEquals("TaskDetailActivity", device.top().getClass().getSimpleName());
    }
}
