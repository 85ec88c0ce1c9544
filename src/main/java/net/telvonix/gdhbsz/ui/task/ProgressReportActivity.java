package net.telvonix.gdhbsz.ui.task;

/**
 * 任务总结: the summary report ("isSummary" true), written the same way as a progress report.
 */
public class ProgressReportActivity extends TaskProgressReportActivity {
}
